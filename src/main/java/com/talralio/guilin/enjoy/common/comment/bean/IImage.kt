package com.talralio.guilin.enjoy.common.comment.bean

/**
 * 评论或者说说等图片顶层接口
 */
interface IImage {
    /**
     * 图片地址
     */
    fun getUrl(): String?

    /**
     * 缩率图图片地址
     */
    fun getThumbnail_url(): String?
}
