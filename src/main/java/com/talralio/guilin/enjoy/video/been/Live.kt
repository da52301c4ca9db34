/*
 * Wraps one live-stream record behind IVideoBean and IShareBean, mapping each private constructor
 * field to an interface property. shareUrl builds a share link from those properties. contentBeanI
 * packs the title, time and this object into a ContentBeanI whose only non-empty endpoint key is
 * the detail read.
 */
package com.talralio.guilin.enjoy.video.been

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.talralio.guilin.enjoy.share.IShareBean

import java.io.Serializable
import java.net.URLEncoder

/**
 * 直播
 */
class Live(private val mTabelID:String,
                private val newsKey:Long,
                private val idtextMemo:String,
                private val imgSourceFile:String,
                private val newsVideoPath:String,
                private val newsSHDate:String
) : IVideoBean, IShareBean, Serializable {
    /**
     * globalKey returns mTabelID, which is sent again as the mTabelID share query parameter.
     */
    override val globalKey: String
        get() = mTabelID
    override val beanId: Long
        get() = newsKey
    override val title: String
        get() = idtextMemo
    override val imageUrl: String
        get() = imgSourceFile
    override val videoUrl: String
        get() = newsVideoPath
    override val time: String
        get() = newsSHDate
    /**
     * shareTitle reuses title, so both come from idtextMemo.
     */
    override val shareTitle: String
        get() = title
    /**
     * beanId fills both the path segment and newsKey. title, time, videoUrl and globalKey are
     * URL-encoded into the query.
     */
    override val shareUrl: String
        get() = UrlI.ipShare+"/live/shareLive/$beanId?newsKey=$beanId&iDTextMemo=${URLEncoder.encode(title, "UTF-8")}&newsSHDate=${URLEncoder.encode(time, "UTF-8")}&newsVideoPath=${URLEncoder.encode(videoUrl, "UTF-8")}&mTabelID=${URLEncoder.encode(globalKey, "UTF-8")}"

    fun contentBeanI():ContentBeanI{
        // Every comment, praise, share and collection key is an empty string, unlike Video.
        // readDetailUrl is the only endpoint set, and this Live is passed as shareBean.
        val contentBeanI = ContentBeanI(
            readDetailUrl = "Live.ReadDetail",
            readCommentUrl = "",
            commentUrl = "",
            replyCommentUrl = "",
            deleteCommentUrl = "",
            praiseUrl = "",
            shareUrl = "",
            collectionUrl = "",
            title = title,
            date = time,
            shareBean = this
        )
        return contentBeanI
    }
}
