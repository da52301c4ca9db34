/*
 * Lets any Context or KFragment reach the drawer methods of its hosting CActivity. The calls
 * return null or do nothing when the host is not a CActivity.
 */
@file:JvmName("CActivityKt")

package com.talralio.guilin.enjoy.base.app

import android.content.Context
import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.view.View
import com.alribex.library.app.KFragment

fun Context.openDrawer(init: (@ParameterName("view") NavigationView) -> Unit, gravity: Int): DrawerLayout? =
        (this as? CActivity)?.openDrawer(init, gravity)

/**
 * Fails silently with null when the fragment has no context.
 */
fun KFragment.openDrawer(init: (@ParameterName("view") NavigationView) -> Unit, gravity: Int): DrawerLayout? =
        context?.openDrawer(init, gravity)

fun KFragment.initDrawer(headerView: View?, list: Array<String>, callback: (manager: DrawerLayout, id: Int) -> Unit) {
    (activity as? CActivity)?.initDrawer(headerView, list, callback)
}
