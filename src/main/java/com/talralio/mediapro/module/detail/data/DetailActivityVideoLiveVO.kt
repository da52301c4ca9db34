/*
 * Holds one video-live item of an activity detail list; status and detail are vars so they can be
 * updated in place, with detail null until an address arrives.
 */
package com.talralio.mediapro.module.detail.data

import com.talralio.mediapro.module.detail.enums.DetailItemLoadingStatusENUM
import com.talralio.mediapro.module.detail.interfaces.DetailItemTypeENUM
import com.talralio.mediapro.module.detail.interfaces.IDetailItemVO
import com.talralio.mediapro.module.videoLive.data.VideoLiveAddressVO

data class DetailActivityVideoLiveVO(
    val id: Long,
    val activityId: Long,
    var status: DetailItemLoadingStatusENUM,
    var detail: VideoLiveAddressVO? = null
) : IDetailItemVO {
    /**
     * Always reports ACTIVITY_VIDEO_LIVE, whatever status or detail hold.
     */
    override fun getIDetailItemTypeENUM(): DetailItemTypeENUM
        = DetailItemTypeENUM.ACTIVITY_VIDEO_LIVE
}
