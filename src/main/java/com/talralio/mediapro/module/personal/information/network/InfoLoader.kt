/*
 * Handles account-setting requests: onRequest maps a key string to one private method, which
 * builds request fields from params and sends them through the Helper's put or post with an
 * anonymous Parser. Each Parser turns the response text into a String or a UserVO. Some store the
 * result or change the locally stored UserVO in saveAsync or completion, and each then reports
 * back to the helper through completion or failed. State shared across calls is the local UserVO,
 * the Header and preferences. The openId binding first runs a WeChat login through ShareSDK and
 * posts to the server only after it succeeds.
 */
package com.talralio.mediapro.module.personal.information.network

import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.talralio.mediapro.R
import com.talralio.mediapro.core.mob.login
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.login.data.UserVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.listAny
import com.alribex.library.anko.long
import com.alribex.library.anko.preferences
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import com.alribex.library.anko.stringIII
import com.alribex.library.network.api.core.KNetwork
import com.alribex.library.network.api.utils.KStringMap
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import java.util.ArrayList
import java.util.HashMap

class InfoLoader : CLoader() {

    /**
     * Picks the handler by key string. A key matching none of the twelve constants at the end of
     * the file hits no branch, so no request is sent and this loader calls neither completion nor
     * failed for it.
     */
    override fun onRequest(helper: Helper, key: String, params: Map<String, Any?>) {
        when (key) {
            Key_Request_Email_Code -> toRequestEmailCode(helper, params)
            Key_Unbinding_Email -> toUnbindEmail(helper)
            Key_Binding_Email -> toBindingEmail(helper, params)
            Key_Binding_WeChat -> toBindingWeChat(helper, params)
            Key_UnBinding_WeChat -> toUnBindingWeChat(helper)
            Key_Modify_Password_By_Phone -> toModifyPasswordByPhone(helper, params)
            Key_Modify_Password_By_Password -> toModifyPasswordByPassword(helper, params)
            Key_Upload_Avatar -> toUploadAvatar(helper, params)
            Key_Edit_User_Nickname -> toEditNickname(helper, params)
            Key_Logout_Account -> toLogoutAccount(helper, params)
            Key_Modify_Password_BY_Email -> toModifyPasswordByEmail(helper, params)
            Key_Binding_WeChat_20230211 -> toBindingWeChat20230211(helper, params)
        }
    }

    /** 注销账号 */
    private fun toLogoutAccount(helper: Helper, params: Map<String, Any?>) {
        // Only the code field, from params.string(), is sent, and the response body goes to the
        // callback unchanged, with no JSON check.
        helper.put("app/user/logoff",
            KStringMap().apply { put("code", params.string()) }, object : Parser<String>() {
                override fun parse(string: String, callback: (String?) -> Unit) =
                    callback(string)

                // Reached only when the server accepts the logoff: CLoader.Parser sends a false
                // flag to failed() instead, so a rejection keeps the local user and the header.
                override fun completion(flag: Boolean, msg: String?, data: String?) {
                    // Deletes the stored user, if there is one, then removes the Header for this
                    // context, then completes with no payload.
                    UserVO.getLocalVO()?.delete()
                    Header.remove(context)
                    completion(helper)
                }
            })

    }

