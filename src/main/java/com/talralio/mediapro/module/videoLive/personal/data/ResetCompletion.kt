/*
 * Success callback for a reset to a given status: writes that status into target and posts a
 * successful StatusResetEvent keyed by liveId rather than by an edit object's id.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM
import com.talralio.mediapro.module.videoLive.personal.events.StatusResetEvent
import com.alribex.library.network.api.core.KNetwork
import org.greenrobot.eventbus.EventBus

class ResetCompletion(private val target: LiveEditVO, private val status: LiveSTATUS,
                      private val liveId: Long, private val next: ApprovalResetENUM) : (KNetwork.Result) -> Unit {

    override fun invoke(result: KNetwork.Result) {
        // Assigned before the post, so subscribers see the new status.
        target.status = status
        EventBus.getDefault().post(StatusResetEvent(liveId, true, status, next))
    }

}
