/*
 * Screen fragment whose only job is to supply the html_test_fragment layout to CFragment.
 */
package com.talralio.mediapro.module.test

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment

class HtmlTestFragment:CFragment() {
    override fun getContentViewResId(): Int {
        return  R.layout.html_test_fragment

    }
}
