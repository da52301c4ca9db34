/*
 * Sets up the login screen. onParseView binds the layout's inputs and buttons to lateinit fields.
 * onParseViewComplete, which reads those fields, sets up the toolbar and the third-party login
 * sheet and then registers with WeChat. The only login flow coded here is WeChat: picking it in
 * the sheet asks ShareSDK for authorization, and on each resume a WeChat code held without a user
 * code posts go_to_login_by_wx for LoginFragmentMgr.
 */
package com.talralio.guilin.enjoy.login

import android.os.Bundle
import android.util.Log
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragment
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.share.IconType
import com.talralio.guilin.enjoy.share.dialogSheetIconList
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import org.jetbrains.anko.onClick

open class LoginFragment : CFragment() {

    lateinit var mLoginUserName: EditText
    lateinit var mLoginPassword: EditText
    lateinit var mLoginPasswordAction: TextView
    lateinit var mLoginPasswordAction2: TextView
    lateinit var mLoginConfirmPassword: EditText
    lateinit var mLoginClause: CheckBox
    lateinit var mLoginAction: TextView
    lateinit var mLoginThird: TextView

    lateinit var mLoginThePassword: TextView
    lateinit var mLoginTheRegister: TextView
    lateinit var mLoginPhoneCode: EditText
    lateinit var mLoginPhoneCode2: EditText

    override fun getContentViewResId(): Int {
        return R.layout.fragment_login
    }

    /**
     * This must run before onParseViewComplete, because every field below is lateinit and reading
     * an unset one throws UninitializedPropertyAccessException.
     */
    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // When view is null the safe call yields null, and the cast to a non-null type then
        // throws, so the fragment's view must already exist here.
        mLoginUserName = view?.findViewById(R.id.login_username) as EditText
        mLoginPassword = view?.findViewById(R.id.login_password) as EditText
        mLoginPasswordAction = view?.findViewById(R.id.login_password_action) as TextView
        mLoginPasswordAction2 = view?.findViewById(R.id.login_password_action2) as TextView
        mLoginConfirmPassword = view?.findViewById(R.id.login_confirm_password) as EditText
        mLoginClause = view?.findViewById(R.id.login_clause) as CheckBox
        mLoginAction = view?.findViewById(R.id.login_action) as TextView
        mLoginThird = view?.findViewById(R.id.third_to_login) as TextView

        mLoginThePassword = view?.findViewById(R.id.password_to_login) as TextView
        mLoginTheRegister = view?.findViewById(R.id.short_message_to_login) as TextView
        mLoginPhoneCode = view?.findViewById(R.id.phone_code) as EditText
        mLoginPhoneCode2 = view?.findViewById(R.id.phone_code2) as EditText
    }

    /**
     * It is assigned only in registToWX, so it stays unset until onParseViewComplete has reached
     * its last step.
     */
    lateinit var mWxApi: IWXAPI
    private fun registToWX () {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        mWxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        //将应用的appId注册到微信
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");
    }
    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        val toolbar = this.toolbar
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        mLoginThird.onClick {
            // The sheet offers a single icon, and the when below handles only ShareWeChat.
            view?.dialogSheetIconList(R.string.login_by_the_third, arrayListOf(IconType.ShareWeChat)) {
                when (it) {
                    IconType.ShareWeChat -> {
                        val weChat = ShareSDK.getPlatform(Wechat.NAME)
                        /**  授权*/
                        weChat.removeAccount(true)
                        weChat.SSOSetting(false)
                        weChat.isClientValid
                        weChat.showUser(null) //授权并获取用户信息
                    }
                }
            }?.show()
        }
        registToWX()
    }

    override fun onResume() {
        super.onResume()
        val message = "********************************--User.mWXcode=${User.mWXcode != null}" +
                "------User.userCode=${User.userCode}-----------****************"
        Log.i("$this", " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($message)))   -->>  trace end  <<--")
        // Runs on every resume, so the event is posted again each time until User.userCode is set.
        // For example, mWXcode set with userCode null posts it, while both set posts nothing.
        if (User.mWXcode != null && User.userCode == null) {
            postEvent("go_to_login_by_wx")
        }
    }

}
