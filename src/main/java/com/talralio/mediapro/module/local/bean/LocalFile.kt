/*
 * Models a selectable file on local storage, tagged with a DIR, IMAGE or VIDEO code; subclasses
 * can replace its path, thumbnail and description.
 */
package com.talralio.mediapro.module.local.bean

import android.content.Context
import android.net.Uri
import com.alribex.library.app.recycler.bean.ISelectable
import java.io.File
import java.io.Serializable

open class LocalFile(val type: Int, val file: File) : ISelectable, Serializable {

    companion object {
        const val DIR = 1

        const val IMAGE = 2

        const val VIDEO = 3
    }

    override var isSelected: Boolean = false

    open val fileUrl: String get() = file.absolutePath

    open val thumbnails: String? get() = file.absolutePath

    val fileName: String get() = file.name

    /**
     * Built from fileUrl, so a subclass that overrides fileUrl also changes this Uri.
     */
    val uri: Uri get() = Uri.parse(fileUrl)

    open fun getDescribe(context: Context?): String? = null
}
