/*
 * Decides from the live status alone whether playback is allowed: only RUNNING gives true, and
 * every other status, UNKNOWN included through the else branch, gives false.
 */
@file:JvmName("IKSYVideoLiveDataKt")

package com.alribex.library.ksyplayer.interfaces

import android.content.Context
import com.alribex.library.ksyplayer.enums.KSYVideoLiveStatus

/**
 * 视频数据接口
 */
fun IKSYVideoLiveData.isPlayAble(context: Context?): Boolean =
    when (iKSYVideoLiveStatus) {
        KSYVideoLiveStatus.VIOLATION -> {
            false
        }
        KSYVideoLiveStatus.RUNNING -> {
            true
        }
        KSYVideoLiveStatus.COMPLETE,
        KSYVideoLiveStatus.WAITING,
        KSYVideoLiveStatus.SUSPENDED -> {
            false
        }

        else -> {
            false
        }
    }
