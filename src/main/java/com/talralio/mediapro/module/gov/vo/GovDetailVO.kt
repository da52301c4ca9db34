/*
 * Holds one government-affairs detail record and exposes it through the detail-page, Serializable
 * and two video-player interfaces. The companion's request functions send an id to a loader
 * endpoint and pass the parsed bean, or null on failure, to the callback. getVideoURL rebuilds
 * videoUrl with its path segments percent-encoded. When that yields null, the player properties
 * fall back to the preview URL of videoUUIDVO. Collection, sharing and comments are turned off by
 * returning null, and barrage, awards and live state report false.
 */
package com.talralio.mediapro.module.gov.vo

import android.content.Context
import android.net.Uri
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.detail.data.DetailVO
import com.talralio.mediapro.module.detail.interfaces.IDetailInitializeVO
import com.talralio.mediapro.module.detail.interfaces.IDetailTitleVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.share.interfaces.IShareAble
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long_
import com.alribex.library.gsy.barrage.interfaces.IGsyVideoVO
import com.alribex.library.ksyplayer.interfaces.IKSYVideoData
import java.io.Serializable

data class GovDetailVO(
    val id: Long,
    val title: String,
    val subTitle: String?,
    val coverVO: FileSQL?,
    val htmlContent: String?,
    val videoUUIDVO: FileSQL?,
    val videoUrl: String?,
    val source: String?,
    val sourceUrl: String?,
    val editor: String,
    val viewCount: Int,
    val updateTime: Long,
    val typeName: String
) : IDetailInitializeVO, Serializable, IGsyVideoVO, IKSYVideoData {

    companion object {
        // 通过id获取详情
        fun request(context: Context?, newsId: Long, title: String, callback: (IDetailInitializeVO?) -> Unit) {
            // When context is null nothing is sent and the callback is never invoked, so a caller
            // waiting on it gets no answer.
            context?.loader("Gov.Detail") { helper ->
                helper.params { long_(newsId) }
                    .failed { _, _ -> callback.invoke(null) }
                    .completion { callback.invoke(it.beanAny()) }
                    .request()
            }
        }

        /**
         * Follows the same flow as request but calls a different endpoint, and the result is typed
         * as GovDetailVO instead of the interface.
         */
        fun request3(context: Context?, id: Long, callback: (GovDetailVO?) -> Unit) {
            context?.loader("GOV.DETAIL_2023") { helper ->
                helper.params { long_(id) }
                    .failed { _, _ ->
                        callback.invoke(null)
                    }
                    .completion { callback.invoke(it.beanAny()) }
                    .request()
            }
        }
    }

    fun getVideoURL(): String? {
        if (videoUrl == null) {
            return null
        } else {
            val uri = Uri.parse(videoUrl)
            // Uri.pathSegments are decoded, so every segment is encoded again before it is
            // joined back.
            val ary = ArrayList<String>().apply { uri.pathSegments.let { addAll(it) } }
            val last = ary.lastOrNull() ?: return null
            // lastIndexOf takes the final dot, so in a.b.mp4 only mp4 counts as the extension.
            val lastIndex = last.lastIndexOf(".")
            if (lastIndex >= 0) {
                val baseName = last.substring(0, lastIndex)
                val extension = last.substring(lastIndex + 1)
                // the file name (without extension) is encoded here, the other segments when joined
                ary[ary.size - 1] = "${Uri.encode(baseName)}.${extension}"
                // The last element was encoded just above, so it is skipped here; encoding it
                // again would turn each % into %25.
                val path = ary.mapIndexed { i, s -> if (i < ary.size - 1) Uri.encode(s) else s }.joinToString("/")
                // The rebuilt URL keeps scheme, authority, path and query; any fragment is dropped.
                return if (uri.query != null) {
                    // encodedQuery is appended as it already stands, with no further encoding.
                    uri.run { scheme + "://" + encodedAuthority + "/" + path + "?" + encodedQuery }
                } else {
                    uri.run { scheme + "://" + encodedAuthority + "/" + path }
                }
            }
            // When the last segment has no dot, the URL is returned unchanged and is not encoded.
            return videoUrl
        }
    }

    override fun getIDetailID(): Long {
        return id
    }

    override fun getIDetailTypeENUM(): ModuleTypeENUM {
        return ModuleTypeENUM.govaffair
    }

    override fun getIDetailCollectionAble(): ICollectionAble? {
        return null
    }

    override fun getIDetailShareAble(): IShareAble? {
        return null
    }

    override fun getIDetailCommentAble(): ICommentAble? {
        return null
    }

    override fun getIDetailTitle(): String {
        return title
    }

    override fun getIDetailSubtitle(): String? {
        return subTitle
    }

    override fun getIDetailEditor(): String {
        return editor
    }

    override fun getIDetailCreateTime(): Long {
        // The create time shown on the detail page comes from updateTime.
        return updateTime
    }

    override fun getIDetailVisitNUM(): Int {
        return viewCount
    }

    override fun getIDetailSourceSTR(): String? {
        return source
    }

    override fun getIDetailVideoURL(): String? {
        // Unlike the player properties below, this returns the raw videoUrl without re-encoding
        // it.
        return videoUrl ?: videoUUIDVO?.previewURL
    }

    override fun getIDetailHTML(): String? {
        return htmlContent
    }

    fun getIDetailTitleVO(): IDetailTitleVO? {
        // Returns null when DetailVO.convert gives no title for title and subTitle; the
        // description is only built after a title exists.
        return DetailVO.convert(title, subTitle)?.let { title ->
            val desc = DetailVO.convert(editor, updateTime, viewCount, source)
            object : IDetailTitleVO {
                override fun getIDetailTitleSTR(): String {
                    return title
                }

                override fun getIDetailTitleDESC() = desc
            }
        }
    }

    override val iKSYVideoKey: String get() {
        // The key joins the enum name and the id, for example govaffair_42, so two records of this
        // type get different keys.
        return getIDetailTypeENUM().name + "_" + getIDetailID()
    }

    override val iKSYVideoTitle: String? get() {
        return title
    }

    override val iKSYVideoURL: String? get() {
        // Re-encoding goes first here, and the preview URL of videoUUIDVO is used only when
        // getVideoURL gives null.
        return getVideoURL() ?: videoUUIDVO?.previewURL
    }

    override val iGsyVideoUrl: String? get() {
        return getVideoURL() ?: videoUUIDVO?.previewURL
    }

    override val iGsyVideoAwardAble: Boolean get() {
        return false
    }

    override val iGsyVideoBarrageAble: Boolean get() {
        return false
    }

    override val iGsyVideoLiveIng: Boolean get() {
        return false
    }

    override fun iGsyVideoBarragePostFun(context: Context, position: Long, message: String, size: Int, color: String) {
        // do nothing
    }
}
