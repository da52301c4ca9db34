/*
 * Groups the images of one directory into a single DIR entry whose path and thumbnail come from
 * its first image.
 */
package com.talralio.mediapro.module.local.bean

import android.content.Context
import com.talralio.mediapro.R
import com.alribex.library.anko.string
import java.io.File

class LocalFolder(file: File) : LocalFile(DIR, file) {

    val files = ArrayList<LocalFile>()

    /**
     * Reads files[0], so addImage must run at least once before this or thumbnails is read, or the
     * list lookup throws.
     */
    override val fileUrl: String get() = this.files[0].fileUrl

    override val thumbnails: String?
        get() = this.files[0].thumbnails

    /**
     * Returns null without a context, otherwise the folder description formatted with the image
     * count, for example 3.
     */
    override fun getDescribe(context: Context?): String? {
        context?.let { return it.string(R.string.local_image_folder_describe, this.files.size) }
        return null
    }

    fun addImage(file: File) {
        this.files.add(LocalFile(IMAGE, file))
    }
}
