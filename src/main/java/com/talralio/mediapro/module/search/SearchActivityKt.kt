/*
 * Sets up a history list RecyclerView on a SearchActivity with a vertical linear layout and an
 * adapter whose item views are plain TextViews built in code. Binding is left to the holder
 * produced by the caller's create function. The adapter is returned so the caller can supply data.
 */
package com.talralio.mediapro.module.search

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import org.jetbrains.anko.dip

/** 初始化历史记录视图 */
fun <T> SearchActivity.toInitializeHistoryView(@IdRes layoutId: Int, create: (View) -> KRecyclerHolder<T>): KRecyclerAdapter<T> {

    val view = findViewById<RecyclerView>(layoutId)

    view.layoutManager = LinearLayoutManager(this)
    val adapter = object : KRecyclerAdapter<T>() {
        override fun toCreateView(parent: ViewGroup, viewType: Int): View {
            // Each row is a clickable TextView, full width and 36dp tall, with text centered
            // vertically and 10dp side padding.
            return TextView(this@toInitializeHistoryView).also {
                //默认 padding
                it.setPadding(it.dip(10), 0, it.dip(10), 0)
                it.gravity = Gravity.CENTER_VERTICAL
                it.isClickable = true
                it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, it.dip(36))
            }
        }

        override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<T> {
            return create(itemView)
        }
    }
    view.adapter = adapter

    return adapter
}
