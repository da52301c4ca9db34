/*
 * Carries a live stream's id, title, cover and status, is Serializable, and answers the detail
 * request interface as a live-type item.
 */
package com.talralio.mediapro.module.videoLive.data

import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS

data class VideoLiveAddressVO(
    val id: Long,
    val title: String,
    val cover:String?,
    val status: LiveSTATUS
) : java.io.Serializable , IDetailRequestVO {

    /**
     * Recomputed on every read from the nullable cover through Url.source.
     */
    val coverURL get() = Url.source(cover)

    override fun getIDetailRequestID(): Long
        = id

    override fun getIDetailRequestTitle(): String
        = title

    override fun getIDetailRequestTypeENUM(): ModuleTypeENUM
        = ModuleTypeENUM.live
}
