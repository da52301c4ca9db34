/*
 * A refresh-list fragment that adds a row of category tabs above its list and an optional subtitle
 * that mirrors the selected tab. onParseView finds the views, and onParseViewComplete styles the
 * tab row and collapses it to zero height. initializeType later builds one tab per type, animates
 * the row open and turns tab selection into an "on_type_selected" event. Recycler callbacks are
 * split into item clicks and all other types. initializeType relies on mTabLayout, which is only
 * assigned in onParseView, so it must run after view parsing.
 */
package com.talralio.guilin.enjoy.common.app

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.common.app.bean.IType
import com.talralio.guilin.enjoy.common.app.bean.ITypeBean
import com.talralio.guilin.enjoy.common.app.bean.iType
import com.alribex.library.anko.color
import com.alribex.library.anko.dimen
import java.util.ArrayList
import java.util.HashMap

/**
 * 在 CRefreshRecyclerFragment 的基础上实现了分类布局
 */
abstract class TypeListFragment<Type : IType, Bean : ITypeBean> : CRefreshRecyclerFragment<Bean>() {
    private lateinit var mTabLayout: TabLayout
    private var mSubTitleTextView: TextView? = null

    protected open fun onItemClick(position: Int, bean: Bean, extra: HashMap<String, Any?>) {

    }

    protected open fun onCallbackHandle(type: String, position: Int, bean: Bean, extra: HashMap<String, Any?>) {

    }

    /**
     * Final, so subclasses cannot skip this routing and override onItemClick or onCallbackHandle
     * instead; the parent handler runs before either.
     */
    final override fun onCallback(type: String, position: Int, bean: Bean, extra: HashMap<String, Any?>) {
        super.onCallback(type, position, bean, extra)
        when (type) {
            "k_recycler_holder_item_click" -> onItemClick(position, bean, extra)
            else -> onCallbackHandle(type, position, bean, extra)
        }
    }

    override fun getTabLayoutResId(): Int {
        return R.layout.k_tab_layout
    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_news_type_list
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // A hard cast that throws if the view is missing, unlike the subtitle lookup, whose safe
        // cast lets layouts without that view work.
        mTabLayout = view?.findViewById<View>(R.id.k_tab_layout) as TabLayout
        mSubTitleTextView = view?.findViewById<View>(R.id.subTitleTextView) as? TextView
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT)
        mTabLayout.setTabTextColors(color(R.color.news_sub_tab_color_normal),
                color(R.color.news_sub_tab_color_selected))
        mTabLayout.setBackgroundColor(Color.WHITE)
        // Hides the tab row until initializeType supplies types.
        setTabLayoutHeight(0)
        mTabLayout.isSelected = false
        mTabLayout.removeAllTabs()
        mTabLayout.clearOnTabSelectedListeners()
    }

    /**
     * ObjectAnimator's "tabLayoutHeight" property in initializeType resolves to this setter by
     * name, so renaming it breaks the animation; each change is posted to the view's queue.
     */
    fun setTabLayoutHeight(height: Int) {
        mTabLayout.post(Runnable {
            val layoutParams = mTabLayout.layoutParams
            layoutParams.height = height
            mTabLayout.layoutParams = layoutParams
        })
    }

    fun initializeType(list: ArrayList<Type>) {
        val tabLayoutHeight = dimen(R.dimen.news_sub_tab_layout_height)
        val height = mTabLayout.height
        // Compares the measured height with the target, so the first call animates from 0 up to
        // the dimen over 200 ms, and later calls usually skip the animation.
        if (height != tabLayoutHeight) {
            ObjectAnimator.ofInt(this, "tabLayoutHeight", mTabLayout.height, tabLayoutHeight).setDuration(200).start()
        }
        val createTabView: () -> TextView = {
            val textView = TextView(context)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.news_sub_tab_size).toFloat())
            textView.gravity = Gravity.CENTER
            textView
        }
        mTabLayout.isSelected = false
        // Clearing first makes repeated calls replace the tabs rather than append to them.
        mTabLayout.removeAllTabs()
        // An empty list leaves no tabs, yet the row still opens.
        val size = list.size
        for (i in 0 until size) {
            val tab = mTabLayout.newTab()
            val textView = createTabView()
            textView.text = list[i].typeName
            tab.customView = textView
            mTabLayout.addTab(tab)
            // The first tab is coloured and mirrored into the subtitle by hand, because this
            // listener is attached only after the loop and does not see this selection.
            if (i == 0) {
                textView.setTextColor(color(R.color.news_sub_tab_color_selected))
                mSubTitleTextView?.text = list[i].typeName
                tab.select()
            }
        }
        mTabLayout.clearOnTabSelectedListeners()
        mTabLayout.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView as? TextView
                customView?.setTextColor(color(R.color.news_sub_tab_color_selected))
                mSubTitleTextView?.text = customView?.text
                // tab.position indexes the captured list, so tab order must match list order.
                this@TypeListFragment.postEvent("on_type_selected") {
                    iType(list[tab.position])
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView
                if (customView is TextView) {
                    customView.setTextColor(color(R.color.news_sub_tab_color_normal))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }
}
