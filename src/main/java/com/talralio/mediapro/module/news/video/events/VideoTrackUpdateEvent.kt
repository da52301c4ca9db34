/*
 * Event payload carrying the updated clip list for the track.
 */
package com.talralio.mediapro.module.news.video.events

import com.talralio.mediapro.module.news.video.vo.VideoClipVO

data class VideoTrackUpdateEvent(val list: List<VideoClipVO>)
