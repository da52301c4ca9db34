/*
 * Binds a SmartRefreshLayout to an IKRefresh page: the layout is stored as a tag on the page's
 * root view, configured from the page's flags, and its refresh, load-more and header-moving events
 * are forwarded back to the page's handlers. The Activity overload uses the first child of the
 * content frame as root and clears the tag when that activity is destroyed.
 */
package com.talralio.mediapro.core.refresh

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener

/**
 *      描述 刷新配置 1
 */
fun IKRefresh.toSetupRefreshLayout(activity: Activity, layout: SmartRefreshLayout?){
    toSetupRefreshLayout((activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0),layout)
    // 页面销毁时解除与刷新对象的关联
    CApplication.self.onActivityDestroyed {
        val isSame = it == activity
        if (isSame) {
            toDestroy((activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0))
        }
        isSame
    }
}
fun IKRefresh.toDestroy(view: View?){
    view?.setTag(R.id.basic_refresh_view_tag,null)
}
/**
 *      描述 刷新配置 2
 */
fun IKRefresh.toSetupRefreshLayout(fragment: Fragment, layout: SmartRefreshLayout?){
    toSetupRefreshLayout(fragment.view,layout)
}
/**
 *      描述 刷新配置 3
 */
fun IKRefresh.toSetupRefreshLayout(
    view: View?,
    layout: SmartRefreshLayout?){
    // The old tag is cleared before the null check, so passing a null layout unlinks the view.
    view?.setTag(R.id.basic_refresh_view_tag,null)
    layout ?: return
    view?.setTag(R.id.basic_refresh_view_tag,layout)
    layout.apply {
        // Content is blocked while a refresh or load is running, and loading only starts from a
        // user pull since auto load-more is off.
        setDisableContentWhenRefresh(true)
        setDisableContentWhenLoading(true)
        setEnableAutoLoadMore(false)
        //内部参数，刷新状态（无随意行为）
        setEnableRefresh(ICanRefresh).setEnableLoadMore(ICanLoadMore)
        setEnableFooterTranslationContent(ICanLoadMore)
        setOnMultiListener(object : SimpleMultiListener(){
            override fun onRefresh(refreshLayout: RefreshLayout) {
                this@toSetupRefreshLayout.toRefreshContent()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                this@toSetupRefreshLayout.toLoadMoreContent()
            }

            override fun onHeaderMoving(
                header: RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
                onRefreshLayoutHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight)
            }
        })
    }
}
