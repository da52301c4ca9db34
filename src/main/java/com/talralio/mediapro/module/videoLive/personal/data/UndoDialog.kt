/*
 * Fills a KDialog builder with the undo-approval confirmation, whose positive button starts the
 * undo chain through UndoConfirm.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.talralio.mediapro.R
import com.alribex.library.app.dialog.KDialog

class UndoDialog(private val context: Context, private val data: LiveEditVO, private val form: Form, private val target: LiveEditVO) : (KDialog.Builder) -> Unit{

    override fun invoke(dialog: KDialog.Builder) {
        dialog.setTitle(R.string.k_alert_title)
        // data supplies the shown title and status, and the status text resource is resolved to a
        // string; target, a separate entry, is what success later updates.
        dialog.setMessage(context.getString(R.string.video_live_approval_undo_tip, data.title, context.getString(data.status.text)))
        dialog.setNegativeButton(R.string.k_alert_negative_text)
        dialog.setPositiveButton(R.string.video_live_approval_undo_text, UndoConfirm(dialog, context, form, target))
    }
}
