/*
 * Fires the stop request, wiring StopParams, StopCompletion and StopFailed onto the helper before
 * request(); the dialog and context are handed on for the tip and toast.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import android.content.Context
import com.talralio.mediapro.core.network.CNetwork
import com.alribex.library.app.dialog.KDialog

class StopRequest(private val data: LiveEditVO, private val dialog: KDialog.Builder,
                  private val context: Context) : (CNetwork.Helper) -> Unit {

    override fun invoke(helper: CNetwork.Helper) {
        helper.params(StopParams(data)).completion(StopCompletion(dialog, data, context)).failed(StopFailed(context)).request()
    }

}
