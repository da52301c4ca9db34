/*
 * Shows one tab of news as a paged, refreshable list with a looping banner above it. NewsListMgr
 * runs the requests and calls updateBanner when banner data arrives, so the banner view must
 * already be bound in onParseView by then. Banner taps and list-item taps route the same way:
 * items of type 3 open the news child screen, and every other item opens the shared content screen
 * with a fixed set of News request keys.
 */
package com.talralio.guilin.enjoy.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.app.TypeListFragment
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.talralio.guilin.enjoy.news.anko.indexNews
import com.talralio.guilin.enjoy.news.been.IndexNews
import com.talralio.guilin.enjoy.news.been.NewsType
import com.talralio.guilin.enjoy.news.recycler.NewsListAdapter
import com.alribex.library.anko.load
import com.alribex.library.anko.openActivity
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.tabBean
import com.alribex.library.utils.KJsonUtils
import com.alribex.library.widget.KLoopView
import org.jetbrains.anko.onClick

class NewsListFragment : TypeListFragment<NewsType, IndexNews>() {

    override val contentViewResId: Int
        get() = R.layout.fragment_news_list

    /**
     * Bound in onParseView; reading it before that throws, because it is lateinit.
     */
    private lateinit var mLoopView: KLoopView

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The cast throws if the fragment has no view yet or the layout lacks k_loop_view, since
        // null cannot be cast to KLoopView.
        mLoopView = view?.findViewById<View>(R.id.k_loop_view) as KLoopView
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
    }

    /**
     * Installs an item helper that inflates scenic_loop_view_banner_layout for each banner page
     * and fills it from an IndexNews bean.
     */
    fun updateBanner(list: ArrayList<IndexNews>) {
        val inflater = LayoutInflater.from(context)
        mLoopView.setItemHelper(object : KLoopView.ItemHelper(inflater) {
            override val layoutResId: Int
                get() = R.layout.scenic_loop_view_banner_layout

            override fun update(
                view: View, position: Int, duration: Int,
                bean: KLoopView.IBean
            ) {
                // A bean that is not an IndexNews leaves the page as inflated, with no image, text
                // or click handler.
                if (bean is IndexNews) {
                    val scenicImage = view.findViewById<View>(R.id.scenic_image) as ImageView
                    scenicImage.load(
                        bean.imageUrl,
                        R.drawable.base_undefined_image_max
                    )

                    val scenicDescribe = view.findViewById<View>(R.id.scenic_describe) as TextView
                    scenicDescribe.text = bean.idtextMemo
                    // Each update sets the listener again, so the page reacts to the bean it was
                    // last bound to.
                    view.onClick {
                        // Type 3 hands the whole bean to the news child route; any other type goes
                        // to the generic content screen.
                        if (bean.type == 3) {
                            openActivity(route = "app/new/activity/news_child") {
                                indexNews = bean
                            }
                        } else {
                            // Uses the same key set as onItemClick and keeps the bean itself in
                            // tag.
                            val data = ContentBeanI(
                                detailKey = "News.ReadDetail",
                                commentKey = "News.ReadComment",
                                toCommentContentKey = "News.ToCommentContent",
                                toReplyCommentKey = "News.ToReplyComment",
                                toDeleteCommentKey = "News.ToDeleteComment",
                                changePraiseKey = "News.ChangePraise",
                                toShareKey = "News.ToShare",
                                collectionKey = "News.CollectionKey",
                                title = bean.title,
                                time = bean.time,
                                tag = bean
                            )
                            // Writes the serialized ContentBeanI to standard output before
                            // navigating.
                            println("NewsListFragment updateBanner bean=${KJsonUtils.toJson(data)}")
                            openActivity("common/content/activity") {
                                contentBeanI = data
                            }
                        }
                    }
                }
            }
        })
        loopView?.setList(list)
    }

    /**
     * Read from the fragment arguments on every access; it is -1 when there are no arguments or no
     * tab bean.
     */
    private val tabKey: Int
        get() {
            val bean = arguments?.tabBean()
            return bean?.tabKey ?: -1
        }

    /**
     * For example, tabKey 4 gives a gap of 6, and any other value, including -1 for a missing tab
     * bean, gives 20.
     */
    override val recyclerItemDecorationGap: Int
        get() = if (tabKey == 4) 6 else 20
    override val canLoadMore: Boolean = true
    override val canRefresh: Boolean = true
    override val recyclerHasItemDecorationGapMargin: Boolean = false

    override fun generateAdapter(): KRecyclerAdapter<IndexNews> = NewsListAdapter()
    /**
     * The returned NewsListMgr issues the root, list and banner requests and feeds banner data
     * back through updateBanner.
     */
    override fun generateFragmentMgrI(): CFragmentMgr? {
        return NewsListMgr()
    }

    /**
     * Runs the base handling first, then routes the same way as a banner tap, but without logging
     * the payload.
     */
    override fun onItemClick(position: Int, bean: IndexNews, extra: HashMap<String, Any>) {
        super.onItemClick(position, bean, extra)
        if (bean.type == 3) {
            openActivity(route = "app/new/activity/news_child") {
                indexNews = bean
            }
        } else {
            openActivity("common/content/activity") {
                contentBeanI = ContentBeanI(
                    detailKey = "News.ReadDetail",
                    commentKey = "News.ReadComment",
                    toCommentContentKey = "News.ToCommentContent",
                    toReplyCommentKey = "News.ToReplyComment",
                    toDeleteCommentKey = "News.ToDeleteComment",
                    changePraiseKey = "News.ChangePraise",
                    toShareKey = "News.ToShare",
                    collectionKey = "News.CollectionKey",
                    title = bean.title,
                    time = bean.time,
                    tag = bean
                )
            }
        }

    }
}
