/*
 * Holds one circle post: its text, author, creation time, media URLs and mutable praise, unpraise
 * and status counters. The raw avatar path stays private and is read only through getUserImageUrl.
 */
package com.talralio.guilin.enjoy.circle.been

import com.talralio.guilin.enjoy.base.statics.UrlI

data class CircleBean constructor(
        val id: Long,
        val type: String,
        val content: String,
        val create_user: String,
        val create_user_name: String,
        val create_time: String,
        var praise_count: Int,
        var unpraise_count: Int,
        val video_disk_url: String?,
        var praiseStatus: Int,
        var status: Int,
        private var uiImageFace: String?,
        val video_image: String?
) {

    companion object {
        const val TYPE_VIDEO = "video"
        const val TYPE_IMAGE = "img"
        const val TYPE_TEXT = "text"
    }

    // Absolute URLs are returned as they are; relative paths get the image base URL.
    fun getUserImageUrl(): String? {
        // A missing avatar path gives null rather than a base URL alone.
        return if (uiImageFace == null) {
            null
        } else {
            // The substring "http" anywhere in the path, not only at its start, makes it count as
            // absolute.
            if (uiImageFace!!.indexOf("http") >= 0) {
                uiImageFace
            } else {
                UrlI.mergeImageUrl(uiImageFace!!)
            }
        }
    }
}
