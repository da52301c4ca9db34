package com.alribex.library.ksyplayer.enums

import androidx.annotation.StringRes
import com.alribex.library.ksyplayer.R

/**
 * 视频直播状态
 *
 * @property tip 提示
 */
enum class KSYVideoLiveStatus(
    @param:StringRes
    val tip: Int
) {
    /**
     * 等待时段
     */
    WAITING(tip = R.string.ksyplayer_living_tip_waiting),

    /**
     * 直播中
     */
    RUNNING(tip = R.string.ksyplayer_living_tip_running),

    /**
     * 已暂停
     */
    SUSPENDED(tip = R.string.ksyplayer_living_tip_pause),

    /**
     * 已结束
     */
    COMPLETE(tip = R.string.ksyplayer_living_tip_complete),

    /**
     * 已封禁
     */
    VIOLATION(tip = R.string.ksyplayer_living_tip_violation),

    /**
     * 未知
     */
    UNKNOWN(tip = R.string.ksyplayer_living_tip_unknown)

}
