/*
 * Failure callback for the edit request: posts a LiveStatusResetEvent flagged unsuccessful,
 * leaving target untouched so the event carries the status it already had.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.talralio.mediapro.core.approval.enums.EditStatusNextTypeENUM
import com.talralio.mediapro.module.videoLive.personal.events.LiveStatusResetEvent
import com.alribex.library.network.api.core.KNetwork
import org.greenrobot.eventbus.EventBus

/**
 * Takes data before target, the reverse of ApplyEditCompletion's constructor order.
 */
class ApplyEditFailed(private val data: LiveEditVO, private val target: LiveEditVO, private val next: EditStatusNextTypeENUM) : (KNetwork.FailedKEY, KNetwork.Result) -> Unit {

    override fun invoke(key: KNetwork.FailedKEY, result: KNetwork.Result) {
        EventBus.getDefault().post(LiveStatusResetEvent(data.id, false, target.status, next))
    }

}
