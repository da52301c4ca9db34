/*
 * Shows a paged list of news items in progress, filtered by three spinners (time, channel,
 * status), and lets the user upload local files as material. Setup runs as a chain in
 * onParseViewComplete: the channel and classify loaders run first, then the time and status
 * spinners are filled, channels are read from LitePal, a filter is stored if none exists, the
 * first page is requested, and only then are the spinner listeners attached. Each spinner change
 * writes the filter through toSaveLocalFilter and refreshes from the first page. toRequestNewsList
 * feeds toUpdateList, which replaces or appends rows, keeps mPage, and switches the empty view.
 * EventBus handlers patch single rows; registration happens in onCreate and is undone in
 * onDestroy.
 */
package com.talralio.mediapro.module.news.making

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.ankos.ISpinnerVO
import com.talralio.mediapro.core.ankos.SpinnerAdapter
import com.talralio.mediapro.core.ankos.setup
import com.talralio.mediapro.core.ankos2021.permission
import com.talralio.mediapro.core.ankos2021.text
import com.talralio.mediapro.core.approval.events.EditStatusResetedEvent
import com.talralio.mediapro.core.html.events.NewsUndoSuccessEvent
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.core.widget.inempty
import com.talralio.mediapro.module.common.local.LocalAlbumActivity
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.news.making.data.ContentStatusENUM
import com.talralio.mediapro.module.news.making.data.NewsMakingChannelSQL
import com.talralio.mediapro.module.news.making.data.NewsMakingData
import com.talralio.mediapro.module.news.making.data.NewsMakingVO
import com.talralio.mediapro.module.news.making.enum_.MaterialLibTypeENUM
import com.talralio.mediapro.module.news.making.enum_.NewsBasicEditENUM
import com.talralio.mediapro.module.news.making.events.NewsAddedEvent
import com.talralio.mediapro.module.news.making.events.NewsBasicEditedEvent
import com.talralio.mediapro.module.news.making.events.NewsDeletedEvent
import com.talralio.mediapro.module.news.making.local.NewsMakingFilterLocalVO
import com.talralio.mediapro.module.news.making.recycler.NewsMakingAdapter
import com.talralio.mediapro.module.personal.bean.TimeFilterENUM
import com.talralio.mediapro.module.videoLive.personal.events.ApprovalEvent
import com.talralio.mediapro.module.login.data.UserVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.int
import com.alribex.library.anko.intI
import com.alribex.library.anko.list
import com.alribex.library.anko.long
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableI
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.permission.toCheckPermissions
import com.alribex.library.widget.KToolbar
import com.alribex.library.widget.refresh.RefreshENUM
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal
import kotlin.math.max

/**
 * The list rows are NewsMakingVO items, and paging and the refresh layout come from
 * CRefreshRecyclerFragment.
 */
class NewsMakingFragment : CRefreshRecyclerFragment<NewsMakingVO>() {

    /**
     * The order matters: toSaveLocalFilter and toSetupTimeSpinner treat a spinner position as an
     * index into this list, and position 0 (all) is the fallback.
     */
    private val mTimeList = arrayListOf(
        TimeFilterENUM.all,
        TimeFilterENUM.oneMonths,
        TimeFilterENUM.threeMonths,
        TimeFilterENUM.halfYear,
        TimeFilterENUM.oneYear,
        TimeFilterENUM.yearAgo
    )
    /**
     * Empty until toUpdateDataByLocal gets a non-empty LitePal result; while it is empty,
     * toSaveLocalFilter leaves the stored channelId unchanged.
     */
    private val mChannelList = arrayListOf<NewsMakingChannelSQL>()

