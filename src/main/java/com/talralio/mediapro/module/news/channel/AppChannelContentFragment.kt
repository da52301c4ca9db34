/*
 * Shows one news channel's page: an optional carousel banner above a four-column grid of
 * sub-channel entries and/or news items, with pull-to-refresh and load-more. The channel record
 * lives in the fragment's params. After the views are bound, the record is re-read asynchronously,
 * the toolbar is set up, and the channel's cached status in ChannelCenter decides whether to
 * render at once, show the loading view or show an error. Requests go out through
 * ChannelCenter.initialize, refresh and loadMore, and their outcomes come back as EventBus events
 * on the main thread, filtered by isUseAble against the current channel. The banner is created
 * lazily in the top layout and started or stopped with visibility and the lifecycle.
 */
package com.talralio.mediapro.module.news.channel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.data.CarouselVO
import com.talralio.mediapro.core.interfaces.IBannerItemVO
import com.talralio.mediapro.core.interfaces.IBannerVO
import com.talralio.mediapro.core.sql.NewsChannelSQL
import com.talralio.mediapro.core.sql.channelStyle
import com.talralio.mediapro.core.sql.isSearchAble
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.core.widget.error
import com.talralio.mediapro.core.widget.inempty
import com.talralio.mediapro.module.news.channel.data.ChannelCenter
import com.talralio.mediapro.module.news.channel.data.ChannelScrollNavData
import com.talralio.mediapro.module.news.channel.data.ModuleListVO
import com.talralio.mediapro.module.news.channel.enum_.ChannelStyleENUM
import com.talralio.mediapro.module.news.channel.enum_.LookTypeENUM
import com.talralio.mediapro.module.news.channel.event.ChannelNormalDetailInitializeFailedEvent
import com.talralio.mediapro.module.news.channel.event.ChannelNormalDetailInitializeSuccessEvent
import com.talralio.mediapro.module.news.channel.event.ChannelNormalDetailLoadMoreFailedEvent
import com.talralio.mediapro.module.news.channel.event.ChannelNormalDetailLoadMoreSuccessEvent
import com.talralio.mediapro.module.news.channel.event.isUseAble
import com.talralio.mediapro.module.news.channel.interfaces.IChannelVO
import com.talralio.mediapro.module.news.channel.recycler.AppChannelAdapter
import com.talralio.mediapro.module.news.channel.widget.BannerUi
import com.talralio.mediapro.module.videoLive.data.RequestStatusENUM
import com.alribex.library.anko.boolean__2
import com.alribex.library.anko.remove
import com.alribex.library.anko.serializable
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.widget.KToolbar
import com.alribex.library.widget.refresh.RefreshENUM

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**********************************
 * <p>
 * 描述：
 * 1、展示有轮播图，订阅项栏目或新闻列表
 * 2、无轮播图，只有订阅项栏目或新闻列表
 */
class AppChannelContentFragment : CRefreshRecyclerFragment<IChannelVO>() {

    // 栏目数据
    var mChannelSQL: NewsChannelSQL
        get() = getParams().serializable() as NewsChannelSQL
        /**
         * The setter writes the record back into the params bundle, so the channel is kept there
         * rather than in a backing field, and every read goes through the getter.
         */
        private set(value) {
            getParams().serializable(value)
        }
    /**
     * Container above the list that receives the BannerUi when carousels are shown.
     */
    private lateinit var mTopLayout: LinearLayout
    /**
     * Stays null while no carousel is displayed; toSetupCarousels creates it, removes it and
     * resets it to null, so the lifecycle callbacks use null-safe calls.
     */
    private var mBannerUi: BannerUi ?= null
    /**
     * Like mEmptyView, this is bound in onParseView and must not be touched before that runs.
     */
    private lateinit var mLoadingView: PageLoadingView
    private lateinit var mEmptyView: EmptyView

    override fun getContentViewResId(): Int {
        return R.layout.channel_normal_fragment
    }

    override fun getToolbarViewResId(): Int {
        return if (getParams().boolean__2()) {
            R.layout.k_toolbar
        } else {
            0
        }
    }

