package com.talralio.mediapro.module.radio

/**
 * Page states of radio playback.
 */
enum class RadioPageStatusENUM {
    WAITING,        // 等待那操作中
    DATA_LOADING,   // 加载中
    PREPARE_ING,    // 准备中
    PLAYING;        // 播放中
}
