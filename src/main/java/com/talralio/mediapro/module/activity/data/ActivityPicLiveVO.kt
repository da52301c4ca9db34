/*
 * Serializable picture-live summary of an activity that the detail module uses as a request,
 * taking its id and title from its own fields.
 */
package com.talralio.mediapro.module.activity.data

import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.pictureLive.data.PictureLiveContentVO
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS

import java.io.Serializable

data class ActivityPicLiveVO(
    val id: Long,
    val title: String,
    val status: LiveSTATUS,
    val coverVO: FileSQL?,

    val pictureLiveContent: PictureLiveContentVO?
) : Serializable, IDetailRequestVO {
    override fun getIDetailRequestID(): Long
        = this.id

    override fun getIDetailRequestTitle(): String
        = this.title

    /**
     * The type is always pictureLive, whatever the live status or content.
     */
    override fun getIDetailRequestTypeENUM(): ModuleTypeENUM
        = ModuleTypeENUM.pictureLive


}
