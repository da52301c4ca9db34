/*
 * Supplies the dialog's content. toCreateView creates a RecyclerView and keeps it in
 * mRecyclerView, and onCreateViewComplete turns it into a four-column grid filled with the given
 * types. Tapping an item dismisses the dialog first, then passes the chosen IconType to the
 * callback.
 */
package com.talralio.mediapro.core.utils

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alribex.library.app.dialog.helper.KViewHelper
import com.alribex.library.app.recycler.KRecyclerAdapter

class DialogIconListViewHelper(context: Context,
                               private val types: List<IconType>,
                               private val callback:(IconType)->Unit) : KViewHelper(context){
  override fun toCreateView(context: Context): View = RecyclerView(context).apply { mRecyclerView = this }
  /**
   * Set only in toCreateView, so reading it before then throws.
   */
  lateinit var mRecyclerView: RecyclerView

  override fun onCreateViewComplete(view: View) {
    super.onCreateViewComplete(view)
    mRecyclerView.run {
      layoutManager = GridLayoutManager(context, 4)
      adapter = createAdapter().apply {
        setCallback(object: KRecyclerAdapter.ICallback<IconType>{
          override fun onCallback(type: String, position: Int, bean: IconType, extra: HashMap<String, Any>) {
            dismiss()
            callback(bean)
          }
        })
      }.apply { toChangeList(types) }
    }
  }
}
