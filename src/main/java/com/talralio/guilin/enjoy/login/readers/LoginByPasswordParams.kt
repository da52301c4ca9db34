/*
 * Fills the password login request with the username and password given to the constructor, under
 * the keys user_name and password.
 */
package com.talralio.guilin.enjoy.login.readers

import com.alribex.library.reader.api.utils.KStringMap

class LoginByPasswordParams(
    private val username: String,
    private val password: String
) : (KStringMap) -> Unit {

    /** 尝试填充参数. */
    override fun invoke(map: KStringMap) {
        map.put("user_name", username)
        map.put("password", password)
    }

}
