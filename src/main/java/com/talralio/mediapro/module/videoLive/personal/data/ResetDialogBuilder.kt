/*
 * Configures the reset confirmation dialog with a fixed title, the given message, a negative
 * button with no handler passed, and a reset positive button.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.talralio.mediapro.R
import com.talralio.mediapro.core.approval.enums.EditStatusNextTypeENUM
import com.alribex.library.app.dialog.KDialog

/**
 *  配置 对话框
 */
internal class ResetDialogBuilder(
    private val message: String,
    private val context: Context,
    private val data: LiveEditVO,
    private val target: LiveEditVO,
    private val next :EditStatusNextTypeENUM
) : (KDialog.Builder) -> Unit {

    override fun invoke(dialog: KDialog.Builder) {
        dialog.setTitle(R.string.k_alert_title)
        dialog.setMessage(message)
        dialog.setNegativeButton(R.string.k_alert_negative_text)
        // The builder itself goes into ResetPositiveClick, so that the click can schedule the
        // reset through the builder's delay.
        dialog.setPositiveButton(R.string.video_live_reset_text, ResetPositiveClick(dialog, context, data, target, next))
    }
}
