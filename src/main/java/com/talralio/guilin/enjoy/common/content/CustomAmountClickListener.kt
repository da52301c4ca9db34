/*
 * Click handler that opens an input dialog for a custom reward amount.
 */
package com.talralio.guilin.enjoy.common.content

import android.view.View
import com.talralio.guilin.enjoy.common.ankos.input

class CustomAmountClickListener(private val helper: RewardViewHelper):(View?) -> Unit{
    override fun invoke(p1: View?) {
        // Clearing current unchecks any chosen preset, so confirm reads the typed amount instead.
        helper.current = null
        helper.owner.fragment.input(
            helper.mEditText.text.toString(),
            true,
            CustomAmountInput(helper)
        )?.show()
    }
}
