/*
 * Sends GET requests for activity data chosen by request key and hands the parsed value object
 * back. Each builder passes a path, a query and a Parser to the helper. The Parser first converts
 * the response string, then its completion forwards the data to this loader's completion for the
 * same helper.
 */
package com.talralio.mediapro.module.activity.network

import android.util.Log
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.activity.data.ActivityDetailVO
import com.talralio.mediapro.module.activity.data.ActivityPicLiveVO
import com.talralio.mediapro.module.comment.enum_.CommentLimitENUM
import com.alribex.library.anko.bean
import com.alribex.library.anko.long__
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

/**
 * 活动数据
 */
class ActivityLoader : CLoader() {
    /**
     * Keys other than the two below match no branch, so no request is sent for them.
     */
    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        when (key) {
            "ACTIVITY.DETAIL" -> toRequestDetail(helper, params)
            "ACTIVITY.PICTURE.LIVE" -> toRequestPicLiveVo(helper, params)
        }
    }

    private fun toRequestDetail(helper: KLoader.Helper, params: Map<String, Any?>) {
        // The id is sent as text here, while the picture request puts the value of params.long__()
        // in directly.
        val activityId = params.long__()
        helper.get(
            "app/activity/vo",
            {
                put("activityId", activityId.toString())
                // Type and commentSize are fixed, so every detail request is sent with
                // CommentLimitENUM.WHOLE and 3.
                put("type", CommentLimitENUM.WHOLE.text)
                put("commentSize", 3)
            },
            object : Parser<ActivityDetailVO>() {
                override fun parse(string: String, callback: (ActivityDetailVO?) -> Unit) {
                    // A string that KJsonUtils.canUse rejects yields null instead of reaching
                    // Gson, so the data passed on can be null.
                    val value = if (!KJsonUtils.canUse(string)) null else Gson().fromJson(string, ActivityDetailVO::class.java)
                    callback(value)
                }

                override fun completion(flag: Boolean, msg: String?, data: ActivityDetailVO?) {
                    Log.e("Activity.Loader", "活动数据读取完成")
                    // The data is forwarded as it is, null included, and flag and msg are not
                    // checked.
                    this@ActivityLoader.completion(helper) { bean(data) }
                }
            }
        )
    }

    private fun toRequestPicLiveVo(helper: KLoader.Helper, params: Map<String, Any?>) {
        helper.get(
            "app/activity/picture/live",
            {
                put("pictureLiveId", params.long__())
            },
            object : Parser<ActivityPicLiveVO>() {
                override fun parse(string: String, callback: (ActivityPicLiveVO?) -> Unit) {
                    callback(if (!KJsonUtils.canUse(string)) null else Gson().fromJson(string, ActivityPicLiveVO::class.java))
                }

                override fun completion(flag: Boolean, msg: String?, data: ActivityPicLiveVO?) {
                    this@ActivityLoader.completion(helper) { bean(data) }
                }
            }
        )
    }
}
