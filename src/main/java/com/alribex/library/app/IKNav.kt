/*
 * Runs tab-driven fragment switching for a host that implements this interface. The first
 * toInitializeTab call builds a Navigation, which registers itself in a companion registry keyed
 * by a weak reference to the host; later calls only relink the layout and collect the tabs again.
 * The host's onCollectFragments feeds a Collector, and each collected tab becomes a TabBean plus a
 * FragmentInfo stored under the bean's fragmentKey. Every selection, whether a TabLayout click, a
 * route or a tabKey, ends in addFragment. That method hides the old fragment, shows or adds the
 * new one under its key tag, and drops the least recently shown fragments beyond getMax. onEvent
 * holds back showing the tabs until "k_on_parse_view_complete" and removes the registry entry on
 * "k_on_destroy".
 */
package com.alribex.library.app

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.alribex.library.R
import com.alribex.library.events.IKEventDispatcher
import com.alribex.library.events.IKEventListener
import com.alribex.library.events.KEvent
import com.github.elrevex.krouter.api.core.KRouter
import com.google.android.material.tabs.TabLayout
import java.lang.ref.WeakReference
import java.util.HashMap

interface IKNav : IKEventDispatcher, IKEventListener {


    /**
     * Limit on how many fragments addFragment keeps in the manager; the least recently shown
     * beyond it are removed. A Navigation reads it once, when it is built.
     */
    fun getMax(): Int = 2

