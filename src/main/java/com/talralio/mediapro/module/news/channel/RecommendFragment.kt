/*
 * Shows a fixed news channel as a carousel banner above a four-column grid, and loads all of its
 * data through ModuleCenter. The first onResume runs the initial load once; pull-to-refresh and
 * load-more later go through ModuleCenter.refresh and ModuleCenter.loadMore. Each successful load
 * is handed to toChangeList, and each failure goes to onRequestFailed, which retries the same
 * request. Banner rotation follows the fragment's resume, pause and hidden state.
 */
package com.talralio.mediapro.module.news.channel

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.data.CarouselVO
import com.talralio.mediapro.core.enums.RequestStateENUM
import com.talralio.mediapro.core.interfaces.IBannerItemVO
import com.talralio.mediapro.core.interfaces.IBannerVO
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.news.channel.bean.ChannelStyleENUM
import com.talralio.mediapro.module.news.channel.bean.IChannelVO
import com.talralio.mediapro.module.news.channel.bean.LookTypeENUM
import com.talralio.mediapro.module.news.channel.data.ModuleCenter
import com.talralio.mediapro.module.news.channel.data.ModuleItemVO
import com.talralio.mediapro.module.news.channel.data.NewsChannelVO
import com.talralio.mediapro.module.news.channel.data.NewsVodCenterVO
import com.talralio.mediapro.module.news.channel.recycler.NewsChannelAdapter
import com.talralio.mediapro.module.news.channel.widget.BannerUi
import com.alribex.library.anko.alphaTo
import com.alribex.library.anko.string
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.widget.KToolbar
import com.alribex.library.widget.refresh.RefreshENUM

class RecommendFragment : CRefreshRecyclerFragment<IChannelVO>() {

    /**
     * Fixed channel used for every request, the error message and the toolbar title; its id is
     * what load-more sends.
     */
    private val channel = NewsChannelVO(1, "看点", 0, "enable", ChannelStyleENUM.iconNav, 1, null, null, null, false, true, true, true)
    private lateinit var mLoadingView: PageLoadingView
    private lateinit var mEmptyView: EmptyView
    private lateinit var mBannerUi: BannerUi
    /**
     * Starts as REQUEST_WAITING and is only ever moved to REQUEST_RUNNING, so onResume starts the
     * initial load just once per instance.
     */
    private var mStatusENUM = RequestStateENUM.REQUEST_WAITING

    override fun getContentViewResId(): Int = R.layout.news_recommend_fragment

