/*
 * Positive-button handler for the stop-live dialog. It ignores the button, the interface and the
 * values.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import android.content.DialogInterface
import com.alribex.library.anko.delay
import com.alribex.library.app.dialog.KDialog

class StopLiveConfirm(private val dialog: KDialog.Builder, private val context: Context, private val data: LiveEditVO) : (DialogInterface?, Int, HashMap<String, Any?>) -> Unit {

    override fun invoke(dialogInterface: DialogInterface?, which: Int, values: HashMap<String, Any?>) {
        // Hands delay the value 200 and a StopLiveRequest for the same entry and builder.
        dialog.delay(200, StopLiveRequest(context, data, dialog))
    }
}
