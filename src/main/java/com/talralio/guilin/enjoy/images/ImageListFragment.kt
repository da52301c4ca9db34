/*
 * Shows image entries as a paged, type-filtered list and opens a detail screen for a tapped entry.
 * It configures the base TypeListFragment through overrides: an 8dp gap between items, load-more
 * turned on, ImageListAdapter for the rows and ImageListMgr for the requests. A tap runs the base
 * handling first. It then launches the group activity with the request keys, the tapped bean and a
 * ContentBeanI built from that bean.
 */
package com.talralio.guilin.enjoy.images

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.app.TypeListFragment
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.talralio.guilin.enjoy.imagegroup.bean.commentDeleteKey
import com.talralio.guilin.enjoy.imagegroup.bean.commentListKey
import com.talralio.guilin.enjoy.imagegroup.bean.commentReplyKey
import com.talralio.guilin.enjoy.imagegroup.bean.contentCommentKey
import com.talralio.guilin.enjoy.imagegroup.bean.imagesKey
import com.talralio.guilin.enjoy.imagegroup.bean.shareKey
import com.talralio.guilin.enjoy.images.adapter.ImageListAdapter
import com.talralio.guilin.enjoy.images.bean.ImageType
import com.talralio.guilin.enjoy.images.bean.IndexImage
import com.alribex.library.anko.dip
import com.alribex.library.anko.openActivity
import com.alribex.library.app.recycler.KRecyclerAdapter
import java.util.HashMap

class ImageListFragment : TypeListFragment<ImageType, IndexImage>() {
    override fun getRecyclerItemDecorationGap(): Int = dip(8)
    override fun getCanLoadMore() = true
    override fun generateAdapter(): KRecyclerAdapter<IndexImage> = ImageListAdapter()
    override fun generateFragmentMgrI(): CFragmentMgr? = ImageListMgr()

    override fun onItemClick(position: Int, bean: IndexImage, extra: HashMap<String, Any>) {
        super.onItemClick(position, bean, extra)
        // The launch below also sets these key strings one by one, but "Image.ToChangePraise"
        // reaches the activity only inside this bean. The title and date are taken from the tapped
        // item.
        val im = ContentBeanI("Image.ReadDetail", "Image.ReadComment", "Image.ToCommentContent",
                "Image.ToReplyComment", "Image.ToDeleteComment", "Image.ToChangePraise", "Image.ToShare",
                "", bean.imgTitle, bean.imgSHDate, bean)
        openActivity("app/images/activity/group")  {
            imagesKey("Image.ReadDetail")
            commentListKey("Image.ReadComment")
            contentCommentKey("Image.ToCommentContent")
            commentReplyKey("Image.ToReplyComment")
            commentDeleteKey("Image.ToDeleteComment")
            shareKey("Image.ToShare")
            serializable(bean)
            contentBeanI(im)
        }
    }

}
