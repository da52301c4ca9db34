/*
 * Adds a login helper to ShareSDK's Platform that reports either an openid or a localized failure
 * message. Only a platform named Wechat is handled: the listener is installed first, an
 * authorization that is still valid is cleared, then showUser starts the request, and its outcome
 * arrives in the listener. Each listener callback hands its result to the UI thread through Anko's
 * doAsync and uiThread. On completion the platform's stored data is exported, checked as JSON and
 * parsed into WechatCallbackData, with unusable data reported as a failure. For any other platform
 * name nothing is set up and neither callback runs.
 */
package com.talralio.mediapro.core.mob

import android.content.Context
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.wechat.friends.Wechat
import com.talralio.mediapro.R
import com.talralio.mediapro.module.login.data.WechatCallbackData
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Describe: 扩展类函数
 */

fun Platform.login(context: Context, success: (openid: String) -> Unit, failed: (msg: String) -> Unit) {
    if (name == Wechat.NAME) {//微信授权
        setPlatformActionListener(object : PlatformActionListener {
            /**
             * 成功
             */
            override fun onComplete(platform: Platform, state: Int, params: HashMap<String, Any>) {
                // The background block only hops back to the UI thread, so parsing runs there;
                // uiThread skips the block if the weakly held context is gone, and then neither
                // callback fires.
                context.doAsync {
                    uiThread {
                        var parseResult = platform.db.exportData().let {
                            if (KJsonUtils.canUse(it)) Gson().fromJson(it, WechatCallbackData::class.java) else null
                        }
                        when {
                            parseResult != null -> success(parseResult.openid)
                            else -> failed(context.getString(R.string.wechat_authorized_failed))
                        }
                    }
                }
            }

            /**
             * 取消了授权
             */
            override fun onCancel(platform: Platform, state: Int) {
                // Like the other two callbacks, this one is posted to the UI thread.
                context.doAsync {
                    uiThread {
                        failed(context.getString(R.string.wechat_authorized_cancel))
                    }
                }
            }

            /**
             * 失败
             */
            override fun onError(platform: Platform, state: Int, throwable: Throwable) {
                context.doAsync {
                    uiThread {
                        failed(context.getString(R.string.wechat_authorized_failed))
                    }
                }
            }
        })
        // Clears a still-valid authorization before the request is made.
        when {
            // 获取认证信息是否有效
            isAuthValid -> removeAccount(true)
        }
        SSOSetting(true)
        // Must follow setPlatformActionListener, since the result is delivered only to that
        // listener.
        showUser(null)
    }

}
