package com.talralio.mediapro.module.personal.event

/**
 * 登录界面， 点击忘记密码，事件通知
 */
class LoginForgetPwdClick
