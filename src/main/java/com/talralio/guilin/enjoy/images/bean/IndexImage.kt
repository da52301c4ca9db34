/*
 * Models one image entry, serializable so it can be passed in a Bundle. It hands its key and
 * collection ID to the ITypeBean contract, and its title and share link to IShareBean. getTime
 * reformats the upload date string to a day-only form.
 */
package com.talralio.guilin.enjoy.images.bean

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.app.bean.ITypeBean
import com.talralio.guilin.enjoy.share.IShareBean
import com.alribex.library.utils.KStringUtils

import java.io.Serializable
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale

data class IndexImage(
        val mTabelID: String, //String	图片集合ID
        val imgSourceFile: String, //String	图片路径
        val imgTitle: String, //string	图片主题
        val imgKey: Long, //Long	图片主键
        val imgSHDate: String // String	上传时间
) : Serializable, ITypeBean, IShareBean {
    override fun getBeanId(): Long = imgKey

    override fun getGlobalKey() = mTabelID

    override fun getShareTitle() = imgTitle

    /**
     * Builds the link from UrlI.ipShare, with imgKey in the path and again in the query. Title and
     * date are URL-encoded as UTF-8, while mTabelID is appended unencoded.
     */
    override fun getShareUrl(): String = UrlI.ipShare + "/picture/sharePicture/${imgKey}" +
            "?" + "pictureKey=$imgKey&imgTitle=${URLEncoder.encode(imgTitle, "UTF-8")}&imgSHDate=${URLEncoder.encode(imgSHDate, "UTF-8")}&mTabelID=${mTabelID}"

    fun getTime(): String {
        // An unparseable upload date yields an empty string
        val outDate = KStringUtils.convertTimeStringToDate(imgSHDate) ?: return ""
        // Drops the time of day, giving a zero-padded year-month-day string.
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(outDate)
    }

}
