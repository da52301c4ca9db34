package com.talralio.mediapro.module.imagegroup.data

import com.alribex.library.widget.KLoopView

/**
 * 图集中的一张图片：地址和描述
 */
data class ImageGroupItemVO(
    override val url: String?,
    val desc: String?
) : KLoopView.IBean
