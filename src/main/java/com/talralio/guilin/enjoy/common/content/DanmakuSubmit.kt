/*
 * Takes text from the input dialog and posts it as an ADD_DAN_MU event.
 */
package com.talralio.guilin.enjoy.common.content

internal class DanmakuSubmit(val listener: DanmakuInputListener) : (String) -> Unit {

    override fun invoke(text: String) {
        listener.callback.fragment.postEvent("ADD_DAN_MU", DanmakuParams(this, text))
    }

}
