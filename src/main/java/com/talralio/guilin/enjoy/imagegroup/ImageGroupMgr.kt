/*
 * Handles two events for the image-group screen. Sharing passes the event's bean and share type to
 * toShare. Reading the detail runs a request whose name comes from the fragment's own params,
 * sends the params' serializable bean with it, and gives the returned image list to
 * ImageGroupFragment.onImagesCallback.
 */
package com.talralio.guilin.enjoy.imagegroup

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.imagegroup.bean.imagesKey
import com.talralio.guilin.enjoy.base.been.imageList
import com.talralio.guilin.enjoy.scenic.anko.shareType
import com.talralio.guilin.enjoy.share.IShareBean
import com.talralio.guilin.enjoy.share.toShare
import com.alribex.library.events.KEvent

class ImageGroupMgr : CFragmentMgr() {

    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("to_share_content")
        types.add("to_read_detail")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when (type) {
            "to_share_content" -> {
                val bean = param.serializable()
                // If the bean is not an IShareBean, the safe cast gives null to toShare.
                toShare(bean as? IShareBean, param.shareType())
            }
            "to_read_detail" -> {
                toReadDetail()
            }
        }
    }

    private fun toReadDetail() {
        // The request name is not fixed and comes from the fragment params. A missing fragment,
        // params or key throws instead of silently doing nothing.
        val reject = fragment?.params?.imagesKey()
                ?: throw RuntimeException("进入 Router.Images.ACTIVITY_IMAGES 时未传递参数 [__reader_key__]")
        val getParams = fragment?.params?.serializable()
                ?: throw RuntimeException("进入 Router.Images.ACTIVITY_IMAGES 时未传递参数 [image_group_bean]")
        request(reject) {
            withParams {
                serializable(getParams)
            }
            onComplete {
                // If the view is not an ImageGroupFragment, the result is dropped.
                theView<ImageGroupFragment>()?.onImagesCallback(it.imageList())
            }
        }
    }

}
