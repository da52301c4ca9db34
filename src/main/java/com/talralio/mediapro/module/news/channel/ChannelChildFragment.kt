/*
 * Shows one news channel's content in a four-column refreshable grid, with an optional carousel
 * banner above the list. After the views are found, a delayed first load goes through initialize,
 * which asks ModuleCenter for carousels, sub-channels and module items. Carousels feed the banner,
 * while channels and modules are merged into one list. Pull-to-refresh repeats that load, and
 * load-more appends further module items. The banner's turning follows resume, pause and hidden
 * state.
 */
package com.talralio.mediapro.module.news.channel

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.data.CarouselVO
import com.talralio.mediapro.core.interfaces.IBannerItemVO
import com.talralio.mediapro.core.interfaces.IBannerVO
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.widget.BannerUi
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.news.channel.bean.ChannelStyleENUM
import com.talralio.mediapro.module.news.channel.bean.IChannelVO
import com.talralio.mediapro.module.news.channel.bean.LookTypeENUM
import com.talralio.mediapro.module.news.channel.data.ModuleCenter
import com.talralio.mediapro.module.news.channel.data.ModuleItemVO
import com.talralio.mediapro.module.news.channel.data.NewsChannelVO
import com.talralio.mediapro.module.news.channel.recycler.NewsChannelAdapter
import com.alribex.library.anko.delay
import com.alribex.library.anko.dimen
import com.alribex.library.anko.remove
import com.alribex.library.anko.serializableIII
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.widget.KToolbar
import com.alribex.library.widget.refresh.RefreshENUM

class ChannelChildFragment : CRefreshRecyclerFragment<IChannelVO>(){

    /**
     * Holds the banner when there are carousels; it is found in onParseView, so it must not be
     * touched before the view is parsed.
     */
    private lateinit var mTopLayout: LinearLayout

    /**
     * Null while no carousels are shown; toSetupCarousels creates it lazily and clears it on an
     * empty list.
     */
    private var mBannerUi: BannerUi? = null

    lateinit var mLoadingView: PageLoadingView

    private lateinit var mEmptyView: EmptyView

    override fun getContentViewResId(): Int {
        return R.layout.channel_child_fragment
    }

