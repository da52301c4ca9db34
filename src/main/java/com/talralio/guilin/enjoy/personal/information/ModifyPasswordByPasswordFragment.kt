/*
 * Screen for changing the password by giving the old one and the new one twice. onParseView looks
 * up the widgets in the inflated layout. onParseViewComplete then shows the current user's name
 * and wires the button to post a mod_password_by_password event with the user id and the three
 * entered texts. generateFragmentMgrI pairs the fragment with ModifyPasswordByPasswordMgr.
 */
package com.talralio.guilin.enjoy.personal.information

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragment
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.circle.anko.password
import com.talralio.guilin.enjoy.circle.anko.passwordI
import com.talralio.guilin.enjoy.circle.anko.passwordII
import org.jetbrains.anko.onClick

class ModifyPasswordByPasswordFragment:CFragment(){

    private lateinit var mUserName:TextView
    lateinit var mOlderPassword:EditText
    lateinit var mNewPassword:EditText
    lateinit var mSureNewsPassword:EditText
    private lateinit var mSureModPassword:Button


    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The non-null casts throw if the fragment view or an id is missing, and all lateinit
        // fields must be set here before onParseViewComplete reads them.
        mUserName=view?.findViewById<View>(R.id.user_name) as TextView
        mOlderPassword=view?.findViewById<View>(R.id.old_password) as EditText
        mNewPassword=view?.findViewById<View>(R.id.new_password) as EditText
        mSureNewsPassword=view?.findViewById<View>(R.id.sure_new_password) as EditText
        mSureModPassword=view?.findViewById<View>(R.id.sure_mod_password) as Button


    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        val self = User.getSelf()
        // uiCode is captured once when the view is built, so every later click sends that same
        // value.
        val uiCode = self?.uiCode
        mUserName.text = self?.uiName
        mSureModPassword.onClick {
                postEvent("mod_password_by_password") {
                    // With no uiCode the event is still posted, only without a user id.
                    if (uiCode != null) {
                        userId(uiCode)
                    }
                    // Texts are read when the button is clicked, so they hold whatever was typed
                    // at that moment.
                    password (mOlderPassword.text.toString())
                    passwordI (mNewPassword.text.toString())
                    passwordII (mSureNewsPassword.text.toString())
                }
            }
        }
        override fun generateFragmentMgrI(): CFragmentMgr?  =ModifyPasswordByPasswordMgr()


        override fun getContentViewResId(): Int  =R.layout.mod_password_by_password
}
