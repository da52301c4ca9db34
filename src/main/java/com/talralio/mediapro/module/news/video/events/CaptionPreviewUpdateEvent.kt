/*
 * Carries a list of captions for a caption preview update.
 */
package com.talralio.mediapro.module.news.video.events

import com.talralio.mediapro.module.news.video.vo.CaptionVO

data class CaptionPreviewUpdateEvent(val list: List<CaptionVO>)
