/*
 * Shows a news channel's home page as a four-column grid: a carousel banner above, then channel
 * icons and news items in a list that can refresh and load more pages. After the views are parsed,
 * the refresh animation starts and, 500 ms later on the UI thread, initialize asks ModuleCenter
 * for the first data set, with channels placed before news. Pull-to-refresh goes through
 * toRefreshData and paging goes through toLoadMoreData. Every failure stops the running refresh or
 * load and offers a dialog whose retry calls the same method again with the same callbacks. The
 * banner's turning follows the fragment's visibility, and mBannerUi must be assigned in
 * onParseView before any of these paths run.
 */
package com.talralio.mediapro.module.news.channel

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.data.CarouselVO
import com.talralio.mediapro.core.interfaces.IBannerItemVO
import com.talralio.mediapro.core.interfaces.IBannerVO
import com.talralio.mediapro.module.news.channel.bean.ChannelStyleENUM
import com.talralio.mediapro.module.news.channel.bean.IChannelVO
import com.talralio.mediapro.module.news.channel.bean.LookTypeENUM
import com.talralio.mediapro.module.news.channel.data.ModuleCenter
import com.talralio.mediapro.module.news.channel.data.ModuleItemVO
import com.talralio.mediapro.module.news.channel.data.NewsChannelVO
import com.talralio.mediapro.module.news.channel.recycler.NewsChannelAdapter
import com.talralio.mediapro.module.news.channel.widget.BannerUi
import com.alribex.library.anko.boolean__2
import com.alribex.library.anko.delay
import com.alribex.library.anko.string
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.widget.KToolbar
import com.alribex.library.widget.refresh.RefreshENUM
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 功      能：新闻频道首页列表
 *      |
 */
class ChannelHomeFragment : CRefreshRecyclerFragment<IChannelVO>() {

