/*
 * Shows activities in a refreshable list that can load more, with items spaced 10 dip apart and
 * the app bar hidden. ActivityAdapter draws each ActivityBean, and ActivitiesMgr fetches the data
 * and feeds it back into the list. Item events arrive in onCallback as a type string: the share
 * type shares the bean, and any other type opens the activity detail page.
 */
package com.talralio.guilin.enjoy.activities

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.activities.adapter.ActivityAdapter
import com.talralio.guilin.enjoy.activities.been.ActivityBean
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.ankos.hideComment
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.talralio.guilin.enjoy.share.tryToShare
import com.alribex.library.anko.dip
import com.alribex.library.anko.hide
import com.alribex.library.anko.openActivity
import com.alribex.library.app.recycler.KRecyclerAdapter

/**
 * 活动列表Fragment
 */
class ActivitiesFragment : CRefreshRecyclerFragment<ActivityBean>() {
    private lateinit var mBarLayout: AppBarLayout
    override fun getContentViewResId(): Int = R.layout.fragment_activities

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // This runs after the base class parses the view, so the layout's app bar must exist by
        // then. It is hidden at once and nothing in this class shows it again.
        mBarLayout = view?.findViewById<View>(R.id.app_bar_layout) as AppBarLayout
        mBarLayout.hide()
    }

    override fun getCanLoadMore(): Boolean = true

    override fun getRecyclerHasItemDecorationGapMargin(): Boolean = true

    override fun getRecyclerItemDecorationGap(): Int = dip(10)

    override fun generateAdapter(): KRecyclerAdapter<ActivityBean> = ActivityAdapter()

    override fun generateFragmentMgrI(): CFragmentMgr? = ActivitiesMgr()

    /**
     * Only the type and the bean are used. SHARE_ACTIVITY, which ActivityAdapter posts on a long
     * press, shares the bean, and every other type opens the detail page.
     */
    @Suppress("UNUSED_PARAMETER")
    override fun onCallback(type: String, position: Int, bean: ActivityBean, extra: HashMap<String, Any>) {
        val toastStrings: ArrayList<String> = ArrayList()
        toastStrings.add(ActivitiesMgr.ActivityItemString.shareActivity)

        when (type) {
            ActivitiesMgr.ActivityItemString.SHARE_ACTIVITY -> context.tryToShare(bean)  // 分享

            else -> openActivity("common/content/activity", {
                // The detail page gets an Activities.Detail content bean that carries the title,
                // the update time and the bean itself, and comments are hidden on that page.
                contentBeanI(ContentBeanI(
                        "Activities.Detail",
                        "null",
                        "null",
                        "null",
                        "null",
                        "null",
                        "",
                        "",
                        bean.title,
                        bean.update_time,
                        bean))
                hideComment(true)
            })
        }


    }


}
