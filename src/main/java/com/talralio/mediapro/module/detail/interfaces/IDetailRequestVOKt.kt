/*
 * Extension functions on IDetailRequestVO that load, open and prefetch detail content, choosing
 * behaviour by module type. iDetailRequestData picks a source by RequestENUM: local lookup,
 * network, or local then network. Each source yields an IDetailInitializeVO, which
 * iDetailInitializeApplyFunc turns into the DetailVO passed to the caller. iDetailOpen starts an
 * activity by route string and hands over the serialized VO, plus a fragment route for some types.
 * iDetailRequestDetailData does not return its result; it posts it on the default EventBus as a
 * DetailRequestedEvent.
 */
package com.talralio.mediapro.module.detail.interfaces

import android.content.Context
import android.util.Log
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.activity.data.ActivityDetailVO
import com.talralio.mediapro.module.detail.data.DetailVO
import com.talralio.mediapro.module.detail.events.DetailRequestedEvent
import com.talralio.mediapro.module.features.data.FeaturesDetailVO
import com.talralio.mediapro.module.gov.vo.GovDetailVO
import com.talralio.mediapro.module.news.channel.data.NewsDetailDataV3
import com.talralio.mediapro.module.news.channel.data.NewsDetailVO
import com.talralio.mediapro.module.news.channel.enum_.RequestENUM
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.pictureLive.data.PictureLiveDetailVO
import com.talralio.mediapro.module.radio.data.RadioDetailVO
import com.talralio.mediapro.module.scenic.data.ScenicDetailVO
import com.talralio.mediapro.module.shop.data.GoodsDetailVO
import com.talralio.mediapro.module.talking.data.TalkingData
import com.talralio.mediapro.module.videoLive.data.VideoLiveDetailVO
import com.talralio.mediapro.module.vote.data.VoteDetailVO
import com.alribex.library.anko.long_
import com.alribex.library.anko.serializable
import com.alribex.library.anko.stringIII
import com.alribex.library.anko.toOpenActivity
import org.greenrobot.eventbus.EventBus

/**
 * Every path calls the callback, with null when the context is null or the chosen source finds
 * nothing. Otherwise the IDetailInitializeVO builds the DetailVO through
 * iDetailInitializeApplyFunc. For example, AUTO with no local data calls itself again with
 * NETWORK, so the caller still gets one answer.
 */
fun IDetailRequestVO.iDetailRequestData(
    context: Context?,
    request: RequestENUM,
    callback: (DetailVO?) -> Unit
) {
    // Exits before any request, so the sources below can treat context as non-null.
    if (context == null) {
        callback(null)
        return
    }
    when (request) {
        RequestENUM.LOCAL -> {
            Log.e("IDetailRequestVO", "iDetailRequestData ${RequestENUM.LOCAL}")
            iDetailRequestLocalData(context) {
                if (it == null) {
                    callback(null)
                    return@iDetailRequestLocalData
                }
                // The DetailVO comes from the loaded object's own apply function, not from this
                // method.
                it.iDetailInitializeApplyFunc(callback)
            }
        }
        RequestENUM.NETWORK -> {
            Log.e("IDetailRequestVO", "iDetailRequestData ${RequestENUM.NETWORK}")
            iDetailRequestNetworkData(context) {
                if (it == null) {
                    callback(null)
                    return@iDetailRequestNetworkData
                }
                it.iDetailInitializeApplyFunc(callback)
            }
        }
        RequestENUM.AUTO -> {
            Log.e("IDetailRequestVO", "iDetailRequestData ${RequestENUM.AUTO}")
            // Local data first, falling back to the network when nothing is cached
            iDetailRequestLocalData(context) {
                if (it != null) {
                    Log.e("IDetailRequestVO", "有本地数据 $it")
                    it.iDetailInitializeApplyFunc(callback)
                } else {
                    Log.e("IDetailRequestVO", "无本地数据")
                    // This recursion stops after one step, because the NETWORK branch never
                    // recurses and the context has already been checked.
                    iDetailRequestData(context, RequestENUM.NETWORK, callback)
                }
            }
        }
    }
}
/**
 * Always answers null at once, whatever the context. As a result, AUTO always goes on to the
 * network.
 */
fun IDetailRequestVO.iDetailRequestLocalData(
    context: Context?,
    callback: (IDetailInitializeVO?) -> Unit
) {
    callback(null)
}

/**
 * Sends the request to the loader for the module type, passing the request ID. Govaffair, live,
 * features and vote also pass the title. Each loader reports through the same callback.
 */
fun IDetailRequestVO.iDetailRequestNetworkData(
    context: Context,
    callback: (IDetailInitializeVO?) -> Unit
) {
    // The special flag takes priority over the type, so a special request never reaches the type
    // dispatch below.
    if (getIDetailRequestIsSpecial()) {
        return iDetailRequestNetworkDataInSpecial(context, callback)
    }
    when (this.getIDetailRequestTypeENUM()) {
        ModuleTypeENUM.news ->
            NewsDetailVO.request(context, getIDetailRequestID(), callback)
        ModuleTypeENUM.govaffair ->
            GovDetailVO.request(context, getIDetailRequestID(), getIDetailRequestTitle(), callback)
        ModuleTypeENUM.live ->
            VideoLiveDetailVO.request(context, getIDetailRequestID(), getIDetailRequestTitle(), callback)
        ModuleTypeENUM.features ->
            FeaturesDetailVO.request(context, getIDetailRequestID(), getIDetailRequestTitle(), callback)
        ModuleTypeENUM.moments ->
            TalkingData.request(context, getIDetailRequestID(), callback)
        ModuleTypeENUM.activity ->
            ActivityDetailVO.request(context, getIDetailRequestID(), callback)
        ModuleTypeENUM.vote ->
            VoteDetailVO.request(context, getIDetailRequestID(), getIDetailRequestTitle(), callback)
        ModuleTypeENUM.pictureLive ->
            PictureLiveDetailVO.request(context, getIDetailRequestID(), callback)
        ModuleTypeENUM.goods ->
            GoodsDetailVO.request(context, getIDetailRequestID(), callback)
        ModuleTypeENUM.scenicArea ->
            ScenicDetailVO.request(context,getIDetailRequestID(),callback)
        ModuleTypeENUM.radioLive ->
            RadioDetailVO.request(context, getIDetailRequestID(), callback)
        else -> {
            // Types with no loader here, such as pictureStory, get null. The caller then receives
            // null as well, even though iDetailOpen can still open such an item.
            callback(null)
        }
    }
}

