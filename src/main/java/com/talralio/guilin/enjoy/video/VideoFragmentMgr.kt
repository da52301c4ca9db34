/*
 * Drives the collected-video list of a CollectionVideoFragment through
 * "Collection.GetCollectionVideoList". A request runs on view parse, refresh, load-more and the
 * "get_collection_video_list" event. The "cancle_video_share" event unpacks its map into
 * cancelSharing. Each reply reaches changeList with the same RequestState that started the
 * request.
 */
package com.talralio.guilin.enjoy.video

import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.collection.anko.collectionVideoBeanList
import com.talralio.guilin.enjoy.video.anko.getCollectionVideoBean
import com.talralio.guilin.enjoy.video.anko.getCollectionVideoBeanId
import com.talralio.guilin.enjoy.video.been.CollectionVideoBean
import com.alribex.library.anko.elementString
import com.alribex.library.events.KEvent

class VideoFragmentMgr: CFragmentMgr() {
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        // super runs first so the base class keeps its own event types alongside these two.
        types.add("cancle_video_share")
        types.add("get_collection_video_list")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when (type) {
            "cancle_video_share" -> {
                // If param is not a HashMap, this cast throws, so the "cancle_video_share" event
                // must carry its fields in a map.
                val map = param as HashMap<String, Any>
                cancelSharing(map.getCollectionVideoBeanId(), map.userId(), map.praiseType(), map.getCollectionVideoBean())
            }
            "get_collection_video_list" -> {
                getUserCollectionVideo(5, RequestState.Refresh)
            }
        }

    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        getUserCollectionVideo(5, RequestState.Refresh)
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)
        getUserCollectionVideo(5, RequestState.LoadMore)
    }

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        getUserCollectionVideo(5, RequestState.Refresh)
    }

    fun cancelSharing(id: Long, userId: String,
                      collectionType: String, collectionNewsBean: CollectionVideoBean) {
        // Currently does nothing.
    }

    /**
     * Does nothing while no view is attached, and a Refresh sends an empty id list.
     */
    fun getUserCollectionVideo(pageNum: Int, state: RequestState) {
        (theView() as CollectionVideoFragment?)?.let {
            val ids = arrayListOf<Long>()
            // When loading more, send the ids of the last five loaded items in reverse order
            if (state == RequestState.LoadMore) {
                // takeLast(5) is fixed rather than tied to pageNum; with ids 1 to 8 shown it
                // collects 4,5,6,7,8, which the reverse turns into 8,7,6,5,4.
                it.list.takeLast(5).map { ids.add(it.id) }
                ids.reverse()
            }

            request("Collection.GetCollectionVideoList") {
                withParams {
                    pageNum(pageNum)
                    this.ids(ids.elementString())
                }
                onComplete {
                    (theView() as CollectionVideoFragment?)?.changeList(state,
                            it.collectionVideoBeanList() ?: arrayListOf())
                }
            }
        }
    }
}