    /**
     * One collected tab: its index in collection order, an optional label, colors, icons, a
     * numeric key used by toSelectTab and the route its fragment is built from. A bean with a null
     * label gets no TabLayout tab, but toSelectTab or selectIndex can still show it.
     */
    data class TabBean(
        val position: Int,//      所在位置
        val tabLabel: String? = null,//  显示的文字
        private val colorNormal: Int,//  显示的文字颜色
        private val colorSelected: Int,//  选中时显示的文字颜色
        val iconNormalResId: Int,//  显示的图标
        val iconSelectedResId: Int,//    选中时显示的图标
        val tabKey: Int,
        val route: String?,//  对应的导航
        val extra: Bundle? = null// 页面相关的具体参数
    ) : Parcelable {
        /**
         * A zero color falls back to the library's colorPrimary resource, and a zero selected
         * color falls back to textColorPrimary. writeToParcel writes the raw constructor values,
         * so a zero survives a round trip and is defaulted again.
         */
        var theColorNormal: Int = if (colorNormal == 0) R.color.colorPrimary else colorNormal
        var theColorSelected: Int = if (colorSelected == 0) R.color.textColorPrimary else colorSelected

        /**
         * 提供用于作为[Fragment]的CacheKEY
         * 该值将作为[FragmentTransaction.add]的时候的[Fragment]对应的Key
         */
        val fragmentKey: String
            get() = if (route == null) {
                "_" + position + "_"
            } else {
                // Slashes become underscores and the position is appended, so route "/main/home"
                // at position 2 gives "_main_home_2", and a null route at position 2 gives "_2_".
                // The position suffix keeps two beans with the same route apart.
                route.replace("/", "_") + "_" + position
            }

        /**
         * The write order must match the read order in the Parcel constructor: position, label,
         * both colors, both icons, tabKey, route.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(this.position)
            dest.writeString(this.tabLabel)
            //noinspection ResourceType
            dest.writeInt(this.colorNormal)
            //noinspection ResourceType
            dest.writeInt(this.colorSelected)
            //noinspection ResourceType
            dest.writeInt(this.iconNormalResId)
            //noinspection ResourceType
            dest.writeInt(this.iconSelectedResId)
            dest.writeInt(this.tabKey)
            dest.writeString(this.route)
        }

        /**
         * Reads the values back in the order writeToParcel wrote them; extra takes its default of
         * null.
         */
        constructor(`in`: Parcel) : this(
            `in`.readInt(),
            `in`.readString(),
            `in`.readInt(),
            `in`.readInt(),
            `in`.readInt(),
            `in`.readInt(),
            `in`.readInt(),
            `in`.readString()
        )

        override fun describeContents(): Int {
            return 0
        }

        companion object {

            /**
             * Builds a label-only bean whose tabKey equals its position. Its colors are zero, so
             * the defaults apply, and it has no icons and no route.
             */
            fun create(label: String, position: Int): TabBean {
                return TabBean(
                    position, label
                    , 0, 0
                    , 0, 0
                    , position, null
                    , null
                )
            }

            /**
             * JvmField exposes CREATOR as a static field, which is where the Parcelable machinery
             * looks for it.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<TabBean> = object : Parcelable.Creator<TabBean> {
                override fun createFromParcel(source: Parcel): TabBean {
                    return TabBean(source)
                }

                override fun newArray(size: Int): Array<TabBean?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Holds one bean's route so that its fragment can be built through KRouter when it is first
     * needed.
     */
    class FragmentInfo(val route: String?) {
        private var fragment: KFragment? = null

        /**
         * A null route gives null. When must is true, a new instance is always requested;
         * otherwise the stored field is used if set, and a new one is requested if not. A router
         * result that is not a KFragment also gives null.
         */
        fun getFragment(must: Boolean = false): KFragment? {
            if (route == null) {
                return null
            }
            return if (must) {
                KRouter.create(route).request() as? KFragment
            } else {
                fragment ?: (KRouter.create(route).request() as? KFragment)
            }
        }
    }

    /**
     * Per-host tab and fragment state: the collected beans, a FragmentInfo per fragment key, the
     * current key and the order in which keys were shown. Layout and manager are held through weak
     * references, so this object does not keep them reachable. The constructor registers this
     * object for nav and runs the first collection.
     */
    class Navigation(private val context: Context, nav: IKNav, tabLayout: TabLayout?, manager: FragmentManager, var selectIndex: Int, selected: Boolean, extra: HashMap<String, Any?>? = null) {
        private val mBeen: MutableList<TabBean> = mutableListOf()
        private val mFragmentInfoMap: MutableMap<String, FragmentInfo> = mutableMapOf()
        /**
         * Tag of the fragment now shown; addFragment also uses it as the FragmentManager tag when
         * it adds that fragment.
         */
        var mCurrentKey: String? = null
        /**
         * Keys in the order they were last shown, oldest first; addFragment trims this list to
         * max.
         */
        private val mUseFragmentKeys = arrayListOf<String>()
        private var mWeakLayout: WeakReference<TabLayout>? = null
        private var mWeakManager: WeakReference<FragmentManager>? = null
        private var max: Int
        private var mSelectTab: TabLayout.Tab? = null
        private var mTabListener: TabLayout.OnTabSelectedListener? = null
        /**
         * mTabParams and mTabAnimate carry the params and animate flag of a programmatic selection
         * into the tab listener. They are set just before select() and reset just after.
         */
        private var mTabParams: Bundle? = null
        private var mTabAnimate: Boolean = false
        /**
         * Set by toInitializeLayout. Once it is set, every toChangeLayoutApply shows the tabs at
         * once, even when selected is false.
         */
        private var mLayoutInitialized = false

        init {
            // 记录导航
            addNavigation(nav, this)
            // Fragment管理器
            this.mWeakManager = WeakReference(manager)
            // max is read before toChangeLayout because that call can reach addFragment, which
            // trims by max.
            this.max = nav.getMax()
            // This first collection gets the extra of the first toInitializeTab call, or an empty
            // map when it has none.
            this.toChangeLayout(tabLayout, nav, selected){
                nav.onCollectFragments(it,extra ?: hashMapOf())
            }
        }

        /**
         * @return TabLayout
         * 弱引用
         */
        fun getLayout(): TabLayout? {
            return mWeakLayout?.get()
        }

        /**
         * @return FragmentManager
         * 弱引用
         */
        fun getManager(): FragmentManager? {
            return mWeakManager?.get()
        }

        /**
         * 获取当前正在显示的Fragment
         */
        fun toGetCurrentFragment(): KFragment? {
            // Looks up the current key in the weakly held manager. The result is null when no key
            // is set, when the manager is gone, or when the tagged fragment is not a KFragment.
            return mCurrentKey?.let {
                getManager()?.findFragmentByTag(it) as? KFragment
            } ?: return null
        }

        /**
         * 由当前显示的Fragment决定是否需要执行返回操作
         */
        val onBackPressedNeedBack: Boolean
            get() = toGetCurrentFragment()?.onBackPressed() ?: true

        /**
         * Forwards the item to the current fragment; the result is false when there is no such
         * fragment.
         */
        fun onOptionsItemSelected(item: MenuItem): Boolean {
            return mCurrentKey?.let {
                getManager()?.findFragmentByTag(it) as? KFragment
            }?.onOptionsItemSelected(item) ?: false
        }

        /**
         * Returns false when the weakly held layout is gone, and callers then switch the fragment
         * without going through the tab strip.
         */
        private fun toRegisterTabCallback(params: Bundle?, nav: IKNav): Boolean {
            val layout = getLayout() ?: return false
            // The listener object is created once and reused. It reads the params and animate flag
            // of the current selection from mTabParams and mTabAnimate.
            this.mTabListener = mTabListener ?: object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // pre is the previously selected tab; it is null on the first selection after
                    // this Navigation is created or destroyed.
                    val pre = this@Navigation.mSelectTab
                    this@Navigation.mSelectTab = tab
                    //
                    nav.onTabItemSelected(pre, tab, this@Navigation.getLayout() ?: layout)
                    // Tabs are added in mBeen order, but only for beans with a label, so the tab
                    // position indexes the labeled beans.
                    this@Navigation.onTabSelected(mBeen.filter { it.tabLabel != null }[tab.position], this@Navigation.mTabParams, nav, this@Navigation.mTabAnimate)
                }

                // Unselect and reselect need no work: addFragment hides the old fragment itself,
                // and a reselect maps to the current key, which addFragment ignores.
                override fun onTabUnselected(tab: TabLayout.Tab) {

                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }
            }
            // 避免可能出现的重复添加
            mTabListener?.let { layout.addOnTabSelectedListener(it) } ?: return false
            return true
        }

        /**
         * Either switches to a new layout or refreshes the same one. A stored layout that is a
         * different object has its tabs and listeners cleared before it is dropped. A null layout
         * still collects beans and switches fragments, only without tabs. For a new layout the
         * listener is registered before collecting, so a tab.select() during setup reaches
         * onTabSelected.
         */
        fun toChangeLayout(layout: TabLayout?, nav: IKNav, selected: Boolean, callback: (Collector) -> Unit) {
            mWeakLayout?.let {
                // Same object: only the tabs are rebuilt, because the listener added earlier is
                // still attached.
                if (it.get() === layout) {
                    toChangeLayoutApply(layout, callback, selected, nav)
                    return
                } else {
                    it.get()?.removeAllTabs()
                    it.get()?.clearOnTabSelectedListeners()
                    mWeakLayout?.clear()
                    mWeakLayout = null
                }
            }

            if (layout == null) {
                toChangeLayoutApply(layout, callback, selected, nav)
                return
            } else {
                // Clears whatever tabs and listeners the layout already carries before this
                // Navigation uses it.
                layout.isSelected = false
                layout.removeAllTabs()
                layout.clearOnTabSelectedListeners()
            }
            mWeakLayout = WeakReference(layout)
            toRegisterTabCallback(null, nav)
            //
            toChangeLayoutApply(layout, callback, selected, nav)
        }

        /**
         * 重要方法 关于Tab的设置和相关呈现 对于[Fragment]的切换 相关方法
         *
         * @param layout 你传入的Tab布局
         * @param callback    收集Tab的回调
         * @param nav    你传入的导航
         */
        private fun toChangeLayoutApply(layout: TabLayout?, callback: (Collector) -> Unit, selected: Boolean, nav: IKNav) {
            // Beans are rebuilt from scratch on every call, and positions restart at 0.
            // mFragmentInfoMap is not cleared, so entries for older keys remain.
            mBeen.clear()
            layout?.removeAllTabs()
            callback(object : Collector(context) {
                // Each tab gets the current bean count as its position, so a bean's position
                // always equals its index in mBeen.
                override fun onCollect(label: String?, labelNormalColor: Int, labelSelectedColor: Int, iconNormalResId: Int, iconSelectedResId: Int, tabKey: Int, route: String, extra: Bundle?) {
                    TabBean(
                        mBeen.size, label
                        , labelNormalColor, labelSelectedColor
                        , iconNormalResId, iconSelectedResId
                        , tabKey, route
                        , extra
                    ).let {
                        // A later bean with the same fragmentKey replaces the FragmentInfo.
                        // Because the key ends in the position, this only happens across rebuilds.
                        mFragmentInfoMap[it.fragmentKey] = FragmentInfo(it.route)
                        mBeen.add(it)
                    }
                }

            })
            Log.e("IKNav", "toChangeLayout " + mBeen.size + " " + selected)
            // With no beans the strip is hidden and no selection happens; the fragment shown now
            // stays as it is.
            if (mBeen.isEmpty()) {
                layout?.visibility = View.GONE
                layout?.removeAllTabs()
                return
            }
            // When not selected and the layout was never initialized, showing is deferred until
            // toInitializeLayout. onEvent calls it on "k_on_parse_view_complete".
            if (!selected && !mLayoutInitialized) {
                return
            }
            toInitializeLayout(nav)
        }


        /**
         * Shows the labeled beans as tabs and selects the bean at selectIndex. The selection runs
         * through tab.select(), which fires the listener. When the bean has no tab or no layout is
         * visible, it runs instead through a direct onTabSelected.
         */
        fun toInitializeLayout(nav: IKNav) {
            Log.e("IKNav", "toInitializeLayout " + mBeen.size)
            mLayoutInitialized = true
            if (mBeen.isEmpty()) {
                getLayout()?.visibility = View.GONE
                return
            }

            val list = mBeen.filter { it.tabLabel != null }
            // selectIndex is clamped into mBeen: with three beans, 7 gives 2 and -1 gives 0. The
            // branches below clamp again.
            val position = toCheckPosition(selectIndex)
            val bean: TabBean = if (position <= 0) mBeen.first()
            else if (position >= mBeen.size) mBeen.last()
            else mBeen[position]

            val layout = getLayout()
            // The strip is visible only when at least one bean has a label.
            layout?.visibility = when (list.isNotEmpty()) {
                true -> View.VISIBLE
                else -> View.GONE
            }

            //
            if (layout != null && layout.visibility == View.VISIBLE) {
                layout.removeAllTabs()
                list.forEachIndexed { index, it ->
                    // 设置Tab的值
                    var tab = layout.newTab()
                    nav.onTabItemInit(tab, it)
                    // Tabs are added unselected. Only the tab whose fragmentKey matches the chosen
                    // bean is selected, which fires the registered listener and switches the
                    // fragment.
                    layout.addTab(tab, index, false)
                    if (bean.fragmentKey == it.fragmentKey) {
                        tab.select()
                    }
                }
                // 选中的Tab已通过监听切换页面
                if (list.indexOf(bean) >= 0) {
                    // Falling through here would call onTabSelected a second time for the same
                    // bean.
                    return
                }
            }


            // 切换选中的tab
            onTabSelected(bean, null, nav)
        }

        /**
         * Clamps into 0..size-1. An empty list would give -1, but toInitializeLayout returns
         * before calling this when mBeen is empty.
         */
        private fun toCheckPosition(position: Int): Int {
            // 检测
            return if (position < 0) {
                0
            } else if (position >= mBeen.size) {
                mBeen.size - 1
            } else position

        }

        /**
         * Takes the first bean whose route matches, so with duplicate routes only the first one
         * can be reached here. When nothing matches, nothing happens.
         */
        fun toSelectTab(route: String, params: Bundle?, nav: IKNav, animate: Boolean = false) {
            mBeen.firstOrNull { it.route == route }?.let {
                onTabSelected(mBeen.indexOf(it), it, params, nav, animate)
            }
        }

        /**
         * Same as above, but by tabKey. The Collector overloads without a key give -1, so
         * selecting -1 reaches the first of those beans.
         */
        fun toSelectTab(tabKey: Int, params: Bundle?, nav: IKNav, animate: Boolean) {
            mBeen.firstOrNull { it.tabKey == tabKey }?.let {
                onTabSelected(mBeen.indexOf(it), it, params, nav, animate)
            }
        }


        private fun onTabSelected(position: Int, bean: TabBean, params: Bundle?, nav: IKNav, animate: Boolean = false) {
            // With a layout, switching goes through tab selection so the tab strip and the
            // fragment stay in step. Without a layout, or for a bean with no tab, the fragment is
            // switched directly.
            if (bean.tabLabel == null || !toRegisterTabCallback(params, nav)) {
                onTabSelected(bean, params, nav, animate)
            } else {
                mTabParams = params
                mTabAnimate = animate
                // The index among labeled beans equals the tab index, because tabs are added only
                // for those beans. If that tab is already selected, select() counts as a reselect,
                // and no switch happens.
                getLayout()?.getTabAt(mBeen.filter { it.tabLabel != null }.indexOf(bean))?.select()
                // Reset so that a later user click does not reuse these params.
                mTabParams = null
                mTabAnimate = false
            }
        }

        /**
         * 切换当前选中的节点
         *
         * @param bean 指定的节点
         */
        private fun onTabSelected(bean: TabBean, params: Bundle?, nav: IKNav, animate: Boolean = false) {
            //
            selectIndex = mBeen.indexOf(bean)
            //
            /**
             * 会传入一些Bundle参数
             */
            val newParams = nav.getArgs(bean) ?: Bundle()
            // The merge order sets precedence: getArgs first, then the caller's params, then the
            // bean's extra. For example, getArgs {a=1}, params {a=2} and extra {a=3} give a=3.
            newParams.putAll(params ?: Bundle())
            newParams.putAll(bean.extra ?: Bundle())
            newParams.tabBean(bean)
            //设置参数
            nav.onTabItemSelected(bean, params)
            // Arguments reach the fragment only through addFragment, which does nothing when this
            // key is already current.
            addFragment(bean.fragmentKey, newParams, animate)
        }

        private fun getBeanByKey(key: String?): TabBean? {
            key ?: return null
            // A key that belongs to no current bean gives null.
            return mBeen.firstOrNull { it.fragmentKey == key }
        }

        /**
         * Switches the shown fragment to the one tagged fragmentKey in a single transaction: hide
         * the old one, show or add the new one, set its arguments, drop the oldest beyond max,
         * then commit. mCurrentKey is updated first, even when the method returns early.
         */
        private fun addFragment(fragmentKey: String?, arg: Bundle?, animate: Boolean = false) {
            val oldKey = mCurrentKey
            this.mCurrentKey = fragmentKey
            fragmentKey ?: return
            // 如果key指向不变 暂时不执行操作
            if (fragmentKey == oldKey) {
                return
            }

            // Without a manager the key has already changed, but no transaction runs.
            val manager = getManager() ?: return
            val transaction = manager.beginTransaction()


            /**
             * 记录[Fragment]的使用顺序
             * [max]为最多保留的[Fragment]数量
             */
            run {
                // Moving a key that is already present to the end keeps the list in
                // least-recently-shown order. With max 2, showing A, B, A, C gives [A], [A,B],
                // [B,A], [B,A,C], and trimming then removes B.
                if (mUseFragmentKeys.indexOf(fragmentKey) >= 0) {
                    mUseFragmentKeys.remove(fragmentKey)
                }
                mUseFragmentKeys.add(fragmentKey)
            }

            /**
             * 隐藏之前的[Fragment]
             */
            run {
                val prev = oldKey?.let { manager.findFragmentByTag(it) as? KFragment }
                if (prev == null) {
                    println("MMMMM prevFragment不存在")
                } else {
                    val preBean = getBeanByKey(oldKey)
                    val curBean = getBeanByKey(mCurrentKey)
                    // Positions come from the current beans; a key that is no longer in mBeen
                    // gives -1.
                    val prePosition: Int = preBean?.position ?: -1
                    val curPosition: Int = curBean?.position ?: -1
                    // 是否加载动画
                    if (animate) {
                        // Moving to a lower position slides in from the left; an equal or higher
                        // position slides in from the right.
                        if (prePosition > curPosition) {
                            transaction.setCustomAnimations(R.anim.k_slide_left_in, R.anim.k_slide_right_out)
                        } else {
                            transaction.setCustomAnimations(R.anim.k_slide_right_in, R.anim.k_slide_left_out)
                        }
                    }
                    transaction.hide(prev)
                }
            }

            /**
             * 展示当前的[Fragment]
             */
            run {
                // The tag is looked up first, so a fragment kept from an earlier show, or one the
                // manager restored, is reused instead of rebuilt.
                var mCurrent = manager.findFragmentByTag(mCurrentKey) as? KFragment
                if (null == mCurrent) {
                    println("$mCurrentKey" + "不存在")
                    // A key without a FragmentInfo, or a route that yields no KFragment, ends the
                    // method without a commit, so the hide above is not applied either.
                    mCurrent = (mFragmentInfoMap[fragmentKey] ?: return).getFragment()?.also {
                        // The fragment is added under mCurrentKey as its tag, so the lookup above
                        // finds it the next time.
                        it.takeIf { it.isAdded.not() }?.let { subFragment ->
                            transaction.add(R.id.k_fragment_container, subFragment, mCurrentKey)
                        }
                        // 判断是否隐藏
                        it.takeIf { it.isHidden }?.let { subFragment ->
                            transaction.show(subFragment)
                        }
                    } ?: return
                } else {
                    transaction.show(mCurrent)
                }
                val bundle = Bundle().also {
                    it.putAll(arg ?: Bundle())
                }
                // On every show, the arguments are replaced with a fresh copy of arg.
                mCurrent.arguments = bundle
            }

            /**
             * 移除超出[max]数量的[Fragment]
             */
            run {
                // Trimming starts from the oldest key. The current key was just appended, so it
                // stays whenever max is at least 1.
                while (mUseFragmentKeys.size > max) {
                    val removeKey = mUseFragmentKeys.removeAt(0)
                    manager.findFragmentByTag(removeKey)?.let {
                        transaction.remove(it)
                    }
                }
            }
            // commit schedules the transaction, which then runs asynchronously on the main thread.
            transaction.commit()
        }

        /**
         * Drops the weak references, the beans, the fragment infos and the usage order, but leaves
         * the registry entry; iKNavDestroy removes that entry as well.
         */
        fun destroy() {
            this.mWeakLayout = null
            this.mWeakManager = null
            this.mBeen.clear()
            this.mFragmentInfoMap.clear()
            this.mUseFragmentKeys.clear()
            this.mSelectTab = null
        }

        companion object {
            /**
             * Registry from host to Navigation. A WeakReference compares by identity, so lookups
             * scan the keys and compare their referents.
             */
            private val mNavMapI = mutableMapOf<WeakReference<IKNav>, Navigation>()
            private fun theSameList(nav: IKNav): List<WeakReference<IKNav>> {
                // First purges entries whose host has been collected, then returns the keys whose
                // host equals nav. The result holds at most one key, because addNavigation refuses
                // a second entry.
                val removeList: List<WeakReference<IKNav>> = mNavMapI.keys.toMutableList().filter {
                    it.get() == null
                }
                removeList.forEach {
                    mNavMapI.remove(it)
                }
                val keyList: List<WeakReference<IKNav>> = mNavMapI.keys.toMutableList()
                val sameList = keyList.filter {
                    it.get() == nav
                }
                return sameList
            }

            fun addNavigation(nav: IKNav, navigation: Navigation) {
                // A host that is already present keeps its first Navigation, and the new one is
                // not stored.
                if (theSameList(nav).isNotEmpty()) {
                    return
                }
                mNavMapI[WeakReference(nav)] = navigation
            }

            fun getNavigation(nav: IKNav): Navigation? {
                val sameList: List<WeakReference<IKNav>> = theSameList(nav)
                return if (sameList.isEmpty()) {
                    null
                } else {
                    mNavMapI[sameList[0]]
                }
            }

            fun deleteNavigation(nav: IKNav): Navigation? {
                val sameList: List<WeakReference<IKNav>> = theSameList(nav)
                return if (sameList.isEmpty()) {
                    null
                } else {
                    mNavMapI.remove(sameList[0])
                }
            }
        }
    }

