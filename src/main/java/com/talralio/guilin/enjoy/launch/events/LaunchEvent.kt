/*
 * Groups the launch module's event names as compile-time string constants.
 */
package com.talralio.guilin.enjoy.launch.events

object LaunchEvent {

    /** 返回登录页 */
    const val TO_LOGIN = "to_login"
}
