/*
 * No-argument callback that ends the live session through PushActivity.toSetStatusAnd, passing the
 * end status, the push-stop reset value and the stop string resource.
 */
package com.talralio.mediapro.module.videoLive.personal

import com.talralio.mediapro.R
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM

internal class StopStatusAction(
        private val activity: PushActivity
) : () -> Unit {

    override fun invoke() {
        activity.toSetStatusAnd(
                LiveSTATUS.end,
                ApprovalResetENUM.FROM_PUSH_STOP,
                R.string.video_live_stop_ing, true
        )
    }
}
