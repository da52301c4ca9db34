package com.alribex.library.ksyplayer.interfaces

import android.content.Context
import android.util.Log
import java.io.Serializable

/**
 * 视频数据接口
 *
 * @property iKSYVideoKey 视频KEY
 * @property iKSYVideoTitle 视频标题
 * @property iKSYVideoURL 视频地址
 */
interface IKSYVideoData : Serializable {

    /**
     * 视频KEY
     */
    val iKSYVideoKey: String

    /**
     * 视频标题
     */
    val iKSYVideoTitle: String?

    /**
     * 视频地址
     */
    val iKSYVideoURL: String?

    /**
     * 视频弹幕发送
     *
     * @param context 上下文
     * @param message 内容
     * @param fontSize 大小
     * @param color 颜色
     * @param position 当前位置
     */
    fun iKSYVideoBarrageSend(
        context: Context,
        message: String,
        fontSize: Int,
        color: String,
        position: Long?
    ) {
        // The default only logs the message; implementers override this to actually send it. The
        // color arrives as a string, e.g. from the Int-color extension.
        Log.e("IKSYVideoData", "发送弹幕。如有需要，子类进行重写。 message: $message, size: $fontSize, color: $color")
    }

}
