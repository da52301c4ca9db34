/*
 * Base activity that can swap the requested layout for a shared drawer layout. Once views are
 * parsed, it finds the DrawerLayout and NavigationView, locks the drawer closed and gives the
 * toolbar a bitmap background. initDrawer rebuilds the navigation menu and header and routes item
 * taps to a callback. openDrawer applies a configuration and opens the drawer. The top-level
 * extensions let a Context or KFragment reach these calls when a CActivity hosts it. The lookups
 * happen in onParseView, so both drawer calls do nothing until that has run.
 */
package com.talralio.mediapro.core

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import com.talralio.mediapro.R
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.app.KActivity
import com.alribex.library.app.KFragment
import com.google.android.material.navigation.NavigationView

abstract class CActivity : KActivity() {

    open val needAuspicious = false
    /**
     * Subclasses set this to true to get the drawer layout from setContentView.
     */
    open val needDrawerLayout = false

    override fun setContentView(layoutResID: Int) {
        // With the drawer enabled, nothing from layoutResID is inflated; only the drawer layout
        // resource is used.
        if (needDrawerLayout) {
            super.setContentView(R.layout.base_activity_drawer_layout)
            return
        }
        super.setContentView(layoutResID)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    //---------------------------------------------------------------------------------------------------------------------------------------------------
    // DrawerLayout
    //---------------------------------------------------------------------------------------------------------------------------------------------------

    private var mDrawerLayout: DrawerLayout? = null
    /**
     * Both fields stay null when the content has no views with these ids, which turns every drawer
     * call into a no-op.
     */
    private var mNavigationView: NavigationView? = null

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The as? casts give null instead of throwing when an id is absent or the view has another
        // type.
        mDrawerLayout = findViewById<View>(R.id.drawer_layout) as? DrawerLayout
        mNavigationView = findViewById<View>(R.id.drawer_navigation_view) as? NavigationView
        // Locked closed, the drawer cannot be opened by a user gesture, but openDrawer can still
        // open it from code.
        mDrawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // The bitmap is decoded each time this runs and is wrapped with the activity's resources
        // so the screen density is applied.
        toolbar?.background = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.toolbar_bg))
    }

    /**
     * Runs init on the navigation view, then opens the drawer at the given gravity, for example
     * Gravity.START, and returns the drawer layout. When no drawer was found it runs nothing and
     * returns null.
     */
    fun openDrawer(
        init: NavigationView.() -> Unit,
        gravity: Int
    ): DrawerLayout? {
        mNavigationView?.init()
        mDrawerLayout?.openDrawer(gravity)
        return mDrawerLayout
    }

    fun initDrawer(
        headerView: View?,
        list: Array<String>,
        callback: ((DrawerLayout, Int) -> Unit)
    ) {
        // Rebuilds the drawer. It clears the menu, removes every header except headerView, adds
        // headerView if it is detached, and adds one item per string with id and order equal to
        // its index. For example, list ["A","B"] gives ids 0 and 1, so tapping "B" calls
        // callback(drawer, 1).
        initDrawer({
            // 处理 menu
            menu.clear()
            // 处理 header，倒序移除以免下标错位
            if (headerCount != 0) for (i in headerCount - 1 downTo 0) {
                val view = getHeaderView(i)
                if (view != headerView) removeHeaderView(view)
            }
            // A headerView kept by the loop above already has a parent; only a detached one is
            // added, because adding a view that has a parent fails.
            if (headerView?.parent == null) {
                headerView?.apply {
                    // Existing layout params are kept; otherwise match-parent by wrap-content
                    // params are created so the height can be set next.
                    this.layoutParams = this.layoutParams
                        ?: ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    // The height is forced to the toolbar height dimension whatever the header's
                    // own params say.
                    this.layoutParams.height =
                        this@initDrawer.context.resources.getDimensionPixelSize(R.dimen.k_toolbar_height)
                    this.toFitSystemWindow()
                    addHeaderView(this)
                }
            }
            list.forEachIndexed { i, s ->
                menu.add(0, i, i, s)
            }
        }, callback)
    }

    /**
     * Returns silently unless both views were found. The listener returns true so the tapped item
     * shows as selected. The drawer stays open unless the callback closes it, and the callback
     * receives the drawer for that.
     */
    private fun initDrawer(
        init: NavigationView.() -> Unit,
        callback: ((DrawerLayout, Int) -> Unit)
    ) {
        val drawerLayout = mDrawerLayout ?: return
        val navigationView = mNavigationView ?: return
        navigationView.init()
        navigationView.setNavigationItemSelectedListener {
            callback(drawerLayout, it.itemId)
            true
        }
    }

}

//---------------------------------------------------------------------------------------------------------------------------------------------------
// DrawerLayout
//---------------------------------------------------------------------------------------------------------------------------------------------------

fun Context.openDrawer(
    init: NavigationView.() -> Unit,
    gravity: Int
): DrawerLayout? {
    // Gives null when the context is not a CActivity, for example an application context.
    return (this as? CActivity)?.openDrawer(init, gravity)
}

fun KFragment.openDrawer(
    init: NavigationView.() -> Unit,
    gravity: Int
): DrawerLayout? {
    // A fragment without a context gives null.
    return context?.openDrawer(init, gravity)
}

/**
 * Does nothing unless the hosting activity is a CActivity.
 */
fun KFragment.initDrawer(
    headerView: View?, list: Array<String>,
    callback: (DrawerLayout, Int) -> Unit
) {
    (activity as? CActivity)?.initDrawer(headerView, list, callback)
}
