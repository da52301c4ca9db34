/*
 * Posts text entered in simplified mode as an ADD_DAN_MU event built by SimpleDanmakuParams.
 */
package com.talralio.guilin.enjoy.common.content

internal class SimpleDanmakuSubmit(val listener: SimpleDanmakuInputListener) : (String) -> Unit {
    override fun invoke(text: String) {
        listener.toggle.fragment.postEvent("ADD_DAN_MU", SimpleDanmakuParams(this, text))
    }
}
