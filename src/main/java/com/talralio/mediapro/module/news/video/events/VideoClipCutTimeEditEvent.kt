/*
 * Carries the clip whose cut times were edited. seek defaults to false.
 */
package com.talralio.mediapro.module.news.video.events

import com.talralio.mediapro.module.news.video.vo.VideoClipVO

data class VideoClipCutTimeEditEvent(val target: VideoClipVO, val seek:Boolean = false)
