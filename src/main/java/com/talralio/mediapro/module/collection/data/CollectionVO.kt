/*
 * CollectionVO holds one collected item and presents it through the collection, detail-request and
 * talking-detail interfaces. Every one of these maps its id and type to rootId and rootType, and
 * its title to title. The talking data is parsed again from the extro JSON string on each call and
 * is never cached, so each caller gets a new TalkingData object.
 */
package com.talralio.mediapro.module.collection.data

import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.collection.interfaces.ICollectionVO
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.talking.data.TalkingData
import com.talralio.mediapro.module.talking.interfaces.ITalkingDetailData
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import java.io.Serializable
import java.util.ArrayList

data class CollectionVO(
    val id: Long,//收藏的id
    val rootId: Long,//跟TypeENUM对应的id
    val rootType: ModuleTypeENUM,//跟rootId进行对照的类型
    val title: String,//标题
    val rootCreateTime: Long,//服务器返回的根节点的创建时间
    val createTime: Long,//服务器返回的时间
    val commentCount: Int,//评论数
    val praiseCount: Int,//赞的数量
    val isEffective: Boolean,//是否生效
    val viewCount: Int,//浏览数
    private val coverVOs: ArrayList<FileSQL> = arrayListOf(),//封面图
    val columnId: Long,
    val voteCount: Int,
    val description: String?,//描述信息
    val extro: String?,//扩展数据(JSON)
    val updateTime: Long//更新时间
) : Serializable, ICollectionVO, IDetailRequestVO, ITalkingDetailData {

    // 过滤掉为 null 的封面
    val covers: ArrayList<FileSQL> get() {
        // Builds a new list on every access and skips null slots, so changes a caller makes to the
        // result never reach coverVOs.
        val arrayList = ArrayList<FileSQL>()
        for (index in 0 until coverVOs.size) {
            val sql = coverVOs[index]
            sql ?: continue
            arrayList.add(sql)
        }
        return arrayList
    }

    override val iCollectionAbleId: Long
        get() = rootId

    override val iCollectionAbleType: ModuleTypeENUM
        get() = rootType

    /**
     * A mutable flag that starts as true for every instance, unlike the read-only properties that
     * are derived from rootId.
     */
    override var iCollectionAbleEd = true

    override fun getIDetailRequestID(): Long
        = rootId

    override fun getIDetailRequestTypeENUM(): ModuleTypeENUM
        = rootType

    override fun getIDetailRequestTitle(): String
        = title

    override fun getIDetailRequestTalkingVO(): TalkingData?
        = getMoment()

    fun getMoment(): TalkingData? {
        // Returns null whenever KJsonUtils.canUse rejects extro. Otherwise the whole extro string
        // is parsed by Gson as TalkingData.
        val canUse = KJsonUtils.canUse(extro)
        if (!canUse) {
            return null
        }
        return Gson().fromJson(extro, TalkingData::class.java)
    }

    override val iTalkingDetailID: Long
        get() = rootId

    override val iTalkingDetailData: TalkingData?
        get() = getMoment()

}
