/*
 * Shows a form for a receiver's name, phone and address plus a default switch, and either creates
 * a new address or edits one passed in through the fragment params. onParseView binds the views,
 * and onParseViewComplete fills them from an AddressVO when one is present and wires up the switch
 * and save button. The save handler checks the text and then calls toCreateAddress or
 * toEditAddress. Their completion posts an EventBus event with the returned AddressData and
 * finishes the host activity.
 */
package com.talralio.mediapro.module.address

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.ankos2021.EditTextUtil
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.address.data.AddressData
import com.talralio.mediapro.module.address.data.AddressVO
import com.talralio.mediapro.module.address.events.AddressCreatedEvent
import com.talralio.mediapro.module.address.events.AddressEditedEvent
import com.alribex.library.anko.bean
import com.alribex.library.anko.long
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import com.alribex.library.anko.stringIII
import com.alribex.library.anko.toast
import org.greenrobot.eventbus.EventBus

class CreateAddressFragment : CFragment() {
    // 名称
    private lateinit var mNameEditTextView: EditText
    private lateinit var mPhoneEditTextView: EditText
    private lateinit var mAddressEditTextView: EditText
    // 是否为默认地址
    private var isDefault: Boolean = false
    private lateinit var mDefaultSwitch: Switch
    // 保存按钮
    private lateinit var mSaveBtn: Button

    override fun getContentViewResId(): Int {
        return R.layout.add_address_fragment_layout
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Each lookup throws Error if the fragment's view is null, so this must run after the
        // layout from getContentViewResId has been inflated.
        mNameEditTextView = (view ?: throw Error()).findViewById(R.id.receiver_name)
        mPhoneEditTextView = (view ?: throw Error()).findViewById(R.id.receiver_phone)
        // The phone and address fields are passed to EditTextUtil.setEditTextInhibitInputSpace;
        // the name field is not.
        EditTextUtil.setEditTextInhibitInputSpace(mPhoneEditTextView)
        mAddressEditTextView = (view ?: throw Error()).findViewById(R.id.receiver_address)
        EditTextUtil.setEditTextInhibitInputSpace(mAddressEditTextView)
        mDefaultSwitch = (view ?: throw Error()).findViewById(R.id.is_default)
        mSaveBtn = (view ?: throw Error()).findViewById(R.id.save_btn)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // 获取传入的数据
        val addressVO: AddressVO? = getParams().serializableAny() as AddressVO?
        if (addressVO != null) {
            // A non-null AddressVO means edit mode; its isDefault string counts as true only when
            // it equals "yes" exactly, so "no", "YES" or any other value leaves the switch off.
            toolbar?.setTitle(R.string.address_title_edit)
            mNameEditTextView.setText(addressVO.userName)
            mPhoneEditTextView.setText(addressVO.phone)
            mAddressEditTextView.setText(addressVO.address)
            mDefaultSwitch.isChecked = addressVO.isDefault == "yes"
            isDefault = (addressVO.isDefault == "yes")
        } else {
            toolbar?.setTitle(R.string.address_title_edit)
        }
        // Keeps isDefault in step with the switch, so the save handler reads the flag rather than
        // the view.
        mDefaultSwitch.setOnCheckedChangeListener { _, isChecked ->
            isDefault = isChecked
        }

        mSaveBtn.setOnClickListener {
            // Fields are checked in the order name, phone, address, and the first empty one shows
            // its toast and stops the save, so one tap shows only one message. Text is not
            // trimmed, so a name made of a single space passes.
            val name: String = mNameEditTextView.text.toString()
            val phone: String = mPhoneEditTextView.text.toString()
            val address: String = mAddressEditTextView.text.toString()
            if (name.isEmpty()) {
                toast(R.string.create_address_empty_name)
                return@setOnClickListener
            }

            if (phone.isEmpty()) {
                toast(R.string.create_address_empty_phone)
                return@setOnClickListener
            }

            if (address.isEmpty()) {
                toast(R.string.create_address_empty_address)
                return@setOnClickListener
            }

            // 是否为默认地址
            val defState: String = if (isDefault) "yes" else "no"

            // addressVO was captured when the view was set up, so that choice decides create or
            // edit for every tap.
            if (addressVO == null) {
                // 创建
                toCreateAddress(name, phone, address, defState)
            } else {
                // 编辑
                toEditAddress(addressVO.id, name, phone, address, defState)
            }
        }
    }


    private fun toCreateAddress(name: String, phone: String, address: String, defState: String) {
        // Sends name, phone, address and defState through string, stringI, stringII and stringIII
        // in that order while the loading message shows.
        loader(R.string.address_add_loading, "Personal.ADDRESS.ADD") { helper ->
            helper.params {
                string(name)
                stringI(phone)
                stringII(address)
                stringIII(defState)
            }.completion {
                // The reply is parsed into AddressData and posted as AddressCreatedEvent before
                // the host activity closes.
                EventBus.getDefault().post(AddressCreatedEvent(it.bean<AddressData>()))
                activity?.finish()
            }.request()
        }
    }

    private fun toEditAddress(id: Long, name: String, phone: String,
                              address: String, defState: String) {
        loader(R.string.address_edit_loading, "Personal.ADDRESS.EDIT") { helper ->
            helper.params {
                // Uses the same order as the create call, with the address id sent first through
                // long.
                long(id)
                string(name)
                stringI(phone)
                stringII(address)
                stringIII(defState)
            }.completion {
                EventBus.getDefault().post(AddressEditedEvent(it.bean<AddressData>()))
                activity?.finish()
            }.request()
        }
    }

}
