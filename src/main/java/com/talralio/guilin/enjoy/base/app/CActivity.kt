/*
 * Base activity that can wrap the subclass layout in a drawer. It finds the drawer and navigation
 * view after parsing and locks the drawer closed, so only code opens it. It then gives the toolbar
 * a bitmap background. When enabled, it attaches the grid view only if Auspicious rows are stored.
 * The drawer methods do nothing when the layout has no drawer, because both fields then stay null.
 */
package com.talralio.guilin.enjoy.base.app

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.design.widget.NavigationView
import android.support.v4.widget.DrawerLayout
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.talralio.guilin.enjoy.auspicious.been.Auspicious
import com.talralio.guilin.enjoy.auspicious.widget.AuspiciousView
import com.talralio.guilin.enjoy.base.R
import com.alribex.library.anko.attachTo
import com.alribex.library.anko.fitSystemWindow
import com.alribex.library.anko.root
import com.alribex.library.app.KActivity
import org.litepal.crud.DataSupport

abstract class CActivity : KActivity() {

    //汉堡菜单布局
    private var mDrawerLayout: DrawerLayout? = null
    private var mNavigationView: NavigationView? = null

    //是否开启九宫格视图
    open val needAuspicious: Boolean = false

    //是否开启抽屉视图
    open val needDrawerLayout: Boolean = false

    override fun setContentView(layoutResID: Int) {
        // needDrawerLayout is read here, so a subclass override must already hold its value when
        // setContentView is called.
        if (needDrawerLayout) {
            super.setContentView(R.layout.base_activity_drawer_layout)
            generateLayout(layoutResID, R.id.root_container)
        } else {
            super.setContentView(layoutResID)
        }
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The safe casts leave the fields null when the layout has no such views. Every drawer
        // call below then becomes a no-op.
        mDrawerLayout = findViewById<View?>(R.id.drawer_layout) as? DrawerLayout
        mNavigationView = findViewById<View?>(R.id.drawer_navigation_view) as? NavigationView
        // A locked-closed drawer ignores user swipes but can still be opened programmatically
        // through openDrawer.
        mDrawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    @CallSuper
    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        getToolbar()?.let {
            it.background = BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.toolbar_bg))
        }
        setupAuspicious()
    }

    /**
     * 实例化九宫格布局
     */
    private fun setupAuspicious() {

        if (!needAuspicious) return

        // Nothing is attached when grids are disabled or the stored table is empty.
        val mAuspiciousList = DataSupport.findAll(Auspicious::class.java)
        if (mAuspiciousList.isEmpty()) return

        AuspiciousView(this).attachTo(root)
    }

    /**
     * Runs init on the navigation view, opens the drawer at the given gravity, and returns the
     * drawer, or null if there is none.
     */
    fun openDrawer(init: (@ParameterName("view") NavigationView) -> Unit, gravity: Int): DrawerLayout? {
        mNavigationView?.let { init(it) }
        mDrawerLayout?.openDrawer(gravity)
        return mDrawerLayout
    }

    /**
     * Rebuilds the menu from list with item id equal to the array index, so the callback's id is
     * the position in list.
     */
    fun initDrawer(headerView: View?, list: Array<String>, callback: (manager: DrawerLayout, id: Int) -> Unit) {
        initDrawer({
            //初始化头部
            it.menu.clear()
            // Removing from the last index down keeps the indices still to visit valid. Only
            // headerView survives.
            if (it.headerCount != 0) {
                (it.headerCount - 1 downTo 0).forEach { index ->
                    val view = it.getHeaderView(index)
                    if (view != headerView) it.removeHeaderView(view)
                }
            }
            // A header that already has a parent is assumed attached and is not added again;
            // adding a view that already has a parent throws.
            if (headerView != null && headerView.parent === null) {
                // Missing params default to match-parent width, and the height is always forced to
                // the toolbar height.
                val layoutParams = headerView.layoutParams ?: ViewGroup.LayoutParams(-1, -2)
                layoutParams.height = it.context.resources.getDimensionPixelSize(R.dimen.k_toolbar_height)
                headerView.layoutParams = layoutParams
                headerView.fitSystemWindow()
                it.addHeaderView(headerView)
            }
            //初始化列表项
            list.forEachIndexed { index, s -> it.menu.add(0, index, index, s) }
        }, callback)
    }

    private fun initDrawer(init: (@ParameterName("view") NavigationView) -> Unit, callback: (@ParameterName("manager") DrawerLayout, @ParameterName("id") Int) -> Unit) {
        // Wiring happens only when both the drawer and the navigation view exist. Returning true
        // reports each selection as handled.
        mDrawerLayout?.let {
            mNavigationView?.apply {
                init(this)
                setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
                    override fun onNavigationItemSelected(item: MenuItem): Boolean {
                        callback(it, item.itemId)
                        return true
                    }
                })
            }
        }
    }
}
