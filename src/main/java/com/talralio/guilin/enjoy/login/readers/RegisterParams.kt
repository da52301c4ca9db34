/*
 * Supplies the registration request's form fields as a function object that the reader library
 * calls with its string map.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.circle.anko.passwordI
import com.talralio.guilin.enjoy.circle.anko.password
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.login.anko.phoneCode
import com.alribex.library.reader.api.utils.KStringMap

class RegisterParams(private val params: HashMap<String, Any>) : (KStringMap) -> Unit {
    /**
     * Copies four values out of params under the exact field names the server expects.
     */
    override fun invoke(map: KStringMap) {
        map["user_name"] = username(params)
        map["password"] = password(params)
        map["confirmpwd"] = passwordI(params)
        map["SMSCode"] = phoneCode(params)
    }
}
