package com.talralio.mediapro.module.features.data

import com.talralio.mediapro.module.detail.interfaces.IDetailNewsVO
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.google.gson.annotations.SerializedName

/**
 * 专题下的新闻条目，点击后按新闻详情打开
 */
data class FeatureNewsVO(
    val id: Long,
    val title: String?,
    @SerializedName("subTitle")
    val subtitle: String?,
    val createTime: Long
) : IDetailRequestVO, IDetailNewsVO {

    override fun getIDetailRequestTypeENUM(): ModuleTypeENUM = ModuleTypeENUM.news

    override fun getIDetailRequestID(): Long = id

    override fun getIDetailRequestTitle(): String = title ?: ""

    override fun getIDetailNewsID(): Long = id

    override fun getIDetailNewsTITLE(): String? = title

    override fun getIDetailNewsSUBTITLE(): String? = subtitle

    override fun getIDetailNewsTIME(): Long = createTime
}
