/*
 * Index-page news item that serves a looping view, typed lists and sharing from one set of fields.
 * mTabelID acts as the global key and newsKey as the bean id. Image and video paths are returned
 * unchanged when they already contain "http"; otherwise they are joined to a base address through
 * UrlI.
 */
package com.talralio.guilin.enjoy.news.been

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.app.bean.ITypeBean
import com.talralio.guilin.enjoy.share.IShareBean
import com.alribex.library.widget.KLoopView

import java.io.Serializable
import java.net.URLEncoder

data class IndexNews(
    val mTabelID:String ,
    val imgSourceFile: String?,
    val type: Int,
    val idtextMemo: String,
    val newsSHDate: String,
    val newsVideoPath: String?,
    val newsKey: Long
) : KLoopView.IBean, Serializable, ITypeBean, IShareBean {

    override fun getGlobalKey(): String {
        return mTabelID
    }

    override fun getBeanId(): Long {
        return newsKey
    }

    fun getTitle(): String {
        return idtextMemo
    }

    fun getImageUrl(): String? {
        if (imgSourceFile != null) {
            if (imgSourceFile.indexOf("http") >= 0) {
                return imgSourceFile
            } else {
                return UrlI.mergeImageUrl(imgSourceFile)
            }
        } else {
            return null
        }
    }

    fun getVideoUrl(): String? {
        if (newsVideoPath != null) {
            if (newsVideoPath.indexOf("http") >= 0) {
                return newsVideoPath
            } else {
                return UrlI.mergeVideoUrl(newsVideoPath)
            }
        } else {
            return null
        }
    }

    fun getTime(): String {
        return newsSHDate
    }


    /**
     * 代表点击分享时分享的标题
     */
    override fun getShareTitle(): String {
        return getTitle()
    }

    /**
     * 代表点击分享时分享的链接
     */
    override fun getShareUrl(): String {
        // Each text part is URL-encoded as UTF-8, and the bean id fills both the path segment and
        // newsKey; when getVideoUrl returns null, toString produces the text "null".
        return "${UrlI.ipShare}/news/shareNews/${getBeanId()}?newsKey=${getBeanId()}&iDTextMemo=${URLEncoder.encode(getTitle(), "UTF-8")}&newsVideoPath=${URLEncoder.encode(getVideoUrl().toString(), "UTF-8")}&type=${type}&newsSHDate=${URLEncoder.encode(getTime(), "UTF-8")}&mTabelID=${URLEncoder.encode(getGlobalKey(), "UTF-8")}"
    }

    /**
     * @return 获取分享博客的内容
     */
    override fun getShareText(): String? {
        return super<IShareBean>.getShareText()
    }

    /**
     * @return 获取分享的网络图片[可选]
     */
    override fun getUrl(): String? {
        // Returns the raw image path, without the http check or merge that getImageUrl applies.
        return imgSourceFile


    }
}
