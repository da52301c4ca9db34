/*
 * Hosts a single content page under a toolbar and picks that page from the file type found in its
 * params. During fragment collection, each known type registers one route with its label and type
 * number, then sets the toolbar title and a back-arrow icon. A toolbar action with id type opens a
 * drawer on the end side. Further view logic goes to the NewsHomeMgr that generateFragmentMgrI
 * builds. A nested adapter and holder bind IndexNews rows to one list item layout, post row clicks
 * and add nothing in update beyond the base class.
 */
package com.talralio.guilin.enjoy.news

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragment
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.openDrawer
import com.talralio.guilin.enjoy.common.local.ankos.fileType
import com.talralio.guilin.enjoy.news.been.IndexNews
import com.alribex.library.app.IKNav
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import org.jetbrains.anko.onClick

class NewsHomeFragment : CFragment() {
    override fun getContentViewResId(): Int = R.layout.fragment_news

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
    }

    /**
     * Each call builds a new manager, which sends its banner request once its own view parsing
     * completes.
     */
    override fun generateFragmentMgrI(): CFragmentMgr = NewsHomeMgr()

    override fun onNavCallback(id: Int) {
        when (id) {
            R.id.type -> {
                // Opens the drawer at the end edge (the right side in left-to-right layouts) with
                // an empty callback; other ids go to the base handler.
                openDrawer(this, { }, Gravity.END)
            }
            else -> super.onNavCallback(id)
        }
    }

    override fun onCollectFragments(collector: IKNav.Collector) {
        // Base collection runs first, then at most one page is added; type 8, values above 11 and
        // any other unmatched value add nothing here.
        super.onCollectFragments(collector)
        with(collector) {
            // The file type from the params picks the single page shown here
            when (fileType(params)) {
                // Each branch passes its own type as the third argument; for example, type 3
                // collects the vod progress list route with 3 and titles the toolbar with the vod
                // label.
                1 -> {
                    onCollect(R.string.news_label_hotspot, 0, 1, "app/news/fragment/list")
                    toolbar?.setTitle(R.string.news_label_hotspot)
                    toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
                }
                2 -> {
                    onCollect(R.string.news_label_video, 0, 2, "app/video/fragment/list")
                    toolbar?.setTitle(R.string.news_label_video)
                    toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
                }
                3 -> {
                    onCollect(R.string.news_label_vod, 0, 3, "app/vod/fragment/television_progress/list")
                    toolbar?.setTitle(R.string.news_label_vod)
                    toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
                }
                4 -> {
                    onCollect(R.string.news_label_live, 0, 4, "app/live/fragment/television_progress/list")
                    toolbar?.setTitle(R.string.news_label_live)
                    toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
                }
                5 -> {
                    onCollect(R.string.news_label_transceiver, 0, 5, "app/radio/fragment/list")
                    toolbar?.setTitle(R.string.news_label_transceiver)
                    toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
                }
                6 -> {
                    onCollect(R.string.news_label_images, 0, 6, "app/images/fragment/list")
                    toolbar?.setTitle(R.string.news_label_images)
                    toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
                }
                7 -> {
                    onCollect(R.string.news_label_picture_live, 0, 7, "app/pictureLive/fragment")
                    toolbar?.setTitle(R.string.news_label_picture_live)
                    toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
                }
                9 -> {
                    onCollect(R.string.news_label_vote, 0, 9, "app/vote/fragment")
                    toolbar?.setTitle(R.string.news_label_vote)
                    toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
                }
                10 -> {
                    onCollect(R.string.news_label_activity, 0, 10, "app/activity/fragment/home")
                    toolbar?.setTitle(R.string.news_label_activity)
                    toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
                }
                11 -> {
                    onCollect(R.string.news_label_honest, 0, 11, "app/vod/fragment/honest")
                    toolbar?.setTitle(R.string.news_label_honest)
                    toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
                }
            }
        }
    }

    /**
     * The collection code reaches the toolbar through safe calls, so a null toolbar only skips the
     * title and icon.
     */
    override fun getToolbarViewResId(): Int = R.layout.k_toolbar


    /**
     * Being inner, it holds a reference to the fragment; every view type inflates the same row
     * layout and gets a NewsHomeHolder.
     */
    inner class NewsHomeAdapter : KRecyclerAdapter<IndexNews>() {
        override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<IndexNews> {
            return NewsHomeHolder(itemView)
        }

        override fun getItemViewLayoutResId(viewType: Int): Int {
            return R.layout.personal_list_item
        }
    }

    class NewsHomeHolder(itemView: View) : KRecyclerHolder<IndexNews>(itemView) {
        private lateinit var mIconImageV: ImageView
        private lateinit var mNameTextV: TextView
        private lateinit var mNum: TextView

        override fun onParseItemView() {
            super.onParseItemView()
            // A tap anywhere on the row goes through the base holder's postClick.
            itemView.onClick { postClick() }

            // The casts fail if an id is absent from the row layout, because these lateinit fields
            // are non-null.
            mIconImageV = itemView.findViewById(R.id.service_icon_img) as ImageView
            mNameTextV = itemView.findViewById(R.id.service_name_txt) as TextView
            mNum = itemView.findViewById(R.id.news_number) as TextView
        }

        /**
         * Only the base update runs, so the icon, name and number views keep what the layout gives
         * them.
         */
        override fun update(position: Int, bean: IndexNews) {
            super.update(position, bean)

        }
    }

}