    /**
     * Re-read from the fragment params on every access, so the params must hold a NewsChannelVO;
     * anything else fails the cast with ClassCastException.
     */
    private val mChannelVO : NewsChannelVO
        get() {
            return getParams().serializableIII() as NewsChannelVO
        }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mTopLayout = (view ?: throw Error()).findViewById<LinearLayout>(R.id.top_layout)
        mLoadingView = (view ?: throw Error()).findViewById<PageLoadingView>(R.id.loading_view)
        // Starts hidden and is only shown by onFailedTip.
        mEmptyView = (view ?: throw Error()).findViewById<EmptyView>(R.id.empty_view).also {
            it.visibility = View.GONE
        }
    }

    /**
     * Replaces the loading view with the empty view; a null clicked means the tip offers no retry.
     */
    private fun onFailedTip(text: CharSequence, clicked: (() -> Unit)?) {
        mLoadingView.hide {

        }
        mEmptyView.show(text, null, clicked)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // Blocks touches on the list while a refresh or load-more is running.
        sRefreshLayout?.setDisableContentWhenLoading(true)
        sRefreshLayout?.setDisableContentWhenRefresh(true)

        val channelVO = mChannelVO
        LogUtil.e("ChannelChildFragment id: ${channelVO.id}, parentId: ${channelVO.parentId}, name: ${channelVO.name}")

        // A channel with subjects, column and carousel all switched off has nothing to load, so
        // the empty tip is shown without a retry and no request is made.
        if (!channelVO.useSubjects && !channelVO.useColumn && !channelVO.useCarousel) {
            onFailedTip(getString(R.string.detail_data_is_empty_tip), null)
            return
        }
        // Waits 500 ms before the first request; the toolbar title is set only once this first
        // load succeeds.
        delay(500L) {
            initialize(channelVO, {
                Log.e("ChannelChild", "carousel => $it")
                toSetupCarousels(it)
            }){ channels, moduleList ->
                val list = ArrayList<IChannelVO>().also {
                    it.addAll(channels)
                    it.addAll(moduleList)
                }
                toChangeList(list, RefreshENUM.REFRESH)
                mLoadingView.hide {

                }
                getToolbar()?.setTitle(channelVO.name, KToolbar.Location.Left)
            }
        }
    }

    /**
     * An empty list removes any existing banner and drops the reference, so a later non-empty list
     * builds a fresh one.
     */
    fun toSetupCarousels(list: List<CarouselVO>) {
        if (list.isEmpty()) {
            mBannerUi?.let {
                it.remove()
            }
            mBannerUi = null
            return
        }
        var bannerUi = mBannerUi
        if (null == bannerUi) {
            // If the fragment has no context, no banner is created and nothing is set up.
            val context = context?: return
            bannerUi = BannerUi(context).also {
                // The banner is added to the top layout once, with its height taken from the
                // basic_loop_view_height dimension.
                mTopLayout.addView(it, mTopLayout.toGenerateLayoutParams(h = dimen(R.dimen.basic_loop_view_height)))
            }
        }
        mBannerUi = bannerUi
        // Copies the carousel list into a new list and hands it straight to the banner's callback,
        // so no extra request is made.
        bannerUi?.setup(object : IBannerVO{
            override fun iBannerLoadData(context: Context, callback: (List<IBannerItemVO>)->Unit) {
                val listItem = ArrayList<IBannerItemVO>().also {
                    it.addAll(list)
                }
                callback.invoke(listItem)
            }
        })
    }

    override fun toRefreshContent() {
        super.toRefreshContent()
        // Repeats the first load, but leaves the loading view and toolbar as they are.
        initialize(mChannelVO,::toSetupCarousels){ channels, moduleList ->
            val list = ArrayList<IChannelVO>().also {
                it.addAll(channels)
                it.addAll(moduleList)
            }
            toChangeList(list, RefreshENUM.REFRESH)
        }
    }

    fun initialize(channel: NewsChannelVO,
                   headers: (List<CarouselVO>) -> Unit,
                   details: (List<NewsChannelVO>, List<ModuleItemVO>) -> Unit) {
        // ModuleCenter reports through three callbacks: carousels, success with an ok flag,
        // channels and modules, and failure.
        ModuleCenter.init(context,
            channel,
            {
                toSetupCarousels(it)
            },
            { ok, channels, list ->
                mLoadingView.hide() {

                }
                details.invoke(channels, list)
                // Passes ModuleCenter's ok flag on after the list has been updated.
                toStopRefreshOrLoadMore(true, ok)
            },
            { _ ->
                toStopRefreshOrLoadMore(false, true)
                val failTip = getString(R.string.channel_server_error, channel.name)
                // Tapping the error tip retries the whole load
                onFailedTip(failTip) {
                    initialize(channel, headers, details)
                }
            }
        )
    }

    /**
     * Load-more is always offered; the ok flag passed to toStopRefreshOrLoadMore decides how the
     * load ends.
     */
    override fun getCanLoadMore(): Boolean {
        return true
    }

    override fun toLoadMoreContent() {
        super.toLoadMoreContent()
        toLoadMoreData(mChannelVO){ ok, list ->
            toChangeList(list, RefreshENUM.LOAD_MORE)
            toStopRefreshOrLoadMore(true, ok)
        }
    }

    private fun toLoadMoreData(channel: NewsChannelVO, callback: (ok:Boolean, list: List<ModuleItemVO>) -> Unit) {
        ModuleCenter.loadMore(context,
            channel.id,
            callback,
            { _ ->
                toStopRefreshOrLoadMore(false, true)
            })
    }

    override fun toGenerateAdapter(): KRecyclerAdapter<IChannelVO> {
        return NewsChannelAdapter(mChannelVO.navStyle)
    }

    override fun getRecyclerUseAnim(): Boolean {
        return false
    }

    override fun getRecyclerItemDecorationGap(): Int {
        return 0
    }

    override fun toGenerateLayoutManager(): RecyclerView.LayoutManager {
        // Four columns, so a span of 4 fills a whole row.
        return GridLayoutManager(context, 4)
    }

    override fun toGetSpanSize(position: Int, viewType: Int, defaultSpan: Int): Int {
        val size = defaultSpan
        if (LookTypeENUM.NewsItem.value == viewType ||
            LookTypeENUM.Subtitle.value == viewType ||
            LookTypeENUM.Carousel.value == viewType) {
            // News items, subtitles and carousels take all four spans, one per row.
            return 3 + 1
        }
        if (LookTypeENUM.Channel.value == viewType) {
            // With iconNav, channels take one span each, four to a row; with any other style each
            // channel fills a row.
            return if (mChannelVO.navStyle == ChannelStyleENUM.iconNav) 1 else 3 + 1
        }
        return size
    }

    /**
     * Stops the banner while the fragment is hidden and restarts it when shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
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

}
