package com.talralio.guilin.enjoy.common.content

import android.view.View
import com.talralio.guilin.enjoy.common.ankos.input

class ContentDetailFragmentOnNavCallback21CreateViewComplete1(private val helper: ContentDetailFragmentOnNavCallback21):(View?) -> Unit{
    override fun invoke(p1: View?) {
        // Clearing current unchecks any preset box, so the custom field's text becomes the reward
        // amount.
        helper.current = null
        helper.owner.fragment.input(
            helper.mEditText.text.toString(),
            true,
            ContentDetailFragmentOnNavCallback21CreateViewComplete1Callback(helper)
        )?.show()
    }
}
