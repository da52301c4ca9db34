/*
 * Holder for rows selected through a check box, where the selected count and its upper limit live
 * in an ISelectableLink shared from outside. Setting checkBoxId finds the box and installs a click
 * listener, and update copies each bean's isSelected into the box on rebind. setSelectableLink
 * must be called before any click, because mLink is lateinit.
 */
package com.alribex.library.app.recycler

import android.view.View
import android.widget.CheckBox
import com.alribex.library.R
import com.alribex.library.anko.string
import com.alribex.library.anko.toast
import com.alribex.library.app.recycler.bean.ISelectable

abstract class KSelectableRecyclerHolder<T : ISelectable>
constructor(itemView: View) : KRecyclerHolder<T>(itemView) {

    private lateinit var mLink: ISelectableLink
    private var sCheckBox: CheckBox? = null

    override fun update(position: Int, bean: T) {
        super.update(position, bean)
        sCheckBox?.isChecked = bean.isSelected
    }

    fun setSelectableLink(link: ISelectableLink) {
        mLink = link
    }

    protected var checkBoxId: Int = 0
        set(value) {
            field = value
            // If the id finds no view, or finds a view that is not a CheckBox, sCheckBox stays
            // null and no listener is installed.
            val checkBox = itemView.findViewById<View>(checkBoxId) as? CheckBox
            sCheckBox = checkBox
            if (checkBox == null) return
            // Keeps the selected count within the link's limit and reports changes.
            checkBox.setOnClickListener {
                val bean = getBean(adapterPosition) ?: return@setOnClickListener
                val limit = mLink.selectedLimit
                var count = mLink.selectedCount
                // The click has already toggled the box, so isChecked is its new state.
                if (checkBox.isChecked) {
                    val next = count + 1
                    // Example: with limit 3 and count 3, next is 4, so the box is unchecked again
                    // and a toast shows the limit.
                    if (next <= limit) {
                        bean.isSelected = true
                        count = next
                    } else {
                        itemView.toast(itemView.string(R.string.k_selected_tip_limit, limit))
                        checkBox.isChecked = false
                    }
                } else {
                    count--
                    bean.isSelected = false
                }
                // post runs only when the count really changed, so a rejected check ends with just
                // the toast.
                if (mLink.selectedCount != count) {
                    mLink.selectedCount = count
                    post("k_recycler_holder_item_checked_changed")
                }
            }
        }

    interface ISelectableLink {
        var selectedCount: Int
        val selectedLimit: Int
        val selectable: Boolean
    }
}
