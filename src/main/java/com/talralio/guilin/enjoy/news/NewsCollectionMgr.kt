/*
 * Loads pages of collected news for NewsCollectionFragment and handles the cancel-share event. The
 * first view parse, pull-to-refresh and the "get_collection_video_list" event each request a fresh
 * page. Load-more sends the ids of the last five list items along with the request. Results return
 * through the fragment's changeList with the matching request state, and an empty list stands in
 * for a missing one.
 */
package com.talralio.guilin.enjoy.news

import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.RequestState
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.collection.anko.collectionNewsBeanList
import com.talralio.guilin.enjoy.news.anko.collectionNewsBean
import com.talralio.guilin.enjoy.news.anko.collectionNewsId
import com.talralio.guilin.enjoy.news.been.CollectionNewsBean
import com.alribex.library.anko.elementString
import com.alribex.library.events.KEvent

class NewsCollectionMgr : CFragmentMgr() {
    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        types.add("CANCLE_SHARE")
    }

    /**
     * 回调事件处理器，比如这里收到“取消分享”的事件后的处理
     */
    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when (type){
            "get_collection_video_list"->{
               // This refresh asks for 5 items per page, while onRefresh and onParseViewComplete
               // ask for 10.
               getCollectionNews(5,RequestState.Refresh)
            }
            "CANCLE_SHARE" -> {
                // The param must really be a HashMap; any other type throws ClassCastException
                // before cancelSharing is reached.
                val map = param as HashMap<String, Any>
                cancelSharing(
                    map.collectionNewsId(),map.userId(),
                    map.praiseType(), map.collectionNewsBean()
                )
            }
        }

    }

    override fun onRefresh(param: KEvent.Param) {
        super.onRefresh(param)
        getCollectionNews(10, RequestState.Refresh)
    }

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        getCollectionNews(10, RequestState.Refresh)
    }

    override fun onLoadMore(param: KEvent.Param) {
        super.onLoadMore(param)
        getCollectionNews(10, RequestState.LoadMore)
    }

    /**
     * 获取收藏的新闻列表
     */
    fun getCollectionNews(pageNum: Int, state: RequestState) {
        // If the fragment is gone, no request is sent at all.
        val fragment = theView() as NewsCollectionFragment?
        if (fragment != null) {
            val list = ArrayList<Long>()
            // Collects the newsVo ids of the last five items and reverses them. For example, ids
            // 1..7 give takeLast 3..7, which is sent as 7,6,5,4,3.
            if (state==RequestState.LoadMore){
                var list1 = fragment.list.takeLast(5).map {
                    list.add(it.newsVo.id)
                }
                list.reverse()
            }
                request("Collection.GetCollectionNewsList") {
                    withParams {
                        pageNum(pageNum)
                        // On refresh the id list is empty, so only the page size is meaningful.
                        ids(list.elementString())
                    }
                    onComplete {
                        val collectionNewsBeanList = (it as HashMap<String, Any>).collectionNewsBeanList()
                        // Looked up again because the fragment may have been destroyed while the
                        // request was running.
                        val fragment = theView() as NewsCollectionFragment?
                        fragment?.changeList(state,collectionNewsBeanList?: ArrayList())
                    }
                }
            }
    }

    /**
     * 取消分享
     */
    fun cancelSharing(id: Long, userId: String, collectionType: String, collectionNewsBean: CollectionNewsBean) {
        request("Collection.ToCancelSharing") {
            withParams {
                collectionNewsId(id)
            }
            onComplete {

            }
        }
    }

}
