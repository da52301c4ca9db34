/*
 * Video entry carrying a supplied thumbnail, resolution, duration and date. Its description is the
 * duration formatted by timeString, and the context is ignored.
 */
package com.talralio.guilin.enjoy.common.local.bean

import android.content.Context
import com.alribex.library.anko.timeString
import java.io.File

class LocalVideo(file: File, override val thumbnails: String?, val resolution: String,
                 val duration: Long, val date: Long)
    : LocalFile(VIDEO, file) {

    override fun getDescribe(context: Context?): String? {
        return duration.timeString()
    }
}
