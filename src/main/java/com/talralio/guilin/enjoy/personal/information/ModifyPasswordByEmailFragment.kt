/*
 * Runs the screen for changing the password by email. It binds four views, fills in and locks the
 * email field from the signed-in user, and turns button clicks into events for
 * ModifyPasswordByEmailMgr. "get_email_code" carries the text in mEmail, and
 * "mod_password_by_email" carries the typed code. onParseView must run before onParseViewComplete,
 * because it sets the lateinit views. InnerCountDownTimer runs for 180 seconds with one-second
 * ticks, disabling the code button while it counts.
 */
package com.talralio.guilin.enjoy.personal.information

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragment
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.personal.anko.emailCode
import com.talralio.guilin.enjoy.personal.anko.emailName
import com.alribex.library.anko.string
import org.jetbrains.anko.onClick

class ModifyPasswordByEmailFragment : CFragment() {

  private lateinit var mEmail: TextView
  private lateinit var mGetEmailCode: TextView
  private lateinit var mEmailCode: EditText
  private lateinit var mSureModPassword: Button

  internal fun getSelf(): User? = User.self

  override fun onParseView(savedInstanceState: Bundle?) {
    super.onParseView(savedInstanceState)
    // Each cast throws if view is null or the id is missing, so the layout from
    // getContentViewResId must hold all four ids.
    mEmail = view?.findViewById<View>(R.id.email_name) as TextView
    mGetEmailCode = view?.findViewById<View>(R.id.get_email_code) as TextView
    mEmailCode = view?.findViewById<View>(R.id.email_code) as EditText
    mSureModPassword = view?.findViewById<View>(R.id.sure_mod_password) as Button
  }

  override fun onParseViewComplete(savedInstanceState: Bundle?) {
    super.onParseViewComplete(savedInstanceState)
    val email = getSelf()?.uiEmail
    // Only a non-empty address is shown and locked. Otherwise mEmail is left as the layout defines
    // it.
    if (!email.isNullOrEmpty()) {
      val message = "///////////-----self?.uiEmail=${getSelf()?.uiEmail}----***********"
      Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($message)))   -->>  trace end  <<--")
      mEmail.text = getSelf()?.uiEmail
      mEmail.isEnabled = false
      mEmail.isFocusable = false
      mEmail.keyListener = null
    }
    mGetEmailCode.onClick {
      postEvent("get_email_code") {
        // The address is read from the text in mEmail.
        emailName(mEmail.text.toString())
      }
    }

    mSureModPassword.onClick {
      postEvent("mod_password_by_email") {
        emailCode(mEmailCode.text.toString())
      }
    }
  }

  override fun getContentViewResId(): Int = R.layout.mod_password_by_email

  override fun generateFragmentMgrI(): CFragmentMgr? = ModifyPasswordByEmailMgr()

  inner class InnerCountDownTimer : CountDownTimer(180000, 1000) {

    override fun onFinish() {
      mGetEmailCode.isEnabled = true
      mGetEmailCode.text = mGetEmailCode.string(R.string.login_password_action_hint_obtain_code_again)
    }

    override fun onTick(millisUntilFinished: Long) {
      mGetEmailCode.isEnabled = false
      // For example, 65000 ms left shows 65, because integer division drops the remainder.
      mGetEmailCode.text = mGetEmailCode.string(R.string.timer, "${millisUntilFinished / 1000}")
    }

  }
}
