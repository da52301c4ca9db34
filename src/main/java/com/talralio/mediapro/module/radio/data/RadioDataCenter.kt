/*
 * Caches the radio module list and per-id radio details, fetching them through named loader calls
 * and reporting outcomes either as EventBus events or as caller callbacks. A request status
 * recorded for the list and for each detail decides whether a call starts a new request, reports
 * that one is already running, or reuses stored data. initialize loads the list, then loads the
 * detail of the first list item and posts one completion event carrying both. detail and refresh
 * reuse the same state, so every caller sees and changes the same stored list and detail entries.
 */
package com.talralio.mediapro.module.radio.data

import android.content.Context
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.news.channel.data.ModuleItemVO
import com.talralio.mediapro.module.news.channel.data.ModuleListVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.radio.events.RadioDetailFailedEvent
import com.talralio.mediapro.module.radio.events.RadioDetailSuccessEvent
import com.talralio.mediapro.module.radio.events.RadioDetailWaitingEvent
import com.talralio.mediapro.module.radio.events.RadioInitializeCompleteEvent
import com.talralio.mediapro.module.radio.events.RadioInitializeEmptyEvent
import com.talralio.mediapro.module.radio.events.RadioInitializeFailedEvent
import com.talralio.mediapro.module.radio.events.RadioInitializeWaitingEvent
import com.talralio.mediapro.module.videoLive.data.RequestStatusENUM
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.long
import com.alribex.library.anko.string
import org.greenrobot.eventbus.EventBus

object RadioDataCenter {

    private var mRadioList: MutableList<ModuleItemVO>? = null


    /**
     * Holds the list's request status and items; the list instance itself is kept and refilled in
     * place, so any event already handed this list will see later refreshes.
     */
    internal val mListData = RadioListRequestData(RequestStatusENUM.STAND_BY, mutableListOf())
    /**
     * One entry per radio id, created on first demand and kept for the life of the process, so
     * repeated calls for the same id share status and cached detail.
     */
    private val mDetailMAP = mutableMapOf<Long, RadioDetailRequestData>()

    /**
     * Any in-progress state only posts a waiting event and starts nothing new, every failed state
     * or STAND_BY retries, and SUCCESS reuses the stored list without a network call.
     */
    fun initialize(context: Context?) {
        when (mListData.status) {
            RequestStatusENUM.STAND_BY -> { // 待请求
                toRequestList(context)
            }
            RequestStatusENUM.INITIALIZE_ING -> { // 正在请求
                EventBus.getDefault().post(RadioInitializeWaitingEvent())
            }
            RequestStatusENUM.REFRESH_ING -> {
                EventBus.getDefault().post(RadioInitializeWaitingEvent())
            }
            RequestStatusENUM.LOAD_MORE_ING -> {
                EventBus.getDefault().post(RadioInitializeWaitingEvent())
            }
            RequestStatusENUM.INITIALIZE_FAILED -> { // 请求失败
                toRequestList(context)
            }
            RequestStatusENUM.REFRESH_FAILED -> {
                toRequestList(context)
            }
            RequestStatusENUM.LOAD_MORE_FAILED -> {
                toRequestList(context)
            }
            RequestStatusENUM.SUCCESS -> {
                onListRequested(context)
            }
        }
    }

    private fun toRequestList(context: Context?) {
        // With a null context the status stays unchanged and no request or event happens, so a
        // later call can still retry.
        if (context != null) mListData.status = RequestStatusENUM.INITIALIZE_ING
        context?.loader("MODULE.LIST") { helper ->
            helper.params {
                string(ModuleTypeENUM.radioLive.name)
                bean(CLoader.Page())
            }.failed { _, _ ->
                mListData.failed()
                EventBus.getDefault().post(RadioInitializeFailedEvent())
            }.completion {
                val vo = it.bean<ModuleListVO>()
                // Replaces the stored items and marks the list SUCCESS before the detail step
                // reads the first item.
                mListData.success(vo.list)
                onListRequested(context)
            }.request()
        }
    }

    internal fun onListRequested(context: Context?) {
        // Only the first item drives the detail load; for example, with items A(rootId=7) and B,
        // the detail for id 7 is requested.
        val vo = mListData.list.firstOrNull()
        if (vo == null) {
            EventBus.getDefault().post(RadioInitializeEmptyEvent())
        } else {
            // A failed detail still posts the completion event, with a null detail, so list
            // display is not blocked by the detail call.
            toRequestDetailData(context, vo.rootId, {
                // 等待
                EventBus.getDefault().post(RadioInitializeWaitingEvent())
            }, {
                // 成功
                EventBus.getDefault().post(RadioInitializeCompleteEvent(mListData.list, it))
            }, {
                // 失败
                EventBus.getDefault().post(RadioInitializeCompleteEvent(mListData.list, null))
            })
        }
    }

