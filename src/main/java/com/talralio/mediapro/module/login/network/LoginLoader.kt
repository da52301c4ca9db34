/*
 * Routes login, registration and verification-code requests by key to handlers that each post form
 * fields to a backend path through the helper. Each handler passes a CLoader.Parser that decodes
 * the response into a value object with Gson, or into null when KJsonUtils.canUse rejects the
 * body. The parser then stores what it got, via write on the value object or a LocalKey, and
 * reports to the caller through completion(helper) or failed(helper, ...). The dated WeChat key
 * first runs a ShareSDK WeChat platform login and posts only from its success callback, once an
 * openId exists.
 */
package com.talralio.mediapro.module.login.network

import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.talralio.mediapro.R
import com.talralio.mediapro.core.mob.login
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.local.bean.LocalKey
import com.talralio.mediapro.module.login.data.PhoneCodeLocalVO
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.login.data.WechatLoginCallbackVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.boolean_
import com.alribex.library.anko.getUniqueID
import com.alribex.library.anko.int_
import com.alribex.library.anko.string
import com.alribex.library.anko.stringAny
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringAnyII
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class LoginLoader : CLoader() {
    /**
     * Keys must match exactly, case included; an unmatched key falls through the when without
     * touching the helper, so the caller receives neither completion nor failed from this loader.
     */
    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        when (key) {
            "Register.Phone" -> toRegisterByPhone(helper, params)
            "LOGIN.PASSWORD" -> toLoginByPassword(helper, params)
            "LOGIN.PHONE" -> toLoginByPhone(helper, params)
            "LOGIN.WeChat" -> toLoginByWeChat(helper, params)
            "LOGIN.WeChat20230211" -> toLoginByWeChat20230211(helper)
            "LOGIN.CODE" -> toRequestCode(helper, params)
        }
    }

    /**
     * 密码登录
     */
    private fun toLoginByPassword(helper: KLoader.Helper, args: Map<String, Any?>) {
        val username = args.string()
        val password = args.stringI()
        // Every request except the code request sends the device's unique ID and a fixed
        // clientType of "android" alongside its own fields.
        helper.post("app/user/login", {
            put("userAccount", username)
            put("password", password)
            put("deviceToken", context.getUniqueID())
            put("clientType", "android")
        }, object : CLoader.Parser<UserVO>() {

            // An unusable body yields null rather than an exception, and completion treats that
            // null as a failed login.
            override fun parse(string: String, callback: (UserVO?) -> Unit) {
                callback(
                    if (!KJsonUtils.canUse(string)) null
                    else Gson().fromJson(string, UserVO::class.java)
                )
            }

            // Only code -402 with a non-null describe is reported here, carrying both the server
            // message and the code; returning true marks it handled, while any other code goes to
            // the base handling.
            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                if (code == -402 && describe != null) {
                    failed(helper, describe) { int_(code) }
                    return true
                }
                return super.failed(code, describe, result)
            }

            override fun completion(flag: Boolean, msg: String?, data: UserVO?) {
                // The credentials are saved before data is checked, so they are stored even when
                // the login then fails with the login_failed message.
                val local = LocalKey(username, password)
                local.write(context)
                if (data != null) {
                    data.write()
                    completion(helper)
                } else failed(helper, context.getString(R.string.login_failed))
            }

        })
    }

    /**
     * 手机号注册账号
     */
    private fun toRegisterByPhone(helper: KLoader.Helper, args: Map<String, Any?>) {
        // Both social codes are read by name and posted as they are, null included, so a
        // registration can carry a WeChat or QQ code when the caller supplies one.
        val weChatCode = args["weChatCode"]
        val qqCode = args["qqCode"]
        val phone = args.string()
        val code = args.stringI()
        val password = args.stringAnyII()
        helper.post("app/user/register", {
            put("phone", phone)
            put("code", code)
            put("password", password)
            put("deviceToken", context.getUniqueID())
            put("clientType", "android")
            put("weChatCode", weChatCode)
            put("qqCode", qqCode)
        }, object : CLoader.Parser<UserVO>() {
            override fun parse(string: String, callback: (UserVO?) -> Unit) {
                callback(
                    if (!KJsonUtils.canUse(string)) null
                    else Gson().fromJson(string, UserVO::class.java)
                )
            }

            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                if (code == -402 && describe != null) {
                    failed(helper, describe) { int_(code) }
                    return true
                }
                return super.failed(code, describe, result)
            }

            // Writes the decoded user, if one was parsed, and then calls complete to signal that
            // saving has finished.
            override fun saveAsync(result: CLoader.Result<UserVO>, complete: () -> Unit) {
                result.body?.write()
                complete()
            }

            override fun completion(flag: Boolean, msg: String?, data: UserVO?) {
                // Unlike the login handlers, the result is passed to the caller without a null
                // check, and no LocalKey is written.
                completion(helper) { bean(data) }
            }
        })
    }

    /**
     * 手机号登录
     */
    private fun toLoginByPhone(helper: KLoader.Helper, args: Map<String, Any?>) {
        val phone = args.string()
        val code = args.stringI()
        helper.post("app/user/login/phone", {
            put("appkey", "YOUR_MOB_APP_KEY")
            put("phone", phone)
            // The zone is fixed at "86", so only numbers in that zone are sent with a matching
            // region.
            put("zone", "86")
            put("code", code)
            put("deviceToken", context.getUniqueID())
            put("clientType", "android")
        }, object : CLoader.Parser<UserVO>() {

            override fun parse(string: String, callback: (UserVO?) -> Unit) {
                callback(
                    if (!KJsonUtils.canUse(string)) null
                    else Gson().fromJson(string, UserVO::class.java)
                )
            }

            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                if (code == -402 && describe != null) {
                    failed(helper, describe) { int_(code) }
                    return true
                }
                return super.failed(code, describe, result)
            }

            override fun completion(flag: Boolean, msg: String?, data: UserVO?) {
                // Only the phone number is remembered; the password slot is null because this
                // login uses a code.
                val local = LocalKey(phone, null)
                local.write(context)
                if (data != null) {
                    data.write()
                    completion(helper)
                } else failed(helper, context.getString(R.string.login_failed))
            }
        })
    }

    /**
     * 微信登录
     */
    private fun toLoginByWeChat(helper: KLoader.Helper, args: Map<String, Any?>) {
        val code = args.stringAny()
        helper.post("app/user/weChat/login", {
            put("appID", "YOUR_WECHAT_APP_ID")
            put("appSecret", "YOUR_WECHAT_APP_SECRET")
            put("code", code)
            put("deviceToken", context.getUniqueID())
            put("clientType", "android")
        }, object : CLoader.Parser<WechatLoginCallbackVO>() {
            override fun parse(string: String, callback: (WechatLoginCallbackVO?) -> Unit) {
                callback(
                    if (!KJsonUtils.canUse(string)) null
                    else Gson().fromJson(string, WechatLoginCallbackVO::class.java)
                )
            }

            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                // This handler reacts to -420, not the -402 used by the other handlers; every
                // other code goes to the base handling.
                if (code == -420 && describe != null) {
                    failed(helper, describe) { int_(code) }
                    return true
                }
                return super.failed(code, describe, result)
            }

            override fun completion(flag: Boolean, msg: String?, data: WechatLoginCallbackVO?) {
                // A non-empty openid takes priority over a user. For example, a response holding
                // both openid "abc" and a user follows the first branch and ignores the user. If
                // neither is present, msg is passed to failed and may be null.
                if (!data?.openid.isNullOrEmpty()) {
                    // 去走注册流程
                    completion(helper) {
                        boolean_(false)
                        string(data?.openid)
                    }
                } else if (data?.user != null) {
                    // 已有用户信息,直接登录
                    data.user?.write()
                    completion(helper) {
                        boolean_(true)
                        bean(data.user)
                    }
                } else failed(helper, msg)
            }
        })
    }

    /**
     * 微信登录,获得openId后再调用登入接口
     */
    private fun toLoginByWeChat20230211(helper: KLoader.Helper) {
        val platform = ShareSDK.getPlatform(Wechat.NAME)
        // The post runs only inside the success lambda, so no request is made when the platform
        // login fails; in that case the failure text goes straight to failed.
        platform.login(context, { openId ->
            helper.post("app/user/weChat/login/openId", {
                put("openId", openId)
                put("deviceToken", context.getUniqueID())
                put("clientType", "android")
            }, object : CLoader.Parser<UserVO>() {
                override fun parse(string: String, callback: (UserVO?) -> Unit) {
                    callback(
                        if (!KJsonUtils.canUse(string)) null
                        else Gson().fromJson(string, UserVO::class.java)
                    )
                }

                // Every failure code is forwarded with its code and describe, and the method
                // always returns true, so the base handling never runs for this request.
                override fun failed(code: Int, describe: String?, result: String?): Boolean {
                    failed(helper) {
                        int_(code)
                        string(describe)
                    }
                    return true
                }

                // Completion always reports through completion, never failed. The boolean says
                // whether a user came back, and the openId is passed in both cases. For example, a
                // null data gives false, the openId and a null bean.
                override fun completion(flag: Boolean, msg: String?, data: UserVO?) {
                    data?.write()
                    completion(helper) {
                        boolean_(data != null)
                        string(openId)
                        bean(data)
                    }
                }
            })
        }, { describe -> failed(helper) { string(describe) } })
    }


    /**
     * 发起验证码请求
     */
    private fun toRequestCode(helper: KLoader.Helper, args: Map<String, Any?>) {
        val phone = args.string()
        // Only the phone number is posted; there is no device token or client type, unlike the
        // other requests.
        helper.post("app/user/phone/send", { put("phone", phone) },
            object : CLoader.Parser<PhoneCodeLocalVO>() {
                override fun parse(string: String, callback: (PhoneCodeLocalVO?) -> Unit) {
                    callback(
                        if (!KJsonUtils.canUse(string)) null
                        else Gson().fromJson(string, PhoneCodeLocalVO::class.java)
                    )
                }

                // Stores the decoded code record, if any, before signalling completion of the
                // save.
                override fun saveAsync(result: CLoader.Result<PhoneCodeLocalVO>, complete: () -> Unit) {
                    result.body?.write()
                    complete()
                }

                override fun failed(code: Int, describe: String?, result: String?): Boolean {
                    // Codes -421 and -203 are forwarded with the server text. Every other code
                    // returns false instead of calling super, leaving them to whatever the caller
                    // of failed does with an unhandled result.
                    when (code) {
                        -421, -203 -> {
                            failed(helper, describe)
                            return true
                        }
                        else -> return false
                    }
                }

                override fun completion(flag: Boolean, msg: String?, data: PhoneCodeLocalVO?) {
                    // The flag, message and data are all ignored; the caller only learns that the
                    // request finished, and the record reaches storage through saveAsync.
                    completion(helper)
                }
            })
    }
}
