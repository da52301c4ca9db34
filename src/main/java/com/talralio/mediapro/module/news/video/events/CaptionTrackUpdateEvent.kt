/*
 * Carries a list of captions for a caption track update.
 */
package com.talralio.mediapro.module.news.video.events

import com.talralio.mediapro.module.news.video.vo.CaptionVO

data class CaptionTrackUpdateEvent(val list: List<CaptionVO>)
