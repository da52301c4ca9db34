/*
 * Barrage text with its display colour and font size, defaulted when absent.
 */
package com.talralio.mediapro.module.videoLive.data

data class BarrageContentData(val content: String, val color: String = "#ffffff", val fontSize: Int = 12)
