/*
 * Builds the delete confirmation dialog: the message names the live by its title, the negative
 * button gets no handler, and the positive button hands the same data and center to
 * LiveDeleteConfirm.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.talralio.mediapro.R
import com.alribex.library.anko.string
import com.alribex.library.app.dialog.KDialog

class LiveDeleteDialog(
        private val context: Context,
        private val data: LiveEditVO,
        private val center: LiveDataCenter
) : (KDialog.Builder) -> Unit {

    override fun invoke(dialog: KDialog.Builder) {
        dialog.setTitle(R.string.k_alert_title)
        // The live's title is formatted into the delete tip string resource.
        dialog.setMessage(context.string(R.string.video_live_delete_tip, data.title))
        dialog.setNegativeButton(R.string.k_alert_negative_text)
        dialog.setPositiveButton(R.string.delete, true, LiveDeleteConfirm(dialog, context, data, center))
    }

}
