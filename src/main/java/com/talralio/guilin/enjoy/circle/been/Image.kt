/*
 * Image record implementing IImage. On every read, url and thumbnail_url pass disk_url and bad_url
 * through UrlI.mergeImageUrl, and they return null when the stored path is null.
 */
package com.talralio.guilin.enjoy.circle.been

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.comment.bean.IImage

data class Image(
        val id: Long,
        val disk_url: String?,
        val sort: Int,
        val saySomething_id: Long,
        val bad_url: String?
) : IImage {
    override val url: String?
        get() = if (disk_url != null) UrlI.mergeImageUrl(disk_url) else null

    override val thumbnail_url: String?
        get() = if (bad_url != null) UrlI.mergeImageUrl(bad_url) else null

}
