/*
 * Builds a phone registration form on the shared form base: phone, password, repeated password and
 * SMS-code inputs, then an agreement checkbox whose label carries a clickable privacy link, then
 * the register button. The code input asks the phone field for its number whenever a code is
 * requested. onSubmitClick checks every field and the checkbox in a fixed order. Only when all
 * checks pass does it send the phone, code and both passwords through the network loader, whose
 * completion shows a success toast before invoking the caller's callback.
 */
package com.talralio.mediapro.module.login.widget.form

import android.view.ViewGroup
import android.content.Context
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.widget.input.InputLayout
import com.talralio.mediapro.module.login.widget.input.PhoneCodeInputLayout
import com.talralio.mediapro.module.privacy.enums.PrivacyTypeENUM
import com.talralio.mediapro.module.privacy.widget.PrivacyViewDialogHolder
import com.alribex.library.anko.color
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.stringII
import com.alribex.library.anko.stringIII
import com.alribex.library.anko.toast
import com.alribex.library.app.dialog
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor

class RegisterFormLayout : LoginFormLayout {

    private val mPhoneNumInputLayout: InputLayout by lazy { InputLayout(context) }
    private val mPasswordInputLayout: InputLayout by lazy { InputLayout(context) }
    private val mPasswordAgainInputLayout: InputLayout by lazy { InputLayout(context) }
    private val mPhoneCodeInputLayout: PhoneCodeInputLayout by lazy { PhoneCodeInputLayout(context) }
    /**
     * Agreement checkbox; its checked state is the last check in onSubmitClick before the request
     * goes out.
     */
    private val mCheckBox: CheckBox by lazy { CheckBox(context) }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        toAddInputLayout(mPhoneNumInputLayout, R.drawable.login_ic_phone, R.string.login_username_hint_phone,
            InputType.TYPE_CLASS_PHONE)
        toAddInputLayout(mPasswordInputLayout, R.drawable.login_ic_password, R.string.login_input_password,
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        toAddInputLayout(mPasswordAgainInputLayout, R.drawable.login_ic_password, R.string.login_input_password_again,
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        mPhoneCodeInputLayout.setOnRequestListener {
            // 获取验证码
            mPhoneNumInputLayout.text.toString().trim()
        }
        toAddInputLayout(mPhoneCodeInputLayout)

        mCheckBox.apply {
            isFocusable = false
            textColor = color(R.color.base_blue)
            // LinkMovementMethod lets the ClickableSpan in the label receive taps; without it the
            // privacy text would render but not respond.
            movementMethod = LinkMovementMethod.getInstance()
            // Inside apply, addView resolves to this form's own addView with the CheckBox as
            // `this`, adding it at full width with a 20dp top margin.
            addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply
            {
                setMargins(
                    0,
                    context.dip(20),
                    0,
                    0
                )
            })
        }
        // isInEditMode is true in the layout editor preview, where only the plain privacy string
        // is shown instead of the spannable label.
        if (!isInEditMode) {
            val string1 = context.getString(R.string.register_privacy_1)
            val string2 = context.getString(R.string.register_privacy_2)
            val builder = SpannableStringBuilder(string1)
            val privacy = SpannableString(string2)
            // The span runs from 0 to the length of string2 only, so just the appended privacy
            // part is clickable, not the leading string1 text.
            privacy.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // A tap on the link flips the checkbox state as well as opening the privacy
                    // dialog.
                    mCheckBox.isChecked = !mCheckBox.isChecked
                    dialog {
                        setViewHelper(PrivacyViewDialogHolder(context, PrivacyTypeENUM.Self))
                        setPositiveButton(R.string.privacy_sure)
                    }.show()
                }
            }, 0, privacy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(privacy)
            mCheckBox.textSize = 14F
            mCheckBox.text = builder
        } else {
            mCheckBox.setText(R.string.privacy)
        }

        // The extra argument is 5dp converted to pixels for the current screen density.
        toAddSubmitBtn(R.string.login_action_to_register, context.dip(5))
    }

    override fun onSubmitClick(callback: () -> Unit) {
        val phoneNumber = mPhoneNumInputLayout.text.toString().trim()
        val password1 = mPasswordInputLayout.text.toString().trim()
        val password2 = mPasswordAgainInputLayout.text.toString().trim()
        val smsCode = mPhoneCodeInputLayout.text.toString().trim()
        Log.e("RegisterFormLayout", "phone: $phoneNumber")
        // The first failing check wins, so the user sees one toast at a time; e.g. passwords "abc"
        // and "abd" with a blank code toast the mismatch message, not the missing-code one.
        when {
            phoneNumber.isEmpty() -> toast(R.string.login_username_hint_phone)
            password1.isEmpty() -> toast(R.string.login_input_password)
            password2.isEmpty() -> toast(R.string.login_input_password_again)
            password1 != password2 -> toast(R.string.login_username_twice_password)
            smsCode.isEmpty() -> toast(R.string.login_username_phone_code)
            !mCheckBox.isChecked -> toast(R.string.register_read_the_agreement)
            else -> {
                // Parameters are set in the order phone, code, first password, second password
                // through string, stringI, stringII and stringIII.
                context.loader(R.string.registing, "Register.Phone") { getter ->
                    getter.params {
                        string(phoneNumber)
                        stringI(smsCode)
                        stringII(password1)
                        stringIII(password2)
                    }.completion {
                        toast(R.string.login_register_success)
                        callback()
                    }.request()
                }
            }
        }
    }
}
