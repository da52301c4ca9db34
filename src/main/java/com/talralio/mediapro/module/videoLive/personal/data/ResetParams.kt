/*
 * Puts liveId through long_ and the requested status's enum name through string into the request's
 * parameter map.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.alribex.library.anko.long_
import com.alribex.library.anko.string

class ResetParams(private val liveId: Long, private val status: LiveSTATUS) : (MutableMap<String, Any?>) -> Unit {

    override fun invoke(params: MutableMap<String, Any?>) {
        params.long_(liveId)
        params.string(status.name)
    }

}
