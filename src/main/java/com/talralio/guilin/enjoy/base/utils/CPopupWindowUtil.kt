/*
 * Extension functions that open a dialog anchored to a View or a Fragment's view, holding a
 * vertical list of CPopup labels, and report the tapped entry. The View overload that takes an
 * alignment does all the work: it builds a row-holder factory, then a dialog whose view helper
 * creates a RecyclerView and fills it through an adapter. A row click runs from the holder's
 * postClick to the adapter callback, which dismisses the dialog and then calls the caller's
 * lambda. The other overloads only default the alignment to Left or forward from a Fragment.
 */
package com.talralio.guilin.enjoy.base.utils

import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.alribex.library.app.dialog
import com.alribex.library.app.dialog.helper.KViewHelper
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.app.recycler.KSpaceItemDecoration
import com.alribex.library.enum_.KAlign
import com.alribex.library.enum_.KGravity
import org.jetbrains.anko.onClick

/**
 *
 * View、Fragment 创建列表Dialog
 *
 */
fun View.dialogList(gravity: KGravity, types: List<CPopup>, callback: (CPopup) -> Unit) = dialogList(gravity, KAlign.Left, types, callback)

fun View.dialogList(gravity: KGravity, align: KAlign, types: List<CPopup>, callback: (CPopup) -> Unit) = let {
    // Kept as a lambda so every holder captures align. The adapter's createViewHolder delegates to
    // it for each row view.
    val createHolder: (View) -> KRecyclerHolder<CPopup> = { itemView ->
        object : KRecyclerHolder<CPopup>(itemView) {
            private lateinit var mTextView: TextView
            override fun onParseItemView() {
                super.onParseItemView()
                // Expects dialog_list_text_item to have a TextView as its root. Any other root
                // throws ClassCastException here.
                mTextView = itemView as TextView
                // Only Center centres the text. Every other KAlign value falls back to start
                // alignment.
                mTextView.gravity = when (align) {
                    KAlign.Center -> Gravity.CENTER
                    else -> GravityCompat.START
                }
                mTextView.onClick {
                    postClick()
                }
            }

            override fun update(position: Int, bean: CPopup) {
                super.update(position, bean)
                mTextView.setText(bean.resId)
            }
        }
    }
    dialog(this, gravity) {
        setViewHelper(object : KViewHelper(context) {
            lateinit var mRecyclerView: RecyclerView
            override fun createView(): View = let {
                mRecyclerView = RecyclerView(context)
                mRecyclerView
            }

            override fun createViewComplete(view: View) = let {
                val adapter = object : KRecyclerAdapter<CPopup>() {
                    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<CPopup> = createHolder(itemView)

                    override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.dialog_list_text_item
                }
                adapter.setCallback(object : KRecyclerAdapter.ICallback<CPopup> {
                    override fun onCallback(type: String, position: Int, bean: CPopup, extra: HashMap<String, Any>) = let {
                        // Dismisses first, so the dialog is already closing when the caller's
                        // action runs.
                        dismiss()
                        callback(bean)
                    }
                })
                mRecyclerView.layoutManager = LinearLayoutManager(context)
                mRecyclerView.addItemDecoration(KSpaceItemDecoration(2, false))
                mRecyclerView.adapter = adapter
                adapter.changeList(types)
            }
        })
    }
}

/**
 * Evaluates to null and shows nothing when the fragment currently has no view.
 */
fun Fragment.dialogList(gravity: KGravity, types: List<CPopup>, callback: (CPopup) -> Unit) = view?.let {
    it.dialogList(gravity, types, callback)
}

fun Fragment.dialogList(gravity: KGravity, align: KAlign, types: List<CPopup>, callback: (CPopup) -> Unit) = view?.let {
    it.dialogList(gravity, align, types, callback)
}
