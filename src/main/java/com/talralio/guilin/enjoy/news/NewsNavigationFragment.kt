/*
 * Builds the news home screen: a banner carousel, a row of category tiles and a refreshable list
 * that groups news items under category headers. After the base fragment has parsed the view, the
 * inner manager requests the banner and the grouped news list. It flattens each category into one
 * header row followed by one row per news item, and records which positions are headers in a set
 * the fragment owns. The adapter reads that set to choose between the header and item layouts.
 * Tapping a banner, an item or a header's more link opens another screen, chosen by the news type
 * or the category keys.
 */
package com.talralio.guilin.enjoy.news

import android.os.Bundle
import android.support.v7.widget.CardView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.talralio.guilin.enjoy.common.local.ankos.fileType
import com.talralio.guilin.enjoy.news.anko.NavigationNewsBeanList
import com.talralio.guilin.enjoy.news.anko.NewsKeyIds
import com.talralio.guilin.enjoy.news.anko.NewsName
import com.talralio.guilin.enjoy.news.anko.indexNews
import com.talralio.guilin.enjoy.news.anko.newsList
import com.talralio.guilin.enjoy.news.been.IndexNews
import com.talralio.guilin.enjoy.news.been.NavigationNewsBean
import com.alribex.library.anko.load
import com.alribex.library.anko.openActivity
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.events.KEvent
import com.alribex.library.widget.KLoopView
import org.jetbrains.anko.onClick
import java.util.ArrayList

/**
 * The rows are NavigationNewsBean values; a header row carries an empty news list, and an item row
 * carries exactly one news item.
 */
class NewsNavigationFragment : CRefreshRecyclerFragment<NavigationNewsBean>() {
    private lateinit var mLoopView: KLoopView
    private lateinit var mHotSpot: LinearLayout
    private lateinit var mVideo: LinearLayout
    private lateinit var mVideoVod: LinearLayout
    private lateinit var mVideoLive: LinearLayout
    private lateinit var mImages: LinearLayout
    private lateinit var mRadioStation: LinearLayout
    private lateinit var mPictureLive: LinearLayout
    private lateinit var mActivity: LinearLayout
    private lateinit var mHonest: LinearLayout
    /**
     * Holds the adapter positions that are category headers; it is rebuilt on every list load,
     * just before the list itself is replaced.
     */
    private val mHeaderPositions = HashSet<Int>()
    /**
     * Binds the banner carousel and the nine category tiles from the content view, so it must run
     * before onParseViewComplete attaches their click handlers.
     */
    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        toolbar?.setTitle(R.string.home_nav_news)

        mLoopView = view?.findViewById<View>(R.id.k_loop_view) as KLoopView

