/*
 * Triggers a reload later: invoking it calls refresh on the captured center with the stored
 * context, completion and failed callbacks. Its completion takes a nullable list.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.alribex.library.widget.refresh.RefreshENUM

/**
 *  触发数据重新加载
 */
internal class InitializeRefresh(
    private val center: LiveDataCenter,
    private val context: Context,
    private val completion: (RefreshENUM, MutableList<LiveEditVO>?, Boolean) -> Unit,
    private val failed: (Boolean) -> Unit
) : () -> Unit {

    override fun invoke() {
        center.refresh(context, completion, failed)
    }
}
