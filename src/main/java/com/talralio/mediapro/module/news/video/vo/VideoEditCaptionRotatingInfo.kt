/*
 * Describes a caption's rotation amount, its time range and its shaft value.
 */
package com.talralio.mediapro.module.news.video.vo

data class VideoEditCaptionRotatingInfo(
        var rotating: Int,
        var rStartTime: Long,
        var rEndTime: Long,
        var shaft: String) {

    /**
     * A null source returns early with no change, which matches the move info's copy(from).
     */
    fun copy(from: VideoEditCaptionRotatingInfo?){
        if (from==null)
            return
        rotating = from.rotating
        rStartTime = from.rStartTime
        rEndTime = from.rEndTime
        shaft = from.shaft
    }

    fun copy():VideoEditCaptionRotatingInfo{
        return VideoEditCaptionRotatingInfo(rotating,rStartTime,rEndTime,shaft)
    }
}
