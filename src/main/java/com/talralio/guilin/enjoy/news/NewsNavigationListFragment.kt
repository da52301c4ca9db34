/*
 * Shows a pull-to-refresh, load-more list of news items for one news type. When its view is
 * parsed, the fragment reads the type id and name from its params and sets up the toolbar. Its
 * manager sends "News.ToReadListByType" on the first view parse, on refresh and on load more, and
 * hands each result to changeList with the same RequestState. The adapter binds each IndexNews to
 * a title, date and image, and a tap opens either a child-news screen or the shared content
 * screen.
 */
package com.talralio.guilin.enjoy.news

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.pageId
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.talralio.guilin.enjoy.news.anko.NewsKeyIds
import com.talralio.guilin.enjoy.news.anko.NewsName
import com.talralio.guilin.enjoy.news.anko.indexNews
import com.talralio.guilin.enjoy.news.anko.newsList
import com.talralio.guilin.enjoy.news.anko.newsType
import com.talralio.guilin.enjoy.news.been.IndexNews
import com.alribex.library.anko.load
import com.alribex.library.anko.openActivity
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.events.KEvent

import org.jetbrains.anko.onClick

class NewsNavigationListFragment : CRefreshRecyclerFragment<IndexNews>() {

    override fun generateAdapter(): KRecyclerAdapter<IndexNews> = NewsNavigationListAdapter()
    /**
     * Type id sent with every list request. It is 0 until onParseViewComplete copies it from the
     * params, and requests read it when they are sent.
     */
    private var keyIds = 0L

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        keyIds = getParams().NewsKeyIds()
        toolbar?.title = getParams().NewsName()
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
    }

    override fun generateFragmentMgrI(): CFragmentMgr? = NewsNavigationListMgr()

    /**
     * Load more is always allowed, so paging stops only if the base class stops it.
     */
    override fun getCanLoadMore(): Boolean = true

    override fun getContentViewResId(): Int = R.layout.news_navigation_list_layout

    override fun getToolbarViewResId(): Int = R.layout.k_toolbar

    inner class NewsNavigationListAdapter : KRecyclerAdapter<IndexNews>() {

        override fun getItemViewLayoutResId(viewType: Int): Int =
                R.layout.item_news_images_i

        override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<IndexNews> = NewsNavigationListHolder(itemView)

        inner class NewsNavigationListHolder(itemView: View) : KRecyclerHolder<IndexNews>(itemView) {

            private lateinit var mTitleT: TextView
            private lateinit var mTimeT: TextView
            private lateinit var mImage: ImageView

            override fun onParseItemView() {
                mImage = itemView.findViewById(R.id.image)
                mTitleT = itemView.findViewById(R.id.titleText)
                mTimeT = itemView.findViewById(R.id.describeText)
            }

            override fun update(position: Int, bean: IndexNews) {
                mTitleT.text = bean.title
                // Show only the date part of the time
                mTimeT.text = bean.time.split(" ")[0]
                // A null URL shows the placeholder directly, and a non-null one loads with the
                // same placeholder.
                if (bean.imageUrl == null) {
                    mImage.setImageResource(R.drawable.base_undefined_image_min)
                } else {
                    mImage.load(
                            bean.imageUrl,
                            R.drawable.base_undefined_image_min
                    )
                }

                // The listener is set on every bind and captures the current bean, so a recycled
                // row opens the item it was last bound to.
                itemView.onClick {
                    // Items with type 3 open the child-news route and carry the whole item, and
                    // every other type opens the common content screen.
                    if (bean.type == 3) {
                        openActivity("app/new/activity/news_child") {
                            indexNews(bean)
                        }
                    } else {
                        openActivity("common/content/activity") {
                            // The content screen gets news-specific keys for detail, comments,
                            // replies, deletion, praise, share and collection. It also gets the
                            // title, the full time string and the item itself as needParams.
                            contentBeanI(ContentBeanI(
                                    readDetailKey = "News.ReadDetail",
                                    readCommentKey = "News.ReadComment",
                                    toCommentKey = "News.ToCommentContent",
                                    toReplyKey = "News.ToReplyComment",
                                    toDeleteKey = "News.ToDeleteComment",
                                    toUpDownKey = "News.ChangePraise",
                                    toShareKey = "News.ToShare",
                                    collectLiKey = "News.CollectionKey",
                                    title = bean.title,
                                    time = bean.time,
                                    needParams = bean
                            ))
                        }
                    }
                }
            }
        }
    }

    inner class NewsNavigationListMgr : CFragmentMgr() {

        override fun onLoadMore(param: KEvent.Param) {
            super.onLoadMore(param)
            // Refresh, load more and the first view parse differ only in RequestState, which picks
            // the page id through getNextPageId.
            requestList(10, keyIds, RequestState.LoadMore)
        }

        override fun onRefresh(param: KEvent.Param) {
            super.onRefresh(param)
            requestList(10, keyIds, RequestState.Refresh)
        }

        override fun onParseViewComplete() {
            super.onParseViewComplete()
            requestList(10, keyIds, RequestState.Refresh)
        }

        /**
         * Every call passes 10 for pageNum.
         */
        private fun requestList(pageNum: Int, keyIds: Long, state: RequestState) {
            request("News.ToReadListByType") {
                withParams {
                    pageNum(pageNum)
                    newsType(keyIds)
                    pageId(getNextPageId(state))
                }
                onComplete {
                    // If theView returns null, the result is dropped.
                    theView<NewsNavigationListFragment>()?.changeList(state, it.newsList())
                }
            }
        }
    }
}
