/*
 * Fills the WX login request with the single code string passed to the constructor, under the key
 * code.
 */
package com.talralio.guilin.enjoy.login.readers

import com.alribex.library.reader.api.utils.KStringMap

class LoginByWXParams(
    val code: String
) : (KStringMap) -> Unit {

    /** 尝试填充参数. */
    override fun invoke(map: KStringMap) {
        map.put("code", code)
    }

}
