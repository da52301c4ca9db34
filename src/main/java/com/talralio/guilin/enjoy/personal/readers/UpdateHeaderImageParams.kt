/*
 * Builds the header image update request, whose only parameter is the user id under user_id.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.alribex.library.reader.api.utils.KStringMap

class UpdateHeaderImageParams(private val userId: String) : (KStringMap) -> Unit {

    override fun invoke(map: KStringMap) {
        map.run {
            put("user_id", userId)
        }
    }

}
