/*
 * Builds the SMS code request's fields by writing the username value taken from params under
 * user_name.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.circle.anko.username
import com.alribex.library.reader.api.utils.KStringMap

class GetSmsCodeForLogParams(private val params: HashMap<String, Any>) : (KStringMap) -> Unit {
    override fun invoke(map: KStringMap) {
        map["user_name"] = params.username()
    }
}
