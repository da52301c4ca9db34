/*
 * Wraps a File with a type tag and a selection flag, and is serializable so it can be put into a
 * Bundle. The path, thumbnail and description can be overridden by subclasses, and by default they
 * come from the file itself.
 */
package com.talralio.guilin.enjoy.common.local.bean

import android.content.Context
import com.alribex.library.app.recycler.bean.ISelectable
import java.io.File
import java.io.Serializable

open class LocalFile(val type: Int, val file: File) : Serializable, ISelectable {
    override var isSelected: Boolean = false

    open val fileUrl: String get() = file.absolutePath

    val fileName: String get() = file.name

    open val thumbnails: String? get() = file.absolutePath

    open fun getDescribe(context: Context?): String? = null

    companion object {
        const val DIR = 1
        const val IMAGE = 2
        const val VIDEO = 3
    }
}
