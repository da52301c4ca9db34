/*
 * Fills a request's parameter map from the wrapped LiveEditVO using the bean extension.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.alribex.library.anko.bean

class ApprovalParams(private val target: LiveEditVO) : (MutableMap<String, Any?>) -> Unit {

  override fun invoke(params: MutableMap<String, Any?>) {
    params.bean(target)
  }
}
