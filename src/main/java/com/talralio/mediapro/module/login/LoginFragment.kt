/*
 * Runs a shared login screen that switches between password login, SMS-code login and
 * registration, and can start a WeChat authorization login. onParseView binds every widget from
 * the inflated layout and hides the optional sections. onParseViewComplete then wires the toolbar
 * and the link buttons, which switch tabs in the parent navigator. toSetupType shows only the
 * sections one mode needs. onResume sends a pending WeChat code held on UserVO to the server when
 * no local user is stored.
 */
package com.talralio.mediapro.module.login

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.utils.IconType
import com.talralio.mediapro.core.utils.dialogSheetIconList
import com.talralio.mediapro.module.login.data.UserVO
import com.alribex.library.anko.boolean
import com.alribex.library.anko.drawable
import com.alribex.library.anko.string
import com.alribex.library.anko.stringAny
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.widget.KToolbar

open class LoginFragment : CFragment() {
    /**
     * Mode values accepted by toSetupType; any other value leaves the layout as it is.
     */
    companion object {
        const val TYPE_PASSWORD = 1
        const val TYPE_SHORT_MSG = 2
        const val TYPE_REGISTER = 3
    }

    /**
     * Every view field is assigned in onParseView, so reading one before that throws
     * UninitializedPropertyAccessException. The non-private ones stay reachable from outside this
     * class.
     */
    lateinit var mSubmitBtn: TextView
    private lateinit var mPasswordLoginLinkLayout: View
    lateinit var mPhoneCodeInputT: EditText
    private lateinit var mShortMsgLoginLinkLayout: View
    private lateinit var mPasswordLoginLinkBtn: TextView
    lateinit var mPasswordInputT: EditText
    private lateinit var mRegisterLinkLayout: View
    lateinit var mPasswordConfirmInputT: EditText
    lateinit var mClauseCheckBox: CheckBox
    private lateinit var mPhoneCodeLayout: View
    private lateinit var mShortMsgLoginLinkBtn: TextView
    private lateinit var mRegisterLinkBtn: TextView
    lateinit var mPhoneCodeBtn: TextView
    lateinit var mUsernameInputT: EditText
    private lateinit var mPasswordForgetBtn: View
    lateinit var mLoginThird: TextView
    private lateinit var mPasswordLayout: View
    override fun getContentViewResId(): Int =
        R.layout.fragment_login

