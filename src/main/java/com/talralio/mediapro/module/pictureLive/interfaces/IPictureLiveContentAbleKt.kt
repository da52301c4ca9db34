/*
 * Requests a page of picture live content entries for an IPictureLiveContentAble by its ID, a time
 * and a page size. A callback reports whether the request succeeded, a second flag, and the
 * entries.
 */
@file:JvmName("IPictureLiveContentAbleKt")

package com.talralio.mediapro.module.pictureLive.interfaces

import android.content.Context
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.pictureLive.data.PictureLiveContentListVO
import com.talralio.mediapro.module.pictureLive.data.PictureLiveContentVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.int_
import com.alribex.library.anko.long_
import com.alribex.library.anko.longI

fun IPictureLiveContentAble.iPictureLiveContentRequestList(context: Context?,size: Int,time: Long?,sort: String = "asc", callback:(Boolean, Boolean, List<PictureLiveContentVO>) -> Unit){
    if (context == null) {
        // Without a context, both flags are false and the list is empty.
        callback(false, false, arrayListOf())
        return
    }
    loader(context, "LIVE.PICTURE.CONTENT") { helper ->
        helper.params {
            long_(iPictureLiveContentAbleId)
            longI(time)
            int_(size)
        }.failed { _, _ ->
            callback(false, time != null, arrayListOf())
        }.completion {
            val vo = it.bean<PictureLiveContentListVO>()
            // The second flag is true only when last exceeds the requested size. For example, with
            // size 20, last 21 gives true and last 20 gives false.
            callback(true, vo.last > size, vo.list)
        }.request()
    }
}
