/*
 * Builds a PopupListView from a list and a click lambda, with row text centred unless a gravity is
 * given, and wraps it in a popup sized from its own getSize.
 */
@file:JvmName("PopupListViewKt")

package com.talralio.mediapro.core.popup

import android.view.Gravity
import android.view.View

fun <T: IPopupListItemData> View.list(
        gravity: Int,
        list: List<T>,
        callback: (Int, T) -> Unit
) = PopupListView<T>(context).apply {
    setup(list, gravity)
    setCallback(callback)
}

fun <T: IPopupListItemData> View.list(
        list: List<T>,
        callback: (Int, T) -> Unit
) =  list(Gravity.CENTER, list, callback)

fun <T: IPopupListItemData> View.popupList(
        gravity: Int,
        list: List<T>,
        callback: (Int, T) -> Unit
): CustomPopupWindow {
    val listView = list(gravity, list, callback)
    // getSize is plain arithmetic on item count and row width, so it works before the view is
    // measured or attached.
    val size = listView.getSize()
    return listView.popup(size.width, size.height)
}

fun <T: IPopupListItemData> View.popupList(
        list: List<T>,
        callback: (Int, T) -> Unit
): CustomPopupWindow {
    return popupList(Gravity.CENTER, list, callback)
}
