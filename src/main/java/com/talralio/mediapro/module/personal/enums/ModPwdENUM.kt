/*
 * Picks the password-change entry; ModifyPwd adds the old-password tab.
 */
package com.talralio.mediapro.module.personal.enums

import java.io.Serializable

/**
 * 修改密码入口，如果是忘记密码则没有前置的用户名密码修改的方式
 */
enum class ModPwdENUM : Serializable {
    ForgetPwd, ModifyPwd
}