    /**
     * Position 0 (all) is the fallback selection when no stored status matches.
     */
    private val mStatusList = arrayListOf(
        ContentStatusENUM.all,// 全部状态
        ContentStatusENUM.editing,// 编辑中
        ContentStatusENUM.pending,// 待发布
        ContentStatusENUM.cancelled,// 已取消
        ContentStatusENUM.published,// 已完成
        ContentStatusENUM.abnormal,// 发布异常
        ContentStatusENUM.rejected, // 驳回状态
        ContentStatusENUM.systemRejected, // 系统自动驳回
        ContentStatusENUM.timeout, // 发布超时
        ContentStatusENUM.delete // 已删除
    )
    /**
     * Kept at height 0 until the first successful list load sets it to WRAP_CONTENT.
     */
    private lateinit var mFilterLayout: View

    internal lateinit var mTimeSpinner: Spinner
    internal lateinit var mTimeSpinnerAdapterI: SpinnerAdapter<TimeFilterENUM>
    internal lateinit var mChannelSpinner: Spinner
    internal lateinit var mChannelSpinnerAdapterI: SpinnerAdapter<NewsMakingChannelSQL>
    internal lateinit var mStatusSpinner: Spinner
    internal lateinit var mStatusSpinnerAdapterI: SpinnerAdapter<ContentStatusENUM>

    internal lateinit var mAddNewBtn: FloatingActionButton

    internal lateinit var mLoadingView: PageLoadingView
    private lateinit var mEmptyView: EmptyView

    override fun getContentViewResId(): Int =
        R.layout.news_making_fragment

    /**
     * Creates the adapter, attaches it to the spinner and returns it so items can be set later
     * with toChangeList; T is inferred from the field the result is assigned to.
     */
    private fun <T : ISpinnerVO> toSetupSpinner(spinner: Spinner): SpinnerAdapter<T> {
        val context = spinner.context
        return SpinnerAdapter<T>(context).apply {
            spinner.adapter = this
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before any event can arrive; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
        // Registered in onCreate because the Activity Result API needs launchers registered before
        // the fragment is started; the onOptionsItemSelected upload item launches it.
        mUploadFileLauncher = registerForActivityResult(object : ActivityResultContract<String, ArrayList<LocalFile>>() {
            override fun createIntent(context: Context, input: String): Intent {
                // Builds the Intent from the fragment's own context rather than the context
                // parameter the contract passes in.
                return Intent(this@NewsMakingFragment.context, LocalAlbumActivity::class.java).apply {
                    // 最多可选择9个资源文件
                    putExtra("limit", 9)
                }
            }

            override fun parseResult(resultCode: Int, intent: Intent?): ArrayList<LocalFile> {
                // A missing intent or extra gives an empty list, which the callback below treats
                // as nothing chosen.
                return intent?.serializable() ?: arrayListOf()
            }
        }) { files ->
            val size = files.size
            if (size == 0) return@registerForActivityResult
            // The fragment may have lost its context by the time the result arrives; in that case
            // no upload happens.
            val context = context ?: return@registerForActivityResult

            // 资源上传中
            val loadingDialog = dialog {
                // The first message shows 0 done out of the total chosen; the progress callback
                // below updates it with the count from the helper.
                setMessage(context.getString(R.string.resource_upload_ing, 0, size))
                setCancelable(false)
            }?.show()
            // Sends the current user id and the chosen files; the loading dialog is not
            // cancellable, so only completion dismisses it.
            loader("Material.UploadFileList") { helper ->
                helper.params {
                    long(UserVO.localVO?.id)
                    list(files)
                }.progress {
                    loadingDialog?.setMessage(
                        context.getString(
                            R.string.resource_upload_ing,
                            it.int(),
                            size
                        )
                    )
                }.completion {
                    // 删除上传中的提示
                    loadingDialog?.dismiss()

                    // 上传成功与失败的数量
                    val successSize = it.int()
                    // The result message depends on the failure count. With 0 failures it reports
                    // successSize; with, say, 5 files and 2 failures it reports 5 and 2.
                    val errorSize = it.intI()

                    // 显示上传结果提示的内容信息
                    val message = if (errorSize == 0) context.getString(
                        R.string.upload_tip_i,
                        successSize
                    ) else context.getString(R.string.upload_tip, size, errorSize)

                    // 上传结果的提示
                    dialog {
                        setTitle(R.string.tip)
                        setMessage(message)
                        setPositiveButton(R.string.k_alert_positive_text)
                    }?.show()
                }.request()
            }
        }
    }


    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Runs after the view exists; a missing view throws Error here and on each lookup below.
        mTimeSpinner = (view ?: throw Error()).findViewById(R.id.time_spinner)
        mTimeSpinnerAdapterI = toSetupSpinner(mTimeSpinner)

        mChannelSpinner = (view ?: throw Error()).findViewById(R.id.channel_spinner)
        mChannelSpinnerAdapterI = toSetupSpinner(mChannelSpinner)

        mStatusSpinner = (view ?: throw Error()).findViewById(R.id.status_spinner)
        mStatusSpinnerAdapterI = toSetupSpinner(mStatusSpinner)
        mFilterLayout = (view ?: throw Error()).findViewById(R.id.filter_layout)

        // 初始化时首先让布局不可见
        toSetupFilterLayoutHeight(0)

        mAddNewBtn = (view ?: throw Error()).findViewById(R.id.addNews)
        // Hidden until a list request finishes, which shows it on both success and failure.
        mAddNewBtn.visibility = View.GONE
        mAddNewBtn.setOnClickListener {
            onCreateClick()
        }

        mLoadingView = (view ?: throw Error()).findViewById(R.id.loading_view)
        mEmptyView = (view ?: throw Error()).findViewById(R.id.empty_view)
        // Stays hidden until inEmptyList finds an empty list.
        mEmptyView.visibility = View.GONE
    }


