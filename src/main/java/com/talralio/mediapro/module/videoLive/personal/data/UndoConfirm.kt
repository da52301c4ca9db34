/*
 * Positive-button handler in the undo flow. It ignores its arguments and passes delay the value
 * 200 and an UndoLoading.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import android.content.DialogInterface
import com.alribex.library.anko.delay
import com.alribex.library.app.dialog.KDialog

class UndoConfirm(private val dialog: KDialog.Builder, private val context: Context, private val form: Form, private val target: LiveEditVO) : (DialogInterface?, Int, HashMap<String, Any?>) -> Unit {

    override fun invoke(dialogInterface: DialogInterface?, which: Int, values: HashMap<String, Any?>) {
        // The form and target travel on so the later request and success steps can use them.
        dialog.delay(200, UndoLoading(context, form, target))
    }
}
