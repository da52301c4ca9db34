/*
 * Describes the comment section of a detail screen. Every member except the empty-tip resource ID
 * has a default, so an implementer must supply only that one. By default the empty tip is shown,
 * the count is 0 and the list is empty.
 */
package com.talralio.mediapro.module.detail.interfaces

import com.talralio.mediapro.R
import com.talralio.mediapro.module.comment.interfaces.ICommentAble

interface IDetailCommentVO {

    /**是否需要显示空评论页面*/
    fun getIDetailCommentNeedShowEmptyTip() = true

    /**空评论提示资源ID*/
    fun getIDetailCommentEmptyTipResID() :Int

    /**评论头部资源ID*/
    fun getIDetailCommentEmptyTitleResID() = R.string.content_comment_subtitle

    /**获取评论数量*/
    fun getIDetailCommentCount() = 0

    /**评论标题*/
    fun getIDetailCommentTitleResID() = R.string.content_comment_subtitle

    /**获取评论列表*/
    fun getIDetailCommentLIST() = ArrayList<IDetailCommentItemVO>()

    /**获取评论接口对象*/
    fun getICommentAble(): ICommentAble? = null
}
