/*
 * Pairs an add-item type with an optional local file, exposing its file and thumbnail, both null
 * without one.
 */
package com.talralio.guilin.enjoy.circle.been

import com.talralio.guilin.enjoy.common.local.bean.LocalFile
import java.io.File

data class CircleAddBean(val type: Type, private val local: LocalFile? = null) {

    val file: File?
        get() = local?.file
    val url: String?
        get() = local?.thumbnails

    enum class Type(val value: Int) {
        Icon(1), File(2)
    }

}
