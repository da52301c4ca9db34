/*
 * Puts the username value from params into the uiTel request field, unlike the sibling readers'
 * user_name key.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.circle.anko.username
import com.alribex.library.reader.api.utils.KStringMap

class GetSmsCodeForModParams(private val params: HashMap<String, Any>) : (KStringMap) -> Unit {
    override fun invoke(map: KStringMap) {
        map["uiTel"] = params.username()
    }
}
