/*
 * Holds IndexNews rows, binds no data, and forwards clicks on the whole row through postClick,
 * wired once when views are parsed.
 */
package com.talralio.guilin.enjoy.news.recycler

import android.view.View
import com.talralio.guilin.enjoy.news.been.IndexNews
import com.alribex.library.app.recycler.KRecyclerHolder
import org.jetbrains.anko.sdk15.listeners.onClick

internal class ItemHolder(itemView: View) : KRecyclerHolder<IndexNews>(itemView) {

    override fun onParseItemView() {
        itemView.onClick { postClick() }
    }
}
