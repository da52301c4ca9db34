/*
 * Shows government-affairs items in a refreshable list that can load more, and creates a
 * GovAffairsMgr to drive it. Tapping an item either shares it or opens the common content screen
 * for it, depending on the callback type. initTypeList fills a side drawer with type names.
 * Picking one closes the drawer and posts an "on_gov_type_selected" event with that type's id, and
 * the manager handles that event to reload the list.
 */
package com.talralio.guilin.enjoy.govaffairs

import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.View
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.app.initDrawer
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.ankos.hideComment
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.talralio.guilin.enjoy.govaffairs.GovAffairsMgr.GovAffairsItemString
import com.talralio.guilin.enjoy.govaffairs.anko.govTypeId
import com.talralio.guilin.enjoy.govaffairs.been.GovAffairVo
import com.talralio.guilin.enjoy.govaffairs.been.GovAffairsTypeBean
import com.talralio.guilin.enjoy.govaffairs.recycler.GovAffairsAdapter
import com.talralio.guilin.enjoy.share.tryToShare
import com.alribex.library.anko.color
import com.alribex.library.anko.dip
import com.alribex.library.anko.openActivity
import com.alribex.library.app.recycler.KRecyclerAdapter
import java.util.ArrayList
import java.util.HashMap

class GovAffairsFragment : CRefreshRecyclerFragment<GovAffairVo>() {
    override val recyclerItemDecorationGap: Int
        get() = dip(8)

    override fun generateFragmentMgrI(): CFragmentMgr {
        return GovAffairsMgr()
    }

    override val canLoadMore: Boolean
        get() = true

    override val recyclerHasItemDecorationGapMargin: Boolean
        get() = true

    override fun generateAdapter(): KRecyclerAdapter<GovAffairVo> {
        return GovAffairsAdapter()
    }

    override fun onCallback(type: String, position: Int, bean: GovAffairVo, extra: HashMap<String, Any>) {
        val list = mutableListOf<String>()
        list.add(GovAffairsItemString.shareGovAffair)
        // SHARE_GOV_AFFAIR shares the item. Any other type, including an unknown one, opens the
        // detail screen.
        when (type) {
            GovAffairsItemString.SHARE_GOV_AFFAIR -> {
                tryToShare(context, bean)
            }
            else -> {
                // The detail screen gets the read, share and collection request names, plus the
                // item's title, update time and the item itself. Comments are hidden there.
                openActivity("common/content/activity", binder = {
                    contentBeanI(ContentBeanI(
                            "Gov.ReadDetail",
                            "null",
                            "null",
                            "null",
                            "null",
                            "null",
                            "Gov.ToShare",
                            "Gov.ToCollection",
                            bean.title,
                            bean.update_time,
                            bean
                    ))
                    hideComment(true)
                })
            }
        }
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        // super runs first so the base view setup is done before the background colour and the 5dp
        // top list padding are applied.
        super.onParseViewComplete(savedInstanceState)
        view?.setBackgroundColor(color(R.color.base_common_background))
        sRecyclerView.setPadding(0, dip(5), 0, 0)
    }

    /**
     * Inflated on the first call and then reused, so each later initTypeList call keeps the same
     * header view.
     */
    private var mDrawerHeaderView: View? = null
    fun initTypeList(list: ArrayList<GovAffairsTypeBean>) {
        mDrawerHeaderView = mDrawerHeaderView ?: View.inflate(context, R.layout.service_navigation_header, null)
        // Names are copied in list order, so drawer position i maps back to list[i] in the
        // callback below.
        val names = Array(list.size) { "" }
        for (index in 0 until list.size) names[index] = list[index].name
        // Example: choosing the third entry gives position 2, closes the end-side drawer and posts
        // list[2].id.
        initDrawer(mDrawerHeaderView, *names, callback = { layout: DrawerLayout, position: Int ->
            layout.closeDrawer(Gravity.END)
            val bean = list[position]
            postEvent("on_gov_type_selected", { govTypeId(bean.id) })
        })
    }
}
