/*
 * Posts text entered in off mode as an ADD_DAN_MU event built by OffDanmakuParams.
 */
package com.talralio.guilin.enjoy.common.content

internal class OffDanmakuSubmit(val listener: OffDanmakuInputListener) : (String) -> Unit {
    override fun invoke(text: String) {
        listener.toggle.fragment.postEvent("ADD_DAN_MU", OffDanmakuParams(this, text))
    }
}