    override fun toGenerateAdapter(): KRecyclerAdapter<IChannelVO> {
        // The style is read once, when the adapter is built, so a later reassignment of
        // mChannelSQL does not change the adapter's style.
        return AppChannelAdapter(mChannelSQL.channelStyle)
    }

    override fun toGenerateLayoutManager(): RecyclerView.LayoutManager {
        // Four columns: toGetSpanSize returns 4 for full-width rows and 1 for icon-style channel
        // cells, so icon entries sit four to a row.
        return GridLayoutManager(context, 4)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registering here pairs with unregister in onDestroyView, so the subscriber methods below
        // can run while the view exists, even before the async channel lookup returns.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Throws Error if the fragment has no view at this point.
        mTopLayout = (view ?: throw Error()).findViewById(R.id.top_layout)
        mLoadingView = (view ?: throw Error()).findViewById(R.id.loading_view)
        mEmptyView = (view ?: throw Error()).findViewById(R.id.empty_view)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // Looks the channel up by channelId. If no stored row is found, the copy already in params
        // is kept. All further setup waits for this callback.
        NewsChannelSQL.findAsync(mChannelSQL.channelId) {
            if (null != it) {
                mChannelSQL = it
            }
            val channel = mChannelSQL
            toUpdateToolbarView(channel)
            LogUtil.e("AppChannelContentFragment onParseViewComplete " +
                    "页面[ ${channel.name}, ${channel.channelId}, " +
                    "useSubjects: ${channel.useSubjects}, " +
                    "useColumn: ${channel.useColumn}, " +
                    "useCarousel: ${channel.useCarousel}, " +
                    "useSearch: ${channel.isSearchAble} ]。")
            // Data is loaded only if at least one of subjects, column or carousel is enabled;
            // otherwise the page goes straight to the empty state, with refresh and load-more
            // disabled.
            if (mChannelSQL.useSubjects || channel.useColumn || channel.useCarousel) {
                toInitializeData(channel)
            } else {
                LogUtil.e("AppChannelContentFragment onParseViewComplete " +
                        "页面[ ${channel.name}, ${channel.channelId} ]无可用数据，不做其他操作，直接返回。")
                onEmptyData()
            }
        }
    }

    // 开始初始化页面
    private fun toInitializeData(channel: NewsChannelSQL) {
        // A null result means ChannelCenter holds no detail for this channel, so the first request
        // is started from this branch.
        val data = ChannelCenter.toGetDetailData(channel.channelId)
        if (null == data) {
            LogUtil.e(
                " onParseViewComplete 数据中心没有查询到栏目[ ${channel.name}, ${channel.channelId} ]详情数据。"
            )
            // Refresh and load-more stay disabled until toInitializeView turns them on once there
            // is content.
            getSRefreshLayout()?.setEnableRefresh(false)
            getSRefreshLayout()?.setEnableLoadMore(false)
            // The initialize request is issued from the loading view's callback; its outcome is
            // handled by the initialize event subscribers below.
            mLoadingView.show(0) {
                LogUtil.e("AppChannelContentFragment onParseViewComplete " +
                        "开始获取[[ ${channel.name}, ${channel.channelId} ]]数据。")
                ChannelCenter.initialize(context, mChannelSQL)
            }
        } else {
            when (data.status) {
                // These statuses all still have cached subjects and detail, so they render the
                // same way as a success.
                RequestStatusENUM.SUCCESS, RequestStatusENUM.REFRESH_FAILED, RequestStatusENUM.LOAD_MORE_FAILED -> {
                    // 初始化请求成功
                    toInitializeView(channel, data.subjects, data.detail)
                }
                RequestStatusENUM.INITIALIZE_FAILED -> {
                    // 初始化请求失败
                    onRequestFailed(channel) {
                        // Retrying sends a new initialize request.
                        ChannelCenter.initialize(context, channel)
                    }
                }
                // The cached data is shown while the refresh runs; only the log differs from the
                // load-more case.
                RequestStatusENUM.REFRESH_ING -> {
                    // 刷新中
                    toInitializeView(channel, data.subjects, data.detail)
                    LogUtil.e("AppChannelContentFragment onParseViewComplete " +
                            "栏目[ ${channel.name}, ${channel.channelId} ]正在刷新，页面显示刷新动画。")
                }
                RequestStatusENUM.LOAD_MORE_ING -> {
                    // 加载更多中
                    toInitializeView(channel, data.subjects, data.detail)
                    LogUtil.e("AppChannelContentFragment onParseViewComplete " +
                            "栏目[ ${channel.name}, ${channel.channelId} ]正在刷新，页面显示加载更多动画。")
                }
                RequestStatusENUM.INITIALIZE_ING -> {
                    // 初始化中
                    LogUtil.e("AppChannelContentFragment onParseViewComplete " +
                            "栏目[ ${channel.name}, ${channel.channelId} ]初始化中，显示加载动画。")
                    // The callback is empty because a request is already running; the initialize
                    // events hide the loading view when it ends.
                    mLoadingView.show(0) {
                    }
                }
                else -> {
                    // 其他
                    LogUtil.e("AppChannelContentFragment onParseViewComplete " +
                            "栏目[ ${channel.name}, ${channel.channelId} ]详细数据获取中，等待数据返回，不做处理。")
                }
            }
        }
    }

