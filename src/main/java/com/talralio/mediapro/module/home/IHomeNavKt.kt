/*
 * Extension helpers that attach a TabItemHolder to each TabLayout tab and move the selected state
 * between tabs.
 */
@file:JvmName("IHomeNavKt")

package com.talralio.mediapro.module.home

import android.content.Context
import android.view.LayoutInflater

import com.talralio.mediapro.R
import com.alribex.library.app.IKNav
import com.google.android.material.tabs.TabLayout

/**
 * 依据扩展咯
 */
fun IHomeNav.tabINIT(context: Context, tab: TabLayout.Tab, bean: IKNav.TabBean) {
    // The holder is kept in tab.tag, so later calls for the same tab only rebind the bean. The
    // first call inflates the layout and sets it as the custom view.
    val holder =
        tab.tag as? IHomeNav.TabItemHolder ?: LayoutInflater.from(context)
            .inflate(R.layout.home_tab_item_layout, null).let { view ->
                IHomeNav.TabItemHolder(view).apply {
                    // 初次触发
                    tab.tag = this
                    tab.customView = view
                }
            }
    holder.update(bean)
}

private fun changeState(tab: TabLayout.Tab?, selected: Boolean) {
    (tab?.tag as? IHomeNav.TabItemHolder)?.apply {
        this@apply.selected = selected
    }
}

fun IHomeNav.tabSELECTED(preTab: TabLayout.Tab?, curTab: TabLayout.Tab, layout: TabLayout) {
    // The previous tab is cleared before the current one is set, so passing the same tab twice
    // leaves it selected.
    changeState(preTab, false)
    changeState(curTab, true)
}
