/*
 * Shows a pull-to-refresh, paged list of scenic spots below a banner. Views are bound in
 * onParseView, and onParseViewComplete starts the first load. The "Scenic.HOME" request fills the
 * banner from its progress callback and the first page from its completion. Load-more sends
 * "Scenic.LIST" with the next page taken from mPage. mPage is the shared paging state: each
 * successful response replaces it, and its hasNext decides whether more pages are offered. Each
 * row is a card parent layout that wraps the item layout, with CardViewHolder filling the card
 * footer and InnerHolder the content.
 */
package com.talralio.mediapro.module.scenic

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.interfaces.IBannerItemVO
import com.talralio.mediapro.core.interfaces.IBannerVO
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.detail.interfaces.iDetailOpen
import com.talralio.mediapro.module.news.channel.widget.BannerUi
import com.talralio.mediapro.module.scenic.data.ScenicListVO
import com.talralio.mediapro.module.scenic.data.ScenicVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.dip
import com.alribex.library.anko.listAny
import com.alribex.library.anko.string
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.glide.load
import com.alribex.library.widget.refresh.RefreshENUM

class ScenicFragment : CRefreshRecyclerFragment<ScenicVO>() {

    companion object {
        /**
         * A span count of 1 makes the GridLayoutManager a single vertical column.
         */
        const val SPAN_COUNT = 1
    }

    private lateinit var mBannerUi: BannerUi
    internal lateinit var mLoadingView: PageLoadingView
    private lateinit var mErrorView: EmptyView
    internal lateinit var mEmptyView: EmptyView
    /**
     * Starts as a fresh CLoader.Page() and is replaced by vo.page after each successful home or
     * list response, so next() and hasNext always reflect the last page received.
     */
    internal var mPage = CLoader.Page()

    override fun getContentViewResId(): Int = R.layout.scenic_fragment

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Throws Error if the fragment has no view yet, so these lookups rely on onParseView
        // running after the layout is inflated.
        mBannerUi = (view ?: throw Error()).findViewById(R.id.banner_ui)
        mLoadingView = (view ?: throw Error()).findViewById(R.id.loading_view)
        mErrorView = (view ?: throw Error()).findViewById(R.id.error_view)
        mErrorView.hide { }
        mEmptyView = (view ?: throw Error()).findViewById(R.id.empty_view)
        mEmptyView.hide { }

