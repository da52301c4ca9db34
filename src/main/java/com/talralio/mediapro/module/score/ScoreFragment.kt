/*
 * Shows a paged list of score records with pull-to-refresh and load-more. Once the view is parsed
 * it fetches the first page. Refresh and load-more both go through toGetScoreList, which sends a
 * page value taken from the shared mPage, updates mPage from the response and then switches the
 * loading and empty views. Load-more ends at once when mPage reports no next page. The pay button
 * starts disabled, and the exchange button opens the shop route.
 */
package com.talralio.mediapro.module.score

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.personal.bean.ScoreVo
import com.talralio.mediapro.module.personal.recycler.ScoreAdapter
import com.talralio.mediapro.module.personal.bean.ScoreList
import com.alribex.library.anko.bean
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.app.page
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.widget.refresh.RefreshENUM

class ScoreFragment : CRefreshRecyclerFragment<ScoreVo>() {

  lateinit var mEmptyView: EmptyView
  lateinit var mLoadingView: PageLoadingView
  private lateinit var mPayBtn: Button
  private lateinit var mExchange: Button
  private lateinit var mScoreNum: TextView
  /**
   * Paging state shared by every request; completion rewrites it through setup, so refresh and
   * load-more must use this same instance.
   */
  val mPage = CLoader.Page()

  override val canRefresh: Boolean get() {
    return true
  }

  override fun getCanLoadMore(): Boolean {
    return true
  }

  override fun toGenerateAdapter(): KRecyclerAdapter<ScoreVo> {
    return ScoreAdapter()
  }

  override fun getContentViewResId(): Int {
    return R.layout.fragment_personal_score
  }

  override fun onParseView(savedInstanceState: Bundle?) {
    super.onParseView(savedInstanceState)
    // Each lookup throws Error when the fragment's view is null, so these calls need the view to
    // exist.
    mPayBtn = (view ?: throw Error()).findViewById(R.id.payBtn)
    mPayBtn.setBackgroundResource(R.drawable.personal_round_corner_blue_border_disabled)
    mPayBtn.isEnabled = false

    mExchange = (view ?: throw Error()).findViewById(R.id.exchangeBtn)
    mScoreNum = (view ?: throw Error()).findViewById(R.id.scoreNum_id)
    // Shows the locally stored user's score, or "0" when there is no local user or no score.
    mScoreNum.text = UserVO.localVO?.score?.toString() ?: "0"
    mLoadingView = (view ?: throw Error()).findViewById(R.id.loading_view)
    mEmptyView = (view ?: throw Error()).findViewById(R.id.empty_view)
    mEmptyView.hide {}
  }

  override fun onParseViewComplete(savedInstanceState: Bundle?) {
    super.onParseViewComplete(savedInstanceState)
    mExchange.setOnClickListener { toOpenActivity("APP.ROUTE.SHOP.ACTIVITY") }
    toGetScoreList(RefreshENUM.REFRESH)
  }

  private fun toGetScoreList(type: RefreshENUM) {
    // Picks which of mPage's page values to send: refresh for a reload, next for load-more.
    val refresh = when (type) {
      RefreshENUM.REFRESH -> mPage.refresh
      RefreshENUM.LOAD_MORE -> mPage.next
    }
    loader("Personal.Score.List") { helper ->
      helper.params { page(refresh) }
        .failed { _, _ ->
          mLoadingView.hide {}
          // The empty view appears only when no rows exist yet, so a failed load-more keeps the
          // rows already shown; hasNext is unchanged because mPage was not updated.
          if (isEmptyList) {
            mEmptyView.show(R.string.score_list_empty) {}
          }
          toStopRefreshOrLoadMore(false, mPage.hasNext)
        }
        .completion {
          val list = it.bean<ScoreList>()
          // mPage is updated before hasNext is read below, so the stop call sees the new page
          // state.
          mPage.setup(list.page)
          toChangeList(list.list, type)
          mLoadingView.hide {}
          if (isEmptyList) {
            mEmptyView.show(R.string.score_list_empty) {}
          } else {
            mEmptyView.hide {}
          }
          toStopRefreshOrLoadMore(true, mPage.hasNext)
        }
        .request()
    }
  }

  override fun toLoadMoreContent() {
    super.toLoadMoreContent()
    // With no further page, the load-more finishes as successful with no more data and sends no
    // request.
    if (!mPage.hasNext) {
      toStopRefreshOrLoadMore(true, false)
      return
    }
    toGetScoreList(RefreshENUM.LOAD_MORE)
  }

  override fun toRefreshContent() {
    super.toRefreshContent()
    toGetScoreList(RefreshENUM.REFRESH)
  }
}
