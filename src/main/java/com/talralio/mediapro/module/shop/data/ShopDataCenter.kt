/*
 * Fetches the goods list page by page and reports each request's progress and outcome as events on
 * the default EventBus, so screens listen for events instead of getting return values. One shared
 * GoodsListObtainData keeps the status, page cursor and collected list across all calls. refresh
 * starts again from the first page and replaces the list. loadmore appends the next page.
 * initialize either starts a refresh or replays the cached state, depending on the stored status.
 */
package com.talralio.mediapro.module.shop.data

import android.content.Context
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.shop.events.GoodsListObtainFailedEvent
import com.talralio.mediapro.module.shop.events.GoodsListObtainSuccessEvent
import com.talralio.mediapro.module.shop.events.GoodsListObtainWaitingEvent
import com.talralio.mediapro.module.videoLive.data.RequestStatusENUM
import com.alribex.library.anko.bean
import com.alribex.library.anko.string
import com.alribex.library.app.page
import com.alribex.library.widget.refresh.RefreshENUM
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

object ShopDataCenter {
    /**
     * This lives in a singleton, so its state lasts between screens for the life of the process.
     * It starts in STAND_BY, so the first initialize triggers a refresh.
     */
    private val mGoodsListObtainData = GoodsListObtainData(RequestStatusENUM.STAND_BY)

    private fun request(context: Context?, page: CLoader.Page, search: String, success: (CLoader.Page, MutableList<GoodsVO>) -> Unit, failed: () -> Unit) {
        // With a null context the safe call skips the request, so neither callback runs and the
        // status the caller set stays unchanged.
        context?.loader("Personal.Score.Goods.List") { helper ->
            helper.params {
                string(search)
                page(page as Serializable)
            }.failed { _, _ ->
                failed()
            }.completion {
                val data = it.bean<GoodsListVO>()
                success(data.page, data.list)
            }.request()
        }
    }

    //刷新
    fun refresh(context: Context?, search: String) {
        mGoodsListObtainData.let { data ->
            data.status = RequestStatusENUM.REFRESH_ING
            EventBus.getDefault().post(GoodsListObtainWaitingEvent(RefreshENUM.REFRESH, listOf()))
            request(context, data.page.refresh, search, { page, list ->
                data.success(RefreshENUM.REFRESH, page, list)
                EventBus.getDefault().post(GoodsListObtainSuccessEvent(RefreshENUM.REFRESH, data.list, data.hasMore))
            }, {
                data.status = RequestStatusENUM.REFRESH_FAILED
                EventBus.getDefault().post(GoodsListObtainFailedEvent(data.hasMore))
            })
        }
    }

    //加载更多
    fun loadmore(context: Context?, search: String) {
        mGoodsListObtainData.let { data ->
            if (!data.hasMore) {
                EventBus.getDefault().post(GoodsListObtainFailedEvent(data.hasMore))
                return
            }
            data.status = RequestStatusENUM.LOAD_MORE_ING
            EventBus.getDefault().post(GoodsListObtainWaitingEvent(RefreshENUM.LOAD_MORE, listOf()))
            request(context, data.page.next, search, { page, list ->
                data.success(RefreshENUM.LOAD_MORE, page, list)
                // Unlike refresh, only the newly fetched items are posted, with the response
                // page's own hasNext, so listeners append them instead of replacing their list.
                EventBus.getDefault().post(GoodsListObtainSuccessEvent(RefreshENUM.LOAD_MORE, list, page.hasNext))
            }, {
                data.status = RequestStatusENUM.LOAD_MORE_FAILED
                EventBus.getDefault().post(GoodsListObtainFailedEvent(data.hasMore))
            })
        }
    }

    //初始化
    fun initialize(context: Context?) {
        mGoodsListObtainData.let { data ->
            when (data.status) {
                // The search text is not stored, so initialize refreshes with an empty search, and
                // a list it replays may come from an earlier search.
                RequestStatusENUM.STAND_BY -> refresh(context, "")
                RequestStatusENUM.INITIALIZE_ING,
                RequestStatusENUM.REFRESH_ING -> EventBus.getDefault().post(GoodsListObtainWaitingEvent(RefreshENUM.REFRESH, listOf()))
                RequestStatusENUM.LOAD_MORE_ING -> EventBus.getDefault().post(GoodsListObtainWaitingEvent(RefreshENUM.LOAD_MORE, data.list))
                RequestStatusENUM.INITIALIZE_FAILED,
                RequestStatusENUM.REFRESH_FAILED,
                RequestStatusENUM.LOAD_MORE_FAILED -> {
                    if (data.list.isEmpty()) {
                        refresh(context, "")
                    } else {
                        EventBus.getDefault().post(GoodsListObtainSuccessEvent(RefreshENUM.REFRESH, data.list, data.hasMore))
                    }
                }

                RequestStatusENUM.SUCCESS -> EventBus.getDefault().post(
                    GoodsListObtainSuccessEvent(
                        RefreshENUM.REFRESH,
                        data.list,
                        data.hasMore
                    )
                )
                else -> Unit
            }
        }
    }
}
