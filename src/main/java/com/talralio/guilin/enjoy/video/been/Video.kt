/*
 * Wraps one on-demand video record behind IVideoBean and IShareBean, exposing private constructor
 * fields through interface properties. clickCount is the only public field; Gson fills it from the
 * JSON key newsClickCount. shareUrl builds a share link, and contentBeanI bundles the title, time
 * and this item with the full set of Video endpoint keys.
 */
package com.talralio.guilin.enjoy.video.been

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.talralio.guilin.enjoy.share.IShareBean
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.net.URLEncoder

/**
 * 视频
 */
class Video(private val mTabelID:String,
                 private val newsKey:Long,
                 private val idtextMemo:String,
                 private val imgSourceFile:String,
                 private val newsVideoPath:String,
                 @SerializedName("newsClickCount") val clickCount:Int,
                 private val newsSHDate:String
) : IVideoBean, IShareBean, Serializable {
    override val globalKey: String
        get() = mTabelID
    override val beanId: Long
        get() = newsKey
    override val imageUrl: String
        get() = imgSourceFile
    override val videoUrl: String
        get() = newsVideoPath
    override val time: String
        get() = newsSHDate
    override val title: String
        get() = idtextMemo
    override val shareTitle: String
        get() = title
    /**
     * Example: beanId 42 gives ipShare + "/video/shareVideo/42?newsKey=42&..." with title, video
     * path and date UTF-8 encoded. Unlike Live, globalKey is appended without encoding, and
     * newsVideoPath comes before newsSHDate.
     */
    override val shareUrl: String
        get() = UrlI.ipShare+"/video/shareVideo/$beanId?newsKey=$beanId&iDTextMemo=${URLEncoder.encode(title, "UTF-8")}&newsVideoPath=${URLEncoder.encode(videoUrl, "UTF-8")}&newsSHDate=${URLEncoder.encode(time, "UTF-8")}&mTabelID=$globalKey"

    fun contentBeanI():ContentBeanI{
        // All eight endpoint keys are named Video.* strings, so comment, reply, delete, praise,
        // share and collection are all set. Live sets only the detail key.
        val contentBeanI = ContentBeanI(
            readDetailUrl = "Video.ReadDetail",
            readCommentUrl = "Video.ReadComment",
            commentUrl = "Video.ToCommentContent",
            replyCommentUrl = "Video.ToReplyComment",
            deleteCommentUrl = "Video.ToDeleteComment",
            praiseUrl = "Video.ToChangePraise",
            shareUrl = "Video.ToShare",
            collectionUrl = "Video.ToCollection",
            title = title,
            date = time,
            shareBean = this
        )
        return contentBeanI
    }
}
