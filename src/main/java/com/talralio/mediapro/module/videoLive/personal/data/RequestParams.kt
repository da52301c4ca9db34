/*
 * Fills the request parameter map from the page object and the user's id.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.login.data.UserVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.long_

/**
 *  参数设置
 */
internal class RequestParams(
    private val page: CLoader.Page,
    private val user: UserVO
) : (MutableMap<String, Any?>) -> Unit {

    override fun invoke(params: MutableMap<String, Any?>) {

        // The page goes in first through bean, then user.id through long_, and both write into the
        // same params map.
        params.bean(page)

        params.long_(user.id)
    }
}