    // 更新页面
    private fun toInitializeView(channel: NewsChannelSQL,
                                 subjects: List<NewsChannelSQL>, data: ModuleListVO) {
        // When both the sub-channels and the detail report empty, the empty state is shown and the
        // carousels are not looked at.
        if (subjects.isEmpty() && data.isEmpty()) {
            LogUtil.e("AppChannelContentFragment toInitializeView 栏目[ ${channel.name}, ${channel.channelId} ]无可用数据。")
            onEmptyData()
        } else {
            // The carousel is set up first; its result, true when no banner is shown, feeds the
            // emptiness check further down.
            val isEmptyCarousel = toSetupCarousels(channel, data.getCarousels())
            val values: MutableList<IChannelVO> = mutableListOf()
            if (channel.useSubjects) {
                LogUtil.e("AppChannelContentFragment toInitializeView 栏目[ ${channel.name}, 使用子栏目数据。")
                // For the scrollNav style, all sub-channels are wrapped into a single
                // ChannelScrollNavData row, and only if there are any. Other styles add each one
                // as its own item, so three subjects give one row here but three items there.
                if (channel.channelStyle == ChannelStyleENUM.scrollNav) {
                    if (subjects.isNotEmpty()) {
                        values.add(ChannelScrollNavData(subjects))
                    }
                } else {
                    values.addAll(subjects)
                }
            } else {
                LogUtil.e("AppChannelContentFragment toInitializeView 栏目[ ${channel.name}, 不使用子栏目数据。")
            }
            if (channel.useColumn) {
                LogUtil.e("AppChannelContentFragment toInitializeView 栏目[ ${channel.name}, 使用新闻列表数据。")
                values.addAll(data.list)
            } else {
                LogUtil.e("AppChannelContentFragment toInitializeView 栏目[ ${channel.name}, 不使用新闻列表数据。")
            }
            // The page is empty only if there is neither a banner nor any list item. For example,
            // with carousels shown but useSubjects and useColumn both false, values is empty but
            // isEmptyCarousel is false, so an empty list is set and refresh stays enabled.
            if (isEmptyCarousel && values.isEmpty()) {
                // Clears items from earlier loads so they do not stay visible behind the empty
                // view.
                toChangeList(listOf())
                onEmptyData()
            } else {
                toChangeList(values)
                getSRefreshLayout()?.setEnableRefresh(true)
                getSRefreshLayout()?.setEnableLoadMore(true)
                // data.hasMore decides whether load-more remains available after this render.
                toStopRefreshOrLoadMore(true, data.hasMore)
            }
        }
    }

    private fun toUpdateToolbarView(channel: NewsChannelSQL) {
        // The search click handler captures the channel passed in and sends it, serialized, to the
        // search route.
        getToolbar()?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        getToolbar()?.setTitle(channel.name, KToolbar.Location.Left)
        getToolbar()?.inflateMenu(R.menu.search_menu)
        getToolbar()?.setMenuItemSelectedCallback {
            if (it.itemId == R.id.search_id) {
                LogUtil.e(
                    "AppChannelContentFragment toInitializeView " +
                            "点击栏目[ ${channel.name}, ${channel.channelId} ]搜索。"
                )
                toOpenActivity("APP.ROUTE.NEWS.SEARCH") {
                    serializable(channel)
                }
            }
        }
    }

