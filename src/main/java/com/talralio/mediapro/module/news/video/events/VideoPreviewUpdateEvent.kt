/*
 * Event payload carrying the updated clip list for the preview.
 */
package com.talralio.mediapro.module.news.video.events

import com.talralio.mediapro.module.news.video.vo.VideoClipVO

data class VideoPreviewUpdateEvent(val list: List<VideoClipVO>)
