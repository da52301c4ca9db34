/*
 * Describes a caption's movement from a start point to an end point over a time range.
 */
package com.talralio.mediapro.module.news.video.vo

data class VideoEditCaptionMoveInfo(
        var startLocationX: Int,
        var startLocationY: Int,
        var endLocationX: Int,
        var endLocationY: Int,
        var mStartTime: Long,
        var mEndTime: Long) {

    /**
     * A null source is ignored and every field keeps its value, which lets the caption's
     * copy(from) pass its nullable moveInfo straight through.
     */
    fun copy(from: VideoEditCaptionMoveInfo?){
        if (from==null)
            return
        startLocationX = from.startLocationX
        startLocationY = from.startLocationY
        endLocationX = from.endLocationX
        endLocationY = from.endLocationY
        mStartTime = from.mStartTime
        mEndTime = from.mEndTime
    }

    fun copy():VideoEditCaptionMoveInfo{
        return VideoEditCaptionMoveInfo(startLocationX,startLocationY,endLocationX,endLocationY,
                mStartTime,mEndTime)
    }
}
