/*
 * Describes one goods image and serves it to loop-view and banner code as an image item.
 */
package com.talralio.mediapro.module.shop.data

import com.talralio.mediapro.core.interfaces.BannerItemTypeENUM
import com.talralio.mediapro.core.interfaces.IBannerItemVO
import com.talralio.mediapro.core.sql.FileSQL
import com.alribex.library.widget.KLoopView
import java.io.Serializable

data class GoodsImgVO(
    val id: Long,
    val goodsId: Long,
    val fileUUID: String,
    val sort: Long,
    val fileUUIDVO: FileSQL?,
    override val url: String?
) : Serializable, KLoopView.IBean, IBannerItemVO {
    override val iBannerItemTypeENUM: BannerItemTypeENUM
        get() = BannerItemTypeENUM.image
    /**
     * Uses the preview URL, else the source URL; null if no file or neither URL is set.
     */
    override val iBannerItemImgURL: String?
        get() = fileUUIDVO?.previewURL ?: fileUUIDVO?.sourceURL

}
