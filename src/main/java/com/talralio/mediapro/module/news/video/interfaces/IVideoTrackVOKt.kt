/*
 * Helpers for track items: two items match when their type and ID agree, a time is contained when
 * it lies within start and end inclusive, and move shifts both ends by the same amount.
 */
@file:JvmName("IVideoTrackVOKt")

package com.talralio.mediapro.module.news.video.interfaces

fun IVideoTrackVO.iVideoTrackIsSame(target: IVideoTrackVO?): Boolean {
    return if (target == null) {
        false
    } else {
        iVideoTrackType == target.iVideoTrackType
                && iVideoTrackID == target.iVideoTrackID
    }
}

fun IVideoTrackVO.iVideoTrackContainTime(time: Int): Boolean {
    return iVideoTrackStartTime <= time && time <= iVideoTrackEndTime
}

fun IVideoTrackVO.iVideoTrackMove(time: Int) {
    iVideoTrackStartTime += time
    iVideoTrackEndTime += time
}
