/*
 * Describes a local video that carries its own thumbnail, resolution text, duration and date, and
 * is described in lists by its duration.
 */
package com.talralio.mediapro.module.local.bean

import android.content.Context
import com.alribex.library.anko.TimeFormatKEY
import com.alribex.library.anko.time
import java.io.File

class LocalVideo(file: File,
                 override val thumbnails: String?,
                 val resolution: String,
                 val duration: Long,
                 val date: Long
) : LocalFile(VIDEO, file) {

    /**
     * Formats duration through the time extension with the HHMMSS pattern; the context is not
     * used.
     */
    override fun getDescribe(context: Context?): String = this.duration.time(TimeFormatKEY.HHMMSS)
}
