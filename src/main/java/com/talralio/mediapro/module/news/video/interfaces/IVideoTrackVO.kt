/*
 * Describes a clip on a timeline track with an ID, type, titles and image URLs, mutable start, end
 * and location fields, two copy methods and setters for the start and end times.
 */
package com.talralio.mediapro.module.news.video.interfaces

import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM

interface IVideoTrackVO {
    val iVideoTrackID: Long
    val iVideoTrackType: ScrollerObserverENUM
    val iVideoTrackCoverUrl: String?
    val iVideoTrackThumbnailUrl: String?
    val iVideoTrackTitle: String
    val iVideoTrackOriEndTime: Int
    var iVideoTrackStartTime: Int
    var iVideoTrackEndTime: Int
    var iVideoTrackLocationX: Int
    var iVideoTrackLocationY: Int

    fun iVideoTrackCopy(): IVideoTrackVO
    fun iVideoTrackCopy(from: IVideoTrackVO)
    fun iVideoTrackSetupStartTime(time: Int, duration: Int)
    fun iVideoTrackSetupEndTime(time: Int)
}