    /**
     * Shared by the floating button and the link in the empty-view text; both open the basic
     * editor in Add mode.
     */
    private fun onCreateClick() {
        toOpenActivity("APP.ROUTE.NEWS.MAKING.BASIC.ACTIVITY") {
            serializable(NewsBasicEditENUM.Add)
        }
    }

    /**
     * Starts from the stored filter, or from a default of one month, no channel and all statuses.
     * It overwrites a field only when its spinner has a selection (position is not -1) and the
     * backing list has items. For example, channel position 1 stores mChannelList[1].channelId.
     */
    internal fun toSaveLocalFilter() {
        val local = NewsMakingFilterLocalVO.read()
            ?: NewsMakingFilterLocalVO(TimeFilterENUM.oneMonths, null, ContentStatusENUM.all)

        if (mTimeSpinner.selectedItemPosition >= 0 && mTimeList.isNotEmpty()) {
            local.time = mTimeList[mTimeSpinner.selectedItemPosition]
        }
        if (mChannelSpinner.selectedItemPosition >= 0 && mChannelList.isNotEmpty()) {
            local.channelId = mChannelList[mChannelSpinner.selectedItemPosition].channelId
        }
        if (mStatusSpinner.selectedItemPosition >= 0 && mStatusList.isNotEmpty()) {
            local.status = mStatusList[mStatusSpinner.selectedItemPosition]
        }
        local.write()
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // Title sits on the left; the menu supplies the upload_id and self_resource items handled
        // in onOptionsItemSelected.
        toolbar?.setTitle(R.string.news_making_title, KToolbar.Location.Left)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.inflateMenu(R.menu.news_making_menu)

        // Pull-to-refresh and load-more stay off until inEmptyList finds rows; content is blocked
        // while either is running.
        sRefreshLayout?.setEnableRefresh(false)
        sRefreshLayout?.setEnableLoadMore(false)
        sRefreshLayout?.setDisableContentWhenRefresh(true)
        sRefreshLayout?.setDisableContentWhenLoading(true)

        // 首先加载基本你的频道信息
        toInitializeBasic {
            // If the fragment is hidden when the basic loaders return, the rest of the setup chain
            // does not run.
            if (isHidden) return@toInitializeBasic

            // 加载时间的列表
            toSetupTimeSpinner()

            // 加载状态列表
            toSetupStatusSpinner()

            // 本地获取频道列表
            toUpdateDataByLocal {
                // 首次创建时才保存本地的筛选条件
                if (NewsMakingFilterLocalVO.read() == null) toSaveLocalFilter()

                // 刷新之后会自动将loading布局隐藏
                toRequestNewsList(RefreshENUM.REFRESH, mPage) {
                    // 加载图文频道列表
                    mChannelSpinner.setup(mChannelSpinnerAdapterI) { _, data ->
                        val localData = NewsMakingFilterLocalVO.read()
                        // Compares against the stored filter, so choosing the channel that is
                        // already stored does not save or refetch.
                        if (localData?.channelId == data.channelId) return@setup

                        // 当本地频道筛选状态与当前筛选状态不一致时，需要进行相关数据的刷新
                        toSaveLocalFilter()
                        // mPage.refresh restarts paging from the first page for the new filter.
                        toRequestNewsList(RefreshENUM.REFRESH, mPage.refresh)
                    }
                    // 加载状态列表
                    mStatusSpinner.setup(mStatusSpinnerAdapterI) { _, data ->
                        val localData = NewsMakingFilterLocalVO.read()
                        // Same guard as for channels: an unchanged status is ignored.
                        if (localData?.status == data) return@setup
                        toSaveLocalFilter()
                        toRequestNewsList(RefreshENUM.REFRESH, mPage.refresh)
                    }
                    // 时间状态列表
                    mTimeSpinner.setup(mTimeSpinnerAdapterI) { _, data ->
                        val localData = NewsMakingFilterLocalVO.read()
                        // Same guard for the time range.
                        if (localData?.time == data) return@setup
                        toSaveLocalFilter()
                        toRequestNewsList(RefreshENUM.REFRESH, mPage.refresh)
                    }
                }
            }
        }

        // 发布图文
        mAddNewBtn.visibility = View.GONE
    }