    private fun toRequestDetailData(
            context: Context?,
            id: Long,
            waiting: () -> Unit,
            success: (RadioDetailVO) -> Unit,
            failed: () -> Unit
    ) {
        // A caller that finds a request already running gets only waiting(); the result goes to
        // the callbacks of the call that started it.
        val data = mDetailMAP.getOrPut(id) { RadioDetailRequestData(RequestStatusENUM.STAND_BY, null) }
        when (data.status) {
            RequestStatusENUM.STAND_BY -> {
                startDetailRequest(data, context, id, failed, success, RequestStatusENUM.INITIALIZE_ING)
            }
            RequestStatusENUM.INITIALIZE_ING -> {
                waiting()
            }
            RequestStatusENUM.REFRESH_ING -> {
                waiting()
            }
            RequestStatusENUM.LOAD_MORE_ING -> {
                waiting()
            }
            RequestStatusENUM.INITIALIZE_FAILED -> {
                startDetailRequest(data, context, id, failed, success, RequestStatusENUM.INITIALIZE_ING)
            }
            RequestStatusENUM.REFRESH_FAILED -> {
                startDetailRequest(data, context, id, failed, success, RequestStatusENUM.INITIALIZE_ING)
            }
            RequestStatusENUM.LOAD_MORE_FAILED -> {
                startDetailRequest(data, context, id, failed, success, RequestStatusENUM.INITIALIZE_ING)
            }
            RequestStatusENUM.SUCCESS -> {
                // A SUCCESS entry without a stored detail is treated like a fresh entry and
                // fetched again.
                if (data.detail == null) {
                    startDetailRequest(data, context, id, failed, success, RequestStatusENUM.INITIALIZE_ING)
                } else {
                    success(data.detail ?: throw Error())
                }
            }
        }
    }

    private fun startDetailRequest(data: RadioDetailRequestData, context: Context?, id: Long, failed: () -> Unit, success: (RadioDetailVO) -> Unit, status: RequestStatusENUM) {
        // The status moves to the given in-progress value only when a request can really be sent.
        if (context != null) data.status = status
        context?.loader("RADIO.DETAIL") { helper ->
            helper.params {
                long(id)
            }.failed { _, _ ->
                data.status = RequestStatusENUM.INITIALIZE_FAILED
                failed()
            }.completion {
                // A completed response that yields no RadioDetailVO counts as a failure and leaves
                // the detail unchanged.
                val vo = it.beanAny<RadioDetailVO>()
                if (vo != null) {
                    data.status = RequestStatusENUM.SUCCESS
                    data.detail = vo
                    success(vo)
                } else {
                    data.status = RequestStatusENUM.INITIALIZE_FAILED
                    failed()
                }
            }.request()
        }
    }


    /**
     * Returns mRadioList directly when it is set; otherwise it falls through to a network refresh.
     */
    fun request(context: Context?, success: (MutableList<ModuleItemVO>) -> Unit, failed: () -> Unit) {
        if (mRadioList != null) {
            success(mRadioList ?: mutableListOf())
        } else {
            refresh(context, success, failed)
        }
    }

    /**
     * Unlike toRequestList, the list status is not set to in-progress or failed here, so
     * initialize is not told that this request is running, and a failure only reaches the
     * callback.
     */
    fun refresh(context: Context?, success: (MutableList<ModuleItemVO>) -> Unit, failed: () -> Unit) {
        context?.loader("MODULE.LIST") { helper ->
            helper.params {
                string(ModuleTypeENUM.radioLive.name)
                bean(CLoader.Page())
            }.failed { _, _ ->
                failed()
            }.completion {
                val vo = it.bean<ModuleListVO>()
                // A successful refresh overwrites the shared list and marks it SUCCESS, which
                // later initialize calls then reuse.
                mListData.success(vo.list)
                success(vo.list)
            }.request()
        }
    }

    /**
     * Reports the detail of any id as events tagged with that id, using the same cache and retry
     * rules as the initialize flow.
     */
    fun detail(context: Context?, id: Long) {
        toRequestDetailData(context, id, {
            // 等待
            EventBus.getDefault().post(RadioDetailWaitingEvent(id))
        }, {
            // 成功
            EventBus.getDefault().post(RadioDetailSuccessEvent(it))
        }, {
            // 失败
            EventBus.getDefault().post(RadioDetailFailedEvent(id))
        })
    }

    data class RadioListRequestData(
            var status: RequestStatusENUM,
            val list: MutableList<ModuleItemVO>
    ) {
        /**
         * Every list failure is stored as INITIALIZE_FAILED, whichever kind of request failed.
         */
        fun failed() {
            status = RequestStatusENUM.INITIALIZE_FAILED
        }

        fun success(list: MutableList<ModuleItemVO>) {
            status = RequestStatusENUM.SUCCESS
            // Clearing and refilling keeps the same list instance, so holders of mListData.list
            // see the new items.
            this.list.clear()
            this.list.addAll(list)
            LogUtil.e("RadioDataCenter RadioLiveFragment success ${this.list.size}")
        }
    }

    /**
     * A detail is reused only when status is SUCCESS and detail is not null.
     */
    data class RadioDetailRequestData(
            var status: RequestStatusENUM,
            var detail: RadioDetailVO?
    )
}
