/*
 * Builds the request to update message status, sending only the user id under user_id.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.alribex.library.reader.api.utils.KStringMap

class UpdateMessageStatusParams(private val userId: String) : (KStringMap) -> Unit {

    override fun invoke(map: KStringMap) {
        map.run {
            put("user_id", userId)
        }
    }

}
