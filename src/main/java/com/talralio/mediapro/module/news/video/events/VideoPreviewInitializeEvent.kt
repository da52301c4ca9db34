/*
 * Event payload carrying a preview size and the clip list.
 */
package com.talralio.mediapro.module.news.video.events

import android.graphics.Point

import com.talralio.mediapro.module.news.video.vo.VideoClipVO

data class VideoPreviewInitializeEvent(val size: Point, val list: List<VideoClipVO>)
