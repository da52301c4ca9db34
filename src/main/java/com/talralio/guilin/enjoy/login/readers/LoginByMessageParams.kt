/*
 * Builds the request parameters for a message-code login by copying the phone number and code out
 * of a caller-supplied map.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.login.anko.phone
import com.talralio.guilin.enjoy.login.anko.phoneCode
import com.alribex.library.reader.api.utils.KStringMap

class LoginByMessageParams(
    val params: HashMap<String, Any?>
) : (KStringMap) -> Unit {

    /** 尝试填充参数. */
    override fun invoke(map: KStringMap) {
        map.put("user_name", params.phone())
        map.put("SMSCode", params.phoneCode())
    }

}
