/*
 * Builds the login screen as a vertical view: a toolbar with a login-type selector on top, and a
 * scroll view below that stacks the register, password and SMS forms in one frame and shows only
 * the form matching `viewType`. Choosing a type through the selector assigns `viewType`, whose
 * setter retitles the toolbar and toggles form visibility, or, for THIRD, starts the WeChat login
 * request instead. Success from any form, the WeChat flow or an EventBus event goes to one
 * `Listener`. `show` wraps the view in a full-screen dialog and maps the listener's success,
 * cancel and forgot-password calls onto dismissing it.
 */
package com.talralio.mediapro.module.login.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.talralio.mediapro.R
import com.talralio.mediapro.core.dialog.fullscreen
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.enums.LoginViewTypeENUM
import com.talralio.mediapro.module.login.events.WeChatRegisterSuccessEvent
import com.talralio.mediapro.module.login.widget.form.LoginFormLayout
import com.talralio.mediapro.module.login.widget.form.LoginPwdFormLayout
import com.talralio.mediapro.module.login.widget.form.LoginSmsFormLayout
import com.talralio.mediapro.module.login.widget.form.RegisterFormLayout
import com.talralio.mediapro.module.personal.enums.ModPwdENUM
import com.talralio.mediapro.module.personal.event.LoginForgetPwdClick
import com.alribex.library.anko.boolean
import com.alribex.library.anko.serializable
import com.alribex.library.anko.string
import com.alribex.library.anko.stringAny
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.app.dialog
import com.alribex.library.keyboard.util.KeyboardUtil
import com.alribex.library.widget.KToolbar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip

/**
 * 登录视图
 */

