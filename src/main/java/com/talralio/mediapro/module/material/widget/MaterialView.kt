/*
 * Lets the user browse a material library and pick video or image files, inside a right-side
 * drawer or a fullscreen dialog. The outer view stacks a toolbar, a tab strip and a ViewPager2.
 * Setting the file type rebuilds the two tabs, one for the personal space and one for the common
 * space, and reattaches the TabLayoutMediator. Each page is one of four prebuilt list views that
 * load their space's root listing on first attach, then move between folders by breadcrumb,
 * pull-to-refresh and load-more. Checked files go into one selection list shared by all pages and
 * capped by the limit given to open or show.
 */
package com.talralio.mediapro.module.material.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.talralio.mediapro.R
import com.talralio.mediapro.core.dialog.fullscreen
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.material.MaterialFragment
import com.talralio.mediapro.module.material.data.DirInfo
import com.talralio.mediapro.module.material.data.FileTypeEnum
import com.talralio.mediapro.module.material.data.MaterialFileInfoVO
import com.talralio.mediapro.module.material.data.MaterialViewVO
import com.talralio.mediapro.module.material.enums.MaterialSpaceENUM
import com.talralio.mediapro.module.material.interfaces.IMaterialCallback
import com.talralio.mediapro.module.news.making.enum_.MaterialTypeENUM
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.boolean
import com.alribex.library.anko.color
import com.alribex.library.anko.longI
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.toast
import com.talralio.mediapro.core.ankos2021.params
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.app.page
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.glide.load
import com.alribex.library.recycler2021.IRecyclerView
import com.alribex.library.widget.KToolbar
import com.alribex.library.widget2021.breadcrumb.BreadcrumbUi
import com.alribex.library.widget2021.breadcrumb.vo.BreadcrumbTabVO
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip

class MaterialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Supplied by initialize; open slides it out from the right, and both back navigation and a
     * submitted selection close it.
     */
    private var mDrawerLayout: DrawerLayout? = null
    /**
     * Built on the first show call and reused by later calls; back navigation and a submitted
     * selection cancel it.
     */
    private var mAlertDialog: AlertDialog? = null
    /**
     * Stored by open or show; a submit passes it only the first file of the selection.
     */
    private var mCallback: ((MaterialFileInfoVO) -> Unit)? = null

    // FileTypeENUM
    private var mFileTypeEnum: FileTypeEnum? = null
        set(value) {
            // A repeated type returns at once, so tabs and pages are kept. A new type detaches the
            // mediator, drops the adapter, refills mTabVoList with that type's two tabs, builds a
            // fresh adapter and reattaches. A type other than video or image returns after the
            // adapter is dropped, leaving the pager empty and the mediator detached.
            value?.also {
                if (it == field) {
                    return
                }
                // Detaching before the adapter is removed stops the mediator from observing the
                // adapter that is being discarded.
                mLayoutMediator.detach()
                // toInitializeViewPager2 returns early while an adapter exists, so it must be
                // cleared here for the new tab list to take effect.
                with(mViewPager2) { setAdapter(null) }
                field = it
                when (it) {
                    FileTypeEnum.VideoType -> {
                        mTabVoList.clear()
                        mTabVoList.add(TabENUM.PERSON_VIDEO)
                        mTabVoList.add(TabENUM.COMMON_VIDEO)
                    }
                    FileTypeEnum.ImageType -> {
                        mTabVoList.clear()
                        mTabVoList.add(TabENUM.PERSON_IMAGE)
                        mTabVoList.add(TabENUM.COMMON_IMAGE)
                    }
                    else -> return
                }
                Log.e("MaterialView", "添加资源 $field")
                // The adapter must exist before attach, because TabLayoutMediator.attach throws
                // when the ViewPager2 has no adapter.
                toInitializeViewPager2()
                mLayoutMediator.attach()
                return
            }
            // Null clears the type and detaches the mediator, but the current adapter stays in
            // place.
            field = null
            mLayoutMediator.detach()
        }

    // Tab
    private val mTabLayout = TabLayout(context, null, R.style.LibTabLayoutTextSize)
    private val mViewPager2 = ViewPager2(context)
    /**
     * Tab order for the current type; a tab's index is also its pager position and the adapter's
     * view type.
     */
    private val mTabVoList: ArrayList<TabENUM> = arrayListOf()
    /**
     * Filled once in init and keyed by space name plus "_" plus type. Rebuilt adapters reuse the
     * same four instances, so their folder position and loaded items survive type switches.
     */
    private val mListViewMap: HashMap<String, MaterialListView> = hashMapOf()
    /**
     * Maximum number of files that can be chosen; it starts at 1 and open or show replace it.
     */
    private var mSelectedLimit = 1
    /**
     * Shared by all four list views in check order, oldest first, so the limit counts selections
     * made on any page.
     */
    private val mSelectedList: ArrayList<MaterialViewVO> = arrayListOf()
    private val mToolbar: KToolbar
    private val mLayoutMediator: TabLayoutMediator

    init {
        orientation = VERTICAL
        backgroundColor = Color.WHITE
        // header
        mToolbar = (LayoutInflater.from(context).inflate(R.layout.k_toolbar, this, false) as KToolbar)
            .also { view ->
                view.setNavigationIcon(R.drawable.ic_arrow_left_white)
                // Closes whichever container is in use; the one that was never set up is null and
                // is skipped.
                view.setNavigationIconCallback {
                    mDrawerLayout?.also { it.closeDrawer(Gravity.RIGHT) }
                    mAlertDialog?.also { it.cancel() }
                }
                addView(
                    view,
                    toGenerateLayoutParams(height = view.context.dip(50))
                )
            }
        // 初始化 ListView
        val iMaterialCallback = object : IMaterialCallback {
            // Receives the submit button's files and hands only the first one to the stored
            // callback, then closes the drawer or dialog.
            override fun iMaterialCallback(files: List<MaterialFileInfoVO>) {
                mCallback?.invoke(files.first())
                mDrawerLayout?.also { it.closeDrawer(Gravity.RIGHT) }
                mAlertDialog?.cancel()
            }
        }
        // Each key is built the same way as the matching TabENUM.key, so the pager adapter finds
        // its page here. For example, PERSON_VIDEO looks up the entry stored on this line.
        mListViewMap[MaterialSpaceENUM.person.name + "_" + FileTypeEnum.VideoType.type] =
            MaterialListView(
                context,
                MaterialSpaceENUM.person,
                FileTypeEnum.VideoType,
                iMaterialCallback
            )
        mListViewMap[MaterialSpaceENUM.person.name + "_" + FileTypeEnum.ImageType.type] =
            MaterialListView(
                context,
                MaterialSpaceENUM.person,
                FileTypeEnum.ImageType,
                iMaterialCallback
            )
        mListViewMap[MaterialSpaceENUM.common.name + "_" + FileTypeEnum.VideoType.type] =
            MaterialListView(
                context,
                MaterialSpaceENUM.common,
                FileTypeEnum.VideoType,
                iMaterialCallback
            )
        mListViewMap[MaterialSpaceENUM.common.name + "_" + FileTypeEnum.ImageType.type] =
            MaterialListView(
                context,
                MaterialSpaceENUM.common,
                FileTypeEnum.ImageType,
                iMaterialCallback
            )
        // Tab
        mTabLayout.setSelectedTabIndicatorColor(color(R.color.k_tab_indicator_color))
        mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        mTabLayout.setTabTextColors(
            color(R.color.k_tab_normal_color),
            color(R.color.k_tab_indicator_color)
        )
        // Every handler only logs; switching pages is handled by the mediator.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                Log.e("MaterialView", "onTabReselected")
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                Log.e("MaterialView", "onTabUnselected")
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                Log.e("MaterialView", "onTabSelected")
            }
        })
        // The tabs wrap their content height. The pager added next has height 0 and weight 1, so
        // it fills the space left below the toolbar and tabs.
        addView(
            mTabLayout,
            mTabLayout.toGenerateLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        // ViewPager2
        addView(
            mViewPager2,
            toGenerateLayoutParams(height = 0).apply { weight = 1f }
        )
        // Created but not attached here; the type setter attaches it once a tab list and adapter
        // exist. Each tab's label comes from its TabENUM text resource.
        mLayoutMediator = TabLayoutMediator(mTabLayout, mViewPager2) { tab, position ->
            tab.setText(mTabVoList[position].textResId)
        }
    }

    /**
     * The adapter is built only once until the type setter clears it. Pages are not tied to a type
     * here, because they are read from mTabVoList on each call.
     */
    private fun toInitializeViewPager2() {
        if (mViewPager2.adapter != null) {
            return
        }
        mViewPager2.setAdapter(object : RecyclerView.Adapter<MaterialViewHolder>() {
            override fun getItemCount(): Int = mTabVoList.size
            // Returning the position as the view type gives each page its own view type, so
            // onCreateViewHolder receives the tab index and wraps that tab's own list view.
            override fun getItemViewType(position: Int): Int = position
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): MaterialViewHolder =
                MaterialViewHolder(
                    mListViewMap[mTabVoList[viewType].key] ?: throw Error()
                )

            // Nothing is bound, because each page's list view loads and keeps its own content.
            override fun onBindViewHolder(holder: MaterialViewHolder, position: Int) {
                Log.e("MaterialView", "position: ${mTabVoList[position]}")
            }
        })
    }

    inner class MaterialViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Each tab carries the display label of its space and a key matching an mListViewMap entry.
     * The video and image tabs of one space therefore share a label.
     */
    enum class TabENUM(
        @StringRes val textResId: Int,
        val key: String
    ) {
        PERSON_VIDEO(
            MaterialSpaceENUM.person.resId,
            MaterialSpaceENUM.person.name + "_" + FileTypeEnum.VideoType.type
        ),
        PERSON_IMAGE(
            MaterialSpaceENUM.person.resId,
            MaterialSpaceENUM.person.name + "_" + FileTypeEnum.ImageType.type
        ),
        COMMON_VIDEO(
            MaterialSpaceENUM.common.resId,
            MaterialSpaceENUM.common.name + "_" + FileTypeEnum.VideoType.type
        ),
        COMMON_IMAGE(
            MaterialSpaceENUM.common.resId,
            MaterialSpaceENUM.common.name + "_" + FileTypeEnum.ImageType.type
        );
    }

    /**
     * 打开资源管理器
     * @param type
     * @param callback Function1<MaterialFileInfoVO, Unit>
     */
    fun open(
        type: FileTypeEnum,
        callback: (MaterialFileInfoVO) -> Unit
    ) {
        // Defaults the selection limit to one file.
        open(type, 1, callback)
    }

    /**
     * Sets the type, rebuilding the tabs if it changed, then the toolbar title, the limit and the
     * callback, and then opens the drawer. Without an earlier initialize call the drawer is null
     * and nothing opens.
     */
    fun open(
        type: FileTypeEnum,
        limit: Int,
        callback: (MaterialFileInfoVO) -> Unit
    ) {
        // Assigned before the title is chosen, because the title is picked from the new value of
        // this field.
        mFileTypeEnum = type
        // 设置标题等文字
        mToolbar.setTitle(
            when (mFileTypeEnum) {
                FileTypeEnum.VideoType -> R.string.video_edit_select_video
                FileTypeEnum.ImageType -> R.string.video_edit_select_image
                else -> R.string.video_edit_select_material
            }, KToolbar.Location.Left
        )
        mSelectedLimit = limit
        mCallback = callback
        mDrawerLayout?.also { it.openDrawer(Gravity.RIGHT) }
    }


    /**
     * 显示
     * @param type
     * @param callback Function1<MaterialFileInfoVO, Unit>
     */
    fun show(
        type: FileTypeEnum,
        callback: (MaterialFileInfoVO) -> Unit
    ) {
        // Defaults the selection limit to one file.
        show(type, 1, callback)
    }

    /**
     * Does the same setup as open, then presents this view in a fullscreen dialog instead of the
     * drawer.
     */
    fun show(
        type: FileTypeEnum,
        limit: Int,
        callback: (MaterialFileInfoVO) -> Unit
    ) {
        mFileTypeEnum = type
        mSelectedLimit = limit
        mCallback = callback
        // 设置标题等文字
        mToolbar.setTitle(
            when (mFileTypeEnum) {
                FileTypeEnum.VideoType -> R.string.video_edit_select_video
                FileTypeEnum.ImageType -> R.string.video_edit_select_image
                else -> R.string.video_edit_select_material
            }, KToolbar.Location.Left
        )
        // A later call reshows the kept dialog, which still has this view as its content.
        if (mAlertDialog != null) {
            mAlertDialog?.run {
                show()
            }
        } else {
            // On the first call the project's fullscreen helper builds the dialog. The block keeps
            // the dialog, sets its layout params to match the parent in both directions and sets
            // this view as its content.
            AlertDialog.Builder(context).fullscreen {
                mAlertDialog = it
                params { layoutParams ->
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                it.setContentView(this@MaterialView)
            }
        }
    }

    /**
     * Must run before open, which otherwise has no drawer to slide out.
     */
    fun initialize(drawer: DrawerLayout) {
        mDrawerLayout = drawer
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * One page for one space and one file type, holding a breadcrumb, a three-column grid inside a
     * refresh layout and a submit button. As an inner class it reads and changes the outer view's
     * selection list, limit and callback.
     */
    inner class MaterialListView(
        context: Context,
        private val space: MaterialSpaceENUM,
        val classify: FileTypeEnum,
        private val callback: IMaterialCallback
    ) : LinearLayout(context), IRecyclerView<MaterialViewVO>,
        KRecyclerAdapter.ICallback<MaterialViewVO> {


        private val mRefreshLayout: SmartRefreshLayout = SmartRefreshLayout(context)
        private val mRecyclerView = RecyclerView(context)
        /**
         * Paging state sent with each request and replaced by the page object from each successful
         * response.
         */
        private var mPage = CLoader.Page()
        private var mBreadcrumbUi = BreadcrumbUi(context)
        /**
         * Id of the folder on screen, taken from the last crumb of the latest response. It is null
         * until a load succeeds, and while null refresh and load-more do nothing.
         */
        private var mDirId: Long? = null
        private val mSubmitBtn = Button(context)

        init {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // breadcrumb
            mBreadcrumbUi.also { breadcrumbUi ->
                val margin = breadcrumbUi.context.dip(5)
                addView(
                    breadcrumbUi,
                    toGenerateLayoutParams(
                        height = ViewGroup.LayoutParams.WRAP_CONTENT,
                        leftMargin = margin,
                        rightMargin = margin,
                        bottomMargin = margin,
                    )
                )
                // Tapping a crumb reloads that folder from the first page, but only when the
                // crumb's data is a Long.
                breadcrumbUi.setListener(object : BreadcrumbUi.Listener() {
                    override fun iBreadcrumbUiOnTabActivated(tab: BreadcrumbTabVO) {
                        (tab.data as? Long)
                            ?.also { toRequestList(it, mPage.refresh) }
                    }
                })
            }
            // recycler
            mRecyclerView.also {
                val padding = it.context.dip(5)
                it.setPadding(
                    padding, padding,
                    padding, padding
                )
                // The view type is the item's MaterialTypeENUM value, and any other value throws
                // in both the layout and holder lookups. The adapter's callback is this view, so
                // the holders' clicks reach onCallback.
                object : KRecyclerAdapter<MaterialViewVO>() {
                    override fun getItemViewLayoutResId(viewType: Int): Int =
                        when (viewType) {
                            MaterialTypeENUM.Dir.value -> R.layout.material_list_item_dir
                            MaterialTypeENUM.File.value -> R.layout.material_list_item_file
                            else -> throw Error()
                        }

                    override fun getItemViewType(position: Int): Int {
                        return this.toGetItem(position)?.type?.value ?: 0
                    }

                    override fun toCreateViewHolder(
                        itemView: View,
                        viewType: Int
                    ): KRecyclerHolder<MaterialViewVO> =
                        when (viewType) {
                            MaterialTypeENUM.Dir.value -> DirHolder(itemView)
                            MaterialTypeENUM.File.value -> FileHolder(itemView)
                            else -> throw Error()
                        }
                }.also { adapter ->
                    adapter.setCallback(this)
                    iRecyclerView(context, mRecyclerView, adapter)
                }
            }
            mRefreshLayout.also {
                it.addView(
                    mRecyclerView,
                    it.toGenerateLayoutParams()
                )
                // Pull-to-refresh reloads the current folder from the first page, and load-more
                // asks for the next page of the same folder.
                it.setOnMultiListener(object : SimpleMultiListener() {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        toRefreshContent()
                    }

                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        toLoadMoreContent()
                    }
                })
                addView(
                    mRefreshLayout, toGenerateLayoutParams(height = 0).apply { weight = 1f }
                )
            }
            // 底部确认按钮
            mSubmitBtn.also {
                val margin = it.context.dip(5)
                it.setTextColor(Color.WHITE)
                it.setText(R.string.material_select_submit_btn)
                it.setBackgroundResource(R.drawable.selector_orange_round_corner)
                addView(
                    it,
                    toGenerateLayoutParams(
                        height = ViewGroup.LayoutParams.WRAP_CONTENT,
                        leftMargin = margin,
                        topMargin = margin,
                        rightMargin = margin,
                        bottomMargin = margin
                    )
                )
                // A click is ignored unless the selection holds between 1 and the limit. For
                // example, with a limit of 3, zero or four selected files do nothing.
                it.setOnClickListener {
                    val selectedLimit = mSelectedLimit
                    if (mSelectedList.size !in 1..selectedLimit) {
                        return@setOnClickListener
                    }
                    // 回调
                    val filtered = mSelectedList.map { it.files }
                        .filterNotNull()
                    // The outer callback forwards only the first of these files and closes the
                    // container.
                    callback.iMaterialCallback(filtered)
                    // 修改选中状体，刷新显示状体
                    val list = this.iRecyclerViewGetList()
                    // Empties the shared list, oldest first, unchecking each file and refreshing
                    // its row if visible; the button then shows zero and is disabled.
                    while (mSelectedList.size > 0) {
                        mSelectedList.removeAt(0)
                            .also { it.files?.run { isSelect = false } }
                            .also { toUpdateCheckBox(list, it) }
                    }
                    toUpdateSubmitBtnState()
                }
                // 更新 UI 状态
                toUpdateSubmitBtnState()
            }
        }

        override val iRecyclerViewItemDecorationGap: Int get() = context.dip(8)
        /**
         * Lays items out as a grid of three columns.
         */
        override fun iRecyclerViewLayoutManager(context: Context): RecyclerView.LayoutManager =
            GridLayoutManager(context, 3)

        /**
         * A folder tap opens that folder at the first page. For a file, the holder has already
         * stored the new isSelect, so the file is added or removed here and the list is then
         * trimmed to the limit.
         */
        override fun onCallback(
            type: String,
            position: Int,
            bean: MaterialViewVO,
            extra: HashMap<String, Any>
        ) {
            when (bean.type) {
                MaterialTypeENUM.Dir -> {
                    bean.dirs?.run { toRequestList(this.id, mPage.refresh) }
                }
                MaterialTypeENUM.File -> {
                    bean.files?.run {
                        if (isSelect) {
                            mSelectedList.add(bean)
                        } else {
                            mSelectedList.remove(bean)
                        }
                        // 去除多余的选项
                        val list = this@MaterialListView.iRecyclerViewGetList()
                        // Selections beyond mSelectedLimit are dropped, oldest first. For example,
                        // with limit 1, checking A then B removes A and unchecks it.
                        while (mSelectedList.size > mSelectedLimit) {
                            mSelectedList.removeAt(0)
                                .also { it.files?.run { isSelect = false } }
                                .also { toUpdateCheckBox(list, it) }
                        }
                        // 更新 UI 状态
                        toUpdateSubmitBtnState()
                    }
                }
                else -> {
                }
            }
        }

        /**
         * Fills the label with the count and the limit, for example 2 and 3. The button is enabled
         * only when the count is from 1 to the limit.
         */
        private fun toUpdateSubmitBtnState() {
            // 更新提交按钮状体
            mSubmitBtn.text = string(
                R.string.material_select_submit_btn,
                mSelectedList.size, mSelectedLimit
            )
            mSubmitBtn.isEnabled = mSelectedList.size in 1..mSelectedLimit
        }

        /**
         * Requests this space's root listing with the current paging state; it is used only from
         * onAttachedToWindow before any folder id is known.
         */
        private fun toRequestListByLibType() {
            context.loader(R.string.material_lib_loading, "MATERIAL.ROOT") { helper ->
                helper.params {
                    this.string(space.name)
                    this.bean(mPage)
                }.failed { _, _ ->
                    // 停止刷新或加载
                    toStopRefreshOrLoadMore(false, mPage.hasNext)
                }.completion {
                    toUpdateList(it.beanAny<DirInfo>())
                }.request()
            }
        }

        /**
         * Requests one page of a folder, filtered by this view's file type. The response goes
         * through toUpdateList, so the breadcrumb, paging state and folder id all follow it.
         */
        fun toRequestList(dirId: Long, page: CLoader.Page) {
            context.loader(R.string.material_lib_loading, "Material.FileList") { helper ->
                helper.params {
                    this.longI(dirId)
                    this.stringI(classify.type)
                    this.boolean(false)
                    this.page(page)
                }.failed { _, _ ->
                    // 停止刷新或加载
                    toStopRefreshOrLoadMore(false, page.hasNext)
                }.completion {
                    toUpdateList(it.beanAny<DirInfo>())
                }.request()
            }
        }


        fun toUpdateList(vo: DirInfo?) {
            if (vo == null) {
                return
            }
            // With no crumbs this becomes null, which turns refresh and load-more into no-ops.
            mDirId = vo.crumbs.lastOrNull()?.id
            val list = arrayListOf<MaterialViewVO>()
            // Dir
            vo.dirList?.also { dirList ->
                if (dirList.size > 0) {
                    dirList.forEach {
                        // Folders are added before files, so folders always come first on each
                        // page.
                        list.add(MaterialViewVO(MaterialTypeENUM.Dir, it, null))
                    }
                }
            }
            // File
            vo.fileList?.also { fileList ->
                if (fileList.size > 0) {
                    fileList.forEach {
                        // Loaded files start unchecked, so rows show no check even for a file
                        // checked before the reload.
                        it.isSelect = false
                        list.add(MaterialViewVO(MaterialTypeENUM.File, null, it))
                    }
                }
            }
            mPage = vo.page
            // The first page replaces the list, and later pages are appended. For example, a
            // refresh returning pageIndex 1 replaces the list, while a load-more returning
            // pageIndex 2 adds to it.
            if (mPage.pageIndex == 1) {
                iRecyclerViewChangeList(list)
            } else {
                iRecyclerViewAddList(list)
            }
            // The breadcrumb is rebuilt from the response, so its last tab is the folder now
            // shown.
            mBreadcrumbUi.setTabList(vo.crumbs)
            toStopRefreshOrLoadMore(true, mPage.hasNext)
        }

        /**
         * Notifies a row only while it is bound to a FileHolder. A row off screen rebinds from
         * isSelect later, and an item missing from the list gives index -1, which finds no holder.
         */
        private fun toUpdateCheckBox(list: List<MaterialViewVO>, item: MaterialViewVO) {
            (mRecyclerView.findViewHolderForAdapterPosition(list.indexOf(item)) as? FileHolder)
                ?.also { mRecyclerView.adapter?.notifyItemChanged(list.indexOf(item)) }
        }

        /**
         * 停止刷新或加载
         * @param isSuccess Boolean 是否成功
         * @param hasMore Boolean 是否还有更多数据
         */
        fun toStopRefreshOrLoadMore(isSuccess: Boolean, hasMore: Boolean = true) {
            // Ends whichever action is running with the given result; in any other state both are
            // finished. setNoMoreData then turns the load-more footer on or off.
            when (mRefreshLayout.state) {
                RefreshState.Refreshing -> {
                    mRefreshLayout.finishRefresh(isSuccess)
                }
                RefreshState.Loading -> {
                    mRefreshLayout.finishLoadMore(isSuccess)
                }
                else -> {
                    mRefreshLayout
                        .finishRefresh()
                        .finishLoadMore()
                }
            }
            mRefreshLayout.setNoMoreData(!hasMore)
        }

        /**
         * 刷新内容
         */
        fun toRefreshContent() {
            mDirId?.also { toRequestList(it, mPage.refresh) }
        }

        /**
         * 加载更多
         */
        fun toLoadMoreContent() {
            mDirId?.also { toRequestList(it, mPage.next) }
        }

        /**
         * Only the first attach with no known folder loads the root. Later reattaches, such as
         * swiping back to the page or a rebuilt adapter, keep the current folder.
         */
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            mDirId?.also { return }
            toRequestListByLibType()
        }

    }


    /**
     * The whole folder row is clickable, and its click reaches onCallback, which opens the folder.
     */
    inner class DirHolder(itemView: View) : KRecyclerHolder<MaterialViewVO>(itemView) {
        private val mLayout: LinearLayout = itemView.findViewById(R.id.dir_id)
        private val mName: TextView = itemView.findViewById(R.id.name)

        init {
            mLayout.setOnClickListener {
                this.postClick()
            }
        }

        override fun update(position: Int, bean: MaterialViewVO) {
            mName.text = bean.dirs?.name
        }
    }

    /**
     * Shows a file's thumbnail, name and checkbox; the checkbox reflects the file's isSelect flag.
     */
    inner class FileHolder(itemView: View) : KRecyclerHolder<MaterialViewVO>(itemView) {
        private val mImageView: ImageView = itemView.findViewById(R.id.file_image)
        private val mName: TextView = itemView.findViewById(R.id.file_name)
        private val mCheckBox: CheckBox = itemView.findViewById(R.id.checkbox_id)

        override fun update(position: Int, bean: MaterialViewVO) {
            super.update(position, bean)
            bean.files?.run {
                mImageView.load(this.path)
                // The old listener is removed first, so setting the checkbox for the newly bound
                // item does not fire a listener made for an earlier item.
                mCheckBox.setOnCheckedChangeListener(null)
                toResetCheckBox(bean)
                mName.text = this.name
                // 选中状态
                mCheckBox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        val selectedLimit = mSelectedLimit
                        // The count is checked only when the limit is above 1. With a limit of 3
                        // and three files selected, a fourth check shows a toast and stops here.
                        // With a limit of 1 the check goes through, and onCallback drops the older
                        // file.
                        if (selectedLimit != 1
                            && mSelectedList.size >= selectedLimit
                        ) {
                            this@MaterialView.toast(
                                this@FileHolder.string(R.string.k_selected_tip_limit, selectedLimit)
                            )
                            return@setOnCheckedChangeListener
                        }
                    }
                    // The flag is stored on the file first, the checkbox is synced to it, and the
                    // click is then posted so onCallback updates the shared selection list.
                    this.isSelect = isChecked
                    // 手动重置
                    toResetCheckBox(bean)
                    this@FileHolder.postClick()
                }
            }
        }

        private fun toResetCheckBox(vo: MaterialViewVO) {
            vo.files?.run {
                mCheckBox.isChecked = this.isSelect
            }
        }
    }

}
