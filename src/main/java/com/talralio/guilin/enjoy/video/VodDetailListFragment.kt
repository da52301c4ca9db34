/*
 * Shows the episodes of one Vod in a refreshable recycler, with VodDetailListMgr loading pages and
 * a JzvdStd player handed to the adapter. Each item callback copies the clicked item into the Vod
 * and content bean taken from params. It then either posts a share event or opens the common
 * content activity. Playback resets on pause, and back presses reach the player first.
 */
package com.talralio.guilin.enjoy.video

import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.imagegroup.bean.readerKey
import com.talralio.guilin.enjoy.scenic.anko.shareType
import com.talralio.guilin.enjoy.share.tryToShare
import com.talralio.guilin.enjoy.video.been.Vod
import com.talralio.guilin.enjoy.video.been.vodBean.VodDetailListBean
import com.alribex.library.anko.openActivity
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.widget.KToolbar

class VodDetailListFragment : CRefreshRecyclerFragment<VodDetailListBean>() {

    private lateinit var mListManager: LinearLayoutManager

    private lateinit var mVideoLayout: JzvdStd

    private lateinit var mAdapter: VodDetailListAdapter

    override fun generateAdapter(): KRecyclerAdapter<VodDetailListBean> {
        JzvdStd.LAST_GET_BATTERYLEVEL_PERCENT
        // context!! throws if the fragment is not attached; the field keeps the same player
        // instance the adapter receives.
        mVideoLayout = JzvdStd(context!!)
        mAdapter = VodDetailListAdapter(mVideoLayout)
        return mAdapter
    }

    override fun generateLayoutManager(): RecyclerView.LayoutManager {
        // The cast assumes the base class builds a LinearLayoutManager and throws otherwise.
        mListManager = super.generateLayoutManager() as LinearLayoutManager
        return mListManager
    }

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return VodDetailListMgr()
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        val contentBeanI = params.contentBeanI()

        toolbar?.run {
            setSubtitle(contentBeanI.title, KToolbar.Location.Left)
            setNavigationIcon(R.drawable.ic_arrow_left_white)
        }

    }

    override fun onCallback(
        type: String,
        position: Int,
        bean: VodDetailListBean,
        extra: HashMap<String, Any>
    ) {
        super.onCallback(type, position, bean, extra)

        // Everything up to the when runs for every callback type, so the bean and its Vod end up
        // holding the last clicked item's values; each cast to Vod throws if any holds another
        // type.
        val contentBeanI = params.contentBeanI()

        // The item's videoKey is sent twice, as a path segment and as displayKey. The title is
        // URL encoded; the other values are appended as they are.
        val shareUrl = UrlI.ipShare.plus("/display/shareDisplay/").plus(bean.videoKey)
            .plus("?displayKey=")
            .plus(bean.videoKey)
            .plus("&iDTextMemo=")
            .plus(Uri.encode(bean.vlTitle))
            .plus("&displayVideoPath=")
            .plus(bean.videoPath)
            .plus("&displaySHDate=")
            .plus(bean.vedioSHDate)
            .plus("&mTabelID=")
            .plus((contentBeanI.any as Vod).globalKey)
            .plus("&VlIndex=")
            .plus(bean.vlIndex)
        (contentBeanI.any as Vod).shareUrl = shareUrl
        (contentBeanI.any as Vod).videoUrl = bean.videoPath
        (contentBeanI.any as Vod).title = bean.vlTitle
        (contentBeanI.any as Vod).shareTitle = bean.vlTitle
        contentBeanI.time = bean.vedioSHDate
        contentBeanI.title = bean.vlTitle

        when (type) {
            "to_share_content" -> {
                // The share event carries the bean with the values just written, plus the share
                // type chosen in tryToShare, and VodDetailListMgr handles it.
                context.tryToShare {
                    postEvent("to_share_content") {
                        readerKey(contentBeanI.shareKey)
                        contentBeanI(contentBeanI)
                        shareType(it.type)
                    }
                }
            }
            "k_recycler_holder_item_click" -> {
                // The opened activity receives the same updated bean, so it shows the clicked
                // item.
                openActivity("common/content/activity", {
                    contentBeanI(contentBeanI)
                })
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Resets every player, so no video keeps playing once the fragment is paused.
        Jzvd.resetAllVideos()
    }

    override fun getContentViewResId(): Int {
        return R.layout.vod_list_fragment_layout
    }

    override fun onBackPressed(): Boolean {

        // When the player consumes the back press, the fragment returns false and skips its own
        // back handling.
        if (Jzvd.backPress()) {
            return false
        }
        super.onBackPressed()
        return true

    }
}
