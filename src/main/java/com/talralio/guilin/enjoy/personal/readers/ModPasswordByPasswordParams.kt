/*
 * Builds the request parameters for a password change that uses the old password. It copies the
 * user id and three password fields out of the collected HashMap into the KStringMap under the
 * server's field names.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.circle.anko.password
import com.talralio.guilin.enjoy.circle.anko.passwordI
import com.talralio.guilin.enjoy.circle.anko.passwordII
import com.alribex.library.reader.api.utils.KStringMap

class ModPasswordByPasswordParams(private val params: HashMap<String, Any>) : (KStringMap) -> Unit {

    override fun invoke(map: KStringMap) {
        map.run {
            put("user_id", params.userId())
            // passwordI and passwordII are sent as the new password and its confirmation.
            put("oldPassword", params.password())
            put("newPassword", params.passwordI())
            put("confirmpwd", params.passwordII())
        }
    }

}
