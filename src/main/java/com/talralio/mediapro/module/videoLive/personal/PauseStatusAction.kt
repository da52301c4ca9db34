/*
 * No-argument callback that suspends the live session through PushActivity.toSetStatusAnd, passing
 * the suspended status, the push-pause reset value and the pause string resource.
 */
package com.talralio.mediapro.module.videoLive.personal

import com.talralio.mediapro.R
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM

internal class PauseStatusAction(
        private val activity: PushActivity
) : () -> Unit {

    override fun invoke() {
        activity.toSetStatusAnd(
                LiveSTATUS.suspended, ApprovalResetENUM.FROM_PUSH_PAUSE,
                R.string.video_live_pause_ing, true
        )
    }

}