    private fun onEmptyData() {
        // With refresh and load-more off, the empty view's action is the only way to retry; it
        // calls toRefreshContent.
        getSRefreshLayout()?.setEnableRefresh(false)
        getSRefreshLayout()?.setEnableLoadMore(false)
        mLoadingView.hide {
        }
        mEmptyView.inempty {
            toRefreshContent()
        }
    }

    // 更新 Banner
    private fun toSetupCarousels(channel: NewsChannelSQL, carousels: List<CarouselVO>): Boolean {
        // Returns true when no banner ends up shown: carousels are disabled, the list is empty, or
        // there is no context to build a banner.
        var isEmpty = false
        if (carousels.isNotEmpty() && channel.useCarousel) {
            LogUtil.e("AppChannelContentFragment toSetupCarousels " +
                            "栏目[ ${mChannelSQL.name}, ${mChannelSQL.channelId} ]" +
                            "有[ ${carousels.size} ]张轮播图，更新轮播图。")
            var bannerUi = mBannerUi
            // An existing banner is reused. A new one is built and added to mTopLayout only if
            // none exists and a context is available.
            if (null == bannerUi) {
                context?.let {
                    bannerUi = BannerUi(it)
                    mTopLayout.addView(
                        bannerUi, mTopLayout.toGenerateLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT)
                    )
                }
            }
            if (null == bannerUi) {
                isEmpty = true
            } else {
                mBannerUi = bannerUi
                mBannerUi?.setup(object : IBannerVO {
                    // Each load hands the banner a fresh list holding the current carousels.
                    override fun iBannerLoadData(ctx: Context, result: (List<IBannerItemVO>) -> Unit) {
                        val values = mutableListOf<IBannerItemVO>()
                        values.addAll(carousels)
                        result.invoke(values)
                    }
                })
            }
        } else {
            LogUtil.e("AppChannelContentFragment toSetupCarousels " +
                            "栏目[ ${mChannelSQL.name}, ${mChannelSQL.channelId} ]" +
                            "没有轮播图，移除轮播图组件。")
            isEmpty = true
            // The banner is removed from the layout and its reference dropped, so later start and
            // stop calls skip it.
            mBannerUi?.remove()
            mBannerUi = null
        }
        return isEmpty
    }

    // 刷新
    override fun toRefreshContent() {
        super.toRefreshContent()
        // The channel is re-read before refreshing. If it is no longer found, the current copy
        // is refreshed.
        NewsChannelSQL.findAsync(mChannelSQL.channelId) {
            if (null != it) {
                mChannelSQL = it
            }
            ChannelCenter.refresh(context, mChannelSQL)
        }
    }

    // 加载更多
    override fun toLoadMoreContent() {
        // Load-more always uses the current mChannelSQL, without the re-read that refresh
        // performs.
        super.toLoadMoreContent()
        LogUtil.e("AppChannelContentFragment toLoadMoreContent")
        ChannelCenter.loadMore(context, mChannelSQL)
    }

    /**
     * Spans are out of the grid's 4 columns. Example: CHANNEL items under the iconNav style take
     * 1, giving four icons per row; news items, subtitles, carousels and other nav styles take the
     * full row of 4. Unknown view types fall back to defaultSpan.
     */
    override fun toGetSpanSize(position: Int, viewType: Int, defaultSpan: Int): Int {
        return when(viewType) {
            LookTypeENUM.NEWS_ITEM.value -> 4
            LookTypeENUM.SUBTITLE.value -> 4
            LookTypeENUM.CHANNEL.value -> {
                // navStyle is a string, compared with the enum constant's name.
                if (mChannelSQL.navStyle == ChannelStyleENUM.iconNav.name) {
                    1
                } else {
                    4
                }
            }
            LookTypeENUM.CAROUSEL.value -> 4
            else -> {
                defaultSpan
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The banner auto-turns only while the fragment is shown; onResume and onPause apply the
        // same rule on lifecycle changes.
        if (!hidden) {
            mBannerUi?.startTurning()
        } else {
            mBannerUi?.stopTurning()
        }
    }

    override fun onResume() {
        super.onResume()
        mBannerUi?.startTurning()
    }

    override fun onPause() {
        super.onPause()
        mBannerUi?.stopTurning()
    }

    private fun onRequestFailed(channel: NewsChannelSQL, recall: () -> Unit) {
        // When parentId is 1L, the error view offers only the retry action; otherwise it also gets
        // a second action that finishes the host activity.
        when (channel.parentId) {
            1L -> { mEmptyView.error { recall.invoke() } }
            else -> {
                mEmptyView.error({
                    recall.invoke()
                }, {
                    activity?.finish()
                })
            }
        }
    }

    // 栏目提取成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChannelNormalDetailInitializeSuccessEvent(event: ChannelNormalDetailInitializeSuccessEvent) {
        // Each instance of this fragment registers on the default bus, so events for other
        // channels arrive here too and are dropped by this check.
        if (!event.isUseAble(mChannelSQL)) {
            LogUtil.e("AppChannelContentFragment onChannelNormalDetailInitializeSuccessEvent " +
                    "栏目[ ${mChannelSQL.name}, ${mChannelSQL.channelId} ]与事件不匹配，直接返回。")
            return
        }
        mLoadingView.hide {

        }
        // The refresh indicator is stopped before rendering; toInitializeView stops it again with
        // the same hasMore when there is content.
        toStopRefreshOrLoadMore(true, event.detail.hasMore)
        LogUtil.e("AppChannelContentFragment onChannelNormalDetailInitializeSuccessEvent " +
                "栏目[ ${mChannelSQL.name}, ${mChannelSQL.channelId} ]更新数据。")
        // Renders from the event's own subjects and detail, not from ChannelCenter's cache.
        toInitializeView(mChannelSQL, event.subjects, event.detail)
    }

    // 栏目数据获取失败
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChannelNormalDetailInitializeFailedEvent(event: ChannelNormalDetailInitializeFailedEvent) {
        if (!event.isUseAble(mChannelSQL)) {
            return
        }
        mLoadingView.hide {

        }
        LogUtil.e("\u8bf7\u5ae0\u6570\u636e\u5931\u8d25|||||||||||")
        // false reports a failed request to the refresh layout.
        toStopRefreshOrLoadMore(false, event.hasMore)
        // Retry re-initializes using the current mChannelSQL.
        onRequestFailed(mChannelSQL) {
            ChannelCenter.initialize(context, mChannelSQL)
        }
    }

    // 栏目加载更多成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChannelNormalDetailLoadMoreSuccessEvent(event: ChannelNormalDetailLoadMoreSuccessEvent) {
        if (!event.isUseAble(mChannelSQL)) {
            return
        }
        toStopRefreshOrLoadMore(true, event.data.hasMore)
        // Only the news list is passed, in LOAD_MORE mode, unlike toInitializeView's call, which
        // uses the default mode and also includes sub-channels.
        toChangeList(event.data.list, RefreshENUM.LOAD_MORE)
    }

    // 栏目加载更多失败
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChannelNormalDetailLoadMoreFailedEvent(event: ChannelNormalDetailLoadMoreFailedEvent) {
        if (!event.isUseAble(mChannelSQL)) {
            return
        }
        // Only the load-more indicator is stopped; the existing list is left as it is.
        toStopRefreshOrLoadMore(false, event.hasMore)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the registration made in onCreateView, so events stop arriving once the view is
        // gone.
        EventBus.getDefault().unregister(this)
    }

    override fun getCanLoadMore(): Boolean {
        // Load-more is allowed at this level; whether it is active is switched through
        // getSRefreshLayout in the methods above.
        return true
    }

    override fun getRecyclerItemDecorationGap(): Int {
        return 0
    }

    override fun getRecyclerOverScrollMode(): Int {
        return 2
    }

    override fun getRecyclerUseAnim(): Boolean {
        return false
    }
}
