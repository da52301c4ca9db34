/*
 * Shows a single-column, vertically scrolling list of scenic items with a looping banner, and the
 * list can both refresh and load more. The base class gets its loader from generateFragmentMgrI.
 * That manager fetches the data and calls back into changeList and updateBanner. onParseView must
 * run before updateBanner, because it fills the lateinit loop view. Tapping either a list row or a
 * banner page opens the scenic detail route with that item's id.
 */
package com.talralio.guilin.enjoy.scenic

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.scenic.anko.scenicId
import com.talralio.guilin.enjoy.scenic.been.BannerImage
import com.talralio.guilin.enjoy.scenic.been.Scenic
import com.talralio.guilin.enjoy.scenic.recycler.ScenicAdapter
import com.alribex.library.anko.dip
import com.alribex.library.anko.load
import com.alribex.library.anko.openActivity
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.widget.KLoopView
import org.jetbrains.anko.onClick

class ScenicFragment : CRefreshRecyclerFragment<Scenic>() {

    companion object {
        /**
         * One span makes the GridLayoutManager lay items out as a single column, like a plain
         * vertical list.
         */
        const val SPAN_COUNT = 1
    }

    private lateinit var mAdapter: KRecyclerAdapter<Scenic>
    /**
     * Lateinit and set only in onParseView, so reading it earlier throws.
     */
    private lateinit var mLoopView: KLoopView

    override fun getContentViewResId(): Int = R.layout.fragment_scenic

    override fun getRecyclerItemDecorationGap(): Int = dip(8)

    override protected fun generateAdapter(): KRecyclerAdapter<Scenic> {
        mAdapter = ScenicAdapter()
        return mAdapter
    }

    /**
     * Every callback type from the adapter leads to the same place, the detail screen for the
     * bean's id as a string; position and extra are ignored.
     */
    override fun onCallback(type: String, position: Int, bean: Scenic, extra: HashMap<String, Any>) {
        openActivity("app/scenic/activity/detail") { scenicId(bean.id.toString()) }
    }

    override protected fun generateLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, SPAN_COUNT, GridLayoutManager.VERTICAL, false)
    }

    /**
     * Returns a new manager on each call; that manager issues the banner and list requests for
     * this fragment.
     */
    override protected fun generateFragmentMgrI(): CFragmentMgr? = ScenicMgr()

    override protected fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The cast throws if the root view is null or the layout has no such id.
        mLoopView = view?.findViewById<View>(R.id.k_loop_view) as KLoopView
    }

    /**
     * Installs a fresh item helper on each call. Each banner page then shows the merged image URL,
     * falling back to the placeholder drawable, plus the description, and a click opens that
     * banner's detail. Beans that are not BannerImage leave the page view as it is.
     */
    fun updateBanner(list: ArrayList<BannerImage>) {
        mLoopView.setItemHelper(object : KLoopView.ItemHelper(LayoutInflater.from(context)) {
            override fun update(view: View, position: Int, duration: Int, bean: KLoopView.IBean) {
                if (bean is BannerImage) {
                    val imageView = view.findViewById<View>(R.id.scenic_image) as ImageView
                    imageView.load(UrlI.mergeImageUrl(bean.header_img), R.drawable.base_undefined_image_max)
                    val textView = view.findViewById<View>(R.id.scenic_describe) as TextView
                    textView.text = bean.describes
                    view.onClick {
                        openActivity("app/scenic/activity/detail") { scenicId(bean.id.toString()) }
                    }
                }
            }

            override fun getLayoutResId(): Int = R.layout.scenic_loop_view_banner_layout
        })
        loopView?.setList(list)
    }

    /**
     * Lets the base class fire load-more at the list end, which the manager answers by sending the
     * ids of the last loaded items.
     */
    override protected fun getCanLoadMore(): Boolean = true

}
