/*
 * Reports a picked option and the layout type it came from.
 */
package com.talralio.mediapro.module.news.video.widget.option

data class MediaEditOptionEvent(val from: Int, val option: MediaEditOptionENUM)
