/*
 * Lists the login screen's view modes, and pairs each one with a view-id resource as its key and a
 * title string resource.
 */
package com.talralio.mediapro.module.login.enums

import com.talralio.mediapro.R

enum class LoginViewTypeENUM(val key:Int,val titleId:Int) {
    PASSWORD(R.id.login_view_type_key_password,R.string.title_login_by_pwd),
    MESSAGE(R.id.login_view_type_key_message,R.string.title_login_by_msg),
    REGISTER(R.id.login_view_type_key_register,R.string.title_register),
    THIRD(R.id.login_view_type_key_third,R.string.title_login_by_third),
    /**
     * Uses 0 for both the key and the title, so it matches no resource.
     */
    UNKNOWN(0,0)
}
