/*
 * Lets a user bind a phone number to a WeChat code that arrives as the fragment's string param.
 * onParseView looks up the views, builds the agreement label with a clickable clause that opens a
 * privacy dialog, and lets the code input read the phone field. onParseViewComplete then adds the
 * submit handler, which checks phone, code and agreement before it sends a "Register.Phone"
 * request. On success it posts WeChatRegisterSuccessEvent with the same code and closes the
 * activity. onParseView must run first, because it assigns the lateinit views.
 */
package com.talralio.mediapro.module.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.events.WeChatRegisterSuccessEvent
import com.talralio.mediapro.module.login.widget.input.InputLayout
import com.talralio.mediapro.module.login.widget.input.PhoneCodeInputLayout
import com.talralio.mediapro.module.privacy.enums.PrivacyTypeENUM
import com.talralio.mediapro.module.privacy.widget.PrivacyViewDialogHolder
import com.alribex.library.anko.delay
import com.alribex.library.anko.isMobileNO
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.toast
import com.alribex.library.app.dialog
import org.greenrobot.eventbus.EventBus

class BindingUnRegisterFragment : CFragment() {

    private lateinit var mActionBtn: TextView
    private lateinit var mLoginClause: CheckBox
    private lateinit var mPhoneInputLayout: InputLayout
    private lateinit var mPhoneCodeInputLayout: PhoneCodeInputLayout

    override fun getContentViewResId(): Int = R.layout.bind_unregistered_phone_number

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        (view ?: throw Error()).findViewById<CheckBox>(R.id.clause_checkbox).also { clauseCheckbox ->
            clauseCheckbox.movementMethod = LinkMovementMethod.getInstance()
            // The label is register_privacy_1 followed by register_privacy_2, and the second part
            // is clickable across its whole length (0 to clauseName.length).
            SpannableStringBuilder(clauseCheckbox.context.getString(R.string.register_privacy_1)).apply {
                val clauseName = clauseCheckbox.context.getString(R.string.register_privacy_2)
                SpannableString(clauseName).apply {
                    setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // mLoginClause is assigned below, before the label is shown, so it is
                            // set by the time any tap reaches this handler. The tap flips the
                            // checkbox and then opens the privacy dialog for PrivacyTypeENUM.Self.
                            mLoginClause.isChecked = !mLoginClause.isChecked
                            // dialog can return null, and then nothing is shown.
                            dialog {
                                setViewHelper(PrivacyViewDialogHolder(clauseCheckbox.context, PrivacyTypeENUM.Self))
                                setPositiveButton(R.string.privacy_sure)
                            }?.show()
                        }
                    }, 0, clauseName.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }.let {
                    append(it)
                }
                clauseCheckbox.text = this
                // The checkbox is stored only after its text is set, and the submit handler reads
                // its checked state from here.
                mLoginClause = clauseCheckbox
            }
        }
        // Each lookup needs the fragment's view to exist and throws Error if it is null.
        mPhoneInputLayout = (view ?: throw Error()).findViewById(R.id.phone_input)
        mPhoneCodeInputLayout = (view ?: throw Error()).findViewById<PhoneCodeInputLayout>(R.id.phone_code_input).also {
            // Supplies the phone text, trimmed as on submit, whenever a verification code is requested.
            it.setOnRequestListener { mPhoneInputLayout.text.toString().trim() }
        }
        mActionBtn = (view ?: throw Error()).findViewById(R.id.binding_un_register)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // The WeChat code is read once when setup finishes. The click handler then sends it as
        // weChatCode and puts it in the success event.
        val wxCode = params.string()
        mActionBtn.isClickable = true
        mActionBtn.setOnClickListener {
            val phone = mPhoneInputLayout.text.toString().trim()
            val phoneCode = mPhoneCodeInputLayout.text.toString().trim()
            // The checks run in this order: empty phone, bad phone format, empty code, unticked
            // agreement. Only the first failure is toasted; for example, a blank phone field shows
            // toast_phone_empty even if the code is also empty.
            when {
                phone.isNotEmpty() -> //验证手机号
                    if (!phone.isMobileNO()) {
                        toast(R.string.login_username_phone_isLegal)
                    } else
                        when {
                            phoneCode.isEmpty() -> toast(R.string.login_username_phone_code)
                            !mLoginClause.isChecked -> toast(R.string.register_read_the_agreement)
                            else -> {
                                // Only reached when all checks pass. The trimmed phone goes in
                                // through string(), the code through stringI(), and the WeChat
                                // code under the "weChatCode" key.
                                loader(R.string.binding_weChat, "Register.Phone") { helper ->
                                    helper
                                        .params {
                                            string(phone)
                                            stringI(phoneCode)
                                            put("weChatCode", wxCode)
                                        }
                                        .completion {
                                            toast(R.string.bind_success)
                                            EventBus.getDefault().post(WeChatRegisterSuccessEvent(wxCode))
                                            // The host activity is finished 200 ms after the toast
                                            // and event. activity?. skips this if the fragment has
                                            // been detached by then.
                                            delay({
                                                activity?.finish()
                                            }, 200)
                                        }
                                        .request()
                                }
                            }
                    }
                else -> toast(R.string.toast_phone_empty)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // For request code 201 the returned data is passed back with RESULT_OK and the host
            // activity closes. Any other request code is ignored.
            201 -> {
                kActivity?.setResult(Activity.RESULT_OK, data)
                kActivity?.finish()
            }
        }
    }
}
