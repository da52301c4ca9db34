/*
 * Holds one item of a channel's module list as parsed from JSON and serves it to the detail,
 * image-group and talking screens through their interfaces. The item's kind comes from rootType,
 * and the free-form extro string is parsed by Gson into a different payload depending on that
 * kind: talking data for moments, advertise data for advertising, and time-range data through the
 * extension at the end. Derived getters rebuild their result on each access, so callers get a
 * fresh list or object every time.
 */
package com.talralio.mediapro.module.news.channel.data

import android.content.Context
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.advertise.data.AdvertiseData
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.imagegroup.bean.IImageGroupDetailVO
import com.talralio.mediapro.module.imagegroup.bean.IImageGroupRequestVO
import com.talralio.mediapro.module.news.channel.enum_.LookTypeENUM
import com.talralio.mediapro.module.news.channel.interfaces.IChannelVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.talking.data.TalkingData
import com.talralio.mediapro.module.talking.interfaces.ITalkingDetailData
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long_
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ModuleItemVO(
        @SerializedName("id")
        val itemId: Long,
        val title: String,
        val columnId: Long,
        val rootId: Long,
        override val rootType: ModuleTypeENUM,
        val viewCount: Int,
        val voteCount: Int,
        val commentCount: Int,
        val praiseCount: Int,
        val description: String?,
        val coverUrl: String?,
        val videoUrl: String?,
        private val coverVOs: ArrayList<FileSQL>?,
        val extro: String?,
        val createTime: Long,
        val updateTime: Long,
        val highlightingVOs: ArrayList<HighlightingVO> = arrayListOf()
) : Serializable, IChannelVO, IDetailRequestVO, IImageGroupRequestVO, ITalkingDetailData {

    /**
     * 获取话题详情数据
     */
    override val iTalkingDetailData: TalkingData? get() {
        // Only moments items carry talking data; every other kind returns null without parsing
        // extro.
        return if (rootType != ModuleTypeENUM.moments) {
            null
        } else if (KJsonUtils.canUse(extro)) {
            Gson().fromJson(extro, TalkingData::class.java)
        } else {
            null
        }
    }

    /**
     * 获取需要请求的话题详情ID
     */
    override val iTalkingDetailID: Long get() {
        // The talking detail is requested by rootId, not by the item's own itemId.
        return rootId
    }

    override val itemTYPE: LookTypeENUM get() {
        return LookTypeENUM.NEWS_ITEM
    }

    val covers: ArrayList<FileSQL> get() {
        val coverVOs = coverVOs
        // Null and empty both yield a new empty list; otherwise null entries are dropped into a
        // new list, so the backing list is never handed out.
        if (coverVOs.isNullOrEmpty()) {
            return arrayListOf()
        }
        return coverVOs.filterNotNullTo(arrayListOf())
    }

    val advertiseData: AdvertiseData? get() {
        // Only advertising items have extro parsed as advertise data.
        return if (rootType != ModuleTypeENUM.advertising) {
            null
        } else if (KJsonUtils.canUse(extro)) {
            Gson().fromJson(extro, AdvertiseData::class.java)
        } else {
            null
        }
    }

    val images: ArrayList<FileSQL> get() {
        // Keeps only covers whose type is "image"; for example covers typed image, video, image
        // give two entries.
        return (coverVOs ?: arrayListOf())
                .filterNotNull()
                .filterTo(arrayListOf()) { it.type == "image" }
    }

    fun getVideoURL(): String? {
        // Only the first cover is checked: if it is a video its URL is used; otherwise the item's
        // own videoUrl is returned, even when a later cover is a video.
        val first = coverVOs?.firstOrNull()
        if (first == null || first.type != "video") {
            return videoUrl
        }
        return first.videoURL
    }

    /**
     * 获取需要操作的ID
     */
    override fun getIDetailRequestID(): Long {
        return rootId
    }

    override fun getIDetailRequestTypeENUM(): ModuleTypeENUM {
        return rootType
    }

    override fun getIDetailRequestTitle(): String {
        return title
    }

    override fun getIDetailRequestTalkingVO(): TalkingData? {
        // Unlike iTalkingDetailData, this parses extro as talking data whatever the rootType is.
        return if (KJsonUtils.canUse(extro)) {
            Gson().fromJson(extro, TalkingData::class.java)
        } else {
            null
        }
    }

    /**
     * Requests "PICTURE.DETAIL" through context.loader with rootId as the long parameter and hands
     * the completion result, converted by beanAny, to callback.
     */
    override fun iImageGroupRequestData(context: Context, callback: (IImageGroupDetailVO?) -> Unit) {
        when {
            // Any type other than pictureStory calls back at once with null and makes no request.
            rootType != ModuleTypeENUM.pictureStory -> callback(null)
            else -> context.loader(R.string.picture_detail_loading,
                    "PICTURE.DETAIL") { helper ->
                helper.params { long_(rootId) }
                        .completion { callback(it.beanAny()) }
                        .request()
            }
        }
    }
}

/**
 * Parses extro as a time-range payload for any rootType, returning null when KJsonUtils.canUse
 * rejects it.
 */
val ModuleItemVO.timeRangeData: TimeRangeData? get() {
    return if (KJsonUtils.canUse(extro)) {
        Gson().fromJson(extro, TimeRangeData::class.java)
    } else {
        null
    }
}
