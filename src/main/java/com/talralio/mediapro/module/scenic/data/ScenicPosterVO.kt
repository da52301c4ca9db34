/*
 * Holds a scenic poster and adapts it to both the banner and the detail-request interfaces, so the
 * same object serves as an image banner item and supplies the id, scenicArea type and title that a
 * detail request reads.
 */
package com.talralio.mediapro.module.scenic.data

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.interfaces.BannerItemTypeENUM
import com.talralio.mediapro.core.interfaces.IBannerItemVO
import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import java.io.Serializable

/**
 * 景点海报
 */
data class ScenicPosterVO(
    val id:Long,
    val name:String,
    val cover:String,
    val description:String?
):Serializable,IBannerItemVO, IDetailRequestVO {
    override val iBannerItemTypeENUM: BannerItemTypeENUM get() = BannerItemTypeENUM.image
    /**
     * A null or empty description falls back to the localized no-description string, fetched
     * through the application instance.
     */
    override val iBannerItemDESC: String get() = if(description.isNullOrEmpty()) CApplication.self.getString(R.string.scenic_none_describe) else description
    override val iBannerItemImgURL: String? get() = Url.source(cover)
    override fun getIDetailRequestID(): Long = id
    override fun getIDetailRequestTypeENUM(): ModuleTypeENUM = ModuleTypeENUM.scenicArea
    override fun getIDetailRequestTitle(): String = name
}
