/*
 * Describes one banner item: its content kind must be given, while the image URL, description,
 * HTML and HTML URL default to null unless an implementation overrides them.
 */
package com.talralio.mediapro.core.interfaces

/**
 * Describe: 广告栏目子项目值对象接口
 */
interface IBannerItemVO {
    val iBannerItemTypeENUM: BannerItemTypeENUM
    val iBannerItemImgURL: String?
        get() = null
    val iBannerItemDESC: String?
        get() = null
    val iBannerItemHTML: String?
        get() = null
    val iBannerItemHtmlURL: String?
        get() = null
}