    /**
     * True from the moment toInitializeTab registers a Navigation for this host until that
     * Navigation is deleted.
     */
    val initialized: Boolean get() = Navigation.getNavigation(this) != null
    val parentNav: IKNav?
        get() = if (this is KFragment) {
            val parentFragment = this.parentFragment
            // For a KFragment, this is the parent fragment when nested and kActivity otherwise. A
            // parent that does not implement IKNav makes the cast throw.
            if (parentFragment == null) kActivity as IKNav? else parentFragment as IKNav?
        } else null

    fun iKNavSaveInstanceState(outState: Bundle) {
        Navigation.getNavigation(this)?.apply {
            // Saves selectIndex under this key; nothing in this interface reads it back.
            outState.putInt("___save_tab_index___", selectIndex)
        }
    }

    /**
     * 初始化你需要添加的Fragment集合
     * 这部分是用于构建[TabBean]的属性的 在方法里面进行你所需要的操作即可
     */
    fun onCollectFragments(collector: Collector, extra: HashMap<String, Any?>) {

    }

    /**
     * tab改变后的回调在这里
     * 当双层Tab, 或者 有联动的Tab
     * 可以使用该方法进行操作
     * @param preTab 前一个 [TabLayout.Tab]
     * @param curTab 当前 [TabLayout.Tab]
     * @param layout tab底部的联动的[TabLayout]
     */
    fun onTabItemSelected(
        preTab: TabLayout.Tab?, curTab: TabLayout.Tab, layout: TabLayout
    ) {
    }

