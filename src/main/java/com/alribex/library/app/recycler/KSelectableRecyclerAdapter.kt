/*
 * An adapter for ISelectable items that controls selection mode, a selection limit and a running
 * count of selected items. It seals toCreateViewHolder so every holder gets a selectable link that
 * reads selectLimit and selectable live. The link also reads and writes selectedCount, whose
 * public setter is private to the adapter.
 */
package com.alribex.library.app.recycler

import android.view.View
import com.alribex.library.app.recycler.bean.ISelectable

/**
 * 用于可选择之用
 */
abstract class KSelectableRecyclerAdapter<T : ISelectable> : KRecyclerAdapter<T>() {

    override final fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<T> {
        val holder = createSelectableViewHolder(itemView, viewType)
        holder.setSelectableLink(object : KSelectableRecyclerHolder.ISelectableLink {
            override val selectedLimit: Int get() {
                return selectLimit
            }

            override val selectable: Boolean get() {
                return this@KSelectableRecyclerAdapter.selectable
            }

            // This setter is the only path by which holders change the adapter's count.
            override var selectedCount: Int get() {
                return this@KSelectableRecyclerAdapter.selectedCount
            }

            set(count) {
                this@KSelectableRecyclerAdapter.selectedCount = count
            }

        })
        return holder
    }

    protected abstract fun createSelectableViewHolder(itemView: View, viewType: Int): KSelectableRecyclerHolder<T>

    var selectLimit: Int = Int.MAX_VALUE // 最多选择个数

    private var isSelectable: Boolean = false

    /**
     * Setting this to either value clears isSelected on every item and resets the count to 0. No
     * notify call is made, so bound views are not redrawn here.
     */
    var selectable: Boolean
        get() = isSelectable
        set(selectable) {
            isSelectable = selectable
            for (t in this@KSelectableRecyclerAdapter.toGetList()) {
                t.isSelected = false
            }
            selectedCount = 0

        }

    var selectedCount: Int = 0
        private set

}