    override fun getToolbarViewResId(): Int = R.layout.k_toolbar

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Throws if the fragment has no view yet, so this must run after the content view is
        // inflated.
        mBannerUi = (view ?: throw Error()).findViewById(R.id.banner_ui)
        mLoadingView = (view ?: throw Error()).findViewById(R.id.loading_view)
        mEmptyView = (view ?: throw Error()).findViewById(R.id.empty_view)
        mEmptyView.visibility = View.GONE
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // Keeps the list invisible until initialize's first successful details callback fades it
        // in.
        sRefreshLayout?.alpha = 0f
    }

    internal fun initialize(channel: NewsChannelVO,
                            headers: (List<CarouselVO>) -> Unit,
                            details: (List<NewsChannelVO>,
                                      List<ModuleItemVO>) -> Unit) {
        // The carousel always goes straight to toSetupCarousels. On success, the caller's details
        // runs first, then the refresh state is cleared and the list fades to full opacity over
        // 300 ms. On failure, the same initialize call is retried.
        ModuleCenter.init(context = context,
                          channel = channel,
                          headers = { toSetupCarousels(it) },
                          details = { hasMore, channels, news ->
                              details.invoke(channels, news)
                              toStopRefreshOrLoadMore(true, hasMore)
                              sRefreshLayout?.alphaTo(300L, 1f)
                          },
                          failed = {
                              onRequestFailed { initialize(channel, headers, details) }
                          })
    }


    /**
     * When the list already has items, the stale content stays on screen and no error is shown.
     * Otherwise the empty view shows a server-error message naming the channel, and its action
     * brings the loading view back before running the retry callback.
     */
    private fun onRequestFailed(callback: (() -> Unit)) {
        mLoadingView.hide { }
        if (!isEmptyList()) {
            return
        }

        mEmptyView.show(string(R.string.channel_server_error_i, channel.name), null) {
            mLoadingView.show { callback.invoke() }
        }
    }

    /**
     * An empty carousel list hides the banner instead of setting up a banner with nothing to show.
     */
    private fun toSetupCarousels(list: List<CarouselVO>) {
        if (list.isEmpty()) {
            mBannerUi.visibility = View.GONE
            return
        }
        mBannerUi.visibility = View.VISIBLE
        mBannerUi.setup(object : IBannerVO {
            override fun iBannerLoadData(context: Context,
                                         callback: (List<IBannerItemVO>) -> Unit) {
                // Gives the banner a new list holding the carousel items rather than the list that
                // was passed in.
                callback.invoke(mutableListOf<IBannerItemVO>().apply { addAll(list) })
            }
        })
    }

    /**
     * Replaces the whole list: item 0 is one NewsVodCenterVO wrapping all channels, followed by
     * the news modules in their given order.
     */
    override fun toRefreshContent() = super.toRefreshContent().also {
        toRefreshData { channels, news ->
            toChangeList(ArrayList<IChannelVO>().apply {
                add(NewsVodCenterVO(channels))
                addAll(news)
            }, RefreshENUM.REFRESH)
        }
    }

    internal fun toRefreshData(callback: (List<NewsChannelVO>, List<ModuleItemVO>) -> Unit) {
        // Unlike initialize, a success clears the refresh state before the list is rebuilt, and a
        // failure also clears it with false before the retry is offered.
        ModuleCenter.refresh(context = context,
                             channel = channel,
                             headers = { toSetupCarousels(it) },
                             details = { hasMore, channels, news ->
                                 toStopRefreshOrLoadMore(true, hasMore)
                                 callback.invoke(channels, news)
                             },
                             failed = { hasMore ->
                                 toStopRefreshOrLoadMore(false, hasMore)
                                 onRequestFailed { toRefreshData(callback) }
                             })
    }

    /**
     * New modules are added with LOAD_MORE before the load-more state is cleared with the hasMore
     * flag from the response.
     */
    override fun toLoadMoreContent() = super.toLoadMoreContent().also {
        toLoadMoreData { hasMore, list ->
            toChangeList(list, RefreshENUM.LOAD_MORE)
            toStopRefreshOrLoadMore(true, hasMore)
        }
    }

    internal fun toLoadMoreData(callback: (Boolean, List<ModuleItemVO>) -> Unit) {
        // The callback goes to ModuleCenter unchanged, so it receives the hasMore flag and the new
        // modules directly. The failure lambda receives only hasMore.
        ModuleCenter.loadMore(context,
                              channel.id,
                              callback,
                              {
                                  toStopRefreshOrLoadMore(false, it)
                                  onRequestFailed { toLoadMoreData(callback) }
                              })
    }

    override fun toGenerateAdapter(): KRecyclerAdapter<IChannelVO> = NewsChannelAdapter(ChannelStyleENUM.iconNav)

    /**
     * Four columns, matching the span sizes below: four channel cells fill one row.
     */
    override fun toGenerateLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, 4)

    // Channel icons take one of the four grid cells; news, subtitles and carousels span the full row
    override fun toGetSpanSize(position: Int, viewType: Int, defaultSpan: Int): Int {
        // View types not listed below keep the span the base class supplies.
        var spanSize = defaultSpan
        when (viewType) {
            LookTypeENUM.NewsItem.value -> spanSize = 4
            LookTypeENUM.Subtitle.value -> spanSize = 4
            LookTypeENUM.Channel.value -> spanSize = 1
            LookTypeENUM.Carousel.value -> spanSize = 4
        }
        return spanSize
    }

    override val canLoadMore: Boolean get() = true

    override val canRefresh: Boolean get() = true

    override val recyclerUseAnim: Boolean get() = false

    override val recyclerOverScrollMode: Int get() = RecyclerView.OVER_SCROLL_NEVER

    /**
     * Only hidden changes from fragment transactions reach here, so the banner stops while another
     * fragment covers this one.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            mBannerUi.startTurning()
        } else {
            mBannerUi.stopTurning()
        }
    }

    override fun getRecyclerItemDecorationGap(): Int = 0

    override fun onResume() {
        super.onResume()
        // The toolbar title is set only after the first load succeeds. Later resumes skip this
        // block and only restart the banner.
        if (mStatusENUM == RequestStateENUM.REQUEST_WAITING) {
            mStatusENUM = RequestStateENUM.REQUEST_RUNNING
            initialize(this.channel,
                       headers = { toSetupCarousels(it) },
                       details = { channels, news ->
                           Log.e("RecommendFragment", "AbstractFragment isResumed: ${this.isResumed} isVisible: ${this.isVisible} onParseViewComplete 1")
                           mLoadingView.hide { }
                           toChangeList(ArrayList<IChannelVO>().apply {
                               add(NewsVodCenterVO(channels))
                               addAll(news)
                           }, RefreshENUM.REFRESH)
                           toolbar?.setTitle(channel.name, KToolbar.Location.Center)
                       })
        }
        // Turning is restarted on every resume, paired with the stop in onPause.
        mBannerUi.startTurning()
    }

    override fun onPause() {
        super.onPause()
        mBannerUi.stopTurning()
    }

}
