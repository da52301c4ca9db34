/*
 * Carries the list of video clips after their cut times were updated.
 */
package com.talralio.mediapro.module.news.video.events

import com.talralio.mediapro.module.news.video.vo.VideoClipVO

data class VideoClipCutTimeUpdatedEvent(val list: List<VideoClipVO>)