    /**
     * tab改变后的回调在这里
     */
    fun onTabItemSelected(bean: TabBean, params: Bundle?) {

    }

    /**
     * 提供控制初始化[TabLayout.Tab]的相关参数
     */
    fun onTabItemInit(tab: TabLayout.Tab, bean: TabBean) {
        // 指定文字
        bean.tabLabel?.apply {
            tab.text = this
        }
        // An icon id of 0 means no icon. Only the normal icon is applied here.
        if (bean.iconNormalResId != 0) {
            tab.setIcon(bean.iconNormalResId)
        }
    }

    /**
     * Base arguments for a bean's fragment; onTabSelected merges the caller's params and the
     * bean's extra on top of them.
     */
    fun getArgs(bean: TabBean): Bundle?

    fun toGetCurrentFragment(): KFragment? {
        return Navigation.getNavigation(this)?.toGetCurrentFragment()
    }


    /**
     * Overloads without selected pass false, so the tabs stay hidden until
     * "k_on_parse_view_complete", unless the layout was already initialized.
     */
    fun toInitializeTab(activity: KActivity, layout: TabLayout?, selectIndex: Int, extra: HashMap<String, Any?>? = null) {
        toInitializeTab(activity, layout, selectIndex, false, extra)
    }

    /**
     * The lambda overloads fill a fresh map and pass it on as extra.
     */
    fun toInitializeTab(activity: KActivity, layout: TabLayout?, selectIndex: Int, with: (HashMap<String, Any?>) -> Unit) {
        val map = hashMapOf<String, Any?>()
        with(map)
        return toInitializeTab(activity, layout, selectIndex, map)
    }

