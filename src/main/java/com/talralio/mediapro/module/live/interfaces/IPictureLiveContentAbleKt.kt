/*
 * Loads one page of picture live content for an IPictureLiveContentAble with LIVE.PICTURE.CONTENT,
 * sending the id, a time cursor and the page size. The callback then gets a success flag, whether
 * more pages exist, and the items.
 */
package com.talralio.mediapro.module.live.interfaces

import android.content.Context

import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.live.data.PictureLiveContentListVO
import com.talralio.mediapro.module.live.data.PictureLiveContentVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.int_
import com.alribex.library.anko.longI
import com.alribex.library.anko.long_

/**
 * 获取直播内容列表
 */
fun IPictureLiveContentAble.iPictureLiveContentRequestList(
    context: Context?,
    /** 加载条数 */
    size: Int,
    /** 次数为空为刷新 */
    time: Long?,
    /** 不参与请求参数 */
    sort: String = "asc",
    callback: (Success: Boolean, HasPage: Boolean, List: List<PictureLiveContentVO>) -> Unit
) {
    // With no Context, nothing is requested and the callback gets failure, no further pages and an
    // empty list.
    if (context == null) {
        callback(false, false, mutableListOf())
        return
    }
    context.loader("LIVE.PICTURE.CONTENT") { helper ->
        helper.params {
            long_(IPictureLiveContentAbleId)
            // time may be null, and the parameter doc treats a null time as a refresh.
            longI(time)
            int_(size)
        }.failed { Code, Message ->
            callback(false, time != null, mutableListOf())
        }.completion { data ->
            data.bean<PictureLiveContentListVO>().apply {
                // More pages are reported when last exceeds size, so last 25 with size 20 gives
                // true, while last 20 gives false.
                callback(true, last > size, this.list)
            }
        }.request()
    }
}
