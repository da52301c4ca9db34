/*
 * Failure callback for the reset-apply request: posts an unsuccessful StatusResetEvent with
 * target's current, unchanged status; the constructor takes data before target, unlike
 * ApplyResetCompletion.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM
import com.talralio.mediapro.module.videoLive.personal.events.StatusResetEvent
import com.alribex.library.network.api.core.KNetwork
import org.greenrobot.eventbus.EventBus

class ApplyResetFailed(private val data: LiveEditVO, private val target: LiveEditVO, private val next: ApprovalResetENUM) : (KNetwork.FailedKEY, KNetwork.Result) -> Unit {

    override fun invoke(key: KNetwork.FailedKEY, result: KNetwork.Result) {
        EventBus.getDefault().post(StatusResetEvent(data.id, false, target.status, next))
    }

}
