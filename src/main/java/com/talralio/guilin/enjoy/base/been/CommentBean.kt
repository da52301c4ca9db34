package com.talralio.guilin.enjoy.base.been

import com.talralio.guilin.enjoy.common.comment.bean.IComment

/**
 * Adapts a CommentVo to IComment. Every getter reads commentVo at call time, so nothing is cached.
 */
data class CommentBean(val commentVo: CommentVo, var commentVos: ArrayList<CommentVo>?) : IComment {
    override fun getId(): Long = commentVo.id
    override fun getMessage(): String = commentVo.message
    override fun getUserKey(): String = commentVo.userKey
    override fun getUserName(): String = commentVo.userName
    override fun getTime(): String = commentVo.time
    /**
     * Builds a new list on each call, so edits to it never reach commentVos. A null commentVos
     * gives an empty list.
     */
    override fun getChildren(): ArrayList<IComment> = ArrayList<IComment>().apply { addAll(commentVos ?: ArrayList()) }
    override fun getParentId(): Long = commentVo.parentId
    override fun getParentUserKey(): String? = commentVo.parentUserKey
    override fun getParentUserName(): String? = commentVo.parentUserName
    override fun getPraiseStatus(): Int = commentVo.praiseStatus
    override fun getRootId(): Long = commentVo.rootId
    override fun getThumbsDown(): Int = commentVo.thumbsDown
    override fun getThumbsUp(): Int = commentVo.thumbsUp
    override fun getUserImage(): String? = commentVo.userImage
}
