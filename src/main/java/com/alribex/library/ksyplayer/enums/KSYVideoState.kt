package com.alribex.library.ksyplayer.enums

/**
 * 控制类型
 */
enum class KSYVideoState {
    /** 正在播放或直播 */
    PLAYING,
    /** 暂停 */
    PAUSE,
    /** 播放或直播结束 */
    COMPLETE,
    /** 预备就绪 */
    WAITING,
    /** 错误状态 */
    ERROR,
    /** 准备播放或播放中 */
    PREPARE
}
