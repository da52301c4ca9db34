/*
 * Manager for the video list that fixes the request keys used for the root, the per-type pages and
 * the collection action. It registers "collection_vod" so the fragment's posted event reaches
 * handleEvent. That handler sends Vod.ToCollection with the item and its position, then refreshes
 * the row in the fragment and shows the result text.
 */
package com.talralio.guilin.enjoy.video

import com.talralio.guilin.enjoy.base.ankos.pageId
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.common.app.TypeListMgr
import com.talralio.guilin.enjoy.common.app.bean.IType
import com.talralio.guilin.enjoy.common.app.bean.iType
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.video.been.Vod
import com.talralio.guilin.enjoy.video.been.VodType
import com.alribex.library.anko.result
import com.alribex.library.anko.toast
import com.alribex.library.events.KEvent
import java.util.HashMap

class VodListMgr: TypeListMgr<VodType, Vod>() {

    override fun toReadRoot(key: String?) {
        // Ignores the passed key and always reads "Vod.Root".
        super.toReadRoot("Vod.Root")
    }

    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("collection_vod")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        if("collection_vod"==type){
            // The param is cast to a HashMap so the serialized item the fragment attached can be
            // read back.
            val bean=(param as HashMap<String,Any>).serializable()
            request("Vod.ToCollection"){
                withParams {
                    serializable(bean)
                    position(param.position())
                }
                onComplete {
                    // The completion map is expected to carry both the item and the position sent
                    // with the request.
                    val vod=(it as HashMap<String,Any>).serializable() as Vod
                    // If no VodListFragment view is attached, the row update is skipped but the
                    // toast still shows.
                    theView<VodListFragment>()?.updateCollection(vod,it.position())
                    toast(it.result())
                }
            }
        }
    }

    override fun toReadListByType(key: String?, paramInit: HashMap<String, Any>.() -> Unit, type: IType, state: RequestState) {
        // Ignores the passed key and paramInit; each page asks for 10 items, starting from
        // getNextPageId(state).
        super.toReadListByType("Vod.ReadListByType",{
            iType(type)
            pageNum(10)
            pageId(getNextPageId(state))
        } ,type, state)
    }

    /**
     * Empty override, so the base hidden-state handling never runs for this manager.
     */
    override fun onHiddenChanged(hidden: Boolean) {
    }
}
