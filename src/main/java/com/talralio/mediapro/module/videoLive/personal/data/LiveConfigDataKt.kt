/*
 * Extension properties translate the numeric codes stored on a LiveConfigSQL row into the
 * streaming library's setup enums. Each getter reads its field on every access and matches a few
 * known values. Any other value, including the zero defaults, goes to a fixed fallback enum
 * instead of failing.
 */
@file:JvmName("LiveConfigDataKt")

package com.talralio.mediapro.module.videoLive.personal.data

import com.ksyun.libksylive.streamer.setup.enums.AudioBitrateENUM
import com.ksyun.libksylive.streamer.setup.enums.CameraFacingENUM
import com.ksyun.libksylive.streamer.setup.enums.CodecENUM
import com.ksyun.libksylive.streamer.setup.enums.FrameRateENUM
import com.ksyun.libksylive.streamer.setup.enums.ResolutionENUM
import com.ksyun.libksylive.streamer.setup.enums.ScreenStyleENUM
import com.ksyun.libksylive.streamer.setup.enums.VideoBitrateENUM

val LiveConfigSQL.facingENUM: CameraFacingENUM
    get() = if (this.facing == 1) CameraFacingENUM.FRONT else CameraFacingENUM.BACK

val LiveConfigSQL.styleENUM: ScreenStyleENUM
    get() = if (this.orientation == 0) ScreenStyleENUM.LANDSCAPE else ScreenStyleENUM.PORTRAIT

/**
 * Code 2 and the default 0 both land on DEFINITION_LOW.
 */
val LiveConfigSQL.resolutionENUM: ResolutionENUM
    get() = when (this.resolution) {
        1 -> ResolutionENUM.DEFINITION_STD
        3 -> ResolutionENUM.DEFINITION_HIGH
        4 -> ResolutionENUM.DEFINITION_SUPER
        else -> ResolutionENUM.DEFINITION_LOW
    }

/**
 * Float equality is exact, so a rate such as 24F or 29.97F falls through to RATE_60.
 */
val LiveConfigSQL.frameRateENUM: FrameRateENUM
    get() = when (this.frameRate) {
        15F -> FrameRateENUM.RATE_15
        25F -> FrameRateENUM.RATE_25
        30F -> FrameRateENUM.RATE_30
        else -> FrameRateENUM.RATE_60
    }

val LiveConfigSQL.videoBitrateENUM: VideoBitrateENUM
    get() = if (this.videoBitrate == 1000) VideoBitrateENUM.RATE_1000 else VideoBitrateENUM.RATE_800

/**
 * Only id 2 maps to H264, so the constructor default 0 yields H265.
 */
val LiveConfigSQL.videoCodecENUM: CodecENUM
    get() = if (this.videoCodecId == 2) CodecENUM.CODEC_H264 else CodecENUM.CODEC_H265

val LiveConfigSQL.audioBitrateENUM: AudioBitrateENUM
    get() = when (this.audioBitrate) {
        64 -> AudioBitrateENUM.RATE_64
        48 -> AudioBitrateENUM.RATE_48
        else -> AudioBitrateENUM.RATE_32
    }
