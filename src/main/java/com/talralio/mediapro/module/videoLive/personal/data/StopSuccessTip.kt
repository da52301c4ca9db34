/*
 * Shows the stop-success message through context.tip; StopCompletion schedules it after a delay.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.talralio.mediapro.R
import com.alribex.library.app.tip

class StopSuccessTip(private val context: Context) : () -> Unit {

    override fun invoke() {
        context.tip(R.string.video_live_stop_success)
    }

}
