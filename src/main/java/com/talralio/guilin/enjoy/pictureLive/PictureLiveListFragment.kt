/*
 * Shows picture-live items in a refreshable recycler list. The base fragment gets a
 * PictureLiveAdapter to draw rows and a PictureLiveListMgr that fetches pages and hands results
 * back through changeList. Tapping a row reaches onCallback, which opens the details activity
 * carrying the tapped bean.
 */
package com.talralio.guilin.enjoy.pictureLive

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.pictureLive.adapter.PictureLiveAdapter
import com.talralio.guilin.enjoy.pictureLive.anko.pictureLiveBean
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveBean
import com.alribex.library.anko.hide
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.show
import com.alribex.library.app.recycler.KRecyclerAdapter
import java.util.HashMap

class PictureLiveListFragment : CRefreshRecyclerFragment<PictureLiveBean>() {
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mImageView: ImageView

    override val contentViewResId: Int
        get() = R.layout.picture_live_fragment

    /**
     * Both views are looked up after the base class has parsed the layout. The empty-list image
     * starts hidden and only appears once changeList receives an empty result.
     */
    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mRecyclerView = view?.findViewById<View>(R.id.k_recycler_view) as RecyclerView
        mImageView = view?.findViewById<View>(R.id.null_list) as ImageView
        mImageView.hide()
    }

    override fun generateAdapter(): KRecyclerAdapter<PictureLiveBean> {
        return PictureLiveAdapter()
    }

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return PictureLiveListMgr()
    }

    /**
     * Every callback opens the details screen, whatever its type, position or extra values.
     */
    override fun onCallback(type: String, position: Int, bean: PictureLiveBean, extra: HashMap<String, Any>) {
        super.onCallback(type, position, bean, extra)
        openActivity("app/pictureLive/details_activity", { pictureLiveBean(bean) })
    }

    /**
     * Runs after the base class has applied the list, so the empty image follows each result: null
     * or empty shows it, and any non-empty list hides it.
     */
    override fun changeList(list: List<PictureLiveBean>?, update: Boolean) {
        super.changeList(list, update)
        if (list == null || list.isEmpty()) {
            mImageView.show()
        } else {
            mImageView.hide()
        }
    }
}
