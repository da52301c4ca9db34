/*
 * Sets up the main screen as a drawer-enabled activity that needs a double back press to close,
 * with three bottom tabs for circle, news and personal, each registered with shared normal and
 * selected colours, its own icon pair and a fragment route. Each tab gets a custom view managed by
 * a TabItemHolder kept in the tab's tag. When the selection changes, the previous holder is marked
 * unselected and the current one selected. Each holder then redraws its label colour and icon from
 * the TabBean it last received.
 */
package com.talralio.guilin.enjoy.home

import android.annotation.SuppressLint
import android.support.design.widget.TabLayout
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.anko.color
import com.alribex.library.anko.hide
import com.alribex.library.anko.show
import com.alribex.library.app.IKNav

import org.jetbrains.anko.textColor

/**
 * 应用程序的主界面
 */
class HomeActivity : CActivity() {

    override val doubleBackClose: Boolean
        get() = true

    override val needDrawerLayout: Boolean
        get() = true

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        // Local helper that fixes the normal and selected colours, so each tab differs only in
        // title, icon pair and route.
        val o = fun(title: Int, icon: Int, iconSelected: Int, route: String) {
            collector.onCollect(title, R.color.homeNavUnSelected, R.color.homeNavSelected, icon, iconSelected, route)
        }
        o(R.string.home_nav_circle, R.drawable.home_nav_icon_circle, R.drawable.home_nav_icon_circle_selected, "app/circle/fragment/list")
        o(R.string.home_nav_news, R.drawable.home_nav_icon_news, R.drawable.home_nav_icon_news_selected, "app/home/fragment/news")
        o(R.string.home_nav_personal, R.drawable.home_nav_icon_personal, R.drawable.home_nav_icon_personal_selected, "app/personal/fragment/home")
    }

    override val needAuspicious: Boolean
        get() = true

    override fun getContentViewResId(): Int = R.layout.home_activity

    @SuppressLint("InflateParams")
    override fun onTabItemInit(tab: TabLayout.Tab, bean: IKNav.TabBean) {
        // The holder is reused from the tag, so a second init on the same tab rebinds the existing
        // view instead of inflating another.
        var holder = tab.tag as? TabItemHolder
        if (holder == null) {
            // Inflated with a null parent because the view is handed to the tab as its custom
            // view, hence the lint suppression.
            val view = LayoutInflater.from(this).inflate(R.layout.home_tab_item_layout, null)
            holder = TabItemHolder(view)
            tab.tag = holder
            tab.customView = view
        }
        holder.update(bean)
    }

    override fun onTabItemSelected(preTab: TabLayout.Tab?, curTab: TabLayout.Tab, layout: TabLayout) {
        val o = fun(tab: TabLayout.Tab?, selected: Boolean) {
            val holder = tab?.tag as? TabItemHolder
            // Safe casts let a null preTab, as on the first selection, or a tab without a holder
            // pass silently.
            holder?.selected = selected
        }
        o(preTab, false)
        o(curTab, true)
    }

    /**
     * update must run before selected is assigned, because the setter redraws from the lateinit
     * bean.
     */
    class TabItemHolder(private val item: View) {
        private lateinit var bean: IKNav.TabBean
        /**
         * Assigning this redraws the item straight away, for example selected = true switches to
         * theColorSelected and iconSelectedResId.
         */
        var selected: Boolean = false
            set(value) {
                field = value
                update(bean)
            }
        private var label: TextView = item.findViewById(R.id.tab_label)
        private var image: ImageView = item.findViewById(R.id.tab_image)

        internal fun update(bean: IKNav.TabBean) {
            this.bean = bean
            // A null tabLabel hides the text view, leaving only the icon.
            if (bean.tabLabel != null) {
                label.text = bean.tabLabel
                label.show()
            } else label.hide()
            if (selected) {
                //选中的 tab item
                label.textColor = item.color(bean.theColorSelected)
                image.setImageResource(bean.iconSelectedResId)
            } else {
                //没选中的 tab item
                label.textColor = item.color(bean.theColorNormal)
                image.setImageResource(bean.iconNormalResId)
            }
        }
    }
}