    /**
     * Each lookup throws Error if the fragment has no view yet, so this must run after the view is
     * inflated. The password, confirm-password, phone-code and clause sections start hidden, so
     * toSetupType only has to reveal what a mode uses.
     */
    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mUsernameInputT = (view ?: throw Error()).findViewById(R.id.login_username)
        mPasswordLayout = (view ?: throw Error()).findViewById(R.id.login_password_layout)
        mPasswordLayout.visibility = View.GONE
        mPasswordInputT = (view ?: throw Error()).findViewById(R.id.login_password)
        mPasswordForgetBtn = (view ?: throw Error()).findViewById(R.id.password_forget_btn)
        mPasswordForgetBtn.isClickable = true
        // The forget-password link opens the activity registered under this route string.
        mPasswordForgetBtn.setOnClickListener { toOpenActivity("APP.ROUTE.LOGIN.MODIFY_PASSWORD.ACTIVITY") }
        mPasswordConfirmInputT = (view ?: throw Error()).findViewById(R.id.password_again_input)
        mPasswordConfirmInputT.visibility = View.GONE
        mPhoneCodeInputT = (view ?: throw Error()).findViewById(R.id.phone_code_input)
        mPhoneCodeBtn = (view ?: throw Error()).findViewById(R.id.phone_code_btn)
        mPhoneCodeLayout = (view ?: throw Error()).findViewById(R.id.phone_code_layout)
        mPhoneCodeLayout.visibility = View.GONE
        mClauseCheckBox = (view ?: throw Error()).findViewById(R.id.clause_checkbox)
        mClauseCheckBox.visibility = View.GONE
        mSubmitBtn = (view ?: throw Error()).findViewById(R.id.submit_btn)
        mLoginThird = (view ?: throw Error()).findViewById(R.id.third_login_link_btn)
        mPasswordLoginLinkBtn = (view ?: throw Error()).findViewById(R.id.password_login_link_btn)
        mPasswordLoginLinkLayout = (view ?: throw Error()).findViewById(R.id.password_login_link_layout)
        mRegisterLinkBtn = (view ?: throw Error()).findViewById(R.id.register_link_btn)
        mRegisterLinkLayout = (view ?: throw Error()).findViewById(R.id.register_link_layout)
        mShortMsgLoginLinkBtn = (view ?: throw Error()).findViewById(R.id.short_message_login_link_btn)
        mShortMsgLoginLinkLayout = (view ?: throw Error()).findViewById(R.id.short_message_login_link_layout)
    }

    /**
     * Relies on the views bound in onParseView, so it must run after it.
     */
    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        this.toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        // Each link sets the centered toolbar title and then switches the parent navigator's tab
        // without animation. If parentNav is null, only the title changes. The register link uses
        // the same login title.
        mPasswordLoginLinkBtn.setOnClickListener {
            toolbar?.setTitle(R.string.login_action_to_login, KToolbar.Location.Center)
            parentNav?.toSelectTab("APP.ROUTE.LOGIN.PASSWORD.FRAGMENT", animate = false)
        }

        mRegisterLinkBtn.setOnClickListener {
            toolbar?.setTitle(R.string.login_action_to_login, KToolbar.Location.Center)
            parentNav?.toSelectTab("APP.ROUTE.REGISTER.FRAGMENT", animate = false)
        }

        mShortMsgLoginLinkBtn.setOnClickListener {
            toolbar?.setTitle(R.string.login_action_to_login, KToolbar.Location.Center)
            parentNav?.toSelectTab("APP.ROUTE.LOGIN.MESSAGE.FRAGMENT", animate = false)
        }

        // The sheet offers a single option, WeChat. Choosing any other icon does nothing.
        mLoginThird.setOnClickListener {
            view?.dialogSheetIconList(R.string.login_by_the_third, arrayListOf(IconType.ShareWeChat)) {
                when (it) {
                    IconType.ShareWeChat -> {
                        val wechat = ShareSDK.getPlatform(Wechat.NAME)
                        // removes any stored WeChat account so that showUser starts a new
                        // authorization instead of reusing an old one.
                        wechat.removeAccount(true)
                        wechat.SSOSetting(false)
                        Log.e("Login", "wechat.isClientValid: ${wechat.isClientValid}")
                        wechat.showUser(null)
                    }
                    else -> {}
                }
            }?.show()
        }
    }

    /**
     * Each branch sets only the views it names, so the result depends on the defaults set in
     * onParseView. For example, TYPE_SHORT_MSG never touches the password layout, so it stays
     * hidden. Calling a second type afterwards keeps whatever the first call made visible.
     */
    protected fun toSetupType(type: Int) {
        when (type) {
            TYPE_PASSWORD -> {
                mUsernameInputT.hint = getString(R.string.login_username_hint)
                mUsernameInputT.drawable(R.drawable.user_gray, 0, 0, 0)
                mUsernameInputT.visibility = View.VISIBLE
                mPasswordLayout.visibility = View.VISIBLE
                mShortMsgLoginLinkLayout.visibility = View.VISIBLE
                mRegisterLinkLayout.visibility = View.VISIBLE
                mPasswordLoginLinkLayout.visibility = View.GONE
                mSubmitBtn.text = getString(R.string.login_action_to_login)
            }
            // The username field asks for a phone number here, and the phone-code row replaces the
            // password row.
            TYPE_SHORT_MSG -> {
                mUsernameInputT.hint = getString(R.string.login_username_hint_phone)
                mUsernameInputT.drawable(R.drawable.user_gray, 0, 0, 0)

                mPhoneCodeLayout.visibility = View.VISIBLE

                mSubmitBtn.text = getString(R.string.login_action_to_login)
                mPasswordLoginLinkLayout.visibility = View.VISIBLE
                mRegisterLinkLayout.visibility = View.VISIBLE
                mShortMsgLoginLinkLayout.visibility = View.GONE
            }
            // Registration keeps the username hint and icon unchanged. It shows the code,
            // password, confirm-password and clause sections, hides forget-password, and links
            // back to both login modes.
            TYPE_REGISTER -> {
                mSubmitBtn.text = getString(R.string.login_action_to_register)
                mClauseCheckBox.visibility = View.VISIBLE
                mPhoneCodeLayout.visibility = View.VISIBLE
                mPasswordLayout.visibility = View.VISIBLE
                mPasswordForgetBtn.visibility = View.GONE
                mPasswordConfirmInputT.visibility = View.VISIBLE
                mPasswordLoginLinkLayout.visibility = View.VISIBLE
                mShortMsgLoginLinkLayout.visibility = View.VISIBLE
                mRegisterLinkLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Resuming is how a WeChat code set on UserVO gets submitted, typically after returning from
     * the authorization screen.
     */
    override fun onResume() {
        super.onResume()
        println("==============--------------执行登录方法:${UserVO.setWeChatCode}")
        // Needs both a pending code and no stored user, so a logged-in session never triggers a
        // second authorization login.
        if (UserVO.setWeChatCode != null && UserVO.localVO == null) {//进行授权登录
            loader("", "LOGIN.WeChat") { helper ->
                helper.params {
                    string(UserVO.setWeChatCode)
                }.completion {
                    // Cleared before the result is checked, so a later onResume does not resend
                    // the same code whether the login succeeded or not.
                    UserVO.setWeChatCode = null
                    // A true result means the login succeeded, and the hosting activity closes.
                    // Otherwise any string in the result is treated as an openId and passed to the
                    // account-binding activity. A null result does nothing.
                    if (it.boolean()) {
                        activity?.finish()
                    } else {
                        it.stringAny()?.let { openId ->
                            toOpenActivity("APP.ROUTE.LOGIN.BINDING_UN_REGISTERED.ACTIVITY") {
                                string(openId)
                            }
                        }
                    }
                }.request()
            }
        }
    }
}
