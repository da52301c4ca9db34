/*
 * Declares the video data used by barrages: a URL plus live, award and barrage flags. It also
 * declares a post call that takes the color as a hex string. The Int overload turns the color into
 * that string and delegates to it.
 */
package com.alribex.library.gsy.barrage.interfaces

import android.content.Context
import android.graphics.Color

interface IGsyVideoVO {
    fun iGsyVideoBarragePostFun(context: Context, position: Long, message: String, size: Int, color: String)

    val iGsyVideoUrl: String?

    val iGsyVideoLiveIng: Boolean

    val iGsyVideoAwardAble: Boolean

    val iGsyVideoBarrageAble: Boolean

    /**
     * Alpha is dropped. For example, 0xFFFF8000 gives red ff, green 80 and blue 0 padded to 00, so
     * "#ff8000" is posted, in lowercase because Integer.toHexString is used.
     */
    fun iGsyVideoBarragePostFun(context: Context, position: Long, message: String, size: Int, color: Int) {
        val sb = StringBuffer()
        // 每个颜色分量补齐两位, 得到 #RRGGBB
        sb.append("#").append(Integer.toHexString(Color.red(color)).padStart(2, '0')).append(Integer.toHexString(Color.green(color)).padStart(2, '0')).append(Integer.toHexString(Color.blue(color)).padStart(2, '0'))
        val colorStr = sb.toString()
        iGsyVideoBarragePostFun(context, position, message, size, colorStr)
    }
}
