/*
 * Abstract fragment base that must attach to a KActivity and wires up an optional toolbar, tab
 * layout, loop view and SmartRefreshLayout found by fixed ids. onCreateView inflates the content
 * layout, plus the optional toolbar and tab layouts into their containers. onViewCreated then
 * looks up those views and sets refresh and load-more from canRefresh and getCanLoadMore. Two
 * flags, set from onViewCreated and onActivityCreated and cleared in onDestroyView, make
 * onParseViewComplete run once both steps are done. Lifecycle methods call postEvent with fixed
 * event names, and a KLoading view can be added to and removed from the activity content frame.
 */
package com.alribex.library.app

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.annotation.IdRes
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.alribex.library.R
import com.alribex.library.anko.hidden
import com.alribex.library.anko.toFitSystemWindow
import com.alribex.library.events.KEvent
import com.alribex.library.widget.KLoading
import com.alribex.library.widget.KLoopView
import com.alribex.library.widget.KToolbar
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener

import java.util.HashMap

/**
 * KFragment为内部基本容器，包含：KToolbar、KLoading的简单操作
 */
abstract class KFragment : Fragment(), IKNav, IBackPressedChild {

    companion object {
        var TAG: String? = null
    }

    /**
     * Set when onViewCreated has parsed the view; together with mIsActivityCreated it gates
     * onParseViewComplete, and both are reset in onDestroyView.
     */
    private var mIsParseViewComplete: Boolean = false
    private var mIsActivityCreated: Boolean = false
    protected open fun onParseViewComplete(savedInstanceState: Bundle?) {}

    /**
     * Created on first read while the fragment has a context, then reused; reads return null when
     * there is no context.
     */
    var loadingUi: KLoading? = null
        get() {
            context ?: return null
            field = field ?: KLoading(context!!)
            return field
        }

    private val contentViewResId = R.layout.k_fragment_base

    /**
     * Defaults to k_fragment_base; returning 0 makes onCreateView return no view.
     */
    open fun getContentViewResId(): Int {
        return contentViewResId
    }

    /**
     * Falls back to a new empty Bundle on each read when there are no arguments, so values put
     * into that Bundle are not kept.
     */
    val params: Bundle
        get() {
            return arguments ?: Bundle()
        }
    @JvmName("getParamsBundle") fun getParams(): Bundle = params

    var kActivity: KActivity? = null

    var toolbar: KToolbar? = null
    @JvmName("getToolbarView") fun getToolbar(): KToolbar? = toolbar

    override fun getArgs(bean: IKNav.TabBean): Bundle? {
        return arguments
    }

    private var mChildFragment: Fragment? = null

