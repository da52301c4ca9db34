/*
 * Hands LiveDataCenter's shared state to the caller: the refresh type, the full list and whether
 * another page exists.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.talralio.mediapro.core.utils.LogUtil
import com.alribex.library.widget.refresh.RefreshENUM

/**
 *  完成 回调
 */
internal class InitializeCompletion(
    private val completion: (RefreshENUM, MutableList<LiveEditVO>, Boolean) -> Unit
) : () -> Unit {

    override fun invoke() {

        LogUtil.e("执行 completion")

        // The !! throws if mTypeENUM is still null when this runs.
        completion(LiveDataCenter.mTypeENUM!!, LiveDataCenter.mAllList, LiveDataCenter.mPage.hasNext)

    }
}
