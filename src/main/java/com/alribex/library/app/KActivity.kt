/*
 * Base activity that builds a standard screen and routes back presses and runtime permission
 * requests. onCreate sets the content layout, inflates optional toolbar and tab layouts into fixed
 * containers, makes the status bar translucent, then finds the toolbar and tab layout and hands
 * tab setup to toInitializeTab. Back presses either follow a one-second double-press-to-exit rule
 * or pass two checks before the system back runs. A permission request keeps its KPermissionCheck
 * in mPermissionCheck until onRequestPermissionsResult either runs its callback or shows a dialog
 * that can open the app settings.
 */
package com.alribex.library.app

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alribex.library.R
import com.alribex.library.anko.hide
import com.alribex.library.anko.string
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.anko.toast
import com.alribex.library.aspectJ.LifeCircle
import com.alribex.library.aspectJ.LifeCircleType
import com.alribex.library.events.onDetached
import com.alribex.library.permission.KPermissionCheck
import com.alribex.library.widget.KToolbar
import com.google.android.material.tabs.TabLayout
import java.lang.ref.WeakReference

/**
 * 封装的抽象类, 用于约束 Activity 的特性
 *
 * 1. 含有 toolbar, 且 toolbar 要自动填充系统的状态栏的高度
 * 2. 实现了 IKNav 中的方法, 让其来统一管理 Fragment 的回退栈
 * 3. 处理了 系统 Space 的填充问题
 * 4. 处理了 按返回键时, 需要自动计算返回回来的Fragment的问题
 */
abstract class KActivity : AppCompatActivity(), IKNav,IBackPressedRoot {

    companion object {
        /**
         * Shared by all instances and overwritten in every onCreate with the creating subclass's
         * simple name, so it holds the most recently created activity; reading it before any
         * onCreate throws because it is lateinit.
         */
        lateinit var TAG: String

        private const val PERMISSION_REQUEST_CODE = 200

        private const val mMaxFragmentLimit: Int = 1

        /**
         * Process-wide list that holds views through weak references, so it does not keep views
         * alive.
         */
        private val fitViews: MutableList<WeakReference<View>> = ArrayList()

        /**
         * Linear scan that compares each referent with the view using equality; collected
         * referents are null and never match.
         */
        private fun hasFit(view: View): Boolean {
            return fitViews.any {
                it.get() == view
            }
        }

        /**
         * A view already present is ignored, so the detach listener is registered at most once per
         * stored entry.
         */
        private fun addFitView(view: View) {
            if (hasFit(view)) {
                return
            }
            view.onDetached {
                removeFitView(view)
            }
            fitViews.add(WeakReference(view))
            println("KActivity onFitView add view=$view, hasFit(view:View)=${hasFit(view)}")
        }

        /**
         * Matches are collected into a separate list first, so fitViews is not changed while it is
         * being filtered; indexOf then finds the same WeakReference objects to remove.
         */
        internal fun removeFitView(view: View) {
            val removalViewList = fitViews.filter {
                it.get() == view
            }.toCollection(ArrayList())
            removalViewList.forEach {
                val indexOf = fitViews.indexOf(it)
                if (indexOf >= 0) {
                    fitViews.removeAt(indexOf)
                }
            }
        }

    }

    /**
     * toolbar
     */
    var toolbar: KToolbar? = null
    /**
     * The toolbar property already produces a JVM getToolbar, so this function needs a different
     * JVM name to avoid a signature clash.
     */
    @JvmName("getToolbarView") fun getToolbar(): KToolbar? = toolbar

    open fun isNeedFitSystemWindow(): Boolean {
        return true
    }

    /**
     * Zero means no toolbar layout; toGenerateLayout then hides the toolbar container.
     */
    protected open fun getToolbarViewResId(): Int {
        return 0
    }

    protected open fun getTabLayoutResId(): Int {
        return 0
    }

    /**
     * Default tab index, used only when there is no saved state.
     */
    private var tabSelectIndex  = 0

    protected open fun getTabSelectIndex(): Int {
        return tabSelectIndex
    }

    /**
     * 双击返回关闭APP
     */
    private var isDoubleBackClose = false

    /**
     * False by default; subclasses return true to make onBackPressed use the double-press exit
     * instead of normal back handling.
     */
    protected open fun isDoubleBackClose(): Boolean {
        return isDoubleBackClose
    }

    /**
     * Every tab gets the same intent extras whatever the bean is, and the result is null when the
     * intent has none.
     */
    override fun getArgs(bean: IKNav.TabBean): Bundle? {
        return intent.extras
    }

    /**
     * 设置content的layout_id
     */
    @LayoutRes
    protected open fun getContentViewResId(): Int {
        return R.layout.k_activity_base
    }

    /**
     * Never null: an empty Bundle is created when the intent has no extras, and a new one is made
     * on each access, so values written to that empty Bundle are lost.
     */
    val params: Bundle
        get() = intent.extras ?: Bundle()

    @LifeCircle(type = LifeCircleType.OnCreate)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
        inCreate(savedInstanceState)
        KActivity.TAG = this::class.java.simpleName
        val contentViewResId = getContentViewResId()
        setContentView(contentViewResId)

