/*
 * Fills the phone login request: user_name comes from the params map's username extension and
 * SMSCode from its phoneCode extension.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.login.anko.phoneCode
import com.alribex.library.reader.api.utils.KStringMap

class LoginByTelParams(
    val params: HashMap<String, Any?>
) : (KStringMap) -> Unit {

    /** 尝试填充参数. */
    override fun invoke(map: KStringMap) {
        map.put("user_name", params.username())
        map.put("SMSCode", params.phoneCode())
    }

}
