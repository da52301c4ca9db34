package com.talralio.mediapro.module.login.events

/**
 * 说明：用于通知已登录
 */
class LoginedEvent {

}
