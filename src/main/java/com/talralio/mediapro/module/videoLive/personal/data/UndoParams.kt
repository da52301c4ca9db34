/*
 * Request parameter builder for undo that writes the form's id through long_.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.alribex.library.anko.long_

class UndoParams(private val form: Form) : Function1<MutableMap<String, Any?>, Unit> {

    override fun invoke(params: MutableMap<String, Any?>) {
        params.long_(form.id)
    }
}
