/*
 * Bundles a request status with channel subjects and a module-list detail.
 */
package com.talralio.mediapro.module.news.channel.data

import com.talralio.mediapro.core.sql.NewsChannelSQL
import com.talralio.mediapro.module.videoLive.data.RequestStatusENUM

/** 新闻频道内容 */
data class AppChannelDetailStatusData(
    val status: RequestStatusENUM,
    val subjects: List<NewsChannelSQL>,
    val detail: ModuleListVO
) {
    /**
     * Counts as empty only when subjects and detail are both empty.
     */
    val isEmpty: Boolean get() = subjects.isEmpty() && detail.isEmpty()
}