    /**
     * The callback runs on both failure and success, so a failed classify request does not block
     * setup. A hidden fragment returns before the request and never calls the callback.
     */
    private fun NewsMakingFragment.toInitializeBasicClassify(callback: () -> Unit) {
        if (isHidden) return

        loader("News.Making.Classify.LIST") { helper ->
            helper.failed { _, _ -> callback.invoke() }
                .completion {
                    callback.invoke()
                }
                .request()
        }
    }

    /**
     * 首先请求频道分类列表
     */
    private fun toInitializeBasic(completion: () -> Unit) {
        // 频道列表存入本地后，再请求分类列表
        loader("News.Making.Channel.LIST") { helper ->
            helper.failed { _, _ -> toInitializeBasicClassify(completion) }
                .completion { toInitializeBasicClassify(completion) }
                .request()
        }
    }

    /**
     * indexOfFirst gives -1 when nothing is stored or nothing matches, and max turns that into 0
     * (all). A stored threeMonths gives position 2.
     */
    private fun toSetupTimeSpinner() {
        mTimeSpinnerAdapterI.toChangeList(mTimeList)
        val timeFilterPosition = max(mTimeList.indexOfFirst {
            it == NewsMakingFilterLocalVO.read()?.time
        }, 0)
        mTimeSpinner.setSelection(timeFilterPosition)
    }

    /**
     * Same lookup as the time spinner; no stored status selects position 0 (all).
     */
    private fun toSetupStatusSpinner() {
        mStatusSpinnerAdapterI.toChangeList(mStatusList)
        val statusPosition = max(mStatusList.indexOfFirst {
            it == NewsMakingFilterLocalVO.read()?.status
        }, 0)
        mStatusSpinner.setSelection(statusPosition)
    }

    /**
     * 通过本地的数据库获取频道列表
     */
    private fun toUpdateDataByLocal(callback: (() -> Unit)? = null) {
        // Asynchronous query. An empty result leaves the current list and spinner as they are but
        // still runs the callback, so setup continues.
        LitePal.findAllAsync(NewsMakingChannelSQL::class.java).listen {
            if (it.isNotEmpty()) {
                mChannelList.clear()
                mChannelList.addAll(it)

                mChannelSpinnerAdapterI.toChangeList(mChannelList)
                // A null or unknown stored channelId falls back to the first channel.
                val channelPosition = max(it.indexOfFirst { sql ->
                    sql.channelId == NewsMakingFilterLocalVO.read()?.channelId
                }, 0)
                mChannelSpinner.setSelection(channelPosition)
            }
            callback?.invoke()
        }
    }

