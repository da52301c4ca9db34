/*
 * Writes the text entered in the dialog into the helper's amount field and always accepts it.
 */
package com.talralio.guilin.enjoy.common.content

class CustomAmountInput(private val helper: RewardViewHelper):(String) -> Boolean{
    override fun invoke(text: String): Boolean {
        helper.mEditText.text = text
        return true
    }
}
