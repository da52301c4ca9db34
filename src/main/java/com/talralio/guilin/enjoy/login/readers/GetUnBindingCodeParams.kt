/*
 * Fills the unbinding-code request by copying the phone value from params into the user_name
 * field.
 */
package com.talralio.guilin.enjoy.login.readers

import com.talralio.guilin.enjoy.login.anko.phone
import com.alribex.library.reader.api.utils.KStringMap

class GetUnBindingCodeParams(private val params: HashMap<String, Any>) : (KStringMap) -> Unit {
    override fun invoke(map: KStringMap) {
        map["user_name"] = params.phone()
    }
}
