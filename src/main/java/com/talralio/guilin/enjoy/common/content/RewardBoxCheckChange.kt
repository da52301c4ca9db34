/*
 * Reacts to a preset reward box toggling. A checked box becomes the helper's current selection and
 * gets the selected colour, and an unchecked box turns white.
 */
package com.talralio.guilin.enjoy.common.content

import android.widget.CheckBox
import com.talralio.guilin.enjoy.R

class RewardBoxCheckChange(private val owner: RewardViewHelper):(CheckBox?, Boolean) -> Unit{
    override fun invoke(b: CheckBox?, checked: Boolean) {
        b?.apply {
            if (checked) {
                owner.current = this
                b.setBackgroundResource(R.color.reward_score_selected)

            } else
                b.setBackgroundResource(R.color.white)
        }
    }
}
