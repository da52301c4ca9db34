/*
 * Configures the helper that loader supplies: form-id params, success and failure handlers, and
 * then request, called last.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.talralio.mediapro.core.network.CNetwork

class UndoRequest(private val form: Form, private val target: LiveEditVO, private val context: Context) : (CNetwork.Helper) -> Unit{

    override fun invoke(helper: CNetwork.Helper) {
        helper.params(UndoParams(form))
            .completion(UndoSucceeded(target, context))
            .failed(UndoFailed(context))
            .request()
    }
}
