/*
 * Serves as both the request and the detail of an image group. A caller that asks for data gets
 * this same object back and reads the constructor values through the detail getters. No title is
 * ever kept.
 */
package com.talralio.mediapro.module.imagegroup.data

import android.content.Context
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.imagegroup.bean.IImageGroupDetailVO
import com.talralio.mediapro.module.imagegroup.bean.IImageGroupRequestVO
import com.talralio.mediapro.module.share.interfaces.IShareAble

/**
 * 已有图片列表的图集请求，不需要网络，直接把自身作为详情返回
 */
data class ImageGroupRequestVO(
    val list: ArrayList<ImageGroupItemVO>,
    val index: Int,
    val commentAble: ICommentAble?,
    val collectionAble: ICollectionAble?,
    val shareAble: IShareAble?
) : IImageGroupRequestVO, IImageGroupDetailVO {

    override fun iImageGroupRequestData(context: Context, callback: (IImageGroupDetailVO?) -> Unit) {
        // The callback runs synchronously on the caller's thread, before this method returns, and
        // is never given null.
        callback(this)
    }

    override fun getIImageGroupTitle(): String? = null
    override fun getIImageGroupLIST(): ArrayList<ImageGroupItemVO> = list
    /**
     * The index is passed through as given and is not checked against the list size.
     */
    override fun getIImageGroupCurrentIndex(): Int = index
    override fun getIImageGroupCommentAble(): ICommentAble? = commentAble
    override fun getIImageGroupCollectionAble(): ICollectionAble? = collectionAble
    override fun getIImageGroupShareAble(): IShareAble? = shareAble
}
