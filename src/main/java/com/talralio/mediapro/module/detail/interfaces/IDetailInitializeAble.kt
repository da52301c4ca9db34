/*
 * Hooks that take a DetailVO. They build an optional bottom view, which is null by default, and an
 * optional collapsing header. They also react after the content rows are updated, load more rows,
 * and report whether a comment list is included.
 */
package com.talralio.mediapro.module.detail.interfaces

import android.content.Context
import android.view.View
import com.talralio.mediapro.module.detail.data.DetailVO
import com.talralio.mediapro.module.detail.widget.DetailContentView

interface IDetailInitializeAble{

    /**生成底部视图*/
    fun iDetailGenerateBottomView(context: Context, detail: DetailVO): View? = null

    /**初始化CollapseView*/
    fun iDetailInitializeCollapseView(context : Context,detail: DetailVO) : IDetailCollapseView?

    /**更新数据后*/
    fun iDetailAfterUpdateContentData(detail: DetailVO, view:DetailContentView, contents: List<IDetailItemVO>)

    /**加载更多数据*/
    fun iDetailLoadMoreData(detail: DetailVO, view:DetailContentView, contents: List<IDetailItemVO>)

    /**是否包含评论列表*/
    fun iDetailIsContainCommentList():Boolean
}
