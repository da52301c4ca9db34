/*
 * Gives pages a pull-to-refresh contract whose flags and handlers default to off and empty, so an
 * implementer overrides only what it needs. The SmartRefreshLayout is not kept in a field but
 * found through a view tag that toSetupRefreshLayout stores on the page's root view.
 */
package com.talralio.mediapro.core.refresh

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.talralio.mediapro.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.constant.RefreshState

/**
 *      描述 下拉刷新对象
 */
interface IKRefresh {
    /**
     *      是否启动刷新
     */
    val ICanRefresh:Boolean get()=false
    /**
     *      是否启动加载
     */
    val ICanLoadMore:Boolean get()=false
    /**
     *  描述   处理刷新事件
     */
    fun toRefreshContent(){

    }
    /**
     *  描述   处理加载事件
     */
    fun toLoadMoreContent(){

    }

    /**
     *      刷新进度
     */
    fun onRefreshLayoutHeaderMoving(
        header: RefreshHeader?,
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        headerHeight: Int,
        maxDragHeight: Int
    ){

    }

    /**
     *      关联刷新对象
     */
    val IRefreshLayout: SmartRefreshLayout? get() {
        //获取根目录
        val viewContent = when(this) {
            is View->this
            is Activity->(findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
            is Fragment->view
            else-> null
        }
        // Yields null when the receiver is none of View, Activity or Fragment, has no root view
        // yet, or no layout was tagged.
        return viewContent?.getTag(R.id.basic_refresh_view_tag) as? SmartRefreshLayout
    }

    /**
     *  描述   如果关联成功了本地刷新对象，执行刷新结束
     */
    fun toStopRefreshOrLoadMore(success: Boolean,hasMore:Boolean){
        val refreshLayout = IRefreshLayout
        when {
            refreshLayout == null->return
            //区别判断
            refreshLayout.state == RefreshState.Refreshing->refreshLayout.finishRefresh(success)
            refreshLayout.state == RefreshState.Loading-> refreshLayout.finishLoadMore(success)
            else->refreshLayout.finishRefresh().finishLoadMore()
        }
        // Applied after finishing, so hasMore = false marks the list as having no more data.
        refreshLayout.setNoMoreData(!hasMore)
    }

}
