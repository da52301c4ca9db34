/*
 * Fills the edit request's parameter map with the entry's id via long_ and the editing status name
 * via string.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.alribex.library.anko.long_
import com.alribex.library.anko.string

class ApplyEditParams(val data: LiveEditVO) : (MutableMap<String, Any?>) -> Unit {

    override fun invoke(params: MutableMap<String, Any?>) {
        params.long_(data.id)
        params.string(LiveSTATUS.editing.name)
    }

}