    /* 轮播图组件 */
    private lateinit var mBannerUi: BannerUi
    /* 频道 */
    internal val channel: NewsChannelVO = NewsChannelVO(1L,
        "看点",
        0L,
        "enable",
        ChannelStyleENUM.iconNav,
        1,
        null,
        isShowSport = true,
        isShowLook = true,
        isShowMore = true)


    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Throws if onParseView is reached before the fragment's view exists, so the lateinit
        // banner below is never left unassigned silently.
        val root = view ?: throw Error()
        mBannerUi = root.findViewById(R.id.banner_ui)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        /* 初始化数据 */
        sRefreshLayout?.autoRefreshAnimationOnly( /* 自动刷新 */ )
        // The sleep runs off the main thread, so the auto-refresh animation is already showing
        // when the first request starts.
        doAsync {
            Thread.sleep(500)
            uiThread {
                // Carousel data reaches the banner directly through ModuleCenter's carousel
                // callback, and this lambda receives only the list data.
                initialize(channel, { toSetupCarousels(it) }) {
                    channels, news ->
                    val all: MutableList<IChannelVO> = mutableListOf()
                    // The order matters: channel icons come first and news after, so with two
                    // channels and three news items, positions 0–1 are channels and 2–4 are news.
                    all.addAll(channels)
                    all.addAll(news)
                    toChangeList(all, RefreshENUM.REFRESH)
                    // The title is set only once the first load succeeds.
                    toolbar?.setTitle(channel.name, KToolbar.Location.Center)
                }
            }
        }
    }

    /**
     * 功      能：初始化数据
     *      |
     * @param details  加载成功后Callback
     */
    internal fun initialize(channel: NewsChannelVO,
                            headers: ((MutableList<CarouselVO>) -> Unit),
                            details: ((channels: MutableList<NewsChannelVO>,
                                       news: MutableList<ModuleItemVO>) -> Unit)) {
        // On success the data is passed on first, and only then is refresh stopped, with isLast
        // handed to toStopRefreshOrLoadMore.
        ModuleCenter.init(context = context,
            channel = channel,
            carousel = { toSetupCarousels(it) },
            success = { isLast, channels, news ->
                details.invoke(channels, news)
                toStopRefreshOrLoadMore(true,
                    isLast)
            },
            failure = { isEmpty ->
                toStopRefreshOrLoadMore(false,
                    isEmpty)
                dialog {
                    setTitle(R.string.tip)
                    // The server-error text is formatted with the channel name.
                    setMessage(string(R.string.channel_server_error,
                        channel.name))
                    setPositiveButton(btName = R.string.detail_request_more_btn,
                        cancelable = true) { _, _, _ ->
                        delay({
                            // The retry runs after a 100 ms delay and reuses the same channel and
                            // callbacks, so a later success takes the same path as the first
                            // attempt.
                            initialize(
                                channel = channel,
                                headers = headers,
                                details = details)
                        },
                            delayInMillis = 100)
                    }
                    setNegativeButton(R.string.cancel)
                }?.show()
            })
    }

    /**
     * 功      能：设置banner
     *      |
     * @param carousels 数据
     */
    internal fun toSetupCarousels(carousels: MutableList<CarouselVO>) {
        // An empty carousel list hides the banner completely instead of showing an empty slider.
        if (carousels.isEmpty()) {
            mBannerUi.visibility = View.GONE
        } else {
            mBannerUi.visibility = View.VISIBLE
            // The items are copied into a new IBannerItemVO list, which compiles only because
            // CarouselVO items are accepted there, and they are returned synchronously through the
            // callback.
            mBannerUi.setup(object : IBannerVO {
                /**
                 * 功      能：加载轮播图数据
                 *      |
                 */
                override fun iBannerLoadData(context: Context,
                                             callback: ((MutableList<IBannerItemVO>) -> Unit)) {
                    /* 类型转化 */
                    val items: MutableList<IBannerItemVO> = mutableListOf()
                    items.addAll(carousels)
                    callback.invoke(items)
                }
            })
        }
    }

    override fun toRefreshContent() {
        super.toRefreshContent()
        // A pull-to-refresh replaces the whole list, again with channels before news.
        toRefreshData { channels, news ->
            val all: MutableList<IChannelVO> = mutableListOf()
            all.addAll(channels)
            all.addAll(news)
            toChangeList(all, RefreshENUM.REFRESH)
        }
    }

    /**
     * 功      能：下拉刷新
     *      |
     */
    internal fun toRefreshData(callback: ((channels: MutableList<NewsChannelVO>,
                                           news: MutableList<ModuleItemVO>) -> Unit)) {
        // Unlike initialize, this stops the refresh before passing the data on.
        ModuleCenter.refresh(context = context,
            channel = channel,
            carousel = { toSetupCarousels(it) },
            success = { isLast, channels, news ->
                toStopRefreshOrLoadMore(true,
                    isLast)
                callback.invoke(channels, news)
            },
            failure = { isEmpty ->
                toStopRefreshOrLoadMore(false,
                    isEmpty)
                dialog {
                    setTitle(R.string.tip)
                    setMessage(string(R.string.channel_server_error,
                        channel.name))
                    // This retry dismisses the dialog itself and repeats the request at once, with
                    // no delay.
                    setPositiveButton(btName = R.string.detail_request_more_btn) { dialog, _, _ ->
                        dialog?.dismiss()
                        toRefreshData(callback)
                    }
                    setNegativeButton(R.string.cancel)
                }?.show()
            })
    }

    override fun toLoadMoreContent() {
        super.toLoadMoreContent()
        // This callback is the success handler given to ModuleCenter.loadMore, so it has to stop
        // the load-more itself. The new items are tagged LOAD_MORE, where the refresh paths use
        // REFRESH.
        toLoadMoreData { isLast, items ->
            toChangeList(items, RefreshENUM.LOAD_MORE)
            toStopRefreshOrLoadMore(true,
                isLast)
        }
    }

    /**
     * 功      能：上拉加载更多
     *      |
     */
    internal fun toLoadMoreData(callback: ((isLast: Boolean, List<ModuleItemVO>) -> Unit)) {
        // Only the channel id is sent. The success callback is passed straight through, so
        // toStopRefreshOrLoadMore runs only if the caller's callback calls it.
        ModuleCenter.loadMore(context = context,
            id = channel.id,
            success = callback,
            failure = { isEmpty ->
                toStopRefreshOrLoadMore(false, isEmpty)
                dialog {
                    setTitle(R.string.tip)
                    setMessage(string(R.string.channel_server_error,
                        channel.name))
                    // The retry calls toLoadMoreData again with the same callback, so the caller's
                    // success handling is kept.
                    setPositiveButton(btName = R.string.detail_request_more_btn,
                        cancelable = true) { _, _, _ ->
                        toLoadMoreData(callback)
                    }
                    setNegativeButton(R.string.cancel)
                }?.show()
            })
    }

    /**
     * Uses the same iconNav style that the channel field is built with.
     */
    override fun toGenerateAdapter(): KRecyclerAdapter<IChannelVO> = NewsChannelAdapter(ChannelStyleENUM.iconNav)
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Resuming and pausing turning on hide and show keeps a hidden fragment's banner from
        // cycling in the background.
        if (!hidden) {
            mBannerUi.startTurning( /* 继续播放轮播图 */ )
        } else {
            mBannerUi.stopTurning( /* 停止播放轮播图 */ )
        }
    }

    override fun onResume() {
        super.onResume()
        mBannerUi.startTurning( /* 继续播放轮播图 */ )
    }

    override fun onPause() {
        super.onPause()
        mBannerUi.stopTurning( /* 停止播放轮播图 */ )
    }

    /**
     * Four spans per row, which toGetSpanSize splits up below.
     */
    override fun toGenerateLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, 4)

    override fun toGetSpanSize(position: Int, viewType: Int, defaultSpan: Int): Int {
        // A channel takes 1 of the 4 spans, so four channel icons sit in each row. News items,
        // subtitles and the carousel take all 4 spans, so each fills a whole row. With six
        // channels, they fill one full row and half of the next.
        return when (viewType) {
            LookTypeENUM.NewsItem.value -> 4           // 新闻
            LookTypeENUM.Subtitle.value -> 4         // 标题
            LookTypeENUM.Channel.value -> 1         // 频道
            LookTypeENUM.Carousel.value -> 4         // 轮播图
            else -> defaultSpan         // 其他使用默认值
        }
    }

    override val contentViewResId: Int get() = R.layout.look_navigation_fragment
    override val tabLayoutResId: Int get() = R.layout.basic_tab_layout
    override val canLoadMore: Boolean get() = true
    override val canRefresh: Boolean get() = true
    override val recyclerUseAnim: Boolean get() = false
    override val recyclerItemDecorationGap: Int get() = 0
    /**
     * When boolean__2(params) is true the base class's toolbar layout is kept; otherwise
     * R.layout.k_toolbar is used.
     */
    override val toolbarViewResId: Int get() = if (boolean__2(params)) super.toolbarViewResId else R.layout.k_toolbar
    override val recyclerOverScrollMode: Int get() = View.OVER_SCROLL_NEVER
}