    fun toInitializeTab(activity: KActivity, layout: TabLayout?, selectIndex: Int, selected: Boolean, extra: HashMap<String, Any?>? = null) {
        toInitializeTabI(
            activity, layout, activity.supportFragmentManager
            , selectIndex, selected, extra
        )
    }

    fun toInitializeTab(activity: KActivity, layout: TabLayout?, selectIndex: Int, selected: Boolean, with: (HashMap<String, Any?>) -> Unit) {
        val map = hashMapOf<String, Any?>()
        with(map)
        return toInitializeTab(activity, layout, selectIndex, selected, map)
    }

    fun toInitializeTab(fragment: KFragment, layout: TabLayout?, selectIndex: Int, extra: HashMap<String, Any?>? = null) {
        toInitializeTab(fragment, layout, selectIndex, false, extra)
    }

    /**
     * Uses the child manager, so the tab fragments live inside this fragment. fragment.context is
     * null before attach, and toInitializeTabI then does nothing.
     */
    fun toInitializeTab(fragment: KFragment, layout: TabLayout?, selectIndex: Int, selected: Boolean, extra: HashMap<String, Any?>? = null) {
        toInitializeTabI(
            fragment.context, layout, fragment.childFragmentManager
            , selectIndex, selected, extra
        )
    }

