/*
 * Drives tab navigation on a TabLayout. initialize stores the layout, fragment manager and an
 * IContainer, wipes old tabs and listeners, and installs a selection listener. That listener
 * remembers the selected tab, reports the previous and current tab to the container, and looks up
 * the KNavigationTab at the tab's position in mBeen. onParseViewComplete, forwarded from the host
 * lifecycle, adds one tab per mBeen entry and selects the first. onDestroyView drops the layout
 * and manager, so initialize has to run again for a new view.
 */
package com.alribex.library.app.nav

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.ValueCallback
import androidx.fragment.app.FragmentManager
import com.alribex.library.anko.show
import com.alribex.library.app.KActivity
import com.alribex.library.app.KFragment
import com.alribex.library.app.interfaces.ILifeCircler
import com.alribex.library.events.IKEventDispatcher
import com.google.android.material.tabs.TabLayout
import java.lang.ref.WeakReference

class KNavigation private constructor(
    private val context: Context?,
    private val target: WeakReference<IKEventDispatcher>
) : ILifeCircler {

    constructor(fragment: KFragment) : this(fragment.context, WeakReference(fragment))

    constructor(activity: KActivity) : this(activity, WeakReference(activity))

    /**
     * Wraps the three lambdas into an IContainer and delegates.
     */
    fun initialize(
        tab: TabLayout?,
        manager: FragmentManager,
        onCollect: ICollector.() -> Unit,
        itemInit: TabLayout.Tab.(bean: KNavigationTab) -> Unit,
        itemSelect: (prev: TabLayout.Tab?, current: TabLayout.Tab, layout: TabLayout) -> Unit
    ) = initialize(tab, manager, object : IContainer {
        override fun toCollectFragments(collector: ICollector) {
            onCollect.invoke(collector)
        }

        override fun onTabItemInit(tab: TabLayout.Tab, bean: KNavigationTab) {
            itemInit.invoke(tab, bean)
        }

        override fun onTabItemSelected(
            prev: TabLayout.Tab?,
            current: TabLayout.Tab,
            layout: TabLayout
        ) {
            itemSelect.invoke(prev, current, layout)
        }

    })

    fun initialize(
        layout: TabLayout?,
        manager: FragmentManager,
        container: IContainer,
    ) {
        mTabLayout = layout
        mFragmentManager = manager
        mContainer = container

        // Clearing first keeps repeated initialize calls from stacking listeners or leaving stale
        // tabs.
        mTabLayout?.setSelected(false)
        mTabLayout?.removeAllTabs()
        mTabLayout?.clearOnTabSelectedListeners()
        mTabLayout?.let { tabLayout ->
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Captured before overwriting so the container gets the previous tab, which is
                    // null on the first selection.
                    val prevSelect = mSelectTab
                    mSelectTab = tab

                    container.onTabItemSelected(prevSelect, tab, tabLayout)

                    // Tab positions match mBeen indexes because onParseViewComplete adds tab pos
                    // for entry pos; for example, the third tab, position 2, maps to mBeen[2].
                    val bean = mBeen[tab.position]
                    onTabSelectedHandle(bean)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}

            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        // The early return guarantees the mBeen[0] fallback below is in range.
        if (mBeen.isEmpty()) return
        // apply returns the layout, so the elvis branch runs only when mTabLayout is null, and the
        // first entry is then handled without any tabs.
        mTabLayout?.apply {
            show()
            mBeen.forEachIndexed { pos, bean ->
                newTab().apply {
                    mContainer?.onTabItemInit(this, bean)
                    // Added unselected so adding fires no selection; select() on position 0 then
                    // triggers the listener for the first tab.
                    addTab(this, pos, false)
                    if (pos == 0) select()
                }
            }
        } ?: onTabSelectedHandle(mBeen[0])
    }

    /**
     * mContainer and mBeen are kept; only view-bound references are released.
     */
    override fun onDestroyView() {
        mTabLayout = null
        mFragmentManager = null
        mCollectCallback = null
    }

    private fun onTabSelectedHandle(bean: KNavigationTab) {
    }

    override fun onAttach() {}

    override fun onDetach() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
    }

    override fun onDestroy() {}

    override fun onPause() {}

    override fun onResume() {}

    override fun onStart() {}

    override fun onStop() {}

    /**
     * Tab data in tab order; the index equals the TabLayout position.
     */
    private val mBeen = ArrayList<KNavigationTab>()

    private var mTabLayout: TabLayout? = null

    private var mFragmentManager: FragmentManager? = null

    private var mSelectTab: TabLayout.Tab? = null

    private var mContainer: IContainer? = null

    private var mCollectCallback: ValueCallback<ICollector>? = null

    interface ICollector {

        /**
         * The overloads default tabKey to 0 and states to an empty initializer, and all of them
         * end in the abstract three-argument onCollect.
         */
        fun onCollect(route: String) {
            onCollect(0, route) {}
        }

        fun onCollect(route: String, init: KNavigationTab.States.() -> Unit) {
            onCollect(0, route, init)
        }

        fun onCollect(route: String, states: KNavigationTab.States) {
            onCollect(0, route, states)
        }

        fun onCollect(tabKey: Int, route: String) {
            onCollect(tabKey, route) {}
        }

        // Builds the tab states with the given initializer before collecting
        fun onCollect(tabKey: Int, route: String, init: KNavigationTab.States.() -> Unit) {
            val states = KNavigationTab.States()
            init.invoke(states)
            onCollect(tabKey, route, states)
        }

        fun onCollect(
            tabKey: Int,
            route: String,
            states: KNavigationTab.States
        )

    }

    /**
     * Every member has a default, so implementers override only the hooks they need; getArgs
     * returns null unless overridden.
     */
    interface IContainer {

        fun toCollectFragments(collector: ICollector) {}

        fun onTabItemInit(tab: TabLayout.Tab, bean: KNavigationTab) {}

        fun onTabItemSelected(prev: TabLayout.Tab?, current: TabLayout.Tab, layout: TabLayout) {}

        fun getArgs(bean: KNavigationTab): Bundle? = null

    }

}
