package com.talralio.guilin.enjoy.base

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.comment.bean.IComment

/**
 * equals and hashCode cover every field, including praiseStatus and the counts, so editing one
 * changes how the bean hashes in sets or map keys.
 */
data class BaseCommentBean(//key
        val mKey: Long, var mTabelID: String, var mUserNO: String, var mUserName: String, var mSaveTime: String, var mReKey: Long, var mReuserNO: String,
        var mReUserName: String, var mMessageText: String, var mRootKey: Long, var mUpCount: Int, var mDownCount: Int, override var praiseStatus: Int,
        val uiImageFace: String?) : IComment {

    override fun getId(): Long {
        return mKey
    }

    // 当前的提交信息
    override fun getMessage(): String {
        return mMessageText
    }

    // 当前用户的key
    override fun getUserKey(): String {
        return mUserNO
    }

    // 当前用户的名称
    override fun getUserName(): String {
        return mUserName
    }

    // 当前时间
    override fun getTime(): String {
        return mSaveTime
    }

    // 父级评论用户的key
    override fun getParentUserKey(): String? {
        return mReuserNO
    }

    // 父级评论用户的名称
    override fun getParentUserName(): String? {
        return mReUserName
    }

    // 回复所指向的评论ID
    override fun getParentId(): Long {
        return mReKey
    }

    // 当前用户所属的RootId 注意是根评论位置
    override fun getRootId(): Long {
        return mRootKey
    }

    // 踩的数量
    override fun getThumbsDown(): Int {
        return mDownCount
    }

    override fun getThumbsUp(): Int {
        return mUpCount
    }

    // 用户头像：完整地址直接使用，否则拼接图片地址
    override fun getUserImage(): String? {
        if (uiImageFace != null) {
            // "http" found anywhere counts as a full address, so "https" matches too; otherwise
            // the face goes through UrlI.mergeImageUrl.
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
