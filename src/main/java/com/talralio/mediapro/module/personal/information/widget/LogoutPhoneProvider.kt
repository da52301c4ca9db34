/*
 * Returns the stored user's phone, or an empty string when no user or phone is stored.
 */
package com.talralio.mediapro.module.personal.information.widget

import com.talralio.mediapro.module.login.data.UserVO

internal object LogoutPhoneProvider : Function0<String> {

    override fun invoke(): String {
        return UserVO.getLocalVO()?.phone ?: ""
    }
}