    fun toInitializeTab(fragment: KFragment, layout: TabLayout?, selectIndex: Int, selected: Boolean, with: (HashMap<String, Any?>) -> Unit) {
        val map = hashMapOf<String, Any?>()
        with(map)
        return toInitializeTab(fragment, layout, selectIndex, selected, map)
    }

    fun toInitializeTab(fragment: Fragment, layout: TabLayout?, with: (List<TabBean>) -> Unit) {
    }

    /**
     * Funnels the many onCollect overloads into the abstract eight-argument one. Unless given,
     * tabKey is -1 and colors and icons are 0. A label resource of 0, or a null context, gives a
     * null label, and that bean gets no tab.
     */
    abstract class Collector(private val context: Context?) {
        abstract fun onCollect(
            label: String?, labelNormalColor: Int, labelSelectedColor: Int, iconNormalResId: Int, iconSelectedResId: Int, tabKey: Int, route: String, extra: Bundle? = null
        )

        fun onCollect(route: String, with: (Bundle) -> Unit) {
            val extra = Bundle()
            with(extra)
            return onCollect(route, extra)
        }

        fun onCollect(route: String, extra: Bundle? = null) {
            // Route only: label id 0 resolves to a null label, so the bean has no tab, and only
            // toSelectTab or selectIndex can reach it.
            onCollect(0, 0, -1, route, extra)
        }

