/*
 * Configures and fires a status-reset request: the same liveId, status, target and next feed the
 * parameter builder, the success callback and the failure callback, and request() is called last,
 * after all three are attached.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.talralio.mediapro.core.network.CNetwork
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM

class ResetRequest(private val liveId: Long, private val status: LiveSTATUS, private val target: LiveEditVO,
                   private val next: ApprovalResetENUM) : (CNetwork.Helper) -> Unit {

    override fun invoke(helper: CNetwork.Helper) {
        helper.params(ResetParams(liveId, status)).completion(ResetCompletion(target, status, liveId, next))
            .failed(ResetFailed(liveId, target, next)).request()
    }

}
