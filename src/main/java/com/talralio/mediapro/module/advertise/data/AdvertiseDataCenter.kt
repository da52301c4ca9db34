/*
 * Caches advertisement details per ID and reports their loading state through EventBus events.
 * Callers invoke initialize with an ID. It reads that ID's status and starts a network request
 * when none has succeeded or the last one failed; otherwise it posts a waiting or success event.
 * The request callbacks update the status map and the detail map together, so a SUCCESS status
 * normally has a cached detail beside it.
 */
package com.talralio.mediapro.module.advertise.data

import android.content.Context
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.advertise.events.AdvertiseDetailFailedEvent
import com.talralio.mediapro.module.advertise.events.AdvertiseDetailSuccessEvent
import com.talralio.mediapro.module.advertise.events.AdvertiseDetailWaitingEvent
import com.talralio.mediapro.module.videoLive.data.RequestStatusENUM
import com.alribex.library.anko.bean
import com.alribex.library.anko.long_
import org.greenrobot.eventbus.EventBus

/** 广告信息中心 */
object AdvertiseDataCenter {

    //广告内容状态集合
    private val mStatusMap = LinkedHashMap<Long, RequestStatusENUM>()

    //广告
    private val mDetailMap = LinkedHashMap<Long, AdvertiseDetailData>()

    //根据ID获状态
    private fun status(id: Long) = mStatusMap[id] ?: RequestStatusENUM.STAND_BY

    /** 从网络获取数据 */
    private fun toRequestData(context: Context, id: Long) {
        // Each callback records the new status before posting its event, so a listener that calls
        // initialize again sees the updated state.
        loader(context, "AppNETWORK.ADVERTISE.DETAIL") { helper ->
            helper.params { long_(id) }
                .failed { _, _ ->
                    mStatusMap.put(id, RequestStatusENUM.INITIALIZE_FAILED)
                    EventBus.getDefault().post(AdvertiseDetailFailedEvent(id))
                }
                .completion {
                    val data = it.bean<AdvertiseDetailData>()
                    mStatusMap.put(id, RequestStatusENUM.SUCCESS)
                    mDetailMap.put(id, data)
                    EventBus.getDefault().post(AdvertiseDetailSuccessEvent(id, data))
                }.request()
        }
    }

    //根据ID去检查获取状态并返回数据
    fun initialize(context: Context, id: Long) {
        when (status(id)) {
            RequestStatusENUM.STAND_BY -> {
                // Setting INITIALIZE_ING before the request means a second call for this ID posts
                // a waiting event instead of sending a duplicate request.
                mStatusMap.put(id, RequestStatusENUM.INITIALIZE_ING)
                LogUtil.e("ID 为[ $id ]的广告详情 -> 初始化")
                toRequestData(context, id)
            }
            RequestStatusENUM.INITIALIZE_ING, RequestStatusENUM.LOAD_MORE_ING, RequestStatusENUM.REFRESH_ING -> {
                LogUtil.e("ID 为[ $id ]的广告详情 -> 获取中")
                EventBus.getDefault().post(AdvertiseDetailWaitingEvent(id))
            }
            // A failed state is retried on the next call: an ID at INITIALIZE_FAILED goes back to
            // INITIALIZE_ING and a fresh request is sent.
            RequestStatusENUM.INITIALIZE_FAILED, RequestStatusENUM.LOAD_MORE_FAILED, RequestStatusENUM.REFRESH_FAILED -> {
                LogUtil.e("ID 为[ $id ]的广告详情 -> 获取失败")
                mStatusMap.put(id, RequestStatusENUM.INITIALIZE_ING)
                toRequestData(context, id)
            }
            RequestStatusENUM.SUCCESS -> {
                LogUtil.e("ID 为[ $id ]的广告详情 -> 获取成功")
                mDetailMap[id]?.let {
                    EventBus.getDefault().post(AdvertiseDetailSuccessEvent(id, it))
                } ?: run {
                    mStatusMap.put(id, RequestStatusENUM.INITIALIZE_ING)
                    toRequestData(context, id)
                }
            }
        }
    }
}
