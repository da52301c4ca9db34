/*
 * Handles login, registration, WeChat binding and push-token requests. Each one builds a form
 * payload and a response parser, then posts them to a `user/` endpoint through the helper.
 * `onRequest` picks the handler from a string key. Most handlers pair a `…Params` builder with a
 * `…Parser` builder; three build both inline. Those inline parsers turn the server's integer code
 * into either `complete` or `error` with a string resource, and their `onComplete` hands the value
 * back through `helper.onComplete`. Some handlers read shared state rather than params: the static
 * `User.mPhoneToken` and `User.mWXcode`, and the cached `"user"` JSON in default preferences.
 */
package com.talralio.guilin.enjoy.login.readers

import android.preference.PreferenceManager
import android.util.Log
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.user
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.circle.anko.password
import com.talralio.guilin.enjoy.circle.anko.passwordI
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.login.anko.phoneCode
import com.talralio.guilin.enjoy.login.anko.userLoginBean
import com.talralio.guilin.enjoy.login.anko.wxInformationBean
import com.alribex.library.anko.result
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.reader.api.utils.KStringMap
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class LoginReader : CReader() {

    /**
     * Any key not listed falls into the empty `else` branch, so no request is posted and no
     * callback fires. Several keys share an endpoint: `GetSMSCodeForLog` and `ToGetBindingCode`
     * both hit `user/getSMSCodeForLog`, and `ToGetUnBindingCode` and `GetRegisterSMSCode` both hit
     * `user/getSMSCodeForReg`.
     */
    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any?>) = when (key) {
        "Login.ByPassword" -> toLoginByPassword(helper, params)
        "Login.ToLoginByTel" -> toLoginByTel(helper, params)
        "Login.ToRegister" -> toRegister(helper, params)
        "Login.ToModifyPasswordBySMS" -> toModifyPasswordBySMS(helper, params)

        "Login.ToBindingWX" -> toBindingWX(helper, params)
        "Login.XGPush" -> getXGPush(helper, params)
        "Login.LoginByWX" -> toLoginByWX(helper)
        "Login.GetUserInformation" -> getUserInformation(helper, params)

        "Login.GetSMSCodeForLog" -> toGetSMSCodeForLog(helper, params)
        "Login.ToGetBindingCode" -> toGetBindingCode(helper, params)
        "Login.ToGetUnBindingCode" -> toGetUnBindingCode(helper, params)

        "Login.GetRegisterSMSCode" -> toGetRegisterSMSCode(helper, params)
        "Login.ToLoginByMessage" -> toLoginByMessage(helper, params)
        "Login.ToBindUnRegister" -> toBindUnRegister(helper, params)

        "Login.GetSMSCodeForMod" -> toGetSMSCodeForMod(helper, params)

        else -> {
        }
    }

    /**
     * Reads the username and password from the params map and posts them to `user/login` through
     * the paired params and parser builders.
     */
    private fun toLoginByPassword(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        val username = params.username()
        val password = params.password()
        val req = toLoginByPasswordParams(username, password)
        val parser = toLoginByPasswordParser(helper)
        helper.post("user/login", req, parser)
    }

    /**
     * The id from the login bean is used twice: once appended to the URL path and once sent as the
     * `uiCode` form field.
     */
    private fun getUserInformation(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        val userLoginBean = params.userLoginBean()
        val userId = userLoginBean?.userId
        val req: KStringMap.() -> Unit = { this.put("uiCode", userLoginBean?.userId) }
        val parser = object : ICReaderParser<User>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (User?) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    // Code 1 yields a `User` only when the body passes `KJsonUtils.canUse`;
                    // otherwise it completes with null. Any code other than 1 or -1 calls neither
                    // `complete` nor `error`.
                    1 -> complete(if (KJsonUtils.canUse(result)) Gson().fromJson(result, User::class.java) else null)
                    -1 -> error(R.string.get_user_information_error)
                }
            }

            override fun onComplete(info: KRequestInfo, result: User?) {
                // Passes the parsed `User`, or null, back through the `user` extension inside
                // `helper.onComplete`.
                helper.onComplete(info) { user(result) }
            }
        }
        helper.post("user/" + userId, req, parser)
    }

    private fun getXGPush(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        val userLoginBean = params.userLoginBean()
        // Loads the cached user JSON stored under key `"user"` in default shared preferences; it
        // is parsed only when present and usable.
        val userJson = PreferenceManager.getDefaultSharedPreferences(mContext).getString("user", null)
        val user: User? = if (userJson != null && KJsonUtils.canUse(userJson))
            Gson().fromJson<User>(userJson, User::class.java) else null
        // The static `User.mPhoneToken` takes priority, and the cached user's token is used only
        // when it is null. For example, with `mPhoneToken` null and a cached token `"abc"`,
        // `deviceToken` becomes `"abc"`; if both are null, a null token is sent.
        val deviceToken = if (User.mPhoneToken == null) user?.token else User.mPhoneToken
        // The log masks the token and prints only `"null"` or `"***"`, so the value itself never
        // reaches logcat.
        Log.i(this.toString(), " -->>  trace start thread=" + Thread.currentThread().id + "  <<--  (((" +
                "**************------User.mPhoneToken=" + (if (deviceToken == null) "null" else "***") + "-------*************" +
                ")))   -->>  trace end  <<--")
        // The request carries the user id, the chosen device token and a fixed `type` of 1.
        val req: KStringMap.() -> Unit = {
            this.put("user_id", userLoginBean?.userId)
            this.put("deviceToken", deviceToken)
            this.put("type", 1)
        }
        val parser = object : ICReaderParser<String>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    // Codes 1, 2 and 3 are all treated as success and pass the raw result string
                    // through unchanged.
                    1, 2, 3 -> complete(result)
                    -1 -> error(R.string.check_user_token_error1)
                    -2 -> error(R.string.check_user_token_error2)
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                helper.onComplete(info) { this.result(result) }
            }
        }
        helper.post("user/checkUserToken", req, parser)
    }

    /**
     * The authorization code comes from the static `User.mWXcode`, not from params, so it must be
     * set before `"Login.LoginByWX"` is dispatched.
     */
    private fun toLoginByWX(helper: KDelReader.Helper) {
        val mWXcode = User.mWXcode
        Log.i(this.toString(), " -->>  trace start thread=" + Thread.currentThread().id + "  <<--  (((" +
                "*****************--code=" + (if (mWXcode == null) "null" else "***") + "----------*************" +
                ")))   -->>  trace end  <<--")
        // A null code is still passed on to the params builder; the only check here is the masked
        // log above.
        val req = toLoginByWXParams(mWXcode)
        val parser = toLoginByWXParser(helper)
        helper.post("user/loginByWX", req, parser)
    }

    /**
     * Posts to the same endpoint as `toGetSMSCodeForLog`, but with its own params and parser
     * builders.
     */
    private fun toGetBindingCode(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        val req = toGetBindingCodeParams(params)
        val parser = toGetBindingCodeParser(helper)
        helper.post("user/getSMSCodeForLog", req, parser)
    }

    private fun toLoginByMessage(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        val req = toLoginByMessageParams(params)
        val parser = toLoginByMessageParser(helper)
        helper.post("user/loginByTel", req, parser)
    }

    private fun toBindingWX(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        val wxInformationBean = params.wxInformationBean()
        val req = toBindingWXParams(params, wxInformationBean)
        val parser = toBindingWXParser(helper)
        helper.post("user/bindingWechat", req, parser)
    }

    /**
     * Uses the registration SMS endpoint, the same one `toGetRegisterSMSCode` posts to.
     */
    private fun toGetUnBindingCode(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        val req = toGetUnBindingCodeParams(params)
        val parser = toGetUnBindingCodeParser(helper)
        helper.post("user/getSMSCodeForReg", req, parser)
    }

    //BIND_UNREGISTER
    private fun toBindUnRegister(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        // Creates an account and attaches the WeChat profile in one call to `user/register`, the
        // endpoint `toRegister` also uses.
        val wxInformationBean = params.wxInformationBean()
        // `passwordI` is sent as `confirmpwd`. The three WeChat fields are null when params hold
        // no WeChat bean.
        val req: KStringMap.() -> Unit = {
            this.put("user_name", params.username())
            this.put("password", params.password())
            this.put("confirmpwd", params.passwordI())
            this.put("SMSCode", params.phoneCode())
            this.put("wx_id", wxInformationBean?.openid)
            this.put("nickname", wxInformationBean?.nickname)
            this.put("headimgurl", wxInformationBean?.headimgurl)
        }
        val parser = object : ICReaderParser<String>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    // Codes -1 to -4 each map to their own register error message; any other code
                    // is dropped without a callback.
                    1 -> complete(result)
                    -1 -> error(R.string.register_error1)
                    -2 -> error(R.string.register_error2)
                    -3 -> error(R.string.register_error3)
                    -4 -> error(R.string.register_error4)
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                // Completes with an empty block, so the caller learns the request finished but
                // receives no result value.
                helper.onComplete(info) { }
            }
        }
        helper.post("user/register", req, parser)
    }

    /**
     * Plain registration, without WeChat fields, to the same `user/register` endpoint.
     */
    private fun toRegister(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        val req = toRegisterParams(params)
        val parser = toRegisterParser(helper)
        helper.post("user/register", req, parser)
    }

    private fun toGetRegisterSMSCode(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        val req = toGetRegisterSMSCodeParams(params)
        val parser = toGetRegisterSMSCodeParser(helper)
        helper.post("user/getSMSCodeForReg", req, parser)
    }

    private fun toGetSMSCodeForLog(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        val req = toGetSMSCodeForLogParams(params)
        val parser = toGetSMSCodeForLogParser(helper)
        helper.post("user/getSMSCodeForLog", req, parser)
    }

    /**
     * Shares `user/loginByTel` with `toLoginByMessage`; the two differ only in their params and
     * parser builders.
     */
    private fun toLoginByTel(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        val req = toLoginByTelParams(params)
        val parser = toLoginByTelParser(helper)
        helper.post("user/loginByTel", req, parser)
    }

    //GET_SMSCode_FOR_MOD

    private fun toGetSMSCodeForMod(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        // Requests the SMS code that `toModifyPasswordBySMS` needs.
        val req = toGetSMSCodeForModParams(params)
        val parser = toGetSMSCodeForModParser(helper)
        helper.post("user/getSMSCodeForMod", req, parser)
    }

    /**
     * Posts the SMS code and new password to `user/modifyPasswordBySMS` through the paired
     * builders.
     */
    private fun toModifyPasswordBySMS(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        val req = toModifyPasswordBySMSParams(params)
        val parser = toModifyPasswordBySMSParser(helper)
        helper.post("user/modifyPasswordBySMS", req, parser)
    }
}
