/*
 * Extensions that make the receiver view the content of a CustomPopupWindow built with a given
 * size, or 0 by 0 when none is given. Each showAsDropDown overload builds a new window on every
 * call, then shows it against the anchor.
 */
@file:JvmName("CustomPopupWindowKt")

package com.talralio.mediapro.core.popup

import android.view.View

fun View.popup(width: Int, height: Int): CustomPopupWindow {
    val builder = CustomPopupWindow.Builder(context)
    builder.setCustomView(this)
    builder.setSize(width, height)
    return builder.create()
}

fun View.popup(): CustomPopupWindow {
    return popup(0, 0)
}

fun View.showAsDropDown(anchor: View, gravity: Int, offsetX: Int, offsetY: Int) {
    popup().showAsDropDown(anchor, gravity, offsetX, offsetY)
}

fun View.showAsDropDown(anchor: View, offsetX: Int, offsetY: Int) {
    popup().showAsDropDown(anchor, offsetX, offsetY)
}

fun View.showAsDropDown(anchor: View) {
    popup().showAsDropDown(anchor)
}
