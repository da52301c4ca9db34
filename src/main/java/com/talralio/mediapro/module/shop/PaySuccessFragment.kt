/*
 * Shows the amount paid for a goods item read from the fragment's params, and finishes the host
 * activity when the close button is tapped.
 */
package com.talralio.mediapro.module.shop

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.module.shop.data.GoodsDetailVO
import com.alribex.library.anko.serializable
import kotlin.math.floor

class PaySuccessFragment: CFragment() {

    private lateinit var mPrice: TextView
    private lateinit var mBtn: Button

    override fun getContentViewResId() = R.layout.pay_success_fragment

    /**
     * Deserializes params on every call and casts the result to GoodsDetailVO, so any other
     * payload type throws ClassCastException here.
     */
    private fun getGoodsData(): GoodsDetailVO {
        return params.serializable() as GoodsDetailVO
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mPrice = (view ?: throw Error()).findViewById(R.id.price)
        mBtn   = (view ?: throw Error()).findViewById(R.id.close)

        // The price is multiplied by the discount and floored, which keeps it a Double, so the
        // text ends in ".0": price 199 with discount 0.8 gives 159.2, shown as "159.0".
        mPrice.text = floor(getGoodsData().price.toDouble() * getGoodsData().discount).toString()

        mBtn.setOnClickListener {
            // If the fragment is detached, activity is null and the tap does nothing.
            activity?.finish()
        }

    }

}
