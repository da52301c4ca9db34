package com.talralio.mediapro.module.videoLive.personal.data

import java.io.Serializable

/**
 * 直播参数配置映射类
 */
data class LiveConfigData(
    var mUrl: String? = null,
    var mCameraFacing: Int = 0,
    var mFrameRate: Float = 0F,
    var mVideoKBitrate: Int = 0,
    var mAudioKBitrate: Int = 0,
    var mTargetResolution: Int = 0,
    var mOrientation: Int = 0,
    var mEncodeMethod: Int = 0,
    var mPreviewResolution: Int = 0,
    var mBgSwitchMode: Int = 0,
    var mVideoCodecId: Int = 0,
    var mVideoEncodeScene: Int = 0,
    var mVideoEncodeProfile: Int = 0,
    var mAudioEncodeProfile: Int = 0,
    var mZoomFocus: Boolean = false,
    var mStereoStream: Boolean = false,
    var mBluetoothMicFirst: Boolean = false
) : Serializable
