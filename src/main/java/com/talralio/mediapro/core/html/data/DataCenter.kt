/*
 * DataCenter caches each module's detail and request state by UUID, and reports every outcome
 * through EventBus events instead of return values. toObtainData first seeds the cache from a
 * detail the caller passes in, then acts on the module's state: it starts one network load,
 * signals that a load is already running, or replays a cached success or failure. toSaveData
 * uploads edited HTML with video and file references and, on success, writes the new HTML into the
 * cached detail. Because both methods share the two maps, a saved edit is what later obtain calls
 * for the same UUID receive.
 */
package com.talralio.mediapro.core.html.data

import android.content.Context
import android.widget.Toast

import com.talralio.mediapro.R
import com.talralio.mediapro.core.enums.RequestStateENUM
import com.talralio.mediapro.core.html.events.HtmlEditObtainEvent
import com.talralio.mediapro.core.html.events.HtmlEditSavedEvent
import com.talralio.mediapro.core.html.interfaces.IHtmlEditBasicVO
import com.talralio.mediapro.core.html.interfaces.iHtmlEditUUID
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.utils.LogUtil
import com.alribex.library.anko.bean
import com.alribex.library.anko.delay
import com.alribex.library.anko.list
import com.alribex.library.anko.long_
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI

import org.greenrobot.eventbus.EventBus

/**
 * 数据中心
 */
object DataCenter
{
    /**
     * 获取模块信息
     *
     * @param context Context
     * @param data IHtmlEditBasicVO 模块基础信息
     * @param detail HtmlEditDetailVO? 模块详情
     */
    fun toObtainData(context: Context,
                     data: IHtmlEditBasicVO,
                     detail: HtmlEditDetailVO?)
    {
        // 本地数据
        if (detail != null)
        {
            // A detail passed in replaces any cached one and marks the UUID successful, so the
            // switch below posts it without a network call.
            mDetailMap[data.iHtmlEditUUID] = detail
            mStatusMap[data.iHtmlEditUUID] = RequestStateENUM.REQUEST_SUCCESS
        }

        // A UUID never seen before counts as waiting, so the first call for it starts the request
        // and later calls fall into the other branches.
        when (mStatusMap[data.iHtmlEditUUID] ?: RequestStateENUM.REQUEST_WAITING)
        {
            RequestStateENUM.REQUEST_WAITING ->
            {
                // 正在请求数据
                mStatusMap[data.iHtmlEditUUID] = RequestStateENUM.REQUEST_RUNNING

                // The state is set to running before the load starts, so a second call made during
                // the request posts a running event instead of starting a duplicate load.
                context.loader(context.getString(R.string.html_data_request_ing,
                                                 data.iHtmlEditTitle),
                               "AppNETWORK.HTML.OBTAIN")
                { helper ->
                    helper.params {
                        // The parameters are positional: the module ID as a long, then the name of
                        // the module type enum constant.
                        long_(data.iHtmlEditID)
                        string(data.iHtmlEditModuleTypeENUM.name)
                    }.completion {
                        // 请求成功
                        mStatusMap[data.iHtmlEditUUID] = RequestStateENUM.REQUEST_SUCCESS

                        it.bean<HtmlEditDetailVO>().apply {
                            // The parsed detail is cached under the UUID, so later obtain calls
                            // take the success branch and reuse it.
                            mDetailMap[data.iHtmlEditUUID] = this

                            // Both result events are posted after a 200 ms delay, not inside the
                            // callback.
                            this@DataCenter.delay(200L) {
                                EventBus.getDefault().post(
                                    HtmlEditObtainEvent.requested(data.iHtmlEditUUID,
                                                                  this)
                                )
                            }
                        }
                    }.failed { _, _ ->
                        // 请求失败
                        mStatusMap[data.iHtmlEditUUID] = RequestStateENUM.REQUEST_FAILED

                        this@DataCenter.delay(200L) {
                            EventBus.getDefault().post(
                                HtmlEditObtainEvent.failed(data.iHtmlEditUUID)
                            )
                        }
                    }.request()
                }
            }
            RequestStateENUM.REQUEST_RUNNING ->
            {
                // 正在请求数据
                EventBus.getDefault().post(HtmlEditObtainEvent.running(data.iHtmlEditUUID))
            }
            // The cached detail posted here may carry HTML that an earlier successful toSaveData
            // has replaced.
            RequestStateENUM.REQUEST_SUCCESS ->
            {
                // 请求成功
                LogUtil.e("DataCenter 本地有数据 ${mDetailMap[data.iHtmlEditUUID]}")
                EventBus.getDefault().post(
                    HtmlEditObtainEvent.requested(data.iHtmlEditUUID,
                                                  mDetailMap[data.iHtmlEditUUID])
                )
            }
            // A failure stays cached, so repeated calls repost it without retrying; only a call
            // with a non-null detail moves the UUID out of this state.
            RequestStateENUM.REQUEST_FAILED ->
            {
                // 请求失败
                EventBus.getDefault().post(HtmlEditObtainEvent.failed(data.iHtmlEditUUID))
            }
        }
    }

    /**
     * 保存批注内容
     *
     * @param context Context?
     * @param data IHtmlEditBasicVO 模块基础信息
     * @param html String 批注内容
     * @param videoUUID String? 视频展示 UUID
     * @param fileUUIDs List<String> 文件 UUID 集合
     */
    fun toSaveData(context: Context?,
                   data: IHtmlEditBasicVO,
                   html: String,
                   videoUUID: String?,
                   fileUUIDs: List<String>)
    {
        // Without a context there is no loader and no toast, so failure is posted at once and
        // nothing is sent.
        if (context == null)
        {
            // 保存失败
            EventBus.getDefault().post(HtmlEditSavedEvent(false))

            return
        }

        context.loader(context.getString(R.string.html_data_save_ing,
                                         data.iHtmlEditTitle),
                       "AppNETWORK.HTML.SAVE")
        { helper ->
            helper.params {
                // Parameters are positional: the basic module info, the HTML, the optional video
                // UUID, then the file UUID list.
                bean(data)
                string(html)
                stringI(videoUUID)
                list(fileUUIDs)
            }.completion {
                // 更新本地批注内容
                mDetailMap[data.iHtmlEditUUID]?.html = html

                // The cache update just above is skipped when no detail is cached for the UUID;
                // the toast and success event follow after 200 ms.
                this@DataCenter.delay(200L) {
                    // 保存成功
                    Toast.makeText(context, R.string.html_data_save_success, Toast.LENGTH_SHORT).show()

                    EventBus.getDefault().post(HtmlEditSavedEvent(true))
                }
            }.failed { _, _ ->
                this@DataCenter.delay(200L) {
                    // 保存失败
                    Toast.makeText(context, R.string.html_data_save_failed, Toast.LENGTH_SHORT).show()

                    EventBus.getDefault().post(HtmlEditSavedEvent(false))
                }
            }.request()
        }
    }


    /** 数据请求状态 */
    private val mStatusMap = mutableMapOf<String, RequestStateENUM>()

    /** 模块详情数据集 */
    private val mDetailMap = mutableMapOf<String, HtmlEditDetailVO>()
}
