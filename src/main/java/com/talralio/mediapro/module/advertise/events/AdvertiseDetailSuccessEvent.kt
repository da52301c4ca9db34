/*
 * Pairs an advertisement id with its successfully loaded detail data.
 */
package com.talralio.mediapro.module.advertise.events

import com.talralio.mediapro.module.advertise.data.AdvertiseDetailData

data class AdvertiseDetailSuccessEvent(
        val id:Long,
        val detail:AdvertiseDetailData
)
