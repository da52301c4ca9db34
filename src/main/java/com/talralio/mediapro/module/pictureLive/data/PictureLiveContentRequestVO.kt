/*
 * Describes a detail request for a picture-live as its ID and title. It implements
 * IDetailRequestVO so the detail module can read the ID, title and module type, with the type
 * always picLiveContent.
 */
package com.talralio.mediapro.module.pictureLive.data

import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM

data class PictureLiveContentRequestVO(
    val liveId: Long,
    val title: String
) : IDetailRequestVO {

    override fun getIDetailRequestID(): Long
        = liveId

    override fun getIDetailRequestTitle(): String
        = title

    override fun getIDetailRequestTypeENUM(): ModuleTypeENUM
        = ModuleTypeENUM.picLiveContent

}
