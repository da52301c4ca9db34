/*
 * Carries a list of images for an image track update.
 */
package com.talralio.mediapro.module.news.video.events

import com.talralio.mediapro.module.news.video.vo.ImageVO

data class ImageTrackUpdateEvent(val list: List<ImageVO>)
