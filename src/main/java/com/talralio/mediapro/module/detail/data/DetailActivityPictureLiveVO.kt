/*
 * Holds one picture-live item of an activity detail list; status and detail are vars so they can
 * be updated in place as loading proceeds, and detail stays null until then.
 */
package com.talralio.mediapro.module.detail.data

import com.talralio.mediapro.module.activity.data.ActivityPicLiveVO
import com.talralio.mediapro.module.detail.enums.DetailItemLoadingStatusENUM
import com.talralio.mediapro.module.detail.interfaces.DetailItemTypeENUM
import com.talralio.mediapro.module.detail.interfaces.IDetailItemVO

data class DetailActivityPictureLiveVO(
    val id: Long,
    val activityId: Long,
    var status: DetailItemLoadingStatusENUM,
    var detail: ActivityPicLiveVO? = null
) : IDetailItemVO {
    /**
     * Always reports ACTIVITY_PICTURE_LIVE, whatever status or detail hold.
     */
    override fun getIDetailItemTypeENUM(): DetailItemTypeENUM
        = DetailItemTypeENUM.ACTIVITY_PICTURE_LIVE
}
