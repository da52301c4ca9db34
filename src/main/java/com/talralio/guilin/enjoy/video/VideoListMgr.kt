/*
 * Binds the generic type-list manager to video requests: both reads go to the superclass under
 * fixed keys, so the key passed in is never used.
 */
package com.talralio.guilin.enjoy.video

import com.talralio.guilin.enjoy.base.ankos.pageId
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.common.app.TypeListMgr
import com.talralio.guilin.enjoy.common.app.bean.IType
import com.talralio.guilin.enjoy.common.app.bean.iType
import com.talralio.guilin.enjoy.video.been.Video
import com.talralio.guilin.enjoy.video.been.VideoType

class VideoListMgr : TypeListMgr<VideoType, Video>() {

    override fun onHiddenChanged(hidden: Boolean) {

    }

    override fun toReadRoot(key: String?) {
        super.toReadRoot("Video.Root")
    }

    override fun toReadListByType(key: String?, paramInit: HashMap<String, Any?>.() -> Unit, type: IType, state: RequestState) {
        // The caller's paramInit is replaced by this builder, so only pageNum(10), the page id
        // from getNextPageId(state) and the type reach the request.
        super.toReadListByType("Video.ReadListByType", {
            pageNum(10)
            pageId(getNextPageId(state))
            iType(type)
        }, type, state)
    }
}
