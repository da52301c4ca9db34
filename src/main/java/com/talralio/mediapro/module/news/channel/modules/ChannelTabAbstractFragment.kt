/*
 * An abstract fragment that fetches a paged channel list through DataCenter and drives the loading
 * view, the empty view and the refresh widgets from the results. The first onResume calls
 * toRequestData; pull-to-refresh calls requestRefresh and load-more calls DataCenter.loadMore.
 * Every success or failure callback goes through toUpdateList. mRequestStateENUM is the shared
 * state: it is WAITING until the first resume, RUNNING while a request is in flight, and SUCCESS
 * after any response, including a failed one. Retries are started from the empty view's callback.
 */
package com.talralio.mediapro.module.news.channel.modules

import android.os.Bundle
import android.util.Log
import android.view.View
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.enums.RequestStateENUM
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.news.channel.bean.ChannelStyleENUM
import com.talralio.mediapro.module.news.channel.bean.IChannelVO
import com.talralio.mediapro.module.news.channel.data.DataCenter
import com.talralio.mediapro.module.news.channel.data.ModuleItemVO
import com.talralio.mediapro.module.news.channel.recycler.NewsChannelAdapter
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.alribex.library.anko.string
import com.alribex.library.anko.toast
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.widget.refresh.RefreshENUM

/**
 * Abstract 新闻栏目现实 fragment，抽取 fragment 中
 * 数据分页请求，下拉刷新上拉加载等
 * 时要做的基础操作
 *
 */
abstract class ChannelTabAbstractFragment : CRefreshRecyclerFragment<IChannelVO>() {

    /**
     * Empty view，在请求成功但是数据为空时，或出错时，显示
     */
    lateinit var mEmptyView: EmptyView

    /**
     * 页面加载动画，在页面第一次加载或展示请求失败时显示
     */
    lateinit var mLoadingView: PageLoadingView

    /**
     * fragment 数据请求状态
     */
    private var mRequestStateENUM: RequestStateENUM = RequestStateENUM.REQUEST_WAITING

    /**
     * 当前页面对应的栏目类型
     */
    abstract val aModuleTypeENUM: ModuleTypeENUM

    override fun getContentViewResId(): Int = R.layout.module_abstract_fragment
    override fun toGenerateAdapter(): KRecyclerAdapter<IChannelVO>? = NewsChannelAdapter(ChannelStyleENUM.iconNav)
    override fun getRecyclerItemDecorationGap(): Int = 0
    override fun getCanLoadMore(): Boolean = true

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        // The content view must already exist here, or an Error is thrown.
        mLoadingView = (view ?: throw Error()).findViewById(R.id.loading_layout)
        mEmptyView = (view ?: throw Error()).findViewById(R.id.empty_layout)
        // Both views start hidden and fully transparent, so neither is seen until one of the
        // request paths calls show.
        mLoadingView.visibility = View.GONE
        mLoadingView.alpha = 0F
        mEmptyView.visibility = View.GONE
        mEmptyView.alpha = 0F
    }

    /**
     * Every request callback ends here. It stops the refresh or load-more indicator and hides the
     * loading view. On failure with items already shown, the list is kept and only a toast
     * appears. The callback runs only from the empty view shown after a failure on an empty list.
     */
    protected fun toUpdateList(
            type: RefreshENUM, success: Boolean, more: Boolean,
            list: List<ModuleItemVO>, callback: () -> Unit
    ) {
        mRequestStateENUM = RequestStateENUM.REQUEST_SUCCESS
        toStopRefreshOrLoadMore(success, more)
        mLoadingView.hide { }
        if (success) {
            toChangeList(list, type)
            // A successful response that leaves the list empty shows a plain no-data message with
            // no retry action.
            if (isEmptyList()) mEmptyView.show(R.string.no_data) { }
        } else {
            if (isEmptyList())
                // The error text is formatted with the channel's aModuleTypeENUM.text. Tapping the
                // view runs callback, which is the retry.
                mEmptyView.show(string(R.string.channel_server_error_i, aModuleTypeENUM.text), null) {
                    callback()
                }
            else toast(R.string.server_error_i)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only WAITING starts a request, so resuming after a load or during one does not fetch
        // again.
        when (mRequestStateENUM) {
            RequestStateENUM.REQUEST_WAITING -> {
                mRequestStateENUM = RequestStateENUM.REQUEST_RUNNING
                // The request is issued from show's callback, so the loading view is shown first.
                mLoadingView.show {
                    toRequestData()
                }
            }

            RequestStateENUM.REQUEST_RUNNING -> {
                Log.e("AbstractFragment", "$aModuleTypeENUM onResume 数据请求中，显示加载动画，不作其它操作, $view")
            }

            RequestStateENUM.REQUEST_SUCCESS -> {
                Log.e("AbstractFragment", "$aModuleTypeENUM onResume 数据请求完成，不作其它操作")
            }
        }
    }

    /**
     * 向后台请求数据
     */
    fun toRequestData() {
        // Both outcomes are treated as REFRESH. On failure, the retry hides the empty view, shows
        // the loading view and calls toRequestData again.
        DataCenter.initialize(context, aModuleTypeENUM,
                { more, list -> toUpdateList(RefreshENUM.REFRESH, true, more, list) {} },
                { more -> toUpdateList(RefreshENUM.REFRESH, false, more, arrayListOf()) { mEmptyView.hide {  } ; mLoadingView.show { toRequestData() } } }
        )
    }

    override fun toRefreshContent() {
        super.toRefreshContent()
        mRequestStateENUM = RequestStateENUM.REQUEST_RUNNING
        // An empty list has no rows for the pull indicator to sit above, so the loading view
        // replaces the empty view. Otherwise the request starts at once.
        if (isEmptyList()) {
            mEmptyView.hide { }
            mLoadingView.show {
                requestRefresh()
            }
        } else requestRefresh()
    }

    private fun requestRefresh() {
        DataCenter.refresh(context, aModuleTypeENUM,
                { more, list -> toUpdateList(RefreshENUM.REFRESH, true, more, list) {} },
                { more ->
                    toUpdateList(RefreshENUM.REFRESH, false, more, arrayListOf()) {
                        // The retry uses the same split as toRefreshContent, so an empty list
                        // shows the loading view again before the request repeats.
                        if (isEmptyList()) {
                            mEmptyView.hide { }
                            mLoadingView.show { toRefreshContent() }
                        } else toRefreshContent()
                    }
                }
        )
    }

    override fun toLoadMoreContent() {
        super.toLoadMoreContent()
        mRequestStateENUM = RequestStateENUM.REQUEST_RUNNING
        DataCenter.loadMore(context, aModuleTypeENUM,
                { more, list -> toUpdateList(RefreshENUM.LOAD_MORE, true, more, list) {} },
                { more ->
                    Log.e("AbstractFragment", "toLoadMoreContent request failed, more: " + more)
                    // On retry, an empty list falls back to a full refresh, because there is no
                    // page to continue from. Otherwise load-more is tried again.
                    toUpdateList(RefreshENUM.LOAD_MORE, false, more, arrayListOf()) {
                        if (isEmptyList()) {
                            mEmptyView.hide { }
                            mLoadingView.show { toRefreshContent() }
                        } else toLoadMoreContent()
                    }
                }
        )
    }
}
