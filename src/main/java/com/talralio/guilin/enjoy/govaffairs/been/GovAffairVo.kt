/*
 * Serializable list item for a government affair that also supplies a share title, share text and
 * share link.
 */
package com.talralio.guilin.enjoy.govaffairs.been

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.share.IShareBean

import java.io.Serializable

data class GovAffairVo(
        val id: Long,
        val title: String,
        val typeName: String,
        val update_time: String,
        val pageView_count: Int?,
        private val header_img: String?,
        val type: Int
) : Serializable, IShareBean {

    /**
     * Null when header_img is null; otherwise the value is built by UrlI.mergeImageUrl.
     */
    val imageUrl: String?
        get() = header_img?.let { UrlI.mergeImageUrl(it) }

    override fun getShareTitle(): String = title
    override val shareText: String?
        get() = typeName

    override fun getShareUrl(): String {
        // For id 7 this gives ipShare followed by /govAffairs/shareGA/7?id=7.
        return UrlI.ipShare + "/govAffairs/shareGA/" + id + "?id=" + id
    }
}
