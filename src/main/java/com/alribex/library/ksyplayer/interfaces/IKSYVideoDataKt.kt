/*
 * Adds a color-int overload of the barrage send and a key-based equality check for video data.
 */
@file:JvmName("IKSYVideoDataKt")

package com.alribex.library.ksyplayer.interfaces

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * 视频数据接口
 */
inline fun IKSYVideoData.iKSYVideoBarrageSend(
    context: Context,
    message: String,
    fontSize: Int,
    @ColorInt
    color: Int,
    position: Long? = null
) {
    // Alpha is dropped and each channel is padded to two hex digits, so red 10, green 255, blue 0
    // gives #0aff00.
    val colorHex = StringBuffer()
        .append("#")
        .append(Integer.toHexString(Color.red(color)).padStart(2, '0'))
        .append(Integer.toHexString(Color.green(color)).padStart(2, '0'))
        .append(Integer.toHexString(Color.blue(color)).padStart(2, '0'))
        .toString()
    iKSYVideoBarrageSend(context, message, fontSize, colorHex, position)
}

inline fun IKSYVideoData.iKSYVideoEqual2(data: IKSYVideoData?): Boolean {
    // A null argument yields false.
    return iKSYVideoKey == data?.iKSYVideoKey ?: return false
}
