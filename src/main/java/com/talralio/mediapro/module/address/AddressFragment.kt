/*
 * Shows the user's saved addresses in a pull-to-refresh list, loaded from the
 * "Personal.ADDRESS.LIST" request on first display and on every refresh. Changes made on other
 * screens arrive as EventBus events. The fragment patches its list, then posts AddressUpdatedEvent
 * or AddressUpdateDefaultEvent, which row holders receive because the adapter registers each
 * holder while it is attached to the window. Rows can be edited, deleted after a confirmation
 * dialog, or chosen for use, which posts the address and closes the activity. An address is
 * default only when isDefault equals "yes".
 */
package com.talralio.mediapro.module.address

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.annotation.StringRes
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.address.data.AddressVO
import com.talralio.mediapro.module.address.events.AddressCreatedEvent
import com.talralio.mediapro.module.address.events.AddressDeletedEvent
import com.talralio.mediapro.module.address.events.AddressEditedEvent
import com.talralio.mediapro.module.address.events.AddressUseEvent
import com.talralio.mediapro.module.shop.events.AddressUpdateDefaultEvent
import com.talralio.mediapro.module.shop.events.AddressUpdatedEvent
import com.alribex.library.anko.list
import com.alribex.library.anko.long_
import com.alribex.library.anko.serializable
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.widget.refresh.RefreshENUM
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class AddressFragment : CRefreshRecyclerFragment<AddressVO>() {
    override fun getContentViewResId(): Int = R.layout.address_fragment_layout

    override fun getRecyclerItemDecorationGap() = 0

    override val canRefresh: Boolean
        get() = true

    private lateinit var mAddBtn: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with the unregister in onDestroyView, so the fragment receives events only while
        // its view exists.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Must run before onParseViewComplete, which attaches the click listener to this lateinit
        // button; a missing root view throws.
        mAddBtn = (view ?: throw Error()).findViewById(R.id.add_address_btn)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        sRefreshLayout?.setDisableContentWhenRefresh(true)
        mAddBtn.setOnClickListener {
            toOpenActivity("APP.ROUTE.PERSONAL.ADDRESS.ADD.ACTIVITY")
        }
        // Only the first load passes a loading tip; refreshes from toRefreshContent use the
        // default 0.
        toGetAddressList(R.string.goods_receive_address_loading)
    }

    private fun toGetAddressList(@StringRes tip: Int = 0) {
        // On completion the whole list is replaced in REFRESH mode and the refresh indicator is
        // stopped.
        loader(tip, "Personal.ADDRESS.LIST") { helper ->
            helper.completion {
                toChangeList(it.list(), RefreshENUM.REFRESH)
                toStopRefreshOrLoadMore(true, false)
            }.request()
        }
    }

    override fun toRefreshContent() {
        super.toRefreshContent()
        toGetAddressList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressCreatedEvent(event: AddressCreatedEvent) {
        // Syncs the default flag of the previous address (ignored when null) before inserting the
        // new one at the top.
        toUpdateItem(event.data.oldUserAddress)
        toAddItem(event.data.userAddress, 0)
        // 如果添加地址时默认添加
        if (event.data.userAddress.isDefault == "yes") {
            // Every attached holder then marks its own row "yes" or "no", so the new default
            // replaces the old one on screen.
            EventBus.getDefault().post(AddressUpdateDefaultEvent(event.data.userAddress))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddressEditedEvent(event: AddressEditedEvent) {
        toUpdateItem(event.data.oldUserAddress)
        // The holder whose bean has the same id copies the edited fields into its list item.
        EventBus.getDefault().post(AddressUpdatedEvent(event.data.userAddress))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun toGenerateAdapter(): KRecyclerAdapter<AddressVO> {
        return AddressAdapter()
    }

    inner class AddressAdapter : KRecyclerAdapter<AddressVO>() {
        override fun getItemViewLayoutResId(viewType: Int): Int {
            return R.layout.address_fragment_item
        }

        override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<AddressVO> {
            return AddressHolder(itemView)
        }

        override fun onViewAttachedToWindow(holder: KRecyclerHolder<AddressVO>) {
            super.onViewAttachedToWindow(holder)
            // Only rows on screen listen, so events reach at most the attached holders.
            EventBus.getDefault().register(holder)
        }

        override fun onViewDetachedFromWindow(holder: KRecyclerHolder<AddressVO>) {
            super.onViewDetachedFromWindow(holder)
            EventBus.getDefault().unregister(holder)
        }
    }

    /**
     * Views are looked up once per holder, while update reassigns the listeners on each bind so
     * they capture the current bean and position.
     */
    inner class AddressHolder(itemView: View) : KRecyclerHolder<AddressVO>(itemView) {
        private val mUsernameTextView = itemView.findViewById<TextView>(R.id.username)
        private val mPhoneTextView = itemView.findViewById<TextView>(R.id.phone)
        private val mAddressTextView = itemView.findViewById<TextView>(R.id.address)
        private val mDefaultRadioUi = itemView.findViewById<RadioButton>(R.id.radio_id)
        private val mEditBtn = itemView.findViewById<TextView>(R.id.edit_address)
        private val mDeleteBtn = itemView.findViewById<TextView>(R.id.delete_address)
        private val mUseBtn = itemView.findViewById<TextView>(R.id.use_address)

        override fun update(position: Int, bean: AddressVO) {
            super.update(position, bean)
            mUsernameTextView.text = bean.userName
            mPhoneTextView.text = bean.phone
            mAddressTextView.text = bean.address
            mDefaultRadioUi.isChecked = bean.isDefault == "yes"
            // 通过点击的方式原始改变
            mDefaultRadioUi.setOnClickListener {
                // Restores the checked state from the bean after the click has toggled it, so the
                // list cannot change the default.
                mDefaultRadioUi.isChecked = bean.isDefault == "yes"
            }

            mEditBtn.setOnClickListener {
                toOpenActivity("APP.ROUTE.PERSONAL.ADDRESS.EDIT.ACTIVITY", {
                    // The bean is passed serialized to the edit screen.
                    serializable(bean)
                }, this@AddressFragment.context)
            }

            mDeleteBtn.setOnClickListener {
                // Uses the position captured at bind time.
                toDeleteAddress(bean, position)
            }

            // 地址使用
            mUseBtn.setOnClickListener {
                EventBus.getDefault().post(AddressUseEvent(bean))
                // Posts the choice before finishing, so subscribers get it while this screen
                // closes.
                activity?.finish()
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onAddressUpdatedEvent(event: AddressUpdatedEvent) {
            val position = bindingAdapterPosition
            // Every attached holder gets every update, so each one returns unless the event's id
            // matches its own bean.
            val newBean = getBean(position) ?: return
            val target = event.target
            if (newBean.id != target.id) {
                return
            }
            // The list's bean is changed in place and then rebound through update.
            newBean.isDefault = target.isDefault
            newBean.address = target.address
            newBean.userName = target.userName
            newBean.phone = target.phone
            newBean.updateTime = target.updateTime
            update(position, newBean)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onAddressUpdateDefaultEvent(event: AddressUpdateDefaultEvent) {
            val position = bindingAdapterPosition
            Log.e("AddressHolder", "onAddressUpdateDefaultEvent bean: ${getBean(position)}")
            val newBean = getBean(position) ?: return
            // For a new default with id 7, row 7 becomes "yes" and rows 3 and 9 become "no"; every
            // row receives the event's updateTime.
            newBean.isDefault = if (newBean.id != event.target.id) "no" else "yes"
            newBean.updateTime = event.target.updateTime
            Log.e("AddressHolder", "onAddressUpdateDefaultEvent")
            update(position, newBean)
        }
    }

    private fun toDeleteAddress(address: AddressVO, position: Int) {
        this.dialog {
            setTitle(R.string.k_alert_title)
            setMessage(R.string.address_delete_tip)
                .setNegativeButton(R.string.k_alert_negative_text)
                .setPositiveButton(R.string.k_alert_positive_text) { _, _, _ ->
                    doAsync {
                        // Waits 200 ms on a background thread, then sends the delete request from
                        // the UI thread.
                        Thread.sleep(200)
                        uiThread {
                            loader(R.string.goods_receive_address_deleting, "Personal.ADDRESS.DEL") { helper ->
                                helper.params {
                                    // The address id is the only parameter, sent as a long.
                                    long_(address.id)
                                }.completion {
                                    // Removes the row at its bind-time position only after the
                                    // server call completes, then announces the deletion.
                                    toRemoveItem(position)
                                    EventBus.getDefault().post(AddressDeletedEvent(address))
                                }.request()
                            }
                        }
                    }
                }
        }?.show()
    }

    /**
     * If the list holds a bean with a matching id, copies only its default flag and rebroadcasts
     * it. A null address or an unknown id does nothing.
     */
    private fun toUpdateItem(address: AddressVO?) {
        address ?: return
        val newBean = list.find {
            it.id == address.id
        } ?: return
        newBean.isDefault = address.isDefault
        // Posting the list's own bean means the holder copies its own values back, so in effect it
        // only re-renders the default flag.
        EventBus.getDefault().post(AddressUpdatedEvent(newBean))
    }
}
