/*
 * Shows a bottom-sheet dialog that lists IPopupVO items as text rows and passes the tapped item to
 * the caller. bottomList gives the dialog a RecyclerView through a view helper. Once that view
 * exists, it attaches an adapter from createAdapter, whose holders come from createHolder and
 * share the given alignment. A row click calls postClick, and the adapter callback set here
 * dismisses the dialog, then calls the caller's callback with that row's bean.
 */
package com.talralio.mediapro.core.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.utils.IPopupVO
import com.alribex.library.app.dialog
import com.alribex.library.app.dialog.KDialog
import com.alribex.library.app.dialog.helper.KViewHelper
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.app.recycler.KSpaceItemDecoration
import com.alribex.library.enums.KAlign
import com.alribex.library.enums.KGravity
import java.util.HashMap

private fun <T : IPopupVO> createHolder(align: KAlign, view: View): KRecyclerHolder<T> {
    return object : KRecyclerHolder<T>(view) {

        private lateinit var mTextView: TextView

        override fun onParseItemView() {
            super.onParseItemView()
            // The cast requires the root of dialog_list_text_item to be a TextView; any other root
            // throws ClassCastException here.
            mTextView = view as TextView
            // Only KAlign.Center centres the text; every other alignment falls back to START.
            mTextView.gravity = when (align) {
                KAlign.Center -> Gravity.CENTER
                else -> Gravity.START
            }
            mTextView.setOnClickListener {
                postClick()
            }
        }

        override fun update(position: Int, bean: T) {
            super.update(position, bean)
            // The title is set as a string resource id, so getIPopupTitleId must return a valid
            // resource id, not text.
            mTextView.setText(bean.getIPopupTitleId())
        }
    }
}

private fun <T : IPopupVO> createAdapter(align: KAlign): KRecyclerAdapter<T> {
    return object : KRecyclerAdapter<T>() {

        override fun getItemViewLayoutResId(viewType: Int): Int {
            return R.layout.dialog_list_text_item
        }

        override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<T> {
            return createHolder(align, itemView)
        }
    }
}

fun <T : IPopupVO> Context.bottomList(
    list: List<T>,
    align: KAlign,
    callback: (T) -> Unit
): KDialog {
    return dialog(KGravity.BOTTOM_SHEET) {
        setViewHelper(object : KViewHelper(this@bottomList) {

            lateinit var mRecyclerView: RecyclerView

            override fun toCreateView(context: Context): View {
                mRecyclerView = RecyclerView(context)
                return mRecyclerView
            }

            override fun onCreateViewComplete(view: View) {
                super.onCreateViewComplete(view)
                val adapter = createAdapter<T>(align)
                adapter.setCallback(object : KRecyclerAdapter.ICallback<T> {
                    override fun onCallback(
                        type: String,
                        position: Int,
                        bean: T,
                        extra: HashMap<String, Any>
                    ) {
                        // Dismissal is requested before the caller's callback runs; the type,
                        // position and extra arguments are ignored.
                        dismiss()
                        callback(bean)
                    }
                })
                // This setup stays in onCreateViewComplete because mRecyclerView is lateinit and
                // is only assigned in toCreateView; touching it earlier would throw
                // UninitializedPropertyAccessException.
                mRecyclerView.layoutManager = LinearLayoutManager(context)
                mRecyclerView.addItemDecoration(KSpaceItemDecoration(2, false))
                mRecyclerView.adapter = adapter
                adapter.toChangeList(list)
            }
        })
    }.setPositiveButton(R.string.cancel).setButtonCenter(true).show()
}
