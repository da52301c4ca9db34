/*
 * Builds the parameters for a user-information request by putting the given uiCode string into the
 * KStringMap.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.alribex.library.reader.api.utils.KStringMap

internal class UserInformationParams(private val uiCode: String) :
    (KStringMap) -> Unit {
    override fun invoke(map: KStringMap) {
        map.put("uiCode",uiCode)
    }
}
