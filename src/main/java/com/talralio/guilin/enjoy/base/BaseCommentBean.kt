/*
 * Adapts a raw comment record to the IComment interface by exposing each m-prefixed constructor
 * field unchanged through an overriding getter. Only userImage does any work: it picks between the
 * stored avatar value and a merged image address.
 */
package com.talralio.guilin.enjoy.base

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.comment.bean.IComment

/**
 * mKey is fixed at construction while the other fields stay mutable, and data-class equality
 * compares all of them.
 */
data class BaseCommentBean(//key
        val mKey: Long, var mTabelID: String, var mUserNO: String, var mUserName: String, var mSaveTime: String, var mReKey: Long, var mReuserNO: String,
        var mReUserName: String, var mMessageText: String, var mRootKey: Long, var mUpCount: Int, var mDownCount: Int, override var praiseStatus: Int,
        val uiImageFace: String?) : IComment {

    override val id: Long get() {
        return mKey
    }

    // 当前的提交信息
    override val message: String get() {
        return mMessageText
    }

    // 当前用户的key
    override val userKey: String get() {
        return mUserNO
    }

    // 当前用户的名称
    override val userName: String get() {
        return mUserName
    }

    // 当前时间
    override val time: String get() {
        return mSaveTime
    }

    // 父级评论用户的key
    override val parentUserKey: String? get() {
        // The interface declares this nullable, but it returns the non-null mReuserNO.
        return mReuserNO
    }

    // 父级评论用户的名称
    override val parentUserName: String? get() {
        return mReUserName
    }

    // 回复所指向的评论ID
    override val parentId: Long get() {
        return mReKey
    }

    // 当前用户所属的RootId 注意是根评论位置
    override val rootId: Long get() {
        return mRootKey
    }

    // 踩的数量
    override val thumbsDown: Int get() {
        return mDownCount
    }

    override val thumbsUp: Int get() {
        return mUpCount
    }

    // 用户头像：完整地址直接使用，否则拼接图片地址
    override val userImage: String? get() {
        if (uiImageFace != null) {
            // The check finds http anywhere in the value, not only at the start. A value
            // containing http is returned as is, while a relative value such as face/a.png goes
            // through UrlI.mergeImageUrl.
            val index = uiImageFace.indexOf("http")
            if (index >= 0) {
                return uiImageFace
            } else {
                return UrlI.mergeImageUrl(uiImageFace)
            }
        } else
            return null
    }
}
