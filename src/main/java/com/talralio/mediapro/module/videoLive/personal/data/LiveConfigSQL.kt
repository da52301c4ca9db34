/*
 * Stores live capture and encoding settings as numeric codes in a row that LitePal can persist.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import org.litepal.crud.LitePalSupport

data class LiveConfigSQL(
    val liveId: Long,
    var facing: Int,
    var frameRate: Float,
    var videoBitrate: Int,
    var audioBitrate: Int,
    var resolution: Int = 0,
    var orientation: Int = 0,
    var videoCodecId: Int = 0
) : LitePalSupport()
