/*
 * Groups the string event names used by the login flow: switching views, phone codes, password
 * reset, binding and WeChat login.
 */
package com.talralio.mediapro.module.login.events

object LoginEvent {
    /**
     * Every value in this object is distinct, so each event name maps to exactly one constant.
     */
    const val SELECT_LOGIN_REGISTER="select_login_register" //切换登录注册的View
    const val SELECT_LOGIN_USERNAME_PASSWORD="select_login_username_password" //切换登录注册的View
    const val GETPHONECODE="get_phone_code"
    const val LOGINBYPHONECODE="login_by_phone_code"
    const val RESETPASSWORD="reset_password" //重置密码
    const val GETOBTAINCODE="get_obtain_code"

    /**
     * The two binding events differ only by whether the account is already registered, and the
     * code-request pair below splits the same way.
     */
    const val ToBindingUnRegistered = "to_binging_un_registered"
    const val ToBindingRegistered = "to_binging_registered"

    const val ToGetUnRegisteredCode = "to_get_un_registered_code"
    const val ToGetRegisteredCode = "to_get_registered_code"

    const val GoToLoginByWX = "go_to_login_by_wx"
}