class LoginView : LinearLayout {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * With no primary constructor, the property initializers below run after `super` and before
     * this body, so the form layouts, scroll view and the PASSWORD default of `viewType` already
     * exist when it uses them.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Vertical, so the toolbar sits above the scroll view added later.
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)

        // 工具栏-登录
        mToolbar = LayoutInflater.from(context).inflate(
            R.layout.k_toolbar,
            this,         // 用于生成布局参数的父View
            false         // 不立即挂载
        ) as KToolbar
        // Inflating with this view as parent but not attached gives the toolbar LinearLayout
        // params; it must be added here by hand.
        addView(mToolbar)    // 执行挂载
        // 1.设置标题
        mToolbar.setTitle(R.string.title_login, KToolbar.Location.Left)
        // 2.自定义View布局
        mToolbar.setCustomView(mViewTypeLayout)
        // 3.设置取消按钮
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left_white)
        // Hides the keyboard before reporting cancel, so it does not stay open over whatever
        // follows the login view.
        mToolbar.setNavigationIconCallback {
            KeyboardUtil.hideKeyboard(this)         // 隐藏键盘
            mListener?.iLoginViewCancelCallback()
        }
        // 4.Toolbar背景不透明
        mToolbar.background.alpha = 255
        // Setting the resource replaces the drawable, so the alpha set on the inflated background
        // is lost and has to be set again on the new one.
        mToolbar.setBackgroundResource(R.drawable.toolbar_bg)
        mToolbar.background.alpha = 255

        // 表单视图
        mViewMap = linkedMapOf(
            LoginViewTypeENUM.REGISTER to mRegFormLayout,
            LoginViewTypeENUM.PASSWORD to mPwdFormLayout,
            LoginViewTypeENUM.MESSAGE to mSmsFormLayout,
        )

        // All forms share this frame and overlap; only visibility in the `viewType` setter decides
        // which one is seen.
        val viewGroup = FrameLayout(context).apply {
            isFocusable = true              // 获取焦点
            isFocusableInTouchMode = true   // 触屏模式获取焦点
        }
        // The map keeps insertion order (REGISTER, PASSWORD, MESSAGE), and every form reports
        // success to the same listener method.
        mViewMap.forEach { entry ->
            entry.value.setCallback { mListener?.iLoginViewSuccessCallback() }
            viewGroup.addView(entry.value, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // 表单四周留白
        viewGroup.setPadding(context.dip(15), context.dip(10), context.dip(15), 0)

        // 添加FrameLayout到ScrollView
        mScrollView.addView(
            viewGroup,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        // 添加ScrollView
        addView(
            mScrollView,
            toGenerateLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        // 添加监听事件：登录方式
        mViewTypeLayout.setCallback {
            // Goes through the `viewType` setter, so a selection updates the title and visible
            // form or starts WeChat login.
            viewType = it
        }
        // 默认选中密码登录
        mViewTypeLayout.viewType = viewType

        // Runs on every global layout pass, so any change to the toolbar background's alpha is
        // undone at the next pass.
        viewTreeObserver.addOnGlobalLayoutListener {
            mToolbar.background.alpha = 255
        }
    }

    private val mViewTypeLayout: LoginViewTypeLayout = LoginViewTypeLayout(context)
    private val mPwdFormLayout: LoginPwdFormLayout = LoginPwdFormLayout(context)
    private val mSmsFormLayout: LoginSmsFormLayout = LoginSmsFormLayout(context)
    private val mRegFormLayout: RegisterFormLayout = RegisterFormLayout(context)
    private val mScrollView: ScrollView = ScrollView(context)
    private val mToolbar: KToolbar
    /**
     * Holds only REGISTER, PASSWORD and MESSAGE; THIRD has no form here and is handled separately
     * in the `viewType` setter.
     */
    private val mViewMap: Map<LoginViewTypeENUM, LoginFormLayout>

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Register on attach and unregister on detach, so the subscribers below only receive
        // events while the view is in a window; the two calls must stay paired.
        EventBus.getDefault().register(this)

        mToolbar.apply {
            // ContextCompat:
            //  1.用于加载资源文件Color/Drawable
            //  2.兼容性强的
            //  3.通用性强的
            background = ContextCompat.getDrawable(
                this@LoginView.context,
                R.drawable.toolbar_bg
            )
            // Replaces the drawable just assigned from ContextCompat, so the alpha below applies
            // to this final one.
            setBackgroundResource(R.drawable.toolbar_bg)
            background.alpha = 255
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 忘记密码按钮被点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginForgetPwdClickEvent(event: LoginForgetPwdClick) {
        // EventBus delivers on the main thread; the view only forwards the click, and the listener
        // decides what to open.
        mListener?.iLoginViewForgetPwdCallback()
    }

    /**
     * 微信登录：用户绑定手机号成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeChatRegisterSuccessEvent(event: WeChatRegisterSuccessEvent) {
        // Treated the same as a form login success.
        mListener?.iLoginViewSuccessCallback()
    }

    /**
     * 记录登录类型
     */
    var viewType: LoginViewTypeENUM = LoginViewTypeENUM.PASSWORD
    set(value) {
        // The field is written before the THIRD check, so after a WeChat selection `viewType`
        // reads THIRD while the title and visible form still belong to the previous type.
        field = value

        // The property initializer set the field without running this setter; title and visibility
        // are only applied once `viewType` is assigned.
        if (value == LoginViewTypeENUM.THIRD) {
            loader(
                context,
                R.string.login_by_wechat_ing,
                "LOGIN.WeChat20230211"          // 唯一Code
            ) { helper ->
                helper.completion {
                    // A true result counts as success; anything else opens the binding screen and
                    // passes the result's string along as the extra.
                    if (it.boolean()) {         // 已绑定手机号，直接登录
                        mListener?.iLoginViewSuccessCallback()
                    } else {                    // 未绑定手机号，进入绑定界面
                        context.toOpenActivity(
                            "APP.ROUTE.LOGIN.BINDING_UN_REGISTERED.ACTIVITY",
                            { string(it.stringAny()) },
                            context
                        )
                    }
                }.failed { _, result ->
                    context.dialog {
                        // Falls back to the fixed text when the failure result carries no string.
                        setMessage(result.stringAny() ?: "登录失败")
                    }.show()
                }.request()
            }
            // Returning here skips the title change and form switch below.
            return
        }

        // 设置标题
        mToolbar.setTitle(viewType.titleId, KToolbar.Location.Left)

        // 切换登录界面
        mViewMap.forEach {
            // 1.隐藏View
            it.value.visibility = if (it.key == viewType) View.VISIBLE else View.GONE

            // 2.焦点控制
            if (it.value.visibility == View.VISIBLE) {
                // 自动获取焦点
                it.value.toShowSoftInput()
            }
        }
    }

    /**
     * 监听事件
     */
    private var mListener: Listener? = null

    /**
     * Passing null clears the listener; every callback site uses `?.`, so events are then ignored.
     */
    fun setListener(listener: Listener?) {
        mListener = listener
    }

    interface Listener {
        /**
         * 登录成功的回调方法
         */
        fun iLoginViewSuccessCallback()

        /**
         * 登录取消的回调方法
         */
        fun iLoginViewCancelCallback()

        /**
         * 登录忘记密码的回调方法
         */
        fun iLoginViewForgetPwdCallback()
    }

    companion object {
        /**
         * A null context returns without building anything. The caller's `callback` runs only on
         * login success, not on cancel or forgot password.
         */
        fun show(
            context: Context?,
            callback: () -> Unit
        ) {
            context ?: return

            val loginView = LoginView(context)
            // The view is created before the dialog, and its listener is attached inside the
            // `fullscreen` block where the dialog instance is available.
            AlertDialog.Builder(context, R.style.FullScreenAlertDialog).fullscreen { dialog ->
                dialog.setContentView(loginView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

                loginView.setListener(object : Listener {
                    // `callback` runs before `dismiss`, so it executes while the dialog is still
                    // shown.
                    override fun iLoginViewSuccessCallback() {
                        // 回调函数执行
                        callback()

                        dialog.dismiss()
                    }

                    override fun iLoginViewCancelCallback() {
                        dialog.dismiss()
                    }

                    // Dismisses first, then routes to the password screen with
                    // `ModPwdENUM.ForgetPwd` as the extra, using the context given to `show`.
                    override fun iLoginViewForgetPwdCallback() {
                        // 隐藏当前的窗口
                        dialog.dismiss()

                        // 打开修改密码页面
                        toOpenActivity(
                            "APP.ROUTE.HOME.PERSONAL.EDIT.PASSWORD.ACTIVITY",
                            { serializable(ModPwdENUM.ForgetPwd) },
                            context
                        )
                    }
                })
            }
        }
    }
}
