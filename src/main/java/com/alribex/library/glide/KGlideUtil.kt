package com.alribex.library.glide

import android.content.Context
import com.bumptech.glide.Glide

object KGlideUtil {

    /**
     * 清理 glide 内存
     * @param ctx Context
     */
    fun clearMemory(ctx: Context?) {
        if (ctx == null) return
        Glide.get(ctx).clearMemory()
    }

    /**
     * 清理 glide 存储
     * @param ctx Context
     */
    fun clearDisk(ctx: Context?) {
        if (ctx == null) return
        // Glide requires disk cache clearing off the main thread, hence the new thread. A null
        // context does nothing.
        Thread {
            Glide.get(ctx).clearDiskCache()
        }.start()
    }

}
