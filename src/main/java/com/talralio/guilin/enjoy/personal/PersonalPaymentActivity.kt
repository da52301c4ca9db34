/*
 * Screen that hosts the payment list fragment by route and shows a back-arrow toolbar. The toolbar
 * title is left-aligned and the layout comes from k_toolbar.
 */
package com.talralio.guilin.enjoy.personal

import android.os.Bundle

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CActivity
import com.alribex.library.app.IKNav
import com.alribex.library.widget.KToolbar

class PersonalPaymentActivity : CActivity() {

    override fun onCollectFragments(collector: IKNav.Collector) {
        super.onCollectFragments(collector)
        // The route string selects the fragment, which is resolved by the navigation library.
        collector.onCollect("app/personal/fragment/payment")
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.personal_payment, KToolbar.Location.Left)
    }

    override fun getToolbarViewResId() = R.layout.k_toolbar
}