        onInitializeView(savedInstanceState)

        toFitSystemWindow()

        onParseView(savedInstanceState)

        onParseViewComplete(savedInstanceState)

        postEvent("k_on_parse_view_complete")
    }

    @CallSuper
    protected open fun inCreate(savedInstanceState: Bundle?) {

    }

    /**
     * The content layout must contain k_toolbar_container and k_tab_layout_container; if either is
     * missing, toGenerateLayout returns null and nothing is inflated there.
     */
    protected open fun onInitializeView(savedInstanceState: Bundle?) {
        val toolbarViewResId = getToolbarViewResId()
        toGenerateLayout(toolbarViewResId, R.id.k_toolbar_container)
        val tabLayoutResId = getTabLayoutResId()
        toGenerateLayout(tabLayoutResId, R.id.k_tab_layout_container)
    }

    /**
     * 填充
     */
    protected open fun onParseView(savedInstanceState: Bundle?) {
        // The safe cast leaves toolbar null when the layout has no k_toolbar or it is not a
        // KToolbar, so every toolbar call below is null-safe.
        toolbar = findViewById<View>(R.id.k_toolbar) as? KToolbar
        if (isNeedFitSystemWindow()) {
            toolbar?.let {
                it.toFitSystemWindow()
            }
        }

        // Routing the navigation icon through onBackPressed makes it follow the same double-press
        // and back-permission rules as the hardware key.
        toolbar?.setNavigationIconCallback {
            onBackPressed()
        }
        toolbar?.setMenuItemSelectedCallback {
            onOptionsItemSelected(it)
        }

        val tabLayout = findViewById<View>(R.id.k_tab_layout) as? TabLayout
        Log.e("IKNav", "onParseView saved index: ${savedInstanceState?.getInt("___save_tab_index___")}")
        // A saved index wins over getTabSelectIndex: after rotation with 2 saved this gives 2, and
        // on a fresh launch it gives getTabSelectIndex, which is 0 by default. If a bundle exists
        // but lacks the key, getInt returns 0.
        val tabIndex = savedInstanceState?.getInt("___save_tab_index___") ?: getTabSelectIndex()
        toInitializeTab(this, tabLayout, tabIndex)

    }

    /**
     * 填充
     */
    protected open fun onParseViewComplete(savedInstanceState: Bundle?) {

    }

    /**
     * Returns null when the parent is missing or is not a ViewGroup; on success it returns the
     * container, not the inflated child.
     */
    protected fun toGenerateLayout(@LayoutRes layoutId: Int, @IdRes parentId: Int): ViewGroup? {
        val view = findViewById<View?>(parentId)
        val groupView = view as? ViewGroup ?: return null
        if (layoutId == 0) {
            groupView.hide()
            return null
        } else {
            layoutInflater.inflate(layoutId, groupView, true)
            return groupView
        }
    }

    /**
     * Set before the attributes check, so a null-attributes failure is not retried on a later
     * call.
     */
    private var mHasFitWindow = false
    private fun toFitSystemWindow(): Boolean {
        if (!isNeedFitSystemWindow()) {
            return false
        }
        if (mHasFitWindow) {
            return true
        }

        // FLAG_TRANSLUCENT_STATUS exists only from API 19.
        if (Build.VERSION.SDK_INT < 19) {
            return false
        }

        mHasFitWindow = true

        val window = this.window
        var attrs = window?.attributes
        if (attrs == null) {
            return false
        }
        // OR keeps the existing flags, and assigning attributes back makes the window apply the
        // change.
        attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        window.attributes = attrs
        return true
    }


    // ********** 一下都是 Activity 的生命周期 **********


    @LifeCircle(type = LifeCircleType.OnStart)
    override fun onStart() {
        super.onStart()
        println("LifeCircle >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>onStart")
    }

    @LifeCircle(type = LifeCircleType.OnRestart)
    override fun onRestart() {
        super.onRestart()
        println("LifeCircle >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>onRestart")
    }

    @LifeCircle(type = LifeCircleType.OnResume)
    override fun onResume() {
        super.onResume()
        println("LifeCircle >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>onResume")
    }

    @LifeCircle(type = LifeCircleType.OnPause)
    override fun onPause() {
        super.onPause()
        println("LifeCircle >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>onPause")
    }

    @LifeCircle(type = LifeCircleType.OnStop)
    override fun onStop() {
        super.onStop()
        println("LifeCircle >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>onStop")
    }

    /**
     * Navigation state is written into outState before the superclass saves the rest.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        iKNavSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    @LifeCircle(type = LifeCircleType.OnDestroy)
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun setBackPressedChild(child: IBackPressedChild?) {
        println("setBackPressedChild child=$child")
    }

    /**
     * Navigation handling gets the first chance; when it consumes the item, onMenuItemSelected is
     * skipped. Both paths return false.
     */
    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (navOnOptionsItemSelected(item)) {
            return false
        }
        onMenuItemSelected(item)
        return false
    }
    protected open fun onMenuItemSelected(item: MenuItem) {

    }
    /**
     * With the double-press exit on, a first press at t=5000 with mPressTime 0 shows the toast and
     * stores 5000, and a second press at 5600 (600 ≤ 1000) exits the application. Otherwise
     * super.onBackPressed runs only when onBackPressedNeedBack and then judgeBackPressedNeedBack
     * both return true; the second is not called if the first is false.
     */
    final override fun onBackPressed() {
        println("onBackPressed $this")
        if (isDoubleBackClose()) {
            val currentTimeMillis = System.currentTimeMillis()
            when {
                currentTimeMillis - mPressTime > 1000 -> {
                    toast(R.string.k_toast_more_click_to_exit)
                    mPressTime = currentTimeMillis
                }
                else -> KApplication.exitApplication(this)
            }
        } else {
            val onBackPressedNeedBack = onBackPressedNeedBack()
            println("onBackPressed onBackPressedNeedBack=$onBackPressedNeedBack, $this")
            if (!(onBackPressedNeedBack && judgeBackPressedNeedBack())) {
                println("onBackPressed 不需要返回")
            } else {
                println("onBackPressed 需要返回")
                super.onBackPressed()
            }
        }
    }

    protected open fun judgeBackPressedNeedBack(): Boolean {
        return true
    }

    /**
     * Starts at 0, so the first press always shows the toast.
     */
    private var mPressTime = 0L

    /**
     * Holds the pending check between the request and its result. A new toCheckPermissions call
     * replaces it, and it is cleared once the callback has run.
     */
    internal var mPermissionCheck: KPermissionCheck? = null
    /**
     * On API 23 and up, only permissions found denied are requested, and when none are denied the
     * callback runs at once. Below API 23 the callback runs immediately.
     */
    fun toCheckPermissions(init: KPermissionCheck.() -> Unit) {
        val permissionCheck = KPermissionCheck(this)
        mPermissionCheck = permissionCheck
        permissionCheck.init()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val findDeniedPermissions = toFindDeniedPermissions(mPermissionCheck?.permissions ?: ArrayList())
            if (findDeniedPermissions.size > 0) {
                requestPermissions(findDeniedPermissions.toTypedArray(), PERMISSION_REQUEST_CODE)
            } else {
                // 已经用户同意了
                mPermissionCheck?.invokeCallback()
                mPermissionCheck = null
            }
        } else {
            // 增加默认以同意
            mPermissionCheck?.invokeCallback()
            mPermissionCheck = null
        }
    }


    /**
     * 函数式的直接添加权限
     */
    fun toCheckPermissions(permissions: Array<String>, isMust: Boolean, callback: () -> Unit) {
        // Builds the same check from plain arguments through the builder form.
        toCheckPermissions {
            withPermissions(*permissions)
            withIsMust(isMust)
            onCallback(callback)
        }
    }

    /**
     * A permission is listed when it is not granted, or when shouldShowRequestPermissionRationale
     * returns true for it.
     */
    private fun toFindDeniedPermissions(permissions: List<String>): ArrayList<String> {
        val deniedPermissionList = ArrayList<String>()
        permissions.forEach { permission ->
            when {
                ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED -> {
                    // 从来都没有授权过的.. 包括了在配置界面关闭的
                    deniedPermissionList.add(permission)
                }
                ActivityCompat.shouldShowRequestPermissionRationale(this, permission) -> {
                    // 拒绝后, 应该需要再申请的
                    deniedPermissionList.add(permission)
                }
            }
        }
        return deniedPermissionList
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for other request codes are left to the superclass.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // On denial, labels and message fall back to library strings when the check gives
            // none. Cancel finishes the screen only when isMust is true; the settings button opens
            // app settings and always finishes. mPermissionCheck is not cleared on this path.
            if (!toVerifyPermissions(grantResults)) {

                // 用户拒绝了权限
                val cancelLabel = mPermissionCheck?.setupCancelLabel ?: string(R.string.k_tip_permission_button_cancel)
                val submitLabel = mPermissionCheck?.setupCommitLabel ?: string(R.string.k_tip_permission_button_to_setup)
                dialog {
                    setTitle(R.string.k_tip_permission_title)
                    setMessage(mPermissionCheck?.setupMessage ?: string(R.string.k_tip_permission_setup_message))
                    setNegativeButton(cancelLabel) { _, _, _ ->
                        val isMust = mPermissionCheck?.isMust
                        if (isMust == true) {
                            // 关闭界面
                            finish()
                        }
                    }
                    setPositiveButton(submitLabel) { _, _, _ ->
                        toStartAppSettings()
                        finish()
                    }
                }?.show()
            } else {
                mPermissionCheck?.invokeCallback()
                mPermissionCheck = null
            }
        }
    }

    internal fun toStartAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package: URI points the settings screen at this app's own details page.
        intent.data = Uri.parse("package:$packageName")
        startActivity(intent)
    }

    /**
     * Any single non-granted result fails the check, and an empty array counts as all granted.
     */
    private fun toVerifyPermissions(grantResults: IntArray): Boolean {
        grantResults.forEach {
            if (it != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }
}
