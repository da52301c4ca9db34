/*
 * Loads the user's collected channels into CollectionChannelFragment and reacts to events sent
 * through this manager. A fresh page is requested when the view is first parsed, on
 * pull-to-refresh and on the "get_collection_video_list" event. Load-more instead sends the ids of
 * the last loaded items as a paging cursor. Each response goes back to the fragment through
 * changeList, tagged with the RequestState that started the request.
 */
package com.talralio.guilin.enjoy.video

import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.collection.anko.collectionChannerBeanList
import com.talralio.guilin.enjoy.video.anko.getCollectionChannelBean
import com.talralio.guilin.enjoy.video.anko.getCollectionVideoBeanId
import com.talralio.guilin.enjoy.video.been.CollectionChannelBean
import com.alribex.library.anko.elementString
import com.alribex.library.events.KEvent

class ChannelFragmentMgr : CFragmentMgr() {

    /**
     * Adds the share-cancel event to the types the base class lists, so that handleEvent receives
     * it.
     */
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("cancle_vod_share")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when (type) {
            //获取数据列表
            "get_collection_video_list" -> {
                getUserCollectionVod(5, RequestState.Refresh)
            }
            //删除收藏到分享
            "cancle_vod_share" -> {
                // The event parameter is read as a map, and the extension getters pull the
                // collection id, user id, collection type and channel bean out of it.
                val temp = param as HashMap<String, Any>
                cancelSharing(temp.getCollectionVideoBeanId(),
                        temp.userId(), temp.praiseType(),
                        temp.getCollectionChannelBean())
            }
        }
    }

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        getUserCollectionVod(5, RequestState.Refresh)
    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        getUserCollectionVod(5, RequestState.Refresh)
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)
        getUserCollectionVod(5, RequestState.LoadMore)
    }

    /**
     * 从网络获取视频列表
     *
     * @param pageSize 分页参数
     * @param action 操作
     */
    private fun getUserCollectionVod(pageSize: Int, action: RequestState) {
        // When theView yields null, nothing is requested.
        theView<CollectionChannelFragment>()?.run {
            // 用于加载索引
            val ids = ArrayList<Any>()
            // The load-more cursor is the ids of the last five loaded items, always five whatever
            // pageSize is, reversed so the last item's id comes first. For example, ids 1 to 8
            // give [4,5,6,7,8] and then [8,7,6,5,4]. Refresh sends an empty id list.
            if (action == RequestState.LoadMore) {
                list.takeLast(5).map {
                    ids.add(it.id)
                }
                ids.reverse()
            }
            request("Collection.GetCollectionChannelList") {
                withParams {
                    // pageSize is sent under the pageNum parameter, and the ids are sent as one
                    // string built by elementString.
                    pageNum(pageSize)
                    ids(ids.elementString())
                }
                onComplete {
                    // The view is looked up again because the response arrives later and the
                    // fragment may be gone by then. A null channel list becomes an empty one, so
                    // changeList always receives a list.
                    theView<CollectionChannelFragment>()?.run {
                        changeList(action, it.collectionChannerBeanList() ?: ArrayList())
                    }
                }
            }
        }
    }

    /**
     * 取消频道收藏
     *
     * @param id 收藏编号
     * @param userId 用户编号
     * @param collectionType 收藏类型(用于取消分享使用)
     * @param collectionVideoBean 视频bean
     */
    private fun cancelSharing(id: Long, userId: String, collectionType: String,
                              collectionVideoBean: CollectionChannelBean) {

    }
}
