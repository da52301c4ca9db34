/*
 * Detail screen that reads a NewsDetailDataV3 from params and passes its parts to the base class
 * in order: title, HTML body, video, comments, then the comment, favorite and share header.
 */
package com.talralio.mediapro.module.news.channel

import android.os.Bundle
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.detail.DetailAbstractFragment2023
import com.talralio.mediapro.module.news.channel.data.NewsDetailDataV3
import com.alribex.library.anko.serializableI

class NewsDetailFragment : DetailAbstractFragment2023() {

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        // The hard cast throws if params holds null or any other type, so callers must pass a
        // NewsDetailDataV3.
        val detailDataV3 = params.serializableI() as NewsDetailDataV3

        /* 标题数据 */
        super.toInitializeTitleData(detailDataV3.getIDetailTitleVO())
        /* 详情数据 */
        super.toInitializeHtmlData(detailDataV3.news.getIDetailHTML())
        /* 视频数据 */
        LogUtil.e("NewsDetailFragment ${detailDataV3.news.iKSYVideoURL} ${detailDataV3.news.videoUuidVO}")
        // Passes the same news object that the log line above prints.
        super.toInitializeVideoData(detailDataV3.news)
        /* 评论数据 */
        super.toInitializeCommentData(detailDataV3)
        /* 导航头 (评论、收藏、分享)相关 */
        toInitializeCommentNav(detailDataV3.news, detailDataV3.news, detailDataV3.news)
    }
}