    /** 微信解绑 */
    private fun toUnBindingWeChat(helper: Helper) {
        // Sends an empty field map, so no user id or other value from params goes with this call.
        helper.put("app/user/relieve/weChat",
            HashMap<String, String>(), object : Parser<String>() {

                // Gson parses the body as a JSON string only when KJsonUtils.canUse accepts it;
                // otherwise the callback gets null.
                override fun parse(string: String, callback: (String?) -> Unit) =
                    callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, String::class.java) else null)

                // Clears the wechat field on the locally stored user and writes it back. When no
                // local user exists nothing is written, but complete() is still called.
                override fun saveAsync(result: Result<String>, complete: () -> Unit) {
                    UserVO.getLocalVO()?.apply {
                        wechat = null
                        write()
                    }
                    complete()
                }

                override fun completion(flag: Boolean, msg: String?, data: String?) {
                    completion(helper)
                }
            })
    }

    /** 微信绑定 */
    private fun toBindingWeChat(helper: Helper, params: Map<String, Any?>) {
        // params.string() supplies the code and params.long() the user id; both are read here,
        // before the request is built.
        val code = params.string()
        val userId = params.long()
        // Declared as a lambda with a KStringMap receiver rather than a filled map, and handed to
        // helper.post to fill the fields; the app id and secret are sent with the code and user
        // id.
        val stringMap: KStringMap.() -> Unit = {
            put("code", code)
            put("appSecret", "YOUR_WECHAT_APP_SECRET")
            put("appID", "YOUR_WECHAT_APP_ID")
            put("userId", userId)
        }
        helper.post("app/user/binding/weChat",
            stringMap, object : Parser<UserVO>() {
                override fun parse(string: String, callback: (UserVO?) -> Unit) =
                    callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, UserVO::class.java) else null)

                // Writes the returned UserVO when parsing produced one; a null body is skipped.
                override fun saveAsync(result: Result<UserVO>, complete: () -> Unit) {
                    result.body?.write()
                    complete()
                }

                override fun failed(code: Int, describe: String?, result: String?): Boolean {
                    return super.failed(code, describe, result)
                }

                override fun completion(flag: Boolean, msg: String?, data: UserVO?) {
                    // Passes the user on through bean(data), unlike the email binding, which
                    // completes with no payload.
                    completion(helper) { bean(data) }
                }
            })
    }

    /** 邮箱解绑 */
    private fun toUnbindEmail(helper: Helper) {
        // Same flow as the WeChat unbinding, but the raw body is passed on without a JSON check,
        // and the email field is cleared instead.
        helper.put("app/user/relieve/email",
            HashMap<String, String>(), object : Parser<String>() {

                override fun parse(string: String, callback: (String?) -> Unit) = callback(string)

                override fun saveAsync(result: Result<String>, complete: () -> Unit) {
                    UserVO.getLocalVO()?.apply {
                        email = null
                        write()
                    }
                    complete()
                }

                override fun completion(flag: Boolean, msg: String?, data: String?) {
                    completion(helper)
                }
            })
    }

    /** 邮箱绑定 */
    private fun toBindingEmail(helper: Helper, params: Map<String, Any?>) {
        val email = params.string()
        val code = params.stringI()
        val userId = params.long()
        // The email, code and user id read above are put into the fields by the lambda passed to
        // helper.post.
        helper.post("app/user/binding/email",
            {
                put("email", email)
                put("code", code)
                put("userId", userId)
            }, object : Parser<UserVO>() {
                override fun parse(string: String, callback: (UserVO?) -> Unit) =
                    callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, UserVO::class.java) else null)

                override fun saveAsync(result: Result<UserVO>, complete: () -> Unit) {
                    result.body?.write()
                    complete()
                }

                override fun completion(flag: Boolean, msg: String?, data: UserVO?) {
                    // Callers get no UserVO here; the returned user is written in saveAsync, not
                    // passed on.
                    completion(helper)
                }
            })
    }

    /** 邮箱验证码获取 */
    private fun toRequestEmailCode(helper: Helper, params: Map<String, Any?>) {
        val email = params.string()
        // Only the email is sent; the response text is passed on as it is and nothing is stored
        // locally.
        helper.post("app/user/email/check",
            { put("email", email) }, object : Parser<String>() {
                override fun parse(string: String, callback: (String?) -> Unit) = callback(string)
                override fun completion(flag: Boolean, msg: String?, data: String?) {
                    completion(helper)
                }
            })
    }

    /** 修改密码通过邮箱 */
    private fun toModifyPasswordByEmail(helper: Helper, params: Map<String, Any?>) {
        val email = params.string()
        val password = params.stringI()
        val code = params.stringII()
        // params.string(), stringI() and stringII() give email, new password and code in that
        // order, so a caller that swaps them puts values into the wrong fields.
        val stringMap = KStringMap().apply {
            put("email", email)
            put("password", password)
            put("code", code)
        }
        // Sent through put rather than post; a parsed UserVO from the reply is written in
        // saveAsync.
        helper.put("app/user/email/password",
            stringMap, object : Parser<UserVO>() {
                override fun parse(string: String, callback: (UserVO?) -> Unit) =
                    callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, UserVO::class.java) else null)

                override fun saveAsync(result: Result<UserVO>, complete: () -> Unit) {
                    result.body?.write()
                    complete()
                }

                override fun completion(flag: Boolean, msg: String?, data: UserVO?) {
                    completion(helper)
                }
            })
    }

    /** 修改密码通过密码 */
    private fun toModifyPasswordByPassword(helper: Helper, params: Map<String, Any?>) {
        val oldPassword = params.string()
        val password1 = params.stringI()
        val password2 = params.stringII()
        // The map is typed String to String, so each accessor result goes in as a string value
        // under its own key.
        val stringMap = hashMapOf<String, String>().apply {
            put("oldPassword", oldPassword)
            put("password1", password1)
            put("password2", password2)
        }
        helper.put("app/user/password",
            stringMap, object : Parser<String>() {

                override fun parse(string: String, callback: (String?) -> Unit) =
                    callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, String::class.java) else null)

                override fun completion(flag: Boolean, msg: String?, data: String?) {
                    // Completion carries the parsed string through bean(data); data is null when
                    // canUse rejects the body.
                    completion(helper) { bean(data) }
                }
            })
    }

    /** 修改密码通过手机号 */
    private fun toModifyPasswordByPhone(helper: Helper, params: Map<String, Any?>) {
        // params.string() through stringIII() give phone, code, device token and password, in that
        // order.
        val phone = params.string()
        val code = params.stringI()
        val deviceToken = params.stringII()
        val password = params.stringIII()
        // Besides the caller's values, the map carries fixed appkey, zone and clientType entries.
        val stringMap = hashMapOf<String, String>().apply {
            put("phone", phone)
            put("appkey", "YOUR_MOB_APP_KEY")
            put("zone", "86")
            put("code", code)
            put("deviceToken", deviceToken)
            put("clientType", "android")
            put("password", password)
        }
        helper.put("app/user/send/sms",
            stringMap, object : Parser<UserVO>() {
                override fun parse(string: String, callback: (UserVO?) -> Unit) =
                    callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, UserVO::class.java) else null)

                override fun failed(code: Int, describe: String?, result: String?): Boolean {
                    // Hands the raw result text to the helper through failed, then still returns
                    // whatever the base Parser.failed returns.
                    failed(helper, result)
                    return super.failed(code, describe, result)
                }

                override fun completion(flag: Boolean, msg: String?, data: UserVO?) {
                    // Stores data under the "__user__" preferences key, even when parsing gave
                    // null, before passing it to the helper.
                    context.preferences("__user__", data)
                    completion(helper) { bean(data) }
                }
            })
    }

    /** 编辑用户昵称 */
    private fun toEditNickname(helper: Helper, params: Map<String, Any?>) {
        val userId = params.long()
        val nickname = params.string()
        val stringMap = hashMapOf<String, String>().apply {
            // The map holds only strings, so the Long id is turned into text, for example 1024
            // becomes "1024"; the avatar upload puts the Long into its builder as it is.
            put("userId", userId.toString())
            put("nickname", nickname)
        }
        helper.put("app/user/nickname",
            stringMap, object : Parser<UserVO>() {
                override fun parse(string: String, callback: (UserVO?) -> Unit) =
                    callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, UserVO::class.java) else null)

                override fun failed(code: Int, describe: String?, result: String?): Boolean {
                    failed(helper, result)
                    return super.failed(code, describe, result)
                }

                override fun completion(flag: Boolean, msg: String?, data: UserVO?) {
                    // Writes the returned user in completion, as this Parser overrides no
                    // saveAsync; a null result writes nothing but still completes.
                    data?.write()
                    completion(helper) { bean(data) }
                }
            })
    }

    /** 上传头像 */
    private fun toUploadAvatar(helper: Helper, params: Map<String, Any?>) {
        val userId = params.long()
        // A missing file list becomes an empty ArrayList, so the post still goes out with a
        // FileList under the "file" name that holds no files.
        val list = params.listAny<java.io.File>() ?: ArrayList()
        helper.post("app/user/pic",
            KNetwork.FileList("file", list),
            { put("userId", userId) }, object : Parser<UserVO>() {
                override fun parse(string: String, callback: (UserVO?) -> Unit) =
                    callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, UserVO::class.java) else null)

                override fun completion(flag: Boolean, msg: String?, data: UserVO?) {
                    completion(helper) { bean(data) }
                }
            })
    }

    /** 20230211-绑定微信 */
    private fun toBindingWeChat20230211(helper: Helper, params: Map<String, Any?>) {
        // Logs in to the WeChat platform first. The server call runs only in the success callback
        // with the openId it returns, and the error callback passes its value straight to failed.
        val platform = ShareSDK.getPlatform(Wechat.NAME)
        platform.login(context, { openId ->
            helper.post("app/user/binding/weChat/openId",
                { put("openId", openId);put("userId", params.long()) },
                object : Parser<UserVO>() {
                    override fun parse(string: String, callback: (UserVO?) -> Unit) =
                        callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, UserVO::class.java) else null)

                    override fun completion(flag: Boolean, msg: String?, data: UserVO?) {
                        // The parsed user is written when present; a null result becomes a failure
                        // with the binding_weChat_failed string instead of a completion.
                        data?.write()
                        if (data == null) failed(
                            helper, context.getString(R.string.binding_weChat_failed))
                        else completion(helper) { bean(data) }
                    }
                })
        }, { failed(helper, it) })
    }

}

/**
 * Keys matched in onRequest. All twelve strings differ, and callers must pass them with exactly
 * this mixed casing.
 */
private const val Key_Binding_Email = "Personal.Binding.Email"
private const val Key_Unbinding_Email = "Personal.UnBinding.Email"
private const val Key_Binding_WeChat = "Personal.Binding.WeChat"
private const val Key_UnBinding_WeChat = "Personal.UnBinding.WeChat"
private const val Key_Request_Email_Code = "Personal.Binding.GetEmailCode"
private const val Key_Modify_Password_By_Password = "PERSONAL.EDIT.PASSWORD.BY_PASSWORD"
private const val Key_Modify_Password_By_Phone = "PERSONAL.EDIT.PASSWORD.BY_PHONE"
private const val Key_Upload_Avatar = "Personal.Edit.UploadImage"
private const val Key_Edit_User_Nickname = "PERSONAL.EDIT.NICKNAME"
private const val Key_Logout_Account = "PERSONAL.LOGOUT"
private const val Key_Modify_Password_BY_Email = "PERSONAL.EDIT.PASSWORD.BY_EMAIL"
private const val Key_Binding_WeChat_20230211 = "PERSONAL.BIND.WE_CHAT_20230211"
