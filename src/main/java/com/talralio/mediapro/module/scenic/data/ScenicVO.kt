/*
 * Carries a scenic area's summary and serves it to the detail module as a request keyed by id,
 * titled by name, under the scenicArea module type. Callers reach cover and description only
 * through a resolved URL and a fallback text.
 */
package com.talralio.mediapro.module.scenic.data

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM

import java.io.Serializable

/**
 * 景区
 */
data class ScenicVO (
    val id    : Long,
    val name  : String,
    private val cover : String?, // 封面
    val footprint   : Int, //是否足迹
    val commentCount: Int,
    private val description : String?
):Serializable , IDetailRequestVO{
    /**
     * Hands the raw cover path, which may be null, to Url.source.
     */
    fun getCoverURL(): String? = Url.source(cover)

    override fun getIDetailRequestID(): Long
        = id
    override fun getIDetailRequestTitle(): String
        = name
    override fun getIDetailRequestTypeENUM(): ModuleTypeENUM
        = ModuleTypeENUM.scenicArea
    /**
     * A null or empty description yields the app's placeholder string instead.
     */
    val desc: String
        get() = if (description.isNullOrEmpty()) {
            CApplication.self.getString(R.string.scenic_none_describe)
        } else {
            description
        }
}
