/*
 * On confirm, fixes the reward amount, posts a to_reward event built from it, then closes the
 * dialog.
 */
package com.talralio.guilin.enjoy.common.content

import android.view.View

class RewardConfirmListener(val helper: RewardViewHelper) :
    (View?) -> Unit {
    override fun invoke(p1: View?) {

        // A checked preset wins over the typed field. mSocre must be set before posting because
        // RewardParams reads it.
        helper.mSocre = if (helper.current != null)
            helper.current?.text.toString()
        else
            helper.mEditText.text.toString()

        helper.owner.fragment.postEvent(
            "to_reward",
            RewardParams(this)
        )
        helper.dismiss()
    }
}
