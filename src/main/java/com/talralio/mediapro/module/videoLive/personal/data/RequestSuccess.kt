/*
 * Keeps the parsed list data, so that invoking it later hands that exact data to completion.
 */
package com.talralio.mediapro.module.videoLive.personal.data

/**
 *  请求成功 回调
 */
internal class RequestSuccess(
    private val completion: (LiveEditListVO) -> Unit,
    private val data: LiveEditListVO
) : () -> Unit {

    override fun invoke() {

        completion(data)
    }
}
