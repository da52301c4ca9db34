/*
 * Writes a parsed User, possibly null, into the result map through user() when helper invokes it.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.base.ankos.user
import com.talralio.guilin.enjoy.base.been.User

internal class UserInformationResultFiller(private val result:User?) :
    (HashMap<String, Any>) -> Unit {
    override fun invoke(map: HashMap<String, Any>) {
        map.user(result)
    }
}
