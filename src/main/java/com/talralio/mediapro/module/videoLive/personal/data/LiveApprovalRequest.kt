/*
 * Sets up an approval call on a CNetwork.Helper, attaching ApprovalParams, ApprovalFailure and
 * LiveApprovalCompletion for the same target, and only then sends it with request().
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.talralio.mediapro.core.network.CNetwork

class LiveApprovalRequest(private val target: LiveEditVO, private val context: Context) : (CNetwork.Helper) -> Unit {

    override fun invoke(helper: CNetwork.Helper) {
        helper
                .params(ApprovalParams(target))
                .failed(ApprovalFailure(context))
                .completion(LiveApprovalCompletion(context, target))
                .request()
    }

}
