package com.talralio.mediapro.core.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.R
import com.alribex.library.app.dialog
import com.alribex.library.app.dialog.KDialog
import com.alribex.library.app.dialog.helper.KViewHelper
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.app.recycler.KSpaceItemDecoration
import com.alribex.library.enums.KAlign
import com.alribex.library.enums.KGravity

/**
 * Defaults the alignment to KAlign.Left, which the holder shows as Gravity.START like any
 * alignment other than Center.
 */
fun Context.dialogList(gravity: KGravity, types: List<CPopup>, callback: (CPopup) -> Unit): KDialog.Builder =
    this.dialogList(gravity, KAlign.Left, types, callback)

private fun createHolder(align: KAlign, itemView: View) = object : KRecyclerHolder<CPopup>(itemView) {

    private lateinit var mTextView: TextView

    override fun onParseItemView() {
        super.onParseItemView()
        // The root view of dialog_list_text_item must be a TextView, or this cast throws when the
        // holder parses its view.
        mTextView = itemView as TextView
        // Only KAlign.Center centres the text. Every other alignment falls back to START.
        mTextView.gravity = when (align) {
            KAlign.Center -> Gravity.CENTER
            else -> Gravity.START
        }
        mTextView.setOnClickListener { postClick() }
    }

    override fun update(position: Int, bean: CPopup) {
        super.update(position, bean)
        mTextView.setText(bean.resId)
    }
}

internal fun createAdapter(align: KAlign) = object : KRecyclerAdapter<CPopup>() {
    override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.dialog_list_text_item
    override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<CPopup> =
        createHolder(align, itemView)
}

fun Context.dialogList(gravity: KGravity, align: KAlign, types: List<CPopup>, callback: (CPopup) -> Unit) =
    dialog(gravity) {
        setViewHelper(object : KViewHelper(this@dialogList) {
            lateinit var mRecyclerView: RecyclerView
            override fun toCreateView(context: Context): View {
                mRecyclerView = RecyclerView(context)
                return mRecyclerView
            }

            override fun onCreateViewComplete(view: View) {
                super.onCreateViewComplete(view)
                val adapter = createAdapter(align)
                adapter.setCallback(object : KRecyclerAdapter.ICallback<CPopup> {
                    override fun onCallback(type: String, position: Int, bean: CPopup, extra: HashMap<String, Any>) {
                        // Any click type closes the dialog first, so the caller's callback runs
                        // after dismissal with the clicked item.
                        dismiss()
                        callback(bean)
                    }
                })
                mRecyclerView.layoutManager = LinearLayoutManager(context)
                mRecyclerView.addItemDecoration(KSpaceItemDecoration(2, false))
                mRecyclerView.adapter = adapter
                // The list is handed over only after the layout manager, decoration and adapter
                // are attached.
                adapter.toChangeList(types)
            }
        })
    }

/**
 * Returns null when the fragment has no context, so no dialog is built.
 */
fun Fragment.dialogList(gravity: KGravity, types: List<CPopup>, callback: (CPopup) -> Unit) =
    this.context?.dialogList(gravity, types, callback)

fun Fragment.dialogList(gravity: KGravity, align: KAlign, types: List<CPopup>, callback: (CPopup) -> Unit) =
    this.context?.dialogList(gravity, align, types, callback)
