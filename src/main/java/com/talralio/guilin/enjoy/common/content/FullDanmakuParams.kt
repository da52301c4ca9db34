/*
 * Fills the post event's parameters with the typed text and the live id taken from the toggle's
 * bean.
 */
package com.talralio.guilin.enjoy.common.content

import com.talralio.guilin.enjoy.video.anko.liveMTableId
import com.talralio.guilin.enjoy.video.been.Live
import com.alribex.library.anko.message
import com.alribex.library.events.KEvent

internal class FullDanmakuParams(val submit: FullDanmakuSubmit, val text: String) : (KEvent.Param) -> Unit {

    override fun invoke(param: KEvent.Param) {
        param.message(text)
        // The bean's payload must be a Live, or this cast throws.
        val live = submit.listener.toggle.bean.any as Live
        param.liveMTableId(live.globalKey)
    }
}
