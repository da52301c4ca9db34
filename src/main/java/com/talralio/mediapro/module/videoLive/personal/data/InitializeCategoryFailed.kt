/*
 * Handles a failed category load by reporting false to the failed handler and then writing an
 * error log line.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.talralio.mediapro.core.utils.LogUtil

/**
 *  直播分类数组获取失败 回调
 */
internal class InitializeCategoryFailed(
    private val failed: (Boolean) -> Unit
) : () -> Unit {

    override fun invoke() {

        failed(false)

        LogUtil.e("Video Live DataCenter 获取分类数组出错")
    }
}
