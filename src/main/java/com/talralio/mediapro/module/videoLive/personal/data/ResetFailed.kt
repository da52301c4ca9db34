/*
 * Failure callback paired with ResetCompletion: leaves target alone and posts an unsuccessful
 * StatusResetEvent whose status is whatever target still holds, since only the success path writes
 * it.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM
import com.talralio.mediapro.module.videoLive.personal.events.StatusResetEvent
import com.alribex.library.network.api.core.KNetwork
import org.greenrobot.eventbus.EventBus

class ResetFailed(private val liveId: Long, private val target: LiveEditVO, private val next: ApprovalResetENUM): (KNetwork.FailedKEY, KNetwork.Result) -> Unit {

    override fun invoke(key: KNetwork.FailedKEY, result: KNetwork.Result) {
        EventBus.getDefault().post(StatusResetEvent(liveId, false, target.status, next))
    }

}
