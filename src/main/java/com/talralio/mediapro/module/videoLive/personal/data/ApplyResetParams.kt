/*
 * Builds the same parameters as ApplyEditParams: the entry's id through long_, then
 * LiveSTATUS.editing's name through string.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.alribex.library.anko.long_
import com.alribex.library.anko.string

class ApplyResetParams(val data: LiveEditVO) : (MutableMap<String, Any?>) -> Unit {

    override fun invoke(params: MutableMap<String, Any?>) {
        params.long_(data.id)
        params.string(LiveSTATUS.editing.name)
    }

}
