/*
 * Lets the user bind an email address, or rebind one if the current user already has an email, and
 * sends the typed values out as named events. onParseView looks up the four views from the layout,
 * and onParseViewComplete then reads User.self once. That single read decides the title, the
 * button text, whether the email field is editable, and which events the two click handlers post.
 * InnerCountDownTimer drives the countdown label on the get-code view. onActivityResult hands the
 * user's code back to the host activity.
 */
package com.talralio.guilin.enjoy.personal.information

import android.app.Activity
import android.content.Intent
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
import com.alribex.library.anko.toast

import org.jetbrains.anko.onClick

class PersonalBindingEmailFragment :CFragment(){
    private lateinit var mEmail:EditText

    private lateinit var mGetEmailCode:TextView
    private lateinit var mEmailCode : EditText
    private lateinit var mSureModPassword : Button

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mEmail=view?.findViewById<View>(R.id.email_name) as EditText

        mGetEmailCode=view?.findViewById<View>(R.id.get_email_code) as TextView
        mEmailCode=view?.findViewById<View>(R.id.email_code) as EditText
        mSureModPassword=view?.findViewById<View>(R.id.sure_mod_password) as Button

    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)

        val user = User.self
        // A null or empty email means a first binding, so the field stays editable. Otherwise the
        // existing address is shown as the hint and the field is locked.
        if (user?.uiEmail ==null||user?.uiEmail==""){
            mEmail.isEnabled = true
            toolbar?.setTitle(R.string.binding_email)
            mSureModPassword.setText(mSureModPassword.string(R.string.binding_email))
        }else{
            mEmail.hint=user?.uiEmail
            mEmail.isEnabled = false
            toolbar?.setTitle(R.string.rebinding_email)
            mSureModPassword.setText(mSureModPassword.string(R.string.rebinding_email))
        }

        // With an existing email, the get-code event is posted with no email payload. Without one,
        // the typed address is sent as emailName.
        if (user?.uiEmail != null&&user?.uiEmail!=""){
            mGetEmailCode.onClick {
                postEvent("get_email_code")
            }
        }else{
            Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((" +
                    "***********-----user.uiEmail=${user?.uiEmail}-------************" +
                    ")))   -->>  trace end  <<--")
            mGetEmailCode.isEnabled = true
            mGetEmailCode.onClick {
                Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((" +
                        "***********-----点击了获取验证码-------************" +
                        ")))   -->>  trace end  <<--")
                // An empty field only shows the input_email toast and posts nothing.
                if (mEmail.text == null || mEmail.text.isEmpty()){
                    toast(R.string.input_email)
                }else{
                    postEvent("get_email_code"){
                        emailName(mEmail.text.toString())
                    }
                }
            }
        }


        // The user object here is the one read at setup, so reassigning User.self later does not
        // change which branch runs.
        mSureModPassword.onClick {
           if (user?.uiEmail != null&&user?.uiEmail != ""){
               // Rebinding sends only the verification code. First binding posts
               // "mod_password_by_email" with both the code and the typed address.
               postEvent("reBinding_email"){
                      emailCode(mEmailCode.text.toString())

               }

           }else{//绑定
               postEvent("mod_password_by_email") {

                   emailCode(mEmailCode.text.toString())
                   emailName(mEmail.text.toString())


               }
           }
        }

    }

    /**
     * Runs for 180000 ms with 1000 ms ticks. Each tick disables the view and shows whole seconds
     * left, so 179500 ms shows "179". When it finishes, the view is re-enabled with the
     * obtain-again text.
     */
    inner class InnerCountDownTimer : CountDownTimer(180000,1000){
        override fun onTick(millisUntilFinished: Long) {
            mGetEmailCode.isEnabled = false
            mGetEmailCode.text = mGetEmailCode.string(R.string.timer,(millisUntilFinished/1000).toString())
        }

        override fun onFinish() {
            mGetEmailCode.isEnabled = true
            mGetEmailCode.text = mGetEmailCode.string(R.string.login_password_action_hint_obtain_code_again)
        }
    }


    override fun generateFragmentMgrI(): CFragmentMgr? {
        return PersonalBindingEmailMgr()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //绑定和重新绑定回调
        if(resultCode ==5){
            // On result code 5, the current uiCode is added to the returned intent under "uiCode"
            // and the activity finishes with RESULT_OK. A null data intent is returned with no
            // extras.
            var code = User.self?.uiCode
            data?.putExtra("uiCode",code)
            kActivity?.setResult(Activity.RESULT_OK,data)
            kActivity?.finish()
        }


    }


    override fun getContentViewResId(): Int {
        return R.layout.mod_password_by_email
    }
}
