/*
 * Builds a tabbed service page with a white tab bar, three tabs registered by route, and a
 * classification icon. Each tab selection sets a shared flag and swaps the icon image, and only
 * the tab at position 1 enables it. The icon's click handler reads that flag when tapped and opens
 * the end-side drawer only while it is set.
 */
package com.talralio.guilin.enjoy.service

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragment
import com.talralio.guilin.enjoy.base.app.openDrawer
import com.alribex.library.app.IKNav
import org.jetbrains.anko.onClick

class ServiceFragment : CFragment() {

    private lateinit var mClassificationIcon: ImageView

    /**
     * Starts false, so taps on the icon do nothing until the tab at position 1 has been selected.
     */
    private var mClassificationIconEnabled = false

    override val toolbarViewResId: Int
        get() = R.layout.k_toolbar

    override val tabLayoutResId: Int
        get() = R.layout.service_tab_layout

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The cast assumes the parsed view holds an ImageView with this id, and this lateinit
        // field must be assigned before the tab callback or the click setup reads it, or they
        // throw.
        mClassificationIcon = view?.findViewById<View>(R.id.classificationIcon) as ImageView
    }

    override fun setTabLayoutViewId(viewId: Int): TabLayout? {
        val layout = super.setTabLayoutViewId(viewId)

        layout?.setBackgroundColor(Color.WHITE)
        return layout
    }

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        collector.onCollect(R.string.service_tab_life, "app/life/fragment/home")
        collector.onCollect(R.string.service_tab_government_affairs, "app/gov/fragment/affairs")
        collector.onCollect(R.string.service_tab_scenic, "app/scenic/fragment/home")
    }

    override fun onTabItemSelected(preTab: TabLayout.Tab?, curTab: TabLayout.Tab, layout: TabLayout) {
        super.onTabItemSelected(preTab, curTab, layout)
        // Position 1 is the second tab, and any other position, such as 0 or 2, greys the icon and
        // turns the drawer off.
        if (curTab.position != 1) {
            mClassificationIconEnabled = false
            mClassificationIcon.setImageResource(R.drawable.service_ic_classification_gray)
        } else {
            mClassificationIconEnabled = true
            mClassificationIcon.setImageResource(R.drawable.service_ic_classification)
        }
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        toolbar?.setTitle(R.string.title_service_center)

        mClassificationIcon.onClick {
            // The flag is read at tap time, so taps on the grey icon are ignored.
            if (!mClassificationIconEnabled)
                return@onClick

            openDrawer(this@ServiceFragment, { }, Gravity.END)
        }
    }
}
