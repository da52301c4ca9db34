/*
 * Builds stop parameters: the entry's id via long_ and LiveSTATUS.end's name via string.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.alribex.library.anko.long_
import com.alribex.library.anko.string

class StopParams(private val data: LiveEditVO) : (MutableMap<String, Any?>) -> Unit {

    override fun invoke(params: MutableMap<String, Any?>) {
        params.long_(data.id)
        params.string(LiveSTATUS.end.name)
    }

}