    @com.alribex.library.aspectJ.LifeCircle(com.alribex.library.aspectJ.LifeCircleType.OnAttach)
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is KActivity) {
            kActivity = context
            // Takes the activity's toolbar when it has one, otherwise keeps the current value.
            toolbar = if (kActivity?.toolbar == null) toolbar else kActivity?.toolbar
        } else {
            // Attaching to any host that is not a KActivity makes onAttach throw.
            throw RuntimeException("${this::class.java.simpleName} need attach to KActivity!")
        }
        // Only top-level fragments register as the activity's back-pressed child; nested ones do
        // not register here.
        if (parentFragment == null) {
            kActivity?.setBackPressedChild(this)
        }
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        // Remembers only the most recently attached child; onHiddenChanged forwards to that child
        // alone.
        mChildFragment = childFragment
    }

    override fun onBackPressed(): Boolean {
        val isChildEmpty = childFragmentManager.fragments.isEmpty()
        val isNeedBack = judgeBackPressedNeedBack()
        // With no child fragments the answer is judgeBackPressedNeedBack alone; with children,
        // onBackPressedNeedBack must also be true, e.g. true and false gives false.
        return when (isChildEmpty) {
            true -> isNeedBack
            else -> isNeedBack && onBackPressedNeedBack()
        }
    }

    protected open fun judgeBackPressedNeedBack(): Boolean {
        return true
    }

    @com.alribex.library.aspectJ.LifeCircle(com.alribex.library.aspectJ.LifeCircleType.OnCreate)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        postEvent("k_on_create")
    }

    @com.alribex.library.aspectJ.LifeCircle(com.alribex.library.aspectJ.LifeCircleType.OnCreateView)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        postEvent("k_on_create_view")
        val resId = getContentViewResId()
        // A zero layout id returns no view and skips onInitializeView, so the toolbar and tab
        // layouts are not inflated.
        if (resId == 0) return null
        // Not attached to container here; the fragment manager adds the returned view itself.
        val kFragmentView = inflater.inflate(resId, container, false)
        onInitializeView(inflater, kFragmentView, savedInstanceState)
        return kFragmentView
    }

    protected open fun onInitializeView(inflater: LayoutInflater, root: View?, savedInstanceState: Bundle?) {

        // Each layout is inflated into its placeholder before onViewCreated, so the lookups in
        // onParseView can see the views it adds.
        toGenerateLayout(
            inflater,
            root,
            getToolbarViewResId(),
            R.id.k_toolbar_container
        )
        toGenerateLayout(
            inflater,
            root,
            getTabLayoutResId(),
            R.id.k_tab_layout_container
        )
    }

    protected open fun getToolbarViewResId(): Int {
        return 0
    }

    open fun getTabLayoutResId(): Int {
        return 0
    }


    /**
     * Returns null when root is null, the parent id is missing or not a ViewGroup, or layoutId is
     * 0; otherwise it inflates into the parent, attached, and returns the parent.
     */
    protected fun toGenerateLayout(inflater: LayoutInflater, root: View?, layoutId: Int, parentId: Int): ViewGroup? {
        if ( root == null ) return null
        val parentView = root.findViewById<View>(parentId) as? ViewGroup ?: return null
        if (layoutId == 0) {
            return null
        }

        inflater.inflate(layoutId, parentView, true)
        return parentView
    }

    /**
     * onViewCreated --> onActivityCreated
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        println("LifeCircle ---------------------->onActivityCreated")
        // Next comes the check with the view flag as recorded so far and the activity marked
        // created, so onParseViewComplete fires here only if onViewCreated already ran.
        postEvent("k_on_activity_created")
        // 流程1 : 先创建View再Attach到Activity
        checkParseViewComplete(mIsParseViewComplete, true, savedInstanceState)
        // 流程2 : 已经Attach到Activity后创建View
        // --> onCreateView-->onViewCreated-->onParseViewComplete
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onParseView runs first; the check then passes true for the view and the activity flag as
        // recorded, so when onActivityCreated has not run yet, only the view flag is stored.
        println("LifeCircle ---------------------->onViewCreated<----------------------")

        // 流程1 : 先创建View再Attach到Activity
        // --> onCreateView-->onViewCreated-->onActivityCreated-->onParseViewComplete

        onParseView(savedInstanceState)
        // 流程2 : 已经Attach到Activity后创建View
        checkParseViewComplete(true, mIsActivityCreated, savedInstanceState)
    }

    /**
     * Stores the view flag, and stores the activity flag only when the view flag is true;
     * onParseViewComplete runs once both are true. Trace: onViewCreated passes (true, false),
     * storing true and false; onActivityCreated then passes (true, true), and the callback fires.
     */
    private fun checkParseViewComplete(isParseViewComplete: Boolean, isActivityCreated: Boolean, savedInstanceState: Bundle?) {
        mIsParseViewComplete = isParseViewComplete
        if (!mIsParseViewComplete) {
            return
        }
        mIsActivityCreated = isActivityCreated
        if (!mIsActivityCreated) {
            return
        }
        // 创建完成之后，调用处理完成回调
        onParseViewComplete(savedInstanceState)
        postEvent("k_on_parse_view_complete")
        println("LifeCircle ---------------------->onParseViewComplete<----------------------")
    }

    protected var sRefreshLayout: SmartRefreshLayout? = null
    @JvmName("getRefreshLayoutView") protected fun getSRefreshLayout(): SmartRefreshLayout? = sRefreshLayout

    protected var sLoopView: KLoopView? = null

    protected open fun onParseView(savedInstanceState: Bundle?) {
        // Lookups use safe casts, so a missing view or one of another type leaves the matching
        // field null.
        sLoopView = getView()?.findViewById<View>(R.id.k_loop_view) as? KLoopView

        toInitializeToolbar()

        toSetTabLayoutViewId(R.id.k_tab_layout, null, savedInstanceState)

        sRefreshLayout = getView()?.findViewById<View>(R.id.k_refresh_layout) as? SmartRefreshLayout

        // Auto load-more is turned off; refresh and load-more follow canRefresh and
        // getCanLoadMore, which subclasses override.
        sRefreshLayout?.setEnableAutoLoadMore(false)
                // 设置是否开启刷新
                ?.setEnableRefresh(canRefresh)
                // 设置是否开启加载更多
                ?.setEnableLoadMore(getCanLoadMore())

        // Footer translation is enabled only with load-more; without load-more the layout is also
        // marked as having no more data.
        sRefreshLayout?.setEnableFooterTranslationContent(getCanLoadMore())
        // 是否禁止再加载更多
        if (!getCanLoadMore()) {
            sRefreshLayout?.setNoMoreData(true)
        }
        sRefreshLayout?.setOnMultiListener(object : SimpleMultiListener() {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The subclass hook runs before the event is posted, with the param from
                // generateRefreshParam.
                toRefreshContent()
                postEvent("k_on_refresh", generateRefreshParam())
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                toLoadMoreContent()
                postEvent("k_on_load_more", generateLoadMoreParam())
            }

            override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                onRefreshLayoutHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight)
            }
        })
    }

    /**
     * Read in onParseView, after construction, so an override in a subclass takes effect.
     */
    protected open val canRefresh: Boolean = false

    protected open fun getCanLoadMore(): Boolean = false

    protected open fun generateRefreshParam(): KEvent.Param? {
        return null
    }

    protected open fun generateLoadMoreParam(): KEvent.Param? {
        return null
    }

    protected open fun onRefreshLayoutHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {

    }

    protected fun toInitializeToolbar() {
        (getView()?.findViewById<View>(R.id.k_toolbar) as? KToolbar)?.let {
            // Toolbar navigation finishes the activity only when onBackPressedNeedBack returns
            // true.
            it.setNavigationIconCallback {
                if (onBackPressedNeedBack()) {
                    activity?.finish()
                }
            }

            it.setMenuItemSelectedCallback { menuItem ->
                if (!navOnOptionsItemSelected(menuItem)) {
                    // onOptionsItemSelected is called only when navOnOptionsItemSelected did not
                    // handle the item.
                    onOptionsItemSelected(menuItem)
                }
            }
            // A toolbar in the fragment layout replaces the one taken from the activity in
            // onAttach.
            toolbar = it
        }
        // Applies to whichever toolbar is set, including the activity's toolbar when the layout
        // has none.
        toolbar?.toFitSystemWindow()
    }

    protected open fun toSetTabLayoutViewId(
            viewId: Int,
            with: ((tabIndexMap: HashMap<String, Any?>) -> Unit)? = null,
            savedInstanceState: Bundle? = null): TabLayout? {
        val tabLayout = getView()?.findViewById<View>(viewId) as? TabLayout
        // The map exists only when with is given; the callback fills it before toInitializeTab
        // receives it, otherwise null is passed.
        val map = with?.let { callback ->
            val indexMap = HashMap<String, Any?>()
            callback(indexMap)
            return@let indexMap
        }
        // Restores the tab index saved under ___save_tab_index___, defaulting to 0 on first
        // creation.
        toInitializeTab(this@KFragment, tabLayout, savedInstanceState?.getInt("___save_tab_index___", 0) ?: 0, map)
        return tabLayout
    }

    protected open fun onCreateBannerItemView(): View {
        return ImageView(context)
    }

    protected open fun toLoadMoreContent() {

    }

    protected open fun toRefreshContent() {

    }

    fun toStopRefreshOrLoadMore(isSuccess: Boolean, hasMore: Boolean = true) {
        // Ends only the operation that is running; in any other state both finish calls are made.
        // Afterwards hasMore false marks no more data, e.g. a last page passes hasMore = false.
        when (sRefreshLayout?.state) {
            RefreshState.Refreshing -> {
                sRefreshLayout?.finishRefresh(isSuccess)
            }
            RefreshState.Loading -> {
                sRefreshLayout?.finishLoadMore(isSuccess)
            }
            else -> sRefreshLayout?.finishRefresh()?.finishLoadMore()
        }
        sRefreshLayout?.setNoMoreData(!hasMore)
    }

    open fun onPrepareOptionsMenu(inflater: MenuInflater, menu: Menu) {}

    /**
     * Subclasses override the inflater overload instead; nothing runs while the fragment has no
     * activity.
     */
    final override fun onPrepareOptionsMenu(menu: Menu) {
        val menuInflater = activity?.menuInflater ?: return
        onPrepareOptionsMenu(menuInflater, menu)
    }

    override fun onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu()
        println("LifeCircle ---------------------->onDestroyOptionsMenu")
    }

    @com.alribex.library.aspectJ.LifeCircle(com.alribex.library.aspectJ.LifeCircleType.OnStart)
    override fun onStart() {
        super.onStart()
        postEvent("k_on_start")
        println("LifeCircle ---------------------->onStart")
    }

    @com.alribex.library.aspectJ.LifeCircle(com.alribex.library.aspectJ.LifeCircleType.OnResume)
    override fun onResume() {
        super.onResume()
        postEvent("k_on_resume")
    }

    @com.alribex.library.aspectJ.LifeCircle(com.alribex.library.aspectJ.LifeCircleType.OnHiddenChanged)
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the most recently attached child (mChildFragment) is told about the hidden change;
        // the other child fragments are kept as they are, with their state.
        val fm = childFragmentManager
        val fListIterator = fm.fragments.listIterator()
        while (fListIterator.hasNext()) {
            fListIterator.next().let {
                if (it == mChildFragment) it.onHiddenChanged(hidden)
            }
        }

        // The event is posted after the child is notified, with hidden passed through the builder
        // block.
        postEvent("k_on_hidden_changed") {
            this.hidden(hidden)
        }
    }

    @com.alribex.library.aspectJ.LifeCircle(com.alribex.library.aspectJ.LifeCircleType.OnPause)
    override fun onPause() {
        super.onPause()
        postEvent("k_on_pause")
        println("LifeCircle ---------------------->onPause")
    }

    @com.alribex.library.aspectJ.LifeCircle(com.alribex.library.aspectJ.LifeCircleType.OnStop)
    override fun onStop() {
        super.onStop()
        postEvent("k_on_stop")
        println("LifeCircle ---------------------->onStop")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Navigation state is written into outState before the superclass saves its own.
        iKNavSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    @com.alribex.library.aspectJ.LifeCircle(com.alribex.library.aspectJ.LifeCircleType.OnDestroyView)
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing both flags makes a recreated view pass the view and activity checks again
        // before onParseViewComplete runs.
        mIsParseViewComplete = false
        mIsActivityCreated = false
        iKNavDestroy(childFragmentManager)
        postEvent("k_on_destroy_view")
        println("LifeCircle ---------------------->onDestroyView")
    }

    @com.alribex.library.aspectJ.LifeCircle(com.alribex.library.aspectJ.LifeCircleType.OnDestroy)
    override fun onDestroy() {
        super.onDestroy()
        postEvent("k_on_destroy")
        println("LifeCircle ---------------------->onDestroy")
    }

    @com.alribex.library.aspectJ.LifeCircle(com.alribex.library.aspectJ.LifeCircleType.OnDetach)
    override fun onDetach() {
        super.onDetach()
        postEvent("k_on_detach")
        // The dispatcher is unregistered after the detach event is posted.
        unregisterDispatcher()
        println("LifeCircle ---------------------->onDetach")
    }

    fun loadingStart(message: Int) {
        loadingStart(getString(message))
    }

    fun loadingStart(message: String) {
        // parent is the activity's content frame, reached as the parent of its first child, so it
        // is null until a layout is in that frame.
        val parent =
                activity?.findViewById<View>(android.R.id.content)?.let {
                    (it as? ViewGroup)?.getChildAt(0)?.parent
                } as? ViewGroup

        // Nothing is shown when loadingUi has no context or the content frame is missing; the
        // parent check stops a second add into the same frame, while the message is still updated.
        if (loadingUi != null && parent != null) {
            loadingUi?.message = message
            if (loadingUi?.parent != parent) {
                parent.addView(loadingUi)
            }
        }
    }

    fun loadingUpdate(message: Int) {
        loadingUpdate(getString(message))
    }

    fun loadingUpdate(message: String) {
        // Updates the text only; the view is not added if loadingStart has not run.
        loadingUi?.message = message
    }

    fun loadingEnd() {
        // Returns without work when the content frame cannot be found or no loading view can be
        // created.
        val parent =
                activity?.findViewById<View>(android.R.id.content)?.let {
                    (it as? ViewGroup)?.getChildAt(0)?.parent
                } as? ViewGroup ?: return
        if (loadingUi == null) return
        parent.removeView(loadingUi)
    }

}

/**
 * Throws Error when the fragment has no view; otherwise returns the unchecked findViewById lookup.
 */
fun <T : View> KFragment.find(@IdRes id: Int): T = (view ?: throw Error()).findViewById<T>(id)
/**
 * Returns null when there is no view, the id is absent, or the view is not a T.
 */
inline fun <reified T : View> KFragment.findOptional(@IdRes id: Int): T? = view?.findViewById<View>(id) as? T
