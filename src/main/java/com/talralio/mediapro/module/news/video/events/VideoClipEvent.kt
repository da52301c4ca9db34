/*
 * Reports a video clip event. It pairs a type string from the companion constants with the clip
 * involved, which may be null.
 */
package com.talralio.mediapro.module.news.video.events

import com.talralio.mediapro.module.news.video.vo.VideoClipVO

data class VideoClipEvent(val type: String, val data: VideoClipVO?) {
    /**
     * type is a plain String, so any value is accepted. Receivers must match it against these
     * constants, which all share the VIDEO_CLIP. prefix.
     */
    companion object{
        const val INIT: String="VIDEO_CLIP.INIT"
        const val SEEK_START: String="VIDEO_CLIP.SEEK_START"
        const val SEEK_SUCCESS: String="VIDEO_CLIP.SEEK_SUCCESS"
        const val SEEK_FAILED: String="VIDEO_CLIP.SEEK_FAILED"
        const val ERROR: String="VIDEO_CLIP.ERROR"
    }
}
