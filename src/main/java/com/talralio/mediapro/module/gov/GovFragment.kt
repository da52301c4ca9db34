/*
 * Shows a pull-to-refresh, paged list of gov items filtered by the gov type last received over
 * EventBus. First display, refresh, load more, type change and error retry all go through
 * toGetGovList, which sends the page, refresh type and govId as the "Gov.List" request. A
 * successful reply replaces mPage, from which later refreshes and load more take their page, and
 * updates the list, empty view and loading view. A failure shows a tappable error view that
 * repeats the request.
 */
package com.talralio.mediapro.module.gov

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.gov.events.GovTypeChangedMSG
import com.talralio.mediapro.module.gov.recycler.GovAdapter
import com.talralio.mediapro.module.gov.vo.GovListVO
import com.talralio.mediapro.module.gov.vo.GovTypeSQL
import com.talralio.mediapro.module.gov.vo.GovVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.beanI
import com.alribex.library.anko.color
import com.alribex.library.anko.dip
import com.alribex.library.anko.long_
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.widget.refresh.RefreshENUM

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 政务列表
 */
class GovFragment : CRefreshRecyclerFragment<GovVO>() {

    //- record: 政务类型
    private var mGovTypeSQL: GovTypeSQL? = null
    // 当前请求到的page
    private var mPage: CLoader.Page = CLoader.Page(1, 10, 0, 0)
    // 空页面和加载页
    private lateinit var mLoadingView: PageLoadingView
    private lateinit var mEmptyView: EmptyView

    override fun getRecyclerUseAnim(): Boolean {
        return false
    }

    override fun getContentViewResId(): Int {
        return R.layout.gov_fragment
    }

    override fun getRecyclerItemDecorationGap(): Int {
        return dip(2)
    }

    override fun toGenerateAdapter(): KRecyclerAdapter<GovVO> {
        return GovAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with the unregister in onDestroyView, so type-change events only arrive while the
        // views used by the handler exist.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onGovTypeUpdated(msg: GovTypeChangedMSG) {
        // Kept so later refresh and load-more requests also carry this type's govId; the page sent
        // for this reload is null.
        mGovTypeSQL = msg.data
        toGetGovList(RefreshENUM.REFRESH, null, true)
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mLoadingView = (view ?: throw Error()).findViewById(R.id.loading_view)
        mEmptyView = (view ?: throw Error()).findViewById(R.id.empty_view)
        mEmptyView.hide {  }
    }

    override fun getCanLoadMore(): Boolean {
        return true
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        view?.setBackgroundColor(color(R.color.base_common_background))
        sRecyclerView.setPadding(0, dip(5), 0, 0)
        toolbar?.setTitleIcon(R.drawable.image_placeholder_4_3)
        toGetGovList(RefreshENUM.REFRESH, CLoader.Page(), true)
    }

    override fun toRefreshContent() {
        super.toRefreshContent()
        toGetGovList(RefreshENUM.REFRESH, mPage.refresh, true)
    }

    override fun toLoadMoreContent() {
        super.toLoadMoreContent()
        // When next() yields null there is no further page, so no request is sent.
        val page = mPage.next() ?: return
        toGetGovList(RefreshENUM.LOAD_MORE, page, false)
    }

    fun inRequestFailed(type: RefreshENUM, page: CLoader.Page?, show: Boolean) {
        mLoadingView.hide {  }
        mEmptyView.show(R.string.error_request_gov_list) { view ->
            // 点击空页面后重新请求
            view.setOnClickListener {
                // Removing the listener first makes further taps do nothing until the next failure
                // sets it again.
                view.setOnClickListener(null)
                // Retries with the same type, page and show flag as the failed call.
                view.hide { toGetGovList(type, page, show) }
            }
        }
    }

    fun toGetGovList(type: RefreshENUM, page: CLoader.Page?, show: Boolean) {
        val fragment = this
        val requestGovListFun : GovFragment.() -> Unit = {
            loader("Gov.List") { helper ->
                helper.params {
                    bean(page)
                    beanI(type)
                    long_(mGovTypeSQL?.govId)
                }.failed { _, _ ->
                    toStopRefreshOrLoadMore(false, mPage.hasNext)
                    inRequestFailed(type, page, show)
                }.completion {
                    val vo = it.beanAny<GovListVO>()
                    if (vo == null) {
                        toStopRefreshOrLoadMore(false, mPage.hasNext)
                        inRequestFailed(type, page, show)
                        return@completion
                    }
                    // Replaced only on success, so after a failure later refresh and load-more
                    // calls still derive from the last good page.
                    mPage = vo.page
                    fragment.toChangeList(vo.list, type)
                    toStopRefreshOrLoadMore(true, mPage.hasNext)
                    // Checks the adapter list after the change, so an empty first page shows the
                    // empty message while an empty load more on a non-empty list does not.
                    if (list.isEmpty()) mEmptyView.show(R.string.gov_list_empty) {  } else mEmptyView.hide {  }
                    mLoadingView.hide {  }
                }.request()
            }
        }
        // With show set, the request starts from the loading view's show callback; otherwise it
        // runs at once. Only load more passes false.
        if (show) { mLoadingView.show { requestGovListFun.invoke(fragment) } }
        else { requestGovListFun.invoke(fragment) }
    }

}
