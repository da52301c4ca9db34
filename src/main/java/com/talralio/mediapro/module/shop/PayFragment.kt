/*
 * Shows an exchange screen for a goods item passed in the fragment's params. The user picks a
 * delivery address, chooses whether to mail the item, and submits the exchange. The view is bound
 * in onParseView, then onParseViewComplete loads the default address, fills the goods section and
 * wires the click handlers. The chosen address lives in mSelectAddressData; the default-address
 * request and the two EventBus handlers overwrite it, each followed by toUpdateAddressData to
 * redraw. Bus registration in onCreateView is paired with unregister in onDestroyView.
 */
package com.talralio.mediapro.module.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.address.data.AddressVO
import com.talralio.mediapro.module.address.events.AddressDeletedEvent
import com.talralio.mediapro.module.address.events.AddressUseEvent
import com.talralio.mediapro.module.shop.data.GoodsDetailVO
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.boolean_
import com.alribex.library.anko.long_
import com.alribex.library.anko.longI
import com.alribex.library.anko.serializable
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko.toast
import com.alribex.library.app.dialog
import com.alribex.library.glide.load

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PayFragment : CFragment() {

    private lateinit var mAddressLayout: LinearLayout
    private lateinit var mContentLayout: LinearLayout
    private lateinit var mName: TextView
    private lateinit var mPhone: TextView
    private lateinit var mAddress: TextView
    private lateinit var mDescView: TextView

    private lateinit var mCover: ImageView
    private lateinit var mGoodsTitle: TextView
    private lateinit var mPrice: TextView
    private lateinit var mMoney: TextView
    private lateinit var mByMail: Switch

    private lateinit var mSubmitBtn: Button

    override fun getContentViewResId(): Int = R.layout.pay_fragment_layout

    /**
     * Reads the params again on every call; the cast throws ClassCastException if the serializable
     * is not a GoodsDetailVO.
     */
    private fun getGoodsData(): GoodsDetailVO = getParams().serializable() as GoodsDetailVO

    /**
     * Null means no address is chosen, and the submit button only shows a tip while it stays null.
     */
    private var mSelectAddressData: AddressVO? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registered before the view exists so the address events reach this fragment;
        // onDestroyView undoes it, so the registration spans exactly the view's lifetime.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        // Each lookup throws Error if the fragment has no view at this point.
        mName = (view ?: throw Error()).findViewById(R.id.name)
        mPhone = (view ?: throw Error()).findViewById(R.id.phone)
        mAddress = (view ?: throw Error()).findViewById(R.id.address)
        mDescView = (view ?: throw Error()).findViewById(R.id.null_address)
        mAddressLayout = (view ?: throw Error()).findViewById(R.id.address_id)
        mContentLayout = (view ?: throw Error()).findViewById(R.id.content_id)

        // Starts in the empty-address state until the default-address request or an address event
        // fills it.
        mDescView.visibility = View.VISIBLE
        mContentLayout.visibility = View.GONE

        mGoodsTitle = (view ?: throw Error()).findViewById(R.id.goods_title)
        mCover = (view ?: throw Error()).findViewById(R.id.goods_img)
        mPrice = (view ?: throw Error()).findViewById(R.id.discount_price)
        mMoney = (view ?: throw Error()).findViewById(R.id.money)

        mByMail = (view ?: throw Error()).findViewById(R.id.byMail)

        mSubmitBtn = (view ?: throw Error()).findViewById(R.id.submit)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        // 请求地址
        toGetDefaultAddress()
        // 更新商品
        toUpdateGoodsData()
        // 选择地址
        mAddressLayout.setOnClickListener {
            toOpenActivity("APP.ROUTE.PERSONAL.ADDRESS.ACTIVITY")
        }
        // 是否邮寄
        var isByEmail = false
        mByMail.setOnCheckedChangeListener { _, isChecked -> isByEmail = isChecked }
        // 提交，兑换
        mSubmitBtn.setOnClickListener {
            // Without an address the exchange cannot be sent, so only a tip is shown.
            if (mSelectAddressData == null) {
                toast(R.string.exchange_address_select_tip)
            } else {
                // 确认兑换
                dialog {
                    setTitle(R.string.k_alert_title)
                    setMessage(R.string.goods_exchange_tip)
                    setPositiveButton(R.string.k_alert_positive_text, true) { _, _, _ ->
                        // 执行兑换动作
                        doAsync {
                            // Waits 200 ms on a background thread, then hops back to the UI
                            // thread, because toSubmit shows a loader and dialogs.
                            Thread.sleep(200)
                            uiThread {
                                toSubmit(isByEmail)
                            }
                        }
                    }
                    setNegativeButton(R.string.k_alert_negative_text)
                }?.show()
            }
        }
    }

    private fun toSubmit(isByEmail: Boolean) {
        // Sends, in this order, the goods id, the selected address id and the mailing flag; the !!
        // relies on the null check in the submit click.
        loader(R.string.goods_exchange_ing, "Personal.Score.Goods.Buy") { helper ->
            helper.params {
                long_(getGoodsData().id)
                longI(mSelectAddressData!!.id)
                boolean_(isByEmail)
            }.completion {
                // 成功后关闭兑换页面
                dialog {
                    setTitle(R.string.k_alert_title)
                    // Not cancelable, so the positive button is the only way out, and it finishes
                    // the hosting activity.
                    setCancelable(false)
                    setMessage(getString(R.string.goods_exchange_success, getGoodsData().name))
                    setPositiveButton(R.string.k_alert_positive_text) { _, _, _ ->
                        activity?.finish()
                    }
                }?.show()
            }.request()
        }
    }

    private fun toGetDefaultAddress() {
        loader("Personal.ADDRESS.DEFAULT") { helper ->
            helper.completion {
                // Replaces the selection even when the response carries no address, then redraws
                // the address block.
                mSelectAddressData = it.beanAny<AddressVO>()
                toUpdateAddressData()
            }.request()
        }
    }

    /**
     * Switches between the placeholder text and the name, phone and address rows according to the
     * current selection.
     */
    private fun toUpdateAddressData() {
        if (mSelectAddressData == null) {
            mDescView.visibility = View.VISIBLE
            mContentLayout.visibility = View.GONE
        } else {
            mDescView.visibility = View.GONE
            mContentLayout.visibility = View.VISIBLE

            mName.text = mSelectAddressData?.userName
            mPhone.text = mSelectAddressData?.phone
            mAddress.text = mSelectAddressData?.address
        }
    }

    private fun toUpdateGoodsData() {
        mGoodsTitle.text = getGoodsData().name
        // Discounted price rounded down. For example, price 100 with discount 0.85 gives
        // floor(85.0), shown as "85.0". The money field reuses the same text.
        mPrice.text = Math.floor(getGoodsData().price.toDouble() * getGoodsData().discount).toString()
        mMoney.text = mPrice.text
        mCover.load(getGoodsData().coverVO?.previewURL)
    }

    /**
     * Delivered on the main thread because the handler updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressUseEvent(event: AddressUseEvent) {
        mSelectAddressData = event.data
        toUpdateAddressData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressDeletedEvent(event: AddressDeletedEvent) {
        // Clears the selection only when the deleted address is the selected one; deleting any
        // other address leaves the selection unchanged.
        if (mSelectAddressData == null) return
        if (mSelectAddressData!!.id == event.data.id) {
            mSelectAddressData = null
            toUpdateAddressData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
