/*
 * Extension helpers for ICommentAble: they compare targets, count loaded replies recursively to
 * decide whether more exist, and add or remove children while keeping iCommentCount in step.
 */
@file:JvmName("ICommentAbleKt")

package com.talralio.mediapro.module.comment.interfaces

import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.comment.data.CommentVO

/**
 * 检测资源是否相等
 */
fun ICommentAble.isEqual2(target: ICommentAble?): Boolean {
    if (target == null) {
        return false
    }
    // The same ID under a different module type counts as unequal, and a null target gives false.
    return this.iCommentAbleID == target.iCommentAbleID && iCommentAbleModuleTypeENUM == target.iCommentAbleModuleTypeENUM
}

/**
 * 递归计算评论数量，包含回复
 */
private fun ICommentAble.calculate(): Int {
    // Each CommentVO is itself an ICommentAble, so every child adds its own nested total.
    var count: Int = this.iCommentAbleChildLIST.size
    val childCount: Int = this.iCommentAbleChildLIST.size
    for (i in 0 until childCount) {
        // Example: 2 children holding 3 and 1 nested replies give 2 + 3 + 1 = 6.
        count += this.iCommentAbleChildLIST[i].calculate()
    }
    return count
}

/**
 * 是否有更多
 */
val ICommentAble.iCommentAbleHasMore: Boolean
    get() {
        val count: Int = this.calculate()
        // Example: 6 loaded comments against an iCommentCount of 10 gives true; equal counts give
        // false.
        return count < this.iCommentCount
    }

/**
 * 评论后添加的子类对象
 */
fun ICommentAble.iCommentAbleAddChild(comment: CommentVO) {
    this.iCommentCount += 1
    this.iCommentAbleChildLIST.add(comment)
}

/**
 * 评论删除后的子类对象
 */
fun ICommentAble.iCommentAbleDelChild(comment: CommentVO): Boolean {
    LogUtil.e("iCommentAble, " + this.iCommentAbleChildLIST.indexOf(comment))
    val index: Int = this
            .iCommentAbleChildLIST
            .indexOfFirst { it.id == comment.id }
    // Matches by id rather than equals; with no match the count is left alone and false is
    // returned.
    if (index >= 0) {
        this.iCommentCount -= 1
        this.iCommentAbleChildLIST.removeAt(index)
        return true
    } else
        return false
}
