/*
 * Immutable record of a caption move: start X and Y, end X, and start and end times.
 */
package com.talralio.mediapro.module.news.video.vo

data class AddCaptionParamMoveInfoVO (val startLocationX: Int, val startLocationY: Int, val endLocationX: Int, val mStartTime: Int, val mEndTime: Int)
