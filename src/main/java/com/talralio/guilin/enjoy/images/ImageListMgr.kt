/*
 * Gives the shared type-list manager the image request names and the paging parameters it sends.
 */
package com.talralio.guilin.enjoy.images

import com.talralio.guilin.enjoy.base.ankos.pageId
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.common.app.TypeListMgr
import com.talralio.guilin.enjoy.common.app.bean.IType
import com.talralio.guilin.enjoy.common.app.bean.iType
import com.talralio.guilin.enjoy.images.bean.ImageType
import com.talralio.guilin.enjoy.images.bean.IndexImage
import java.util.HashMap

class ImageListMgr : TypeListMgr<ImageType, IndexImage>() {
    /**
     * Whatever key the caller passes, the fixed root request name is used instead.
     */
    override fun toReadRoot(key: String?) = super.toReadRoot("Image.Root")
    /**
     * The caller's key and paramInit are ignored. Each page asks for 10 items, starting at the
     * page id that the request state gives as next, filtered by the given type.
     */
    override fun toReadListByType(key: String?, paramInit: HashMap<String, Any>.() -> Unit, type: IType, state: RequestState) =
        super.toReadListByType("Image.ReadListByType",
            {
                pageNum(10)
                pageId(getNextPageId(state))
                iType(type)
            }, type, state)
    override fun onHiddenChanged(hidden: Boolean) {
        // Intentionally does not call super.
    }
}