        fun onCollect(labelResId: Int, route: String, with: (Bundle) -> Unit) {
            val extra = Bundle()
            with(extra)
            return onCollect(labelResId, route, extra)
        }

        fun onCollect(labelResId: Int, route: String, extra: Bundle? = null) {
            onCollect(labelResId, 0, -1, route, extra)
        }

        fun onCollect(label: String, route: String, with: (Bundle) -> Unit) {
            val extra = Bundle()
            with(extra)
            return onCollect(label, route, extra)
        }

        fun onCollect(label: String, route: String, extra: Bundle? = null) {
            // A string label is passed through unchanged, with zero colors and icons and tabKey
            // -1.
            onCollect(label, 0, 0, 0, 0, -1, route, extra)
        }

        fun onCollect(labelResId: Int, iconResId: Int, route: String, with: (Bundle) -> Unit) {
            val extra = Bundle()
            with(extra)
            return onCollect(labelResId, iconResId, route, extra)
        }

        fun onCollect(labelResId: Int, iconResId: Int, route: String, extra: Bundle? = null) {
            onCollect(labelResId, iconResId, -1, route, extra)
        }

        fun onCollect(labelResId: Int, iconResId: Int, tabKey: Int, route: String, with: (Bundle) -> Unit) {
            val extra = Bundle()
            with(extra)
            return onCollect(labelResId, iconResId, tabKey, route, extra)
        }

        fun onCollect(labelResId: Int, iconResId: Int, tabKey: Int, route: String, extra: Bundle? = null) {
            // The single icon id is used for both the normal and the selected icon.
            onCollect(labelResId, 0, 0, iconResId, iconResId, tabKey, route, extra)
        }

