/*
 * Base fragment that gives the toolbar the shared bitmap background once its views are parsed. It
 * also restyles any tab layout the parent class sets up, with a bottom-line background, an
 * indicator colour, and normal and selected text colours.
 */
package com.talralio.mediapro.core

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import com.talralio.mediapro.R
import com.alribex.library.anko.color
import com.alribex.library.app.KFragment
import com.google.android.material.tabs.TabLayout
import java.util.HashMap

open class CFragment : KFragment() {

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        // 此处可以设置代码 ToolBar 的属性，例如 背景图片等等
        toolbar?.background = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.toolbar_bg))
    }

    /**
     * 重写此方法，更改菜单显示样式
     */
    override fun toSetTabLayoutViewId(
        viewId: Int,
        with: ((map: HashMap<String, Any?>) -> Unit)?,
        savedInstanceState: Bundle?
    ): TabLayout? {
        // The parent builds the TabLayout; styling runs only when one is returned, and the same
        // instance is handed back.
        val tab = super.toSetTabLayoutViewId(viewId, with, savedInstanceState)
        tab?.setBackgroundResource(R.drawable.base_background_bottom_line_2pd)
        tab?.setSelectedTabIndicatorColor(color(R.color.tab_layout_indicator))
        tab?.setTabTextColors(color(R.color.tab_layout_normal), color(R.color.tab_layout_selected))
        return tab
    }
}
