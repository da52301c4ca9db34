/*
 * Fills the delete request parameters with the live's id through the long_ extension.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.alribex.library.anko.long_

class LiveDeleteParams(private val data: LiveEditVO) : (MutableMap<String, Any?>) -> Unit {

    override fun invoke(params: MutableMap<String, Any?>) {
        params.long_(data.id)
    }

}
