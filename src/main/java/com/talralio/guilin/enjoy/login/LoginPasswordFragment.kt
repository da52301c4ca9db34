/*
 * Turns the shared login form into a username-and-password sign-in screen: it hides the
 * phone-code, second-password and clause widgets, relabels the rest, and posts a
 * "select_login_username_password" event with the entered credentials. Links switch the parent
 * navigator to the short-message or register tab, or open the modify-password route. openDialog
 * offers two binding routes for a WXInformationBean, and each route is started with its own
 * request code. onActivityResult finishes the host activity with RESULT_OK for request codes 2,
 * 101 and 201 and hands the returned Intent back.
 */
package com.talralio.guilin.enjoy.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.utils.CPopup
import com.talralio.guilin.enjoy.base.utils.dialogList
import com.talralio.guilin.enjoy.circle.anko.password
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.login.anko.wxInformationBean
import com.talralio.guilin.enjoy.login.bean.WXInformationBean
import com.alribex.library.anko.drawable
import com.alribex.library.anko.hide
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.toast
import com.alribex.library.enum_.KGravity
import com.alribex.library.widget.KToolbar
import org.jetbrains.anko.onClick

class LoginPasswordFragment : LoginFragment() {
    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        // The base setup runs before the widgets below are hidden or relabelled.
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setTitle(R.string.login_action_to_login, KToolbar.Location.Center)
        mLoginPasswordAction.hide()
        mLoginPhoneCode.hide()

        mLoginUserName.hint = getString(R.string.login_username_hint)
        mLoginUserName.drawable(R.drawable.user_gray, 0, 0, 0)
        mLoginPasswordAction2.text = getString(R.string.login_password_action_hint_forget_password)
        mLoginPasswordAction2.onClick {
            openActivity("app/login/activity/modify_password")
        }
        mLoginPassword.hide()
        mLoginConfirmPassword.hide()

        // mLoginPhoneCode2 serves as the password input here; its text is read as pwd when the
        // action button is pressed.
        mLoginPhoneCode2.hint = getString(R.string.login_input_password)
        mLoginClause.hide()
        mLoginAction.text = getString(R.string.login_action_to_login)
        mLoginAction.onClick {
            val userName = mLoginUserName.text.toString()
            val pwd = mLoginPhoneCode2.text.toString()

            // Only empty strings are rejected here, so input made of spaces passes this check.
            if (userName != "" && pwd != "") {
                // passwords must be 6 to 30 characters long
                if (pwd.length >= 6 && pwd.length <= 30) {
                    // For example, "abc12" has length 5 and gets the register_error3 toast, while
                    // "abc123" has length 6 and posts the event.
                    postEvent("select_login_username_password") {
                        // The event receiver is cast to HashMap so the username and password
                        // setters can write into it; a receiver of any other class throws
                        // ClassCastException here.
                        @Suppress("UNCHECKED_CAST")
                        val map = this as HashMap<String, Any>
                        map.username(userName)
                        map.password(pwd)
                    }
                } else {
                    toast(R.string.register_error3)
                }
            } else {
                toast(R.string.error)
            }
        }
        mLoginThePassword.text = getString(R.string.login_by_short_message)
        mLoginTheRegister.text = getString(R.string.login_to_register)
        mLoginThePassword.onClick {
            // The toolbar title is reset before the tab switch; nothing happens if there is no
            // parent navigator.
            toolbar?.setTitle(R.string.login_action_to_login, KToolbar.Location.Center)
            parentNav?.toSelectTab("app/login/fragment/short_message")
        }

        mLoginTheRegister.onClick {
            toolbar?.setTitle(R.string.login_to_register, KToolbar.Location.Center)
            parentNav?.toSelectTab("app/login/fragment/register")
        }
    }

    /**
     * Reports RESULT_OK and closes the host activity; both calls are skipped when the fragment is
     * not attached.
     */
    fun onLoginSuccess() {
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    fun openDialog(bean: WXInformationBean) {
        val list = mutableListOf<CPopup>()
        list.add(CPopup.LoginRegistered)
        list.add(CPopup.LoginUnRegistered)

        // dialogList may return null, in which case no dialog is shown.
        dialogList(KGravity.Center, list) {
            when (it) {
                CPopup.LoginRegistered -> {
                    openActivity("app/login/activity/binding_registered",
                            {
                                wxInformationBean(bean)
                            },
                            {
                                // Request code 101 sends this screen's result to the matching
                                // branch in onActivityResult; 201 does the same for the
                                // unregistered route.
                                withRequestCode(this@LoginPasswordFragment, 101)
                            },
                            context)
                }
                CPopup.LoginUnRegistered -> {
                    openActivity("app/login/activity/binding_un_registered",
                            {
                                wxInformationBean(bean)
                            },
                            {
                                withRequestCode(this@LoginPasswordFragment, 201)
                            },
                            context)
                }
                else -> {
                }
            }
        }?.show()
    }

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return LoginPasswordMgr()
    }

    /**
     * Request codes other than 2, 101 and 201 are ignored after the super call. When data is null,
     * RESULT_OK is still set, with no Intent, and the activity still finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            2 -> {
                // Adds uiCode from the current User, which is null when User.self is null.
                data?.putExtra("uiCode", User.self?.uiCode)
                kActivity?.setResult(Activity.RESULT_OK, data)
                kActivity?.finish()
            }

            101 -> {
                // The result of the registered-binding screen is passed back to the caller of the
                // host activity.
                data?.putExtra("uiCode", data.getStringExtra("uiCode"))
                kActivity?.setResult(Activity.RESULT_OK, data)
                kActivity?.finish()
            }

            201 -> {
                data?.putExtra("uiCode", data.getStringExtra("uiCode"))
                kActivity?.setResult(Activity.RESULT_OK, data)
                kActivity?.finish()
            }
        }
    }
}
