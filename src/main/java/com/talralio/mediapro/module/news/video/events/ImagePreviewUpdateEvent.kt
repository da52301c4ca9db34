/*
 * Carries a list of images for an image preview update.
 */
package com.talralio.mediapro.module.news.video.events

import com.talralio.mediapro.module.news.video.vo.ImageVO

data class ImagePreviewUpdateEvent(val list: List<ImageVO>)
