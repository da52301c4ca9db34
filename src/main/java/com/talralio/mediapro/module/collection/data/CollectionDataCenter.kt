/*
 * Keeps one process-wide state for the collection list and loads it page by page through the
 * "Collect.List" request. initialize uses the stored status and the types from the last successful
 * refresh to decide whether to reuse the cached list or call refresh. refresh replaces the list
 * and loadmore appends to it. Callers receive results only as waiting, success or failed events
 * posted on the default EventBus.
 */
package com.talralio.mediapro.module.collection.data

import android.content.Context
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.collection.events.CollectionListRequestFailedEvent
import com.talralio.mediapro.module.collection.events.CollectionListRequestSuccessEvent
import com.talralio.mediapro.module.collection.events.CollectionListRequestWaitingEvent
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.videoLive.data.RequestStatusENUM
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import com.alribex.library.app.page
import com.alribex.library.widget.refresh.RefreshENUM
import org.greenrobot.eventbus.EventBus

/**
 * Data: 业务数据管理类.
 */

object CollectionDataCenter {

    /**
     * This is the single list state shared by all callers. Status starts at STAND_BY, so the first
     * initialize triggers a refresh, and pages use a page size of 10.
     */
    private val mListRequestData: CollectionListRequestData = CollectionListRequestData(RequestStatusENUM.STAND_BY, CLoader.Page(pageSize = 10), mutableListOf())

    /**
     * These are set only in refresh's success callback. A failed or pending refresh therefore
     * keeps the previous pair, and loadmore never changes them.
     */
    private var mRootType: ModuleTypeENUM? = null
    private var mTimeType: String? = null

    /**
     * A loader failure and a response that does not parse into a CollectionListVO both end in
     * failed, so callers handle a single failure path. With a null context nothing is sent, no
     * callback runs and no event is posted.
     */
    private fun request(context: Context?, rootType: ModuleTypeENUM, timeType: String?, page: CLoader.Page, success: (vo: CollectionListVO) -> Unit, failed: () -> Unit) {
        if (context == null) {
            return
        }
        context.loader("Collect.List") { helper ->
            helper.params {
                stringI(rootType.value)
                stringII(timeType)
                page(page)
            }.failed { _, _ ->
                failed()
            }.completion {
                val vo: CollectionListVO? = it.beanAny()
                if (vo == null) {
                    failed()
                } else {
                    success(vo)
                }
            }.request()
        }
    }


    /**
     *
     * 初始化方法.
     */
     fun initialize(context: Context?,rootType: ModuleTypeENUM,
                   timeType: String?) {
        // Example: after a failed refresh with 5 cached items and the same types, status becomes
        // SUCCESS and those 5 items are posted again without a network call. With different types,
        // a new refresh runs instead.
        when (mListRequestData.status) {
            RequestStatusENUM.STAND_BY -> {
                refresh(context,rootType,timeType)
            }
            RequestStatusENUM.INITIALIZE_ING, RequestStatusENUM.REFRESH_ING, RequestStatusENUM.LOAD_MORE_ING -> {
                // A request is already in flight, so no second one starts. The current status and
                // cached list are posted so the page can show what it has.
                EventBus.getDefault().post(CollectionListRequestWaitingEvent(mListRequestData.status, mListRequestData.list))
            }
            RequestStatusENUM.INITIALIZE_FAILED, RequestStatusENUM.REFRESH_FAILED, RequestStatusENUM.LOAD_MORE_FAILED -> {
                // After a failure, items already cached for the same types are still shown as a success.
                if (mListRequestData.list.isNotEmpty() && rootType == mRootType && timeType == mTimeType) {
                    mListRequestData.status = RequestStatusENUM.SUCCESS
                    EventBus.getDefault().post(CollectionListRequestSuccessEvent(RefreshENUM.REFRESH,
                            mListRequestData.list,mListRequestData.page.getHasNext()))
                } else {
                    refresh(context,rootType,timeType)
                }
            }
            RequestStatusENUM.SUCCESS -> {
                if (rootType != mRootType || timeType != mTimeType) {
                    refresh(context,rootType,timeType)
                } else {
                    EventBus.getDefault().post(CollectionListRequestSuccessEvent(RefreshENUM.REFRESH,
                            mListRequestData.list,mListRequestData.page.getHasNext()))
                }
            }
        }
    }

    /**
     * 根据不同的模块，获取相应的数据
     */
     fun refresh(context: Context?, rootType: ModuleTypeENUM, timeType: String?) {
        if (context == null) {
            return
        }
        // Status is REFRESH_ING even when refresh is called from initialize, so a later initialize
        // during this request only posts a waiting event.
        mListRequestData.status = RequestStatusENUM.REFRESH_ING
        request(context,rootType,timeType, mListRequestData.page.getRefresh(),{data->
            mRootType = rootType
            mTimeType = timeType
            mListRequestData.success(RefreshENUM.REFRESH, data)
            EventBus.getDefault().post(CollectionListRequestSuccessEvent(RefreshENUM.REFRESH,
                mListRequestData.list,mListRequestData.page.getHasNext()))
        },{
            mListRequestData.status = RequestStatusENUM.REFRESH_FAILED
            EventBus.getDefault().post(CollectionListRequestFailedEvent(RefreshENUM.REFRESH, false))
        })
    }

    /**
     * 根据不同的模块，获取相应的更多数据
     */
     fun loadmore(context: Context?,  rootType: ModuleTypeENUM, timeType: String?) {
        // The stored page state comes from the last refresh or load more, whatever types are
        // passed here. If it reports no next page, the method returns without posting anything.
        if (mListRequestData.page.getHasNext().not() || context == null) {
            return
        }
        mListRequestData.status = RequestStatusENUM.LOAD_MORE_ING
        EventBus.getDefault().post(CollectionListRequestWaitingEvent(RequestStatusENUM.LOAD_MORE_ING, listOf()))
        request(context,rootType,timeType, mListRequestData.page.getNext(),{data->
            mListRequestData.success(RefreshENUM.LOAD_MORE, data)
            // Only the newly loaded items are posted, while the stored list now holds both old and
            // new items.
            EventBus.getDefault().post(CollectionListRequestSuccessEvent(RefreshENUM.LOAD_MORE,
                data.collections,data.page.getHasNext()))
        },{
            mListRequestData.status = RequestStatusENUM.LOAD_MORE_FAILED
            EventBus.getDefault().post(CollectionListRequestFailedEvent(RefreshENUM.LOAD_MORE, true))
        })
    }
}
