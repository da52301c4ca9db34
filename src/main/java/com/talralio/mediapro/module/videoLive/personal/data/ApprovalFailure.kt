/*
 * Failure callback for a network request: when invoked, it ignores the failed key and result and
 * shows a short toast with the approval-submit-failed string resource.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import android.widget.Toast

import com.talralio.mediapro.R
import com.alribex.library.network.api.core.KNetwork

class ApprovalFailure(private val context: Context) :
    (KNetwork.FailedKEY, KNetwork.Result) -> Unit {

  override fun invoke(key: KNetwork.FailedKEY, result: KNetwork.Result) {
    Toast.makeText(
        context, R.string.approval_toast_submit_failed, Toast.LENGTH_SHORT).show()
  }
}
