/*
 * Typed get/put helpers for login data carried in a HashMap<String, Any>, plus one Bundle pair for
 * the WeChat user info, where each getter and setter of a pair share one fixed key. Getters use
 * safe casts, so a missing or wrongly typed entry gives an empty string or null rather than
 * throwing.
 */
package com.talralio.guilin.enjoy.login.anko

import android.os.Bundle
import com.talralio.guilin.enjoy.login.bean.UserLoginBean
import com.talralio.guilin.enjoy.login.bean.WXInformationBean
import com.talralio.guilin.enjoy.login.bean.WXResultBean

//手机号码
fun HashMap<String, Any>.phone(username: String) {
    put("phone", username)
}

fun HashMap<String, Any>.phone(): String {
    return this["phone"] as? String ?: ""
}

//手机验证码
fun HashMap<String, Any>.phoneCode(code: String) {
    put("phone_code", code)
}

fun HashMap<String, Any>.phoneCode(): String {
    return this["phone_code"] as? String ?: ""
}

//登录返回值
fun HashMap<String,Any>.userLoginBean(): UserLoginBean? {
    return this["user_login_bean"] as? UserLoginBean
}

fun HashMap<String,Any>.userLoginBean(bean: UserLoginBean?): Any? {
    // A null bean leaves the map unchanged and returns null. Otherwise the result is whatever the
    // key held before, so null also comes back on a first put.
    return bean?.let {
        put("user_login_bean",it)
    }
}

//微信登录返回值
fun HashMap<String,Any>.wxResultBean(): WXResultBean? = this["wx_result_bean"] as? WXResultBean

fun HashMap<String,Any>.wxResultBean(bean: WXResultBean?): Any? {
    return bean?.let {
        put("wx_result_bean",it)
    }
}

//微信用户信息
fun Bundle.wxInformationBean(): WXInformationBean? = getParcelable("wx_information_bean")

fun Bundle.wxInformationBean(bean: WXInformationBean) {
    putParcelable("wx_information_bean", bean)
}

//微信用户信息
fun HashMap<String,Any>.wxInformationBean(): WXInformationBean? = this["wx_information_bean"] as? WXInformationBean

fun HashMap<String,Any>.wxInformationBean(bean: WXInformationBean?): Any? {
    return bean?.let {
        put("wx_information_bean",it)
    }
}
