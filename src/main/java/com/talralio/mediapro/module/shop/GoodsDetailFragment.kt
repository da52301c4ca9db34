/*
 * Supplies the goods-specific parts of a detail page: a banner for the collapsible header and a
 * bottom "buy now" button. Both read detail.data. The header is left out when the data is not a
 * GoodsDetailVO, while the button's click passes the data to the pay route through UserVO.login.
 */
package com.talralio.mediapro.module.shop

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.talralio.mediapro.core.widget.BannerUi
import com.talralio.mediapro.module.detail.DetailAbstractFragment
import com.talralio.mediapro.module.detail.data.DetailVO
import com.talralio.mediapro.module.detail.interfaces.IDetailCollapseView
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.shop.data.GoodsDetailVO
import com.alribex.library.anko.serializable
import com.alribex.library.anko.dimen
import com.alribex.library.anko.dip
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko2021.toGenerateLayoutParams
import java.io.Serializable

class GoodsDetailFragment : DetailAbstractFragment() {

    override fun iDetailInitializeCollapseView(
        context: Context,
        detail: DetailVO
    ): IDetailCollapseView? {
        // Non-goods data yields null, so the page is built with no collapse view instead of an
        // empty banner.
        val vo = detail.data as? GoodsDetailVO ?: return null
        return object : IDetailCollapseView {
            override fun getIDetailCollapseView(): View {
                // 添加轮播图
                return BannerUi(context)
                    .apply { setup(vo.getIDetailBannerVO()) }
            }

            override fun getIDetailCollapseViewHeight(): Int {
                // A fixed height of 220 dp, converted to pixels by dip.
                return dip(220)
            }
        }
    }

    override fun iDetailGenerateBottomView(context: Context, detail: DetailVO): View {
        return FrameLayout(context).apply {
            // The 8 dp margin is used for the left, right and bottom edges; the top edge gets 5 dp
            // instead.
            val margin = this@GoodsDetailFragment.dip(8)
            addView(Button(context).apply {
                setOnClickListener {
                    // Opening the pay activity is the block handed to UserVO.login, not a direct
                    // call.
                    UserVO.login(context) {
                        this@apply.toOpenActivity("APP.ROUTE.PERSONAL.PAY.ACTIVITY") {
                            // The cast is unchecked, so data that is not Serializable throws
                            // ClassCastException when the button is tapped.
                            serializable(detail.data as Serializable)
                        }
                    }
                }
                setBackgroundResource(com.talralio.mediapro.R.drawable.selector_orange_round_corner)
                setText(com.talralio.mediapro.R.string.buy_now)
                setTextColor(Color.WHITE)
                // The unit is COMPLEX_UNIT_PX, so the size from dimen is applied as raw pixels
                // without further scaling.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this@GoodsDetailFragment.dimen(com.talralio.mediapro.R.dimen.font_16).toFloat())
            }, toGenerateLayoutParams(
                height = FrameLayout.LayoutParams.WRAP_CONTENT,
                leftMargin = margin, topMargin = this@GoodsDetailFragment.dip(5),
                rightMargin = margin, bottomMargin = margin
            ))
        }
    }
}
