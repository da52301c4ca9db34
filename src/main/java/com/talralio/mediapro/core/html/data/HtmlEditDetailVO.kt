/*
 * Holds HTML content with an optional video, video URL and file ids, and tracks one pending
 * unsaved edit. toChangeData keeps the content from before the edit, then onSaved commits the edit
 * or onSaveCanceled restores that content.
 */
package com.talralio.mediapro.core.html.data

import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.core.sql.FileSQL
import java.io.Serializable

data class HtmlEditDetailVO(
    private var htmlContent: String?,

    var video: FileSQL?,
    var videoUrl: String?,

    val fileUUIDs: ArrayList<String>?,
) : Serializable {

    var isLocalData: Boolean = false
        private set

    /**
     * Null content reads as empty, and each src="file/download gets Url.baseURL() inserted before
     * it; the setter stores values unprefixed.
     */
    var html: String
        get() = (htmlContent ?: "").replace("src=\"file/download", "src=\"" + Url.baseURL() + "file/download")
        set(value) {
            htmlContent = value
        }

    //region 本地未保存修改的记录与恢复

    private var mPrevHtmlData: String? = null

    fun toChangeData(html: String) {
        // Only the first change since the last save or cancel records the old content, so a cancel
        // undoes every edit made since then.
        val prev = mPrevHtmlData ?: htmlContent
        if (htmlContent != html) {
            isLocalData = true
            mPrevHtmlData = prev
            htmlContent = html
        }
    }

    fun onSaved() {
        isLocalData = false
        mPrevHtmlData = null
    }

    fun onSaveCanceled() {
        htmlContent = mPrevHtmlData
        mPrevHtmlData = null
        isLocalData = false
    }

    //endregion

}
