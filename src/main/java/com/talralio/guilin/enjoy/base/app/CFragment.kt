/*
 * Base fragment that gives the toolbar a bitmap background and styles any tab layout with the base
 * colours. It narrows the fragment-manager hook so subclasses must supply a CFragmentMgr. The
 * CallSuper overrides oblige subclasses to call through.
 */
package com.talralio.guilin.enjoy.base.app

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.design.widget.TabLayout
import com.talralio.guilin.enjoy.base.R
import com.alribex.library.anko.color
import com.alribex.library.app.KFragment
import com.alribex.library.app.manager.KFragmentMgr

open class CFragment : KFragment() {

    @CallSuper
    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
    }

    @CallSuper
    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        getToolbar()?.let {
            it.background = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.toolbar_bg))
        }
    }

    /**
     * Styling applies only when the parent finds a tab layout for viewId; otherwise null is
     * returned unchanged.
     */
    override fun setTabLayoutViewId(viewId: Int): TabLayout? {
        val tabLayout = super.setTabLayoutViewId(viewId)
        tabLayout?.setBackgroundResource(R.drawable.base_tab_layout_backgroud)
        tabLayout?.setSelectedTabIndicatorColor(color(R.color.base_tab_layout_indicator))
        tabLayout?.setTabTextColors(color(R.color.base_tab_layout_normal), color(R.color.base_tab_layout_selected))
        return tabLayout
    }

    /**
     * Final, so subclasses override generateFragmentMgrI instead. It returns null, meaning no
     * manager, by default.
     */
    final override fun generateFragmentMgr(): KFragmentMgr? = generateFragmentMgrI()

    open fun generateFragmentMgrI(): CFragmentMgr? = null
}