    /**
     * Replaced by data.page on every successful toUpdateList; hasNext and next() come from
     * whatever page was stored last.
     */
    private var mPage = CLoader.Page()
    override fun toRefreshContent() {
        mAddNewBtn.visibility = View.GONE

        // Triggered by the refresh layout; always restarts from the first page.
        toRequestNewsList(RefreshENUM.REFRESH, mPage.refresh)
    }

    /**
     * Load-more is still only turned on by inEmptyList once rows exist.
     */
    override fun getCanLoadMore(): Boolean =
        true

    override fun getRecyclerUseAnim(): Boolean =
        false

    override fun getRecyclerItemDecorationGap(): Int =
        0

    override fun toLoadMoreContent() {
        // next() returns null when there is no further page, and then nothing is requested.
        val page = mPage.next() ?: return
        toRequestNewsList(RefreshENUM.LOAD_MORE, page)
    }

    /**
     * Reuses the existing layout params, or creates full-width ones. Height 0 collapses the filter
     * bar and WRAP_CONTENT shows it.
     */
    internal fun toSetupFilterLayoutHeight(height: Int) {
        val params = mFilterLayout.layoutParams
            ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        params.height = height
        mFilterLayout.layoutParams = params
    }

    /**
     * On failure, the loading view is hidden at once and toUpdateList gets null. On success, the
     * filter bar, list update and callback all wait for the loading view's hide callback. Only
     * success expands the filter bar.
     */
    internal fun toRequestNewsList(
        type: RefreshENUM,
        page: CLoader.Page,
        callback: (() -> Unit)? = null
    ) {
        mAddNewBtn.visibility = View.GONE
        loader("News.Making.LIST") { helper ->
            helper.params {
                // Only the page object is passed to the request here.
                bean(page)
            }.failed { _, _ ->
                mLoadingView.hide { }
                mAddNewBtn.visibility = View.VISIBLE

                toUpdateList(type, null)
                callback?.invoke()
            }.completion {
                mLoadingView.hide {
                    // 加载完成后再显示筛选布局栏
                    toSetupFilterLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    mAddNewBtn.visibility = View.VISIBLE
                    toUpdateList(type, it.beanAny())
                    callback?.invoke()
                }
            }.request()
        }
    }

    /**
     * When the list is empty, it shows a message with two clickable parts: one retries and one
     * opens the create screen. When rows exist, it hides the view and turns on refresh and
     * load-more; an empty list does not turn them off again.
     */
    private fun inEmptyList() {
        // 根据list的长度进行判断隐藏空视图
        val isEmpty = list.isEmpty()
        if (isEmpty) {
            mEmptyView.inempty(SpannableStringBuilder().apply {
                text(R.string.empty_tip_1)
                text(R.string.video_live_detail_failed_2, R.color.app_blue) {
                    mEmptyView.hide {
                        // Retry hides the empty view, then shows the loading view and runs
                        // toRefreshContent from the first page.
                        mLoadingView.show(callback = ::toRefreshContent)
                    }
                }
                text(R.string.news_making_empty_tip_1)
                text(R.string.news_making_empty_tip_2, R.color.app_blue) {
                    onCreateClick()
                }
                text(R.string.news_making_empty_tip_3)
            })
        } else {
            mEmptyView.hide()
            sRefreshLayout?.setEnableRefresh(true)
            sRefreshLayout?.setEnableLoadMore(true)
        }
    }

