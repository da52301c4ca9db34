/*
 * Configures a KDialog builder, passed in as the function argument, whose buttons change the live
 * status of the given PushActivity.
 */
package com.talralio.mediapro.module.videoLive.personal

import com.talralio.mediapro.R
import com.alribex.library.app.dialog.KDialog

// Back-press dialog: cancel, stop the live stream or pause it.
internal class BackPressedDialogBuilder(
        private val message: String, private val activity: PushActivity
) : (KDialog.Builder) -> Unit {

    override fun invoke(dialog: KDialog.Builder) {
        dialog.setTitle(R.string.k_alert_title)
        dialog.setMessage(message)
        // Only a label is passed for the neutral button, so no action class here runs when it is
        // pressed.
        dialog.setNeutralButton(R.string.k_alert_negative_text)
        dialog.setNegativeButton(R.string.video_live_stop_text, StopDialogAction(activity))
        dialog.setPositiveButton(R.string.video_live_pause_text, PauseDialogAction(activity))
    }

}
