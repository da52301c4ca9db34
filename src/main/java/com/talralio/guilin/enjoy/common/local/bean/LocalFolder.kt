/*
 * Folder entry that collects image entries through addImage. Its URL and thumbnail come from the
 * first collected file, so the list must not be empty when they are read. The description formats
 * the count, for example 3 files gives the string with 3.
 */
package com.talralio.guilin.enjoy.common.local.bean

import android.content.Context
import com.talralio.guilin.enjoy.R
import com.alribex.library.anko.string
import java.io.File
import java.util.ArrayList

/**
 * 文件夹
 */
class LocalFolder(file: File) : LocalFile(DIR, file) {
    val files = ArrayList<LocalFile>()

    override val fileUrl: String get() = files[0].fileUrl

    override fun getDescribe(context: Context?): String? {
        return if (context != null) string(context, R.string.local_image_folder_describe, files.size)
        else null
    }

    override val thumbnails: String? get() = files[0].thumbnails

    fun addImage(file: File) {
        files.add(LocalFile(IMAGE, file))
    }
}
