/*
 * Adapts a CommentVo and its replies to IComment, forwarding every scalar property to the wrapped
 * CommentVo.
 */
package com.talralio.guilin.enjoy.base.been

import com.talralio.guilin.enjoy.common.comment.bean.IComment

data class CommentBean(val commentVo: CommentVo, var commentVos: ArrayList<CommentVo>?) : IComment {
    override val id: Long get() = commentVo.id
    override val message: String get() = commentVo.message
    override val userKey: String get() = commentVo.userKey
    override val userName: String get() = commentVo.userName
    override val time: String get() = commentVo.time
    /**
     * Builds a new list on each read, so adding to or removing from it leaves commentVos
     * untouched; a null commentVos gives an empty list.
     */
    override val children: ArrayList<IComment> get() = ArrayList<IComment>().apply { addAll(commentVos ?: ArrayList()) }
    override val parentId: Long get() = commentVo.parentId
    override val parentUserKey: String? get() = commentVo.parentUserKey
    override val parentUserName: String? get() = commentVo.parentUserName
    override val praiseStatus: Int get() = commentVo.praiseStatus
    override val rootId: Long get() = commentVo.rootId
    override val thumbsDown: Int get() = commentVo.thumbsDown
    override val thumbsUp: Int get() = commentVo.thumbsUp
    override val userImage: String? get() = commentVo.userImage
}
