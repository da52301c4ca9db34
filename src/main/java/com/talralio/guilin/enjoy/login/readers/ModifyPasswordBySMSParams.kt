/*
 * Fills the request for changing a password by SMS with the phone under uiTel and the code under
 * SMSCode, both read from the params map.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.login.anko.phone
import com.talralio.guilin.enjoy.login.anko.phoneCode
import com.alribex.library.reader.api.utils.KStringMap

class ModifyPasswordBySMSParams(
    val params: HashMap<String, Any?>
) : (KStringMap) -> Unit {

    /** 尝试填充参数. */
    override fun invoke(map: KStringMap) {
        map.put("uiTel", params.phone())
        map.put("SMSCode", params.phoneCode())
    }

}