/**
 * Opens nothing when context is null or getIDetailUseCAN() is false.
 */
fun IDetailRequestVO.iDetailOpen(context: Context?) {
    if (context == null) {
        return
    }
    if (!getIDetailUseCAN()) {
        return
    }
    // News and live open the ACTIVITY_II route. Most other types share the generic ACTIVITY route,
    // and stringIII adds a fragment route that picks the page inside it. Features and vote add no
    // fragment route. pictureStory goes to the images activity.
    when (val type = this.getIDetailRequestTypeENUM()) {
        ModuleTypeENUM.news -> {
            LogUtil.e("IDetailRequestVO NewsDetail 打开[ $type ${getIDetailRequestTitle()}, ${getIDetailRequestID()} ]")
            context.toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY_II") {
                serializable(this@iDetailOpen)
            }
        }
        ModuleTypeENUM.live -> {
            context.toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY_II") {
                serializable(this@iDetailOpen)
            }
        }
        ModuleTypeENUM.features -> {
            context.toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY") {
                serializable(this@iDetailOpen)
            }
        }
        ModuleTypeENUM.moments -> {
            context.toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY") {
                serializable(this@iDetailOpen)
                stringIII("APP.ROUTE.TALKING.DETAIL_FRAGMENT")
            }
        }
        ModuleTypeENUM.activity -> {
            context.toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY") {
                serializable(this@iDetailOpen)
                stringIII("APP.ROUTE.ACTIVITY.DETAIL.FRAGMENT")
            }
        }
        ModuleTypeENUM.vote -> {
            context.toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY") {
                serializable(this@iDetailOpen)
            }
        }
        ModuleTypeENUM.pictureLive -> {
            context.toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY") {
                serializable(this@iDetailOpen)
                stringIII("APP.ROUTE.DETAIL.PICTURE_LIVE")
            }
        }
        ModuleTypeENUM.goods -> {
            context.toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY") {
                serializable(this@iDetailOpen)
                stringIII("APP.ROUTE.SHOP.DETAILS.FRAGMENT")
            }
        }
        ModuleTypeENUM.pictureStory -> {
            context.toOpenActivity("APP.ROUTE.IMAGES.ACTIVITY") {
                serializable(this@iDetailOpen)
            }
        }
        ModuleTypeENUM.scenicArea ->{
            context.toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY") {
                serializable(this@iDetailOpen)
                stringIII("APP.ROUTE.SCENIC.DETAIL.FRAGMENT")
            }
        }
        ModuleTypeENUM.radioLive ->{
            context.toOpenActivity("APP.ROUTE.DETAIL.ACTIVITY") {
                serializable(this@iDetailOpen)
                stringIII("APP.ROUTE.RADIO.DETAIL.FRAGMENT")
            }
        }
        else -> {
            // Any type not listed is opened as an advertisement and receives only the request ID
            // as a long, not the serialized object.
            context.toOpenActivity("APP.ROUTE.ADVERTISE.DETAIL.ACTIVITY") {
                long_(getIDetailRequestID())
            }
        }
    }
}

/**
 * Fetches detail without a callback and publishes the result as an event. The nullable context is
 * passed straight to the loaders without a check. Only news, govaffair and live are handled; other
 * types are logged and no event is posted, so a subscriber waiting for one gets nothing.
 */
fun IDetailRequestVO.iDetailRequestDetailData(context: Context?) {
    when (this.getIDetailRequestTypeENUM()) {
        ModuleTypeENUM.news -> {
            NewsDetailDataV3.request3(context, getIDetailRequestID()) {
                // The event is posted inside the completion lambda, so it goes out only after the
                // fetch reports back. It carries the type and ID so that subscribers can match it
                // to the item they asked for.
                EventBus.getDefault()
                    .post(DetailRequestedEvent.create(ModuleTypeENUM.news, getIDetailRequestID()) {
                        serializable(it)
                    })
            }
        }
        ModuleTypeENUM.govaffair -> {
            GovDetailVO.request3(context, getIDetailRequestID()) {
                EventBus.getDefault()
                    .post(DetailRequestedEvent.create(ModuleTypeENUM.govaffair, getIDetailRequestID()) {
                        serializable(it)
                    })
            }
        }
        ModuleTypeENUM.live -> {
            // Live uses the detail call instead of request3, but its result is posted in the same
            // event shape.
            VideoLiveDetailVO.detail(context, getIDetailRequestID()) {
                EventBus.getDefault()
                    .post(DetailRequestedEvent.create(ModuleTypeENUM.live, getIDetailRequestID()) {
                        serializable(it)
                    })
            }
        }
        else -> LogUtil.e("IDetailRequestVO iDetailRequestDetailData 待请求类型: ${this.getIDetailRequestTypeENUM()}")
    }
}
