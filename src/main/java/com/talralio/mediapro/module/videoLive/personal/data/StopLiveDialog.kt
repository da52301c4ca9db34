/*
 * Fills a KDialog builder with the stop-live confirmation: title, message and cancel button, plus
 * a stop button wired to StopLiveConfirm.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.talralio.mediapro.R
import com.alribex.library.app.dialog.KDialog

class StopLiveDialog(private val context: Context, private val data: LiveEditVO) : (KDialog.Builder) -> Unit {

    override fun invoke(dialog: KDialog.Builder) {
        dialog.setTitle(R.string.k_alert_title)
        // The entry's title fills the stop tip's format argument.
        dialog.setMessage(context.getString(R.string.video_live_stop_tip, data.title))
        dialog.setNegativeButton(R.string.k_alert_negative_text)
        dialog.setPositiveButton(R.string.video_live_stop_text, StopLiveConfirm(dialog, context, data))
    }
}