        fun onCollect(labelResId: Int, labelNormalColor: Int, labelSelectedColor: Int, iconNormalResId: Int, iconSelectedResId: Int, route: String, with: (Bundle) -> Unit) {
            val extra = Bundle()
            with(extra)
            return onCollect(labelResId, labelNormalColor, labelSelectedColor, iconNormalResId, iconSelectedResId, route, extra)
        }

        fun onCollect(labelResId: Int, labelNormalColor: Int, labelSelectedColor: Int, iconNormalResId: Int, iconSelectedResId: Int, route: String, extra: Bundle? = null) {
            onCollect(labelResId, labelNormalColor, labelSelectedColor, iconNormalResId, iconSelectedResId, -1, route, extra)
        }

        fun onCollect(labelResId: Int, labelNormalColor: Int, labelSelectedColor: Int, iconNormalResId: Int, iconSelectedResId: Int, tabKey: Int, route: String, extra: Bundle? = null) {
            val label = if (labelResId != 0 && context != null) {
                context.getString(labelResId)
            } else null
            onCollect(
                label,
                labelNormalColor,
                labelSelectedColor,
                iconNormalResId,
                iconSelectedResId, tabKey, route, extra
            )
        }
    }

    /**
     * Returns true when no Navigation is registered, so the host goes back.
     */
    fun onBackPressedNeedBack(): Boolean {
        return Navigation.getNavigation(this)?.onBackPressedNeedBack ?: true
    }

    fun IKNav.navOnOptionsItemSelected(item: MenuItem): Boolean {
        return Navigation.getNavigation(this)?.onOptionsItemSelected(item) ?: false
    }

    /**
     * Handles the lifecycle events that toInitializeTabI subscribed this host to.
     */
    override fun onEvent(target: IKEventDispatcher, type: String, data: KEvent.Param) {
        when (type) {
            "k_on_hidden_changed" -> {
            }
            "k_on_parse_view_complete" -> {
                // A one-shot event: the host unsubscribes first, then shows the tab layout that
                // was held back.
                removeEvent(type, this)
                Navigation.getNavigation(this)?.toInitializeLayout(this)
            }
            "k_on_destroy" -> {
                removeEvent("k_on_parse_view_complete", this)
                removeEvent("k_on_hidden_changed", this)
                removeEvent("k_on_destroy", this)
                // Only removes the registry entry; unlike iKNavDestroy, it does not call
                // Navigation.destroy.
                Navigation.deleteNavigation(this)
            }
        }
    }

    fun iKNavDestroy(manager: FragmentManager) {
        // Clears the Navigation's state first, then removes it from the registry.
        Navigation.getNavigation(this)?.destroy()
        Navigation.deleteNavigation(this)
    }


    fun toSelectTab(route: String, params: Bundle? = null, animate: Boolean = false) {
        Navigation.getNavigation(this)?.toSelectTab(route, params, this, animate)
    }

    fun toSelectTab(route: String, with: (Bundle) -> Unit) {
        val extra = Bundle()
        with(extra)
        // The lambda form does not animate.
        return Navigation.getNavigation(this)?.toSelectTab(route, extra, this) ?: Unit
    }

    /**
     * Selecting by tabKey animates by default; selecting by route does not.
     */
    fun toSelectTab(tabKey: Int, params: Bundle? = null, animate: Boolean = true) {
        Navigation.getNavigation(this)?.toSelectTab(tabKey, params, this, animate)
    }

    fun toSelectTab(tabKey: Int, with: (Bundle) -> Unit) {
        val extra = Bundle()
        with(extra)
        return toSelectTab(tabKey, extra)
    }


    /**
     * A null context ends the call with nothing registered. The first call builds and registers a
     * Navigation, then subscribes to the three events. Later calls keep the existing Navigation,
     * with its selectIndex and manager, and only relink the layout and collect the tabs again.
     */
    private fun toInitializeTabI(context: Context?, tabLayout: TabLayout?, manager: FragmentManager, selectIndex: Int, selected: Boolean, extra: HashMap<String, Any?>?) {
        context ?: return
        val navigation = Navigation.getNavigation(this)
        // 执行初始化 相关监听
        if (navigation == null) {
            Navigation(context, this, tabLayout, manager, selectIndex, selected, extra)
            addEvent("k_on_parse_view_complete", this)
            addEvent("k_on_hidden_changed", this)
            addEvent("k_on_destroy", this)
        } else {
            navigation.toChangeLayout(tabLayout, this, selected) {
                onCollectFragments(it, extra ?: hashMapOf())
            }
        }
    }

}
