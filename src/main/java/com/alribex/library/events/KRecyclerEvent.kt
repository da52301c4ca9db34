/*
 * String keys identifying click, long-click, checked-change and delete actions on recycler items.
 */
package com.alribex.library.events

object KRecyclerEvent {

    const val CLICK = "k_recycler_holder_item_click"
    const val LONG_CLICK = "k_recycler_holder_item_long_click"
    const val CHECKED_CHANGED = "k_recycler_holder_item_checked_changed"
    const val DELETE = "k_recycler_holder_item_delete"

}
