/*
 * Shows the details of one goods exchange record and lets the user act on it according to its
 * status. The fragment registers with EventBus when its view is created, binds its views, then
 * reads the record passed in its params and requests the full details by the record's id. On
 * success the response replaces the record and fills the views; on failure an error view offers a
 * retry or closes the activity. Later ExchangeStateUpdatedEvent posts replace the record again and
 * refresh the button, until onDestroyView unregisters from the bus.
 */
package com.talralio.mediapro.module.shop

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.core.widget.error
import com.talralio.mediapro.module.shop.data.GoodsExchangeRecordVO
import com.talralio.mediapro.module.shop.data.intro
import com.talralio.mediapro.module.shop.enums.ExchangeStatusENUM
import com.talralio.mediapro.module.shop.events.ExchangeStateUpdatedEvent
import com.alribex.library.anko.bean
import com.alribex.library.anko.long_
import com.alribex.library.anko.serializable
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.app.dialog
import com.alribex.library.glide.load
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.floor

@Suppress("SameParameterValue")
class ExchangeRecordDetailFragment : CFragment() {

    override fun getContentViewResId(): Int =
            R.layout.exchange_goods_record_details

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registering here pairs with the unregister in onDestroyView, so events are received only
        // while the view exists.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mLoadingView = requireView().findViewById(R.id.loading_view)
        mEmptyView = requireView().findViewById(R.id.empty_view)

        mDetailView = requireView().findViewById(R.id.detail_layout)
        // Stays hidden until the detail request succeeds, so the loading view is shown on its own.
        mDetailView.visibility = View.GONE
        mDetailIntroTextView = requireView().findViewById(R.id.detail_intro_text)
        mCover = requireView().findViewById(R.id.coverImage)
        mTitle = requireView().findViewById(R.id.title)
        mDesc = requireView().findViewById(R.id.desc)
        mPrice = requireView().findViewById(R.id.price)
        mTotalPrice = requireView().findViewById(R.id.total_price)
        mPayPrice = requireView().findViewById(R.id.pay_price)
        mSwitch = requireView().findViewById(R.id.switch_id)
        mBtn = requireView().findViewById(R.id.status_btn)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // Must be set before toRequestDetail, whose request parameter is this record's id.
        mRecordDetailVO = params.serializable()
        toRequestDetail()
    }

    private fun toRequestDetail() {
        this@ExchangeRecordDetailFragment.loader("Personal.Score.Record.Details") { helper ->
            helper.params {
                long_(mRecordDetailVO.id)
            }.failed { _, _ ->
                mLoadingView.hide {}
                // The first action shows the loading view again and retries the same request; the
                // second closes the hosting activity.
                mEmptyView.error({ mLoadingView.show { toRequestDetail() } }) { activity?.finish() }
            }.completion {
                mLoadingView.hide {}
                mDetailView.visibility = View.VISIBLE
                // The parsed response replaces the record from the params, so every later read
                // uses server data.
                mRecordDetailVO = it.bean()
                toUpdateData()
            }.request()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun toUpdateData() {
        mCover.load(mRecordDetailVO.coverInfo?.coverURL)
        mTitle.text = mRecordDetailVO.goodName
        mDesc.text = mRecordDetailVO.description
        // The discounted price is floored: a price of 99 with a discount of 0.85 gives 84.15,
        // shown as "84.0".
        mPrice.text = floor(mRecordDetailVO.price * mRecordDetailVO.discount).toString()
        // The total shows the price before any discount.
        mTotalPrice.text = mRecordDetailVO.price.toString()
        mPayPrice.text = floor(mRecordDetailVO.price * mRecordDetailVO.discount).toString()
        mDetailIntroTextView.text = mRecordDetailVO.intro
        mSwitch.isChecked = mRecordDetailVO.byMail
        mBtn.text = mRecordDetailVO.status.title
        update(mRecordDetailVO.status, mRecordDetailVO.comment)

        // The listener reads mRecordDetailVO when clicked rather than capturing it, so a status
        // changed by an event also changes what the click does.
        mBtn.setOnClickListener {
            when (mRecordDetailVO.status) {
                // After a successful cancel, a dialog that cannot be dismissed by tapping outside
                // or pressing back is shown, and its only button finishes the activity.
                ExchangeStatusENUM.confirming -> mRecordDetailVO.cancel(context) {
                    dialog {
                        setTitle(R.string.tip)
                        setCancelable(false)
                        setMessage(R.string.goods_exchange_cancel_success)
                        setPositiveButton(R.string.k_alert_positive_text, true) { _, _, _ ->
                            activity?.finish()
                        }
                    }?.show()
                }
                ExchangeStatusENUM.waiting -> mRecordDetailVO.confirm(context) {

                }
                // Opens the comment screen by route name, passing the record id.
                ExchangeStatusENUM.done -> mRecordDetailVO.toOpenActivity( "APP.ROUTE.SHOP.COMMENT.ACTIVITY") {
                    long_(mRecordDetailVO.id)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Records that are cancelled or done get a disabled button; all other statuses get the orange
     * rounded background. The button text is taken from the stored record, not from the parameter.
     */
    private fun update(status: ExchangeStatusENUM, comment: String?) {
        mBtn.text = mRecordDetailVO.status.title

        when (status) {
            ExchangeStatusENUM.cancellation, ExchangeStatusENUM.done -> {
                mBtn.isEnabled = false
            }
            else -> {
                mBtn.setBackgroundResource(R.drawable.selector_orange_round_corner)
            }
        }
    }

    /**
     * Runs on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangeStateUpdateEvent(event: ExchangeStateUpdatedEvent) {
        mRecordDetailVO = event.data
        update(mRecordDetailVO.status, mRecordDetailVO.comment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Holds the record from the params first, then the server response, then the data of any later
     * state event.
     */
    lateinit var mRecordDetailVO: GoodsExchangeRecordVO
    lateinit var mLoadingView: PageLoadingView
    lateinit var mEmptyView: EmptyView
    lateinit var mDetailView: View
    private lateinit var mCover: ImageView
    private lateinit var mTitle: TextView
    private lateinit var mDesc: TextView
    private lateinit var mPrice: TextView
    private lateinit var mTotalPrice: TextView
    private lateinit var mPayPrice: TextView
    private lateinit var mDetailIntroTextView: TextView
    private lateinit var mSwitch: Switch
    private lateinit var mBtn: Button
}