        //empty view: match height
        mBannerUi.post {
            // Runs in a posted block so root_layout has been measured. The empty view becomes the
            // root height minus 180dp, for example 1920px - 540px = 1380px at density 3.
            val layoutParams = mEmptyView.layoutParams
            layoutParams.height = (view ?: throw Error()).findViewById<View>(R.id.root_layout).height - dip(180)
            mEmptyView.layoutParams = layoutParams
        }
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // Blocks the content from being used while a refresh or load-more request is running.
        sRefreshLayout?.setDisableContentWhenRefresh(true)
        sRefreshLayout?.setDisableContentWhenLoading(true)
        // Starts the first load as soon as the views are ready, without waiting for a pull
        // gesture.
        toRefreshContent()
    }

    override fun toGenerateAdapter(): KRecyclerAdapter<ScenicVO> = InnerAdapter()

    override fun toGenerateLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, SPAN_COUNT, GridLayoutManager.VERTICAL, false)

    //下拉刷新
    override fun toRefreshContent() {
        super.toRefreshContent()
        toRequestHome()
    }

    //加载更多
    override fun toLoadMoreContent() {
        super.toLoadMoreContent()
        toRequestDetailData()
    }

    //首页：Banner及首页列表
    internal fun toRequestHome() {
        loader("Scenic.HOME") { helper ->
            helper.failed { _, _ ->
                toStopRefreshOrLoadMore(false, false)
                mLoadingView.hide { }
                // On failure the empty view doubles as a retry button that calls toRequestHome
                // again.
                mEmptyView.show(R.string.scenic_request_failed, null) {
                    toRequestHome()
                }
            }.progress {
                // Banner items come from the progress callback, before completion. A list that
                // can't be parsed becomes an empty banner rather than null.
                toUpdateBanner(it.listAny() ?: arrayListOf())
            }.completion {
                mLoadingView.hide { }
                val vo = it.beanAny<ScenicListVO>()
                // When the body parses, the returned page replaces mPage and its list replaces the
                // rows. Otherwise the refresh is marked failed and the previous hasNext is kept.
                if (vo != null) {
                    mPage = vo.page
                    toStopRefreshOrLoadMore(true, mPage.hasNext)
                    toChangeList(vo.list, RefreshENUM.REFRESH)
                } else toStopRefreshOrLoadMore(false, mPage.hasNext)

                // Runs whether or not parsing succeeded, so the empty view follows the adapter's
                // actual contents.
                if (isEmptyList()) mEmptyView.show(R.string.scenic_list_empty) { } else mEmptyView.hide { }
            }.request()
        }
    }

    //列表，分页请求
    private fun toRequestDetailData() {
        //判断是否有下页
        val page = mPage.next() ?: return
        // Sends the page from next() as the request body. If next() gives null, no request is
        // made.
        loader(R.string.scenic_list_loading, "Scenic.LIST") { helper ->
            helper.params { bean(page) }
                .failed { _, _ -> toStopRefreshOrLoadMore(false, true) }
                .completion {
                    val vo = it.beanAny<ScenicListVO>()
                    if (vo == null) {
                        toStopRefreshOrLoadMore(false, true)
                        return@completion
                    }
                    // The returned page replaces mPage before rows are appended with LOAD_MORE.
                    // The next load-more then asks for the page after this one.
                    mPage = vo.page
                    toChangeList(vo.list, RefreshENUM.LOAD_MORE)
                    toStopRefreshOrLoadMore(true, mPage.hasNext)
                }.request()
        }
    }

    //轮播图
    internal fun toUpdateBanner(list: List<IBannerItemVO>) {
        mBannerUi.setup(object : IBannerVO {
            override fun iBannerLoadData(
                context: Context,
                callback: (List<IBannerItemVO>) -> Unit
            ) {
                // Each load hands the banner a new list copied from the captured list.
                val items = arrayListOf<IBannerItemVO>()
                items.addAll(list)
                callback.invoke(items)
            }
        })
    }

    /**
     * Load-more is always offered here; whether it continues is decided by the hasNext passed to
     * toStopRefreshOrLoadMore.
     */
    override fun getCanLoadMore(): Boolean = true
    override fun getRecyclerItemDecorationGap(): Int = 0

    // █████▒█    ██  ███▄    █  ▄████▄   ▄▄▄█████▓ ██▓ ▒█████   ███▄    █
    //▓██   ▒ ██  ▓██▒ ██ ▀█   █ ▒██▀ ▀█   ▓  ██▒ ▓▒▓██▒▒██▒  ██▒ ██ ▀█   █
    //▒████ ░▓██  ▒██░▓██  ▀█ ██▒▒▓█    ▄  ▒ ▓██░ ▒░▒██▒▒██░  ██▒▓██  ▀█ ██▒
    //░▓█▒  ░▓▓█  ░██░▓██▒  ▐▌██▒▒▓▓▄ ▄██▒ ░ ▓██▓ ░ ░██░▒██   ██░▓██▒  ▐▌██▒
    //░▒█░   ▒▒█████▓ ▒██░   ▓██░▒ ▓███▀ ░   ▒██▒ ░ ░██░░ ████▓▒░▒██░   ▓██░
    // ▒ ░   ░▒▓▒ ▒ ▒ ░ ▒░   ▒ ▒ ░ ░▒ ▒  ░   ▒ ░░   ░▓  ░ ▒░▒░▒░ ░ ▒░   ▒ ▒
    // ░     ░░▒░ ░ ░ ░ ░░   ░ ▒░  ░  ▒        ░     ▒ ░  ░ ▒ ▒░ ░ ░░   ░ ▒░
    // ░ ░    ░░░ ░ ░    ░   ░ ░ ░           ░       ▒ ░░ ░ ░ ▒     ░   ░ ░
    //          ░              ░ ░ ░               ░      ░ ░           ░

    //Inner: Adapter class
    inner class InnerAdapter : KRecyclerAdapter<ScenicVO>() {
        override fun getItemViewLayoutResId(viewType: Int): Int {
            //子布局
            return R.layout.channel_module_item_scenic_layout
        }

        /**
         * Inflates the card parent without attaching it and puts the item view into its
         * child_layout. The returned parent becomes the holder's itemView, so both parent and
         * child views can be found from it.
         */
        override fun toConvertView(parent: ViewGroup, view: View, viewType: Int): View {
            val parentView = LayoutInflater.from(parent.context)
                .inflate(R.layout.channel_module_item_cardview_parent_layout, parent, false)
            parentView.findViewById<ViewGroup>(R.id.child_layout).addView(view)
            return parentView
        }

        override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<ScenicVO> {
            return InnerHolder(itemView)
        }
    }

    //Inner: Holder class
    inner class InnerHolder(itemView: View) : CardViewHolder(itemView) {
        private val mImage: ImageView = itemView.findViewById(R.id.image)
        private val mTitleT: TextView = itemView.findViewById(R.id.title_text)
        private val mDescT: TextView = itemView.findViewById(R.id.desc_text)

        override fun update(position: Int, bean: ScenicVO) {
            // CardViewHolder fills the card footer first, then the image, name and description are
            // set.
            super.update(position, bean)
            mImage.load(bean.getCoverURL(), R.drawable.image_placeholder_16_9)
            mTitleT.text = bean.name
            mDescT.text = bean.desc

            // 查看详情
            itemView.setOnClickListener {
                bean.iDetailOpen(itemView.context)
            }
        }

    }

    //Inner: Card parent view holder
    open inner class CardViewHolder(itemView: View) : KRecyclerHolder<ScenicVO>(itemView) {
        private val sTimeT: TextView = itemView.findViewById(R.id.parent_time_txt)
        private val mTypeT: TextView = itemView.findViewById(R.id.parent_module_type_txt)
        private val mDescT: TextView = itemView.findViewById(R.id.parent_desc_txt)
        override fun update(position: Int, bean: ScenicVO) {
            super.update(position, bean)
            // Formats footprint and commentCount into string resources. The type tag is hidden on
            // every bind.
            sTimeT.text = string(R.string.scenic_went_count, bean.footprint)
            mDescT.text = string(R.string.scenic_comment_count, bean.commentCount)
            //TAG Types
            mTypeT.visibility = View.GONE
        }
    }
    // ██▓ ███▄    █  ███▄    █ ▓█████  ██▀███
    //▓██▒ ██ ▀█   █  ██ ▀█   █ ▓█   ▀ ▓██ ▒ ██▒
    //▒██▒▓██  ▀█ ██▒▓██  ▀█ ██▒▒███   ▓██ ░▄█ ▒
    //░██░▓██▒  ▐▌██▒▓██▒  ▐▌██▒▒▓█  ▄ ▒██▀▀█▄
    //░██░▒██░   ▓██░▒██░   ▓██░░▒████▒░██▓ ▒██▒
    //░▓  ░ ▒░   ▒ ▒ ░ ▒░   ▒ ▒ ░░ ▒░ ░░ ▒▓ ░▒▓░
    // ▒ ░░ ░░   ░ ▒░░ ░░   ░ ▒░ ░ ░  ░  ░▒ ░ ▒░
    // ▒ ░   ░   ░ ░    ░   ░ ░    ░     ░░   ░
    // ░           ░          ░    ░  ░   ░

}
