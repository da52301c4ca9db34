/*
 * Wires the push library for the app: first use of the object registers the message callback,
 * install keeps the application context, and startup configures and starts the client with the
 * server's system key, the device's unique ID and the server list. Incoming JSON messages become
 * PushMsgVO objects and are posted.
 */
package com.talralio.mediapro.module.push

import android.content.Context
import com.talralio.library.push.Pusher
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.push.data.PushMsgVO
import com.talralio.mediapro.module.push.data.PushServerVO
import com.alribex.library.anko.getUniqueID
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

object PushMgr {
    private var isInitialized = false
    private var mApplicationContext: Context? = null
    private var mPushServerVO: PushServerVO? = null
    fun isInitialized() = isInitialized
    fun install(context: Context) {
        // Keeps the application context, which outlives any Activity that may be passed in.
        mApplicationContext = context.applicationContext
    }

    // Parses each incoming push message and posts it; no notification info is returned
    private val mPushCallback = Pusher.ICallback { message ->
        println("===========回调的结果信息message:>>>>$message")
        LogUtil.e("PushMgr 接收到消息: $message")
        val pushMsg = if (!KJsonUtils.canUse(message)) null else Gson().fromJson(message, PushMsgVO::class.java)
        if (pushMsg != null) {
            pushMsg.post()
        }
        null
    }

    /**
     * Relies on declaration order: mPushCallback is declared above this block, so it is already
     * set when it is registered here.
     */
    init {
        Pusher.getInstance().setCallback(mPushCallback)
    }

    fun startup(vo: PushServerVO?) {
        if (vo == null) return
        // Returns silently if install was not called first, so isInitialized stays false.
        val context = mApplicationContext ?: return
        Pusher.getInstance().setup(
            context, vo.systemKey, context.getUniqueID(), vo.list
        )
        // isInitialized is set only after both setup and startup have returned.
        Pusher.getInstance().startup()
        isInitialized = true
    }
}
