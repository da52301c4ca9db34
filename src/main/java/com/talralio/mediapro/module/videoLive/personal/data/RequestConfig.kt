/*
 * Builds the list request. The helper gets RequestParams from the page and user, RequestCompletion
 * for a response and RequestFailed for errors, and request() comes last.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.CNetwork
import com.talralio.mediapro.module.login.data.UserVO

/**
 *  配置 请求
 */
internal class RequestConfig(
    private val page: CLoader.Page,
    private val user: UserVO,
    private val center: LiveDataCenter,
    private val failed: (Boolean) -> Unit,
    private val completion: (LiveEditListVO) -> Unit
) : (CNetwork.Helper) -> Unit {

    override fun invoke(helper: CNetwork.Helper) {

        // The same failed callback serves both the empty-data path and the error path, so the
        // caller gets a single failure signal carrying hasNext either way.
        helper.params(RequestParams(page, user))
            .completion(RequestCompletion(center, failed, completion))
            .failed(RequestFailed(center, failed))
            .request()
    }
}