        mHotSpot = view?.findViewById<View>(R.id.hot_spot) as LinearLayout
        mVideo = view?.findViewById<View>(R.id.news_video) as LinearLayout
        mVideoVod = view?.findViewById<View>(R.id.news_video_vod) as LinearLayout
        mVideoLive = view?.findViewById<View>(R.id.news_video_live) as LinearLayout
        mImages = view?.findViewById<View>(R.id.news_images) as LinearLayout
        mRadioStation = view?.findViewById<View>(R.id.news_radio_station) as LinearLayout
        mPictureLive = view?.findViewById<View>(R.id.news_picture_live) as LinearLayout
        mActivity = view?.findViewById<View>(R.id.news_activity) as LinearLayout
        mHonest = view?.findViewById<View>(R.id.news_honest) as LinearLayout

    }

    /**
     * Every tile opens the same general news route and differs only in the fileType value it
     * passes: 1, 2, 3, 4, 6, 5, 7, 10 and 11, in the order of the tiles below.
     */
    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        mHotSpot.onClick {
            openActivity("app/news/activity/news_general", {
                fileType(1)
            })
        }
        mVideo.onClick {
            openActivity("app/news/activity/news_general", {
                fileType(2)
            })
        }
        mVideoVod.onClick {
            openActivity("app/news/activity/news_general", {
                fileType(3)
            })
        }
        mVideoLive.onClick {
            openActivity("app/news/activity/news_general", {
                fileType(4)
            })
        }
        mImages.onClick {
            openActivity("app/news/activity/news_general", {
                fileType(6)
            })
        }
        mRadioStation.onClick {
            openActivity("app/news/activity/news_general", {
                fileType(5)
            })
        }
        mPictureLive.onClick {
            openActivity("app/news/activity/news_general", {
                fileType(7)
            })
        }
        mActivity.onClick {
            openActivity("app/news/activity/news_general", {
                fileType(10)
            })
        }
        mHonest.onClick {
            openActivity("app/news/activity/news_general", {
                fileType(11)
            })
        }
    }

    /**
     * Called with the banner request's news list; it installs an item helper that inflates the
     * banner layout and binds each page from its IndexNews bean.
     */
    fun updateBanner(list: ArrayList<IndexNews>) {
        mLoopView.setItemHelper(object : KLoopView.ItemHelper(LayoutInflater.from(context)) {
            override fun getLayoutResId(): Int = R.layout.scenic_loop_view_banner_layout
            override fun update(
                view: View,
                position: Int,
                duration: Int,
                bean: KLoopView.IBean
            ) {
                // Pages whose bean is not an IndexNews are inflated but left unbound and get no
                // click handler.
                if (bean is IndexNews) {
                    (view.findViewById<View>(R.id.scenic_image) as ImageView).load(bean.imageUrl, R.drawable.base_undefined_image_max)
                    (view.findViewById<View>(R.id.scenic_describe) as TextView).text =bean.idtextMemo
                    view.onClick {
                        // Banner items of type 3 open the child news screen with the whole bean;
                        // every other type opens the shared content screen.
                        if(bean.type == 3){
                            openActivity("app/new/activity/news_child", {
                                indexNews(bean)
                            })
                        } else {
                            // Packs the request keys for the content screen's detail, comment,
                            // reply, delete, praise, share and collection actions, together with
                            // the item's title, time and the bean itself.
                            val beanI = ContentBeanI(
                                "News.ReadDetail",
                                "News.ReadComment",
                                "News.ToCommentContent",
                                "News.ToReplyComment",
                                "News.ToDeleteComment",
                                "News.ChangePraise",
                                "News.ToShare",
                                "News.CollectionKey",
                                bean.title,bean.time,bean
                            )
                            openActivity("common/content/activity", {
                                contentBeanI(beanI)
                            })
                        }

                    }
                }
            }
        })
        loopView?.setList(list)
    }

    /**
     * Supplies the manager that loads data for this fragment; its callbacks reach the fragment
     * again through theView().
     */
    override fun generateFragmentMgrI(): CFragmentMgr? = NewsNavigationMgtI()
    override fun generateAdapter(): KRecyclerAdapter<NavigationNewsBean> = NavigationNewsAdapter()
    override fun getToolbarViewResId() = R.layout.k_toolbar

    /**
     * Enables pull to refresh, which leads to NewsNavigationMgtI.onRefresh.
     */
    override fun getCanRefresh(): Boolean = true

    override fun getContentViewResId(): Int {
        return R.layout.news_navigation_fragment_layout
    }

    /**
     * Runs the network requests for the banner and the news list and hands the results to the
     * fragment if it is still attached.
     */
    inner class NewsNavigationMgtI : CFragmentMgr() {
        /**
         * A refresh reloads only the news list; the banner stays as it was loaded first.
         */
        override fun onRefresh(param: KEvent.Param) {
            super.onRefresh(param)
            toGetNewsList(RequestState.Refresh)
        }

        /**
         * Both loads start once the view is parsed, so the fields bound in onParseView are set
         * before any result arrives.
         */
        override fun onParseViewComplete() {
            super.onParseViewComplete()
            toReadBanner()
            toGetNewsList(RequestState.Refresh)
        }

        /**
         * If the fragment is no longer the manager's view, theView() yields null and the banner
         * result is dropped.
         */
        private fun toReadBanner() {
            request("News.ToReadBanner"){
                onComplete {
                    (theView() as NewsNavigationFragment?)?.updateBanner(it.newsList())
                }
            }
        }

        /**
         * The state is passed through to changeList, so the base fragment can tell a refresh from
         * other kinds of load.
         */
        private fun toGetNewsList(state: RequestState){
            request("News.ToGetNavigationNewsList"){
                onComplete {
                    val nList = it.NavigationNewsBeanList()
                    // The flattened adapter list: for each category, one header bean, then one
                    // bean per news item.
                    val nnList = ArrayList<NavigationNewsBean>()
                    // Header positions are gathered in a local set first, so the fragment's set is
                    // replaced only together with the list.
                    val headerPositions = HashSet<Int>()
                    Log.i(this.toString()," -->>  trace start thread="+Thread.currentThread().id+
                            "  <<--  ((("+"**********---toGetNewsList="+nList+"-------******"+")))   -->>" +
                            "  trace end  <<--")
                    // each category becomes a header entry followed by one entry per news item
                    for (nw in nList){
                        val newsList = ArrayList<NavigationNewsBean>()
                        // The current size of the flattened list is the index this header will
                        // occupy. For example, categories A with two items and B with one give
                        // rows [A, A1, A2, B, B1] and headers {0, 3}.
                        headerPositions.add(nnList.size)
                        // The header bean keeps the category name and keys_id for the more link
                        // but has no news; a category with no items still gets a header.
                        newsList.add(NavigationNewsBean(nw.name,nw.keys_id,ArrayList<IndexNews>()))
                        for (ii in nw.news){
                            // Each item is wrapped in its own bean carrying the category name and
                            // keys, so the item holder always reads news[0].
                            newsList.add(NavigationNewsBean(nw.name,nw.keys_id,arrayListOf(ii)))
                        }
                        nnList.addAll(newsList)
                        Log.i(this.toString(),
                            " -->>  trace start thread="+Thread.currentThread().id+
                                    "  <<--  ((("+"*******-nList-nList-NewsNavigationFragment--toGetNewsList--nList="+
                                    nnList+"********"+")))   -->>" +
                                    "  trace end  <<--")
                    }

                    (theView() as NewsNavigationFragment?)?.let {
                        // Header positions are swapped in before changeList, so getItemViewType
                        // sees positions that match the new list when rows rebind.
                        it.mHeaderPositions.clear()
                        it.mHeaderPositions.addAll(headerPositions)
                        it.changeList(state,nnList)
                    }
                }
            }
        }
    }

    inner class NavigationNewsAdapter: KRecyclerAdapter<NavigationNewsBean>(){
        /**
         * Rows are typed by the header positions recorded when the list was built, so each
         * category may contribute any number of news items after its header.
         */
        override fun getItemViewType(position: Int)= if (mHeaderPositions.contains(position)) 0 else 1
        /**
         * Type 0 uses the header layout; every other type falls back to the item layout.
         */
        override fun getItemViewLayoutResId(viewType: Int)= R.layout.news_navigation_item_layout.run {
            when(viewType){
                0 -> R.layout.news_navigation_item_header
                else -> this
            }
        }
        /**
         * Any type other than 0 gets an item holder.
         */
        override fun createViewHolder(itemView: View, viewType: Int) = when(viewType){
            0 -> NavigationNewsHeaderHolder(itemView)
            1 -> NavigationNewsHolder(itemView)
            else -> NavigationNewsHolder(itemView)
        }

        /**
         * Shows the category name and opens that category's full list from the more link.
         */
        inner class NavigationNewsHeaderHolder(itemView: View): KRecyclerHolder<NavigationNewsBean>(itemView){
            private lateinit var subTitle: TextView
            private lateinit var mTitleMore: TextView

            override fun onParseItemView() {
                super.onParseItemView()
                subTitle = itemView.findViewById(R.id.subTitleTextView)
                mTitleMore = itemView.findViewById(R.id.title_more)
            }

            /**
             * The more link passes the header's keys_id and name, which the list builder copied
             * from the category.
             */
            override fun update(position: Int, bean: NavigationNewsBean) {
                super.update(position, bean)
                subTitle.text = bean.name

                mTitleMore.onClick {
                    openActivity("app/new/activity/news_navigation_list", {
                        this.NewsKeyIds(bean.keys_id)
                        this.NewsName(bean.name)
                    })
                }
            }
        }

        /**
         * Shows one news item as a card with an image, a title and a date.
         */
        inner class NavigationNewsHolder(itemView: View): KRecyclerHolder<NavigationNewsBean>(itemView){
            private lateinit var mTitleT: TextView
            private lateinit var mTimeT: TextView
            private lateinit var mImage: ImageView
            private lateinit var mLayout: CardView

            override fun onParseItemView() {
                mImage = itemView.findViewById(R.id.image)
                mTitleT = itemView.findViewById(R.id.titleText)
                mTimeT = itemView.findViewById(R.id.describeText)
                mLayout = itemView.findViewById(R.id.navigation_news_layout)
            }

            /**
             * Relies on bean.news holding at least one item, which holds for every non-header row
             * that toGetNewsList builds.
             */
            override fun update(position: Int, bean: NavigationNewsBean) {
                val tempI = bean.news[0]
                mTitleT.text = tempI.title
                // Only the text before the first space of the time is shown; a value without a
                // space is shown whole.
                mTimeT.text = tempI.time.split(" ")[0]
                val imgUrl: String? = tempI.imageUrl;
                val videoUrl: String? = tempI.videoUrl;
                // without an image, derive a thumbnail url from the video url by swapping its extension for JPG
                if (imgUrl == null && !videoUrl.isNullOrEmpty()){
                    // Takes the last three characters of the video url as its extension.
                    val  suffix = videoUrl?.substring((videoUrl?.length?:0) - 3,videoUrl?.length?:0)
                    Log.e("NavigationNewsBean",suffix);
                    // Only the trailing suffix is swapped. For example, "clip.mp4" becomes "clip.JPG".
                    val targetName = videoUrl?.removeSuffix(suffix!!) + "JPG";
                    Log.e("NavigationNewsBean",targetName);
                    mImage.load(targetName,R.drawable.base_undefined_image_min);
                } else if (imgUrl == null) {
                    // With no image url and no usable video url, the placeholder is shown without
                    // a network load.
                    mImage.setImageResource(R.drawable.base_undefined_image_min);
                } else {
                    // The placeholder drawable is passed to load together with the url.
                    mImage.load(tempI.imageUrl, R.drawable.base_undefined_image_min)
                }
                // The click handler is attached again on each bind, so a recycled card opens
                // whichever item was bound to it last.
                mLayout.onClick {
                    // Matches the banner rule: type 3 goes to the child news screen, any other
                    // type to the shared content screen.
                    if(bean.news[0].type == 3)    {
                        openActivity("app/new/activity/news_child", {
                            indexNews(bean.news[0])
                        })
                    } else {
                        // Builds the same content keys as the banner does, using this row's single
                        // news item.
                        openActivity("common/content/activity", {
                            this.contentBeanI(ContentBeanI(
                                "News.ReadDetail",
                                "News.ReadComment",
                                "News.ToCommentContent",
                                "News.ToReplyComment",
                                "News.ToDeleteComment",
                                "News.ChangePraise",
                                "News.ToShare",
                                "News.CollectionKey",
                                bean.news[0].title,bean.news[0].time,bean.news[0])
                            )
                        })
                    }

                }
            }



        }
    }

}
