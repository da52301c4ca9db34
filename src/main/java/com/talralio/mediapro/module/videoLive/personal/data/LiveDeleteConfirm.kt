/*
 * Serves as the positive-button handler of the dialog built by LiveDeleteDialog, and ignores the
 * dialog interface, button index and map it receives.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import android.content.DialogInterface
import com.alribex.library.anko.delay
import com.alribex.library.app.dialog.KDialog

class LiveDeleteConfirm(
        private val dialog: KDialog.Builder,
        private val context: Context,
        private val data: LiveEditVO,
        private val center: LiveDataCenter
) : (DialogInterface?, Int, HashMap<String, Any?>) -> Unit {

    override fun invoke(dialogInterface: DialogInterface?, which: Int, map: HashMap<String, Any?>) {
        // Starts the delete request shortly after the positive button is pressed
        dialog.delay(200, LiveDeleteLoader(context, data, center))
    }

}
