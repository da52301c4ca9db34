/*
 * Wraps an optional LocalFile tagged Icon (1) or File (2). file and url read through local on
 * every access, so both are null when local is.
 */
package com.talralio.mediapro.module.talking.bean

import com.talralio.mediapro.module.local.bean.LocalFile
import java.io.File

data class MomentsAddBean(
        val type: Type,
        val local: LocalFile? = null
) {

    val file: File? get() = local?.file

    val url: String? get() = local?.thumbnails

    enum class Type(val value: Int) {
        Icon(1),
        File(2)
    }

}
