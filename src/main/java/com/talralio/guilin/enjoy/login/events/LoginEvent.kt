/*
 * String keys for dispatching login events: opening the login screens, requesting verification
 * codes, logging in by phone code, resetting the password and the WeChat binding flow. Every value
 * is distinct, so a receiver can tell events apart by string equality.
 */
package com.talralio.guilin.enjoy.login.events

object LoginEvent {

    // 跳转到登录界面的分发事件
    const val SELECT_LOGIN_REGISTER = "select_login_register" // 跳转到登录
    const val SELECT_LOGIN_USERNAME_PASSWORD = "select_login_username_password" // 跳转到密码登录

    // 获取验证码分发事件
    const val GETOBTAINCODE = "get_obtain_code" // 验证码登录的获取验证码
    const val GETPHONECODE = "get_phone_code" // 获取验证码

    // 登陆分发事件
    const val LOGINBYPHONECODE = "login_by_phone_code" // 验证码登录
    const val RESETPASSWORD = "reset_password" // 重置密码

    // 微信登陆分发事件
    const val GoToLoginByWX = "go_to_login_by_wx"
    const val ToBindingRegistered = "to_binging_registered"
    const val ToGetRegisteredCode = "to_get_registered_code"
    const val ToBindingUnRegistered = "to_binging_un_registered"
    const val ToGetUnRegisteredCode = "to_get_un_registered_code"

}
