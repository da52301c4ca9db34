/*
 * Shows a paged list of Video items loaded by VideoListMgr. A tap opens the shared content screen
 * with the item's content data, comments visible and the current user id. The class is open so
 * subclasses can change this.
 */
package com.talralio.guilin.enjoy.video

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.ankos.hideComment
import com.talralio.guilin.enjoy.common.app.TypeListFragment
import com.talralio.guilin.enjoy.video.been.Video
import com.talralio.guilin.enjoy.video.been.VideoType
import com.alribex.library.anko.openActivity
import com.alribex.library.app.recycler.KRecyclerAdapter

open class VideoListFragment : TypeListFragment<VideoType, Video>() {
    override val canLoadMore: Boolean = true

    override fun generateFragmentMgrI(): CFragmentMgr? = VideoListMgr()

    /**
     * The full name picks the adapter-package VideoAdapter over the CollectionVideoBean one in
     * this package.
     */
    override fun generateAdapter(): KRecyclerAdapter<Video> = com.talralio.guilin.enjoy.video.adapter.VideoAdapter()

    override fun onItemClick(position: Int, bean: Video, extra: HashMap<String, Any>) {
        openActivity("common/content/activity", {
            contentBeanI(bean.contentBeanI())
            hideComment(false)
            // The label reads the fragment's own userId, not anything in the builder's scope.
            userId(this@VideoListFragment.userId)
        })
    }
}