    /**
     * With null data, it reports a failed stop using hasNext from the old mPage. REFRESH replaces
     * the rows and LOAD_MORE appends them; any other type leaves the rows unchanged but still
     * stores the page.
     */
    internal fun toUpdateList(type: RefreshENUM, data: NewsMakingData?) {
        if (null == data) {
            super.toStopRefreshOrLoadMore(false, mPage.hasNext)
            inEmptyList()
            return
        }
        when (type) {
            RefreshENUM.REFRESH -> toChangeList(data.list)
            RefreshENUM.LOAD_MORE -> addList(data.list, true)
            else -> {}
        }
        // The page is stored before the stop call so hasNext reflects the page just received.
        mPage = data.page
        super.toStopRefreshOrLoadMore(true, mPage.hasNext)
        inEmptyList()
    }

    override fun toGenerateAdapter(): KRecyclerAdapter<NewsMakingVO> {
        return NewsMakingAdapter()
    }

    /**
     * Null until onCreate registers it, so the safe call in onOptionsItemSelected only matters
     * before then.
     */
    internal var mUploadFileLauncher: ActivityResultLauncher<String>? = null
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.upload_id -> {
                // Shows the rationale text, then checks the permission; the launcher gets an empty
                // string, which createIntent ignores.
                val permissions = arrayOf(WRITE_EXTERNAL_STORAGE)
                context?.permission(R.string.permission_news_making_select_file, permissions) {
                    toCheckPermissions(permissions, false) {
                        mUploadFileLauncher?.launch("")
                    }
                }
            }
            R.id.self_resource -> {
                toOpenActivity("APP.ROUTE.MATERIAL.RESOURCE.ACTIVITY") {
                    serializableI(MaterialLibTypeENUM.person)
                }
            }
        }
        // Always returns the superclass result, even for the items handled above.
        return super.onOptionsItemSelected(item)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditStatusResetedEvent(event: EditStatusResetedEvent) {
        // Data that is not a NewsMakingVO is ignored.
        val data = event.data as? NewsMakingVO ?: return
        // 通过id,进行一次已有数据的获取
        val itemIndex = list.indexOfFirst { item ->
            item.newsId == data.newsId
        }
        if (itemIndex < 0) return
        // Only the status field is copied onto the existing row before it is redrawn.
        list[itemIndex].status = data.status
        // 刷新该条数据
        toUpdateItem(itemIndex)
    }

    /**
     * 撤销
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsUndoSuccessEvent(event: NewsUndoSuccessEvent) {
        val index = list.indexOfFirst {
            it.newsId == event.data.newsId
        }
        // The matched row is redrawn as it is; no field is changed here.
        if (index < 0) return
        // 刷新该条数据
        toUpdateItem(index)
    }

    /**
     * 新增了一条数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsAddedEvent(event: NewsAddedEvent) {
        // 加入到集合中
        toAddItem(event.data, 0)
        // The new item goes to the top; inEmptyList then hides the empty view and turns on refresh
        // and load-more.
        inEmptyList()
    }

    /**
     * 删除了一条数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsDeletedEvent(event: NewsDeletedEvent) {
        val index = list.indexOfFirst {
            it.newsId == event.data.newsId
        }
        if (index < 0) return
        // Removing the last row makes inEmptyList show the empty message.
        toRemoveItem(index)
        inEmptyList()
    }

    /**
     * 修改了一条数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewsBasicEditedEvent(event: NewsBasicEditedEvent) {
        val index = list.indexOfFirst {
            it.newsId == event.data.newsId
        }
        if (index < 0) return
        // Replaces the whole row with the edited item.
        toChangeItem(index, event.data)
    }

    /**
     * 重新发起审批
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApprovalEvent(event: ApprovalEvent) {
        // Data that is not a NewsMakingVO is ignored; a matching row is replaced with it.
        val data = event.data as? NewsMakingVO ?: return
        val itemIndex = list.indexOfFirst {
            it.newsId == data.newsId
        }
        if (itemIndex < 0) return
        // 修改数据,等待刷新
        toChangeItem(itemIndex, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so no events reach the destroyed fragment.
        EventBus.getDefault().unregister(this)
    }
}
