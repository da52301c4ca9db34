/*
 * Builds dialogs that either sit in the window at a KGravity position or, for
 * KGravity.BOTTOM_SHEET, are wrapped in a CoordinatorLayout whose inner frame carries a
 * BottomSheetBehavior. Builder gathers options into a KDialogController.AlertParams held on a
 * themed context. create() constructs the dialog with a theme from resolveDialogTheme, copies the
 * params into the dialog's controller and sets the cancel flags, and show() shows it and then
 * calls afterShow. Title, message, icon, button and key calls on KDialog are forwarded to that
 * controller, onCreate ends with installContent, and each setContentView overload passes through
 * wrapInBottomSheet. The two cancel flags fixed at construction decide swipe-to-hide, outside taps
 * and the accessibility dismiss action of the sheet.
 */
package com.alribex.library.app.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.alribex.library.R
import com.alribex.library.app.dialog.helper.IKViewHelper
import com.alribex.library.enums.KGravity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.HashMap

/**
 * Dialog whose title, message, buttons and custom view are held by a KDialogController; most
 * public setters only forward to it, while content wrapping, sheet expansion and sheet cancel
 * handling are done here. Outside subclasses, instances come through the public five-argument
 * constructor or Builder, as the shorter constructors are protected.
 */
open class KDialog : AppCompatDialog, DialogInterface {

    companion object {

        /**
         * Aliases of the DialogInterface ids, so a which value compared against them matches the
         * platform constants.
         */
        const val POSITIVE = DialogInterface.BUTTON_POSITIVE
        const val NEGATIVE = DialogInterface.BUTTON_NEGATIVE
        const val NEUTRAL = DialogInterface.BUTTON_NEUTRAL
        /**
         * Lies outside the three button ids above (-1, -2, -3), so it can never be mistaken for
         * one of them when passed as a which value.
         */
        const val CUSTOM_VIEW = -4
    }

    /**
     * Built in the constructor with this dialog's window, which Dialog's own constructor has
     * already created; title, message, icon, view, button and key calls all go through it.
     */
    private val mAlert: KDialogController

    private val mGravity: KGravity

    /**
     * Fixed at construction and read by the sheet wrapper; a later setCancelable on the dialog
     * changes Dialog's own cancel state but not this value, so swipe-to-hide and the accessibility
     * dismiss keep following it.
     */
    private val mCancelable: Boolean

    /**
     * Checked together with mCancelable by the outside-tap listener of the bottom sheet; when
     * built through Builder it falls back to mCancelable if setCanceledOnTouchOutside was never
     * called.
     */
    private val mCancelableOnTouchOutSide: Boolean

    /**
     * Stays null unless wrapInBottomSheet took the BOTTOM_SHEET path, which is why onStart uses a
     * safe call.
     */
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null

    private val mBottomSheetCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        // Reaching STATE_HIDDEN needs isHideable, which wrapInBottomSheet sets from mCancelable,
        // so only a cancelable sheet can be swiped away; cancel() then runs the OnCancelListener
        // and dismisses the dialog.
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                cancel()
            }
        }
    }

    /**
     * The theme is resolved before the AppCompatDialog constructor runs, because the superclass
     * wraps the dialog's context in it; mAlert is built only after super returns, when window
     * exists. Gravity is kept so onCreate and the content wrapper can branch on it.
     */
    constructor(context: Context, themeResId: Int, cancelable: Boolean, cancelableInOutSide: Boolean, mGravity: KGravity)
            : super(context, resolveDialogTheme(context, themeResId, mGravity)) {
        this.mGravity = mGravity
        this.mAlert = KDialogController(context, this, window, mGravity)
        this.mCancelable = cancelable
        this.mCancelableOnTouchOutSide = cancelableInOutSide
    }

    /**
     * Uses cancelable for both the sheet's cancel flag and the outside-tap flag and centres the
     * dialog.
     */
    protected constructor(context: Context, themeResId: Int, cancelable: Boolean)
            : this(context, themeResId, cancelable, cancelable, KGravity.CENTER)

    /**
     * Passes false for both of this class's cancel flags.
     */
    protected constructor(context: Context, themeResId: Int) : this(context, themeResId, false)

    /**
     * Theme 0 makes resolveDialogTheme look up alertDialogTheme from the context's theme.
     */
    protected constructor(context: Context) : this(context, 0)

    /**
     * Returns whatever the controller holds for POSITIVE, NEGATIVE or NEUTRAL; the result is
     * nullable, so callers must handle a missing button.
     */
    fun getButton(whichButton: Int): Button? {
        return mAlert.getButton(whichButton)
    }

    /**
     * Calls super as well, so the AppCompat window title stays in step with the title the
     * controller shows.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        mAlert.setTitle(title)
    }

    fun setCustomTitle(view: View?) {
        mAlert.setCustomTitle(view)
    }

    fun setMessage(message: CharSequence?) {
        mAlert.setMessage(message)
    }

    fun setView(view: View?, helper: IKViewHelper?, callback: DialogCallback?) {
        mAlert.setView(view, helper, callback)
    }

    /**
     * The three setButton overloads differ only in which of callback, Message and icon they pass;
     * the unused slots go to the controller as null.
     */
    fun setButton(whichButton: Int, text: CharSequence?, close: Boolean, msg: Message?) {
        mAlert.setButton(whichButton, text, close, null, msg, null)
    }

    fun setButton(whichButton: Int, text: CharSequence?, close: Boolean, callback: DialogCallback?) {
        mAlert.setButton(whichButton, text, close, callback, null, null)
    }

    fun setButton(whichButton: Int, text: CharSequence?, icon: Drawable?, close: Boolean, callback: DialogCallback?) {
        mAlert.setButton(whichButton, text, close, callback, null, icon)
    }

    fun setIcon(resId: Int) {
        mAlert.setIcon(resId)
    }

    fun setIcon(icon: Drawable) {
        mAlert.setIcon(icon)
    }

    /**
     * resolveRefs = true follows theme references down to a final resource, so out.resourceId
     * holds a resource id rather than another attribute.
     */
    fun setIconAttribute(attrId: Int) {
        val out = TypedValue()
        context.theme.resolveAttribute(attrId, out, true)
        mAlert.setIcon(out.resourceId)
    }

    /**
     * super.onCreate runs first, then the window is configured, and installContent comes last so
     * the controller builds its views in an already set-up window. ADJUST_PAN pans the window
     * above the soft keyboard instead of resizing it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Window gravity is skipped for BOTTOM_SHEET; there the BottomSheetBehavior inside the
        // coordinator places the sheet.
        if (mGravity != KGravity.BOTTOM_SHEET) {
            window?.setGravity(mGravity.value)
        }
        mAlert.installContent()
    }

    /**
     * All three overloads route through wrapInBottomSheet, so content set this way is wrapped in
     * the sheet layout only when the gravity is BOTTOM_SHEET.
     */
    override fun setContentView(view: View) {
        super.setContentView(wrapInBottomSheet(0, view, null))
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        super.setContentView(wrapInBottomSheet(layoutResID, null, null))
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        val content = wrapInBottomSheet(0, view, params)
        // For BOTTOM_SHEET the params were already applied to the content inside the sheet, so the
        // wrapper itself is set without them; for other gravities content is the caller's view and
        // the params go to super as given.
        if (params == null || mGravity == KGravity.BOTTOM_SHEET) {
            super.setContentView(content)
        } else {
            super.setContentView(content, params)
        }
    }

    /**
     * Returns the view that becomes the dialog's content. For BOTTOM_SHEET it inflates
     * k_dialog_bottom_sheet, puts the caller's view (or the layout from layoutResId) into its
     * design_bottom_sheet frame, attaches the behaviour, outside-tap and accessibility handling,
     * and returns the inflated root; a passed view wins over layoutResId.
     */
    private fun wrapInBottomSheet(@LayoutRes layoutResId: Int, view: View?, params: ViewGroup.LayoutParams?): View {
        val parent = if (mGravity == KGravity.BOTTOM_SHEET) {
            View.inflate(context, R.layout.k_dialog_bottom_sheet, null) as FrameLayout
        } else {
            // Only BOTTOM_SHEET gets the coordinator wrapper. Every other gravity returns the
            // passed view, or the layout inflated straight from layoutResId, with no sheet
            // behaviour or outside-tap handler.
            return view ?: View.inflate(context, layoutResId, null)
        }
        val coordinator = parent.findViewById<CoordinatorLayout>(R.id.coordinator)
        var inflate = view
        if (layoutResId != 0 && inflate == null) {
            // Inflated against the coordinator with attachToRoot = false, so the layout's root
            // params are built for that parent but the view is only attached later by addView on
            // the sheet frame.
            inflate = layoutInflater.inflate(layoutResId, coordinator, false)
        }
        val bottomSheet = coordinator.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // BottomSheetBehavior.from throws if the frame's layout params carry no
        // BottomSheetBehavior, so design_bottom_sheet must stay a behaviour-bearing child of the
        // coordinator in that layout.
        mBehavior = BottomSheetBehavior.from(bottomSheet).apply {
            addBottomSheetCallback(mBottomSheetCallback)
        }
        // A non-cancelable sheet cannot be dragged to STATE_HIDDEN, so mBottomSheetCallback never
        // sees that state and a swipe cannot close it.
        mBehavior?.isHideable = mCancelable
        // With params, the caller's sizing is applied to the content inside the sheet frame rather
        // than to the window.
        if (params == null) {
            bottomSheet.addView(inflate)
        } else {
            bottomSheet.addView(inflate, params)
        }
        // touch_outside is the material id the wrapper layout has to contain, since findViewById
        // is used without a null check; a click on it counts as a tap outside the sheet.
        coordinator.findViewById<View>(com.google.android.material.R.id.touch_outside).setOnClickListener {
            // Both flags are needed, so a dialog built with cancelable = true but
            // cancelableInOutSide = false does not cancel on an outside tap.
            // The isShowing check stops a tap that lands during dismissal from cancelling again.
            if (mCancelableOnTouchOutSide && mCancelable && isShowing) {
                cancel()
            }
        }
        // 无障碍服务的关闭操作，仅在可取消时生效
        ViewCompat.setAccessibilityDelegate(bottomSheet, object : AccessibilityDelegateCompat() {
            // Both overrides read mCancelable, so the node advertises ACTION_DISMISS and honours
            // it only for a cancelable dialog.
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                if (mCancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS)
                    info.isDismissable = true
                } else {
                    info.isDismissable = false
                }
            }

            override fun performAccessibilityAction(
                    host: View,
                    action: Int,
                    args: Bundle?
            ): Boolean {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && mCancelable) {
                    cancel()
                    return true
                }
                // Any other action, or a dismiss on a non-cancelable sheet, falls through to the
                // default handling.
                return super.performAccessibilityAction(host, action, args)
            }
        })
        // The root of k_dialog_bottom_sheet is returned, not the coordinator, so the whole wrapper
        // becomes the dialog content.
        return parent
    }

    override fun onStart() {
        super.onStart()
        // Each start opens the sheet fully instead of leaving it in whatever state the behaviour
        // starts in; mBehavior is null for other gravities, so this does nothing there.
        mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The controller gets the key first; only when it returns false does Dialog's normal
        // key-down handling run.
        return if (mAlert.onKeyDown(keyCode, event)) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Same order for key-up, which is also where Dialog turns a back press into onBackPressed,
        // so a controller that consumes the back key-up would keep the dialog open.
        return if (mAlert.onKeyUp(keyCode, event)) {
            true
        } else super.onKeyUp(keyCode, event)
    }

    /**
     * Callback shape taken by setButton and setView: witch receives the id of the source, such as
     * POSITIVE, and data is a map whose entries come from whoever invokes onCallback.
     */
    interface DialogCallback {
        fun onCallback(dialog: DialogInterface?, witch: Int, data: HashMap<String, Any?>)
    }

    class Builder @JvmOverloads constructor(
            context: Context,
            private val mGravity: KGravity = KGravity.CENTER,
            private val mTheme: Int = 0
    ) {

        /**
         * Every option lives in P until create(). Its context is wrapped in the resolved dialog
         * theme, so getColor and the attribute lookup in setIconAttribute read from that theme
         * rather than the caller's.
         */
        private val P = KDialogController.AlertParams(
                ContextThemeWrapper(context, resolveDialogTheme(context, mTheme, mGravity))
        )

        /**
         * 设置对话框标题
         *
         * @param titleId 标题文字资源
         */
        fun setTitle(titleId: Int): Builder {
            // An id that cannot be read gives a null title instead of an exception, through
            // getText's catch.
            P.mTitle = getText(P.mContext, titleId)
            return this
        }

        /**
         * 设置对话框标题
         *
         * @param title 标题文字
         */
        fun setTitle(title: CharSequence?): Builder {
            P.mTitle = title
            return this
        }

        /**
         * 设置自定义标题视图
         *
         * @param customTitleView 标题 View
         */
        fun setCustomTitle(customTitleView: View?): Builder {
            P.mCustomTitleView = customTitleView
            return this
        }

        /**
         * 设置内容区域文字
         *
         * @param messageId 文字资源
         */
        fun setMessage(messageId: Int): Builder {
            P.mMessage = getText(P.mContext, messageId)
            return this
        }

        /**
         * 设置内容区域文字
         *
         * @param message 文字
         */
        fun setMessage(message: CharSequence?): Builder {
            P.mMessage = message
            return this
        }

        /**
         * 设置图标
         *
         * @param iconId 图标 ID
         */
        fun setIcon(iconId: Int): Builder {
            P.mIconId = iconId
            return this
        }

        /**
         * 设置图标
         *
         * @param icon 图标 Drawable
         */
        fun setIcon(icon: Drawable?): Builder {
            P.mIcon = icon
            return this
        }

        /**
         * 通过主题属性设置图标
         *
         * @param attrId 属性 ID
         */
        fun setIconAttribute(attrId: Int): Builder {
            val out = TypedValue()
            P.mContext.theme.resolveAttribute(attrId, out, true)
            P.mIconId = out.resourceId
            return this
        }

        /**
         * 设置背景颜色
         *
         * @param resId 颜色资源 ID
         */
        fun setBackgroundColorResId(resId: Int): Builder {
            // getColor throws for an unknown id; the catch turns that into -1 before it is stored.
            val color = try {
                ContextCompat.getColor(P.mContext, resId)
            } catch (e: Exception) {
                -1 //白色
            }
            return setBackgroundColor(color)
        }

        /**
         * 设置背景颜色
         *
         * @param color 颜色
         */
        fun setBackgroundColor(color: Int): Builder {
            P.mBackgroundColor = color
            return this
        }

        /**
         * 设置正按钮内容
         * @param textId 按钮文字 ID
         * @param close 点击按钮是否自动关闭
         */
        fun setPositiveButton(textId: Int, close: Boolean = true): Builder {
            // close defaults to true, so a bare setPositiveButton(textId) makes the button close
            // the dialog; the callback is left as it was.
            P.mPositiveText = getText(P.mContext, textId)
            P.mPositiveClose = close
            return this
        }

        /**
         * 设置正按钮内容
         * @param textId 按钮文字 ID
         * @param callback 回调接口
         */
        fun setPositiveButton(textId: Int, callback: ((DialogInterface?, witch: Int, HashMap<String, Any?>) -> Unit)?): Builder {
            P.mPositiveText = getText(P.mContext, textId)
            // Overloads without close leave mPositiveClose unchanged, and a null lambda replaces
            // any earlier callback with null; the negative overloads behave the same way.
            P.mPositiveCallback = createDialogCallback(callback)
            return this
        }

        /**
         * 设置正按钮内容
         * @param textId 按钮文字 ID
         * @param close 点击按钮是否自动关闭
         * @param callback 回调接口
         */
        fun setPositiveButton(textId: Int, close: Boolean, callback: ((DialogInterface?, witch: Int, HashMap<String, Any?>) -> Unit)?): Builder {
            P.mPositiveText = getText(P.mContext, textId)
            P.mPositiveClose = close
            P.mPositiveCallback = createDialogCallback(callback)
            return this
        }

        /**
         * 设置正按钮内容
         * @param text 按钮文字
         * @param close 点击按钮是否自动关闭
         */
        fun setPositiveButton(text: CharSequence?, close: Boolean = true): Builder {
            P.mPositiveText = text
            P.mPositiveClose = close
            return this
        }

        /**
         * 设置正按钮内容
         * @param text 按钮文字
         * @param callback 回调接口
         */
        fun setPositiveButton(text: CharSequence?, callback: ((DialogInterface?, witch: Int, HashMap<String, Any?>) -> Unit)?): Builder {
            P.mPositiveText = text
            P.mPositiveCallback = createDialogCallback(callback)
            return this
        }

        /**
         * 设置正按钮内容
         * @param text 按钮文字
         * @param close 点击按钮是否自动关闭
         * @param callback 回调接口
         */
        fun setPositiveButton(text: CharSequence?, close: Boolean, callback: ((DialogInterface?, witch: Int, HashMap<String, Any?>) -> Unit)?): Builder {
            P.mPositiveText = text
            P.mPositiveClose = close
            P.mPositiveCallback = createDialogCallback(callback)
            return this
        }

        /**
         * 设置正按钮图标
         * @param icon 图标 Drawable
         */
        fun setPositiveButtonIcon(icon: Drawable): Builder {
            P.mPositiveIcon = icon
            return this
        }

        /**
         * 设置副按钮内容
         * @param textId 按钮文字 ID
         * @param close 点击按钮是否自动关闭
         */
        fun setNegativeButton(textId: Int, close: Boolean = true): Builder {
            P.mNegativeText = getText(P.mContext, textId)
            P.mNegativeClose = close
            return this
        }

        /**
         * 设置副按钮内容
         * @param textId 按钮文字 ID
         * @param callback 回调接口
         */
        fun setNegativeButton(textId: Int, callback: ((DialogInterface?, witch: Int, HashMap<String, Any?>) -> Unit)?): Builder {
            P.mNegativeText = getText(P.mContext, textId)
            P.mNegativeCallback = createDialogCallback(callback)
            return this
        }

        /**
         * 设置副按钮内容
         * @param textId 按钮文字 ID
         * @param close 点击按钮是否自动关闭
         * @param callback 回调接口
         */
        fun setNegativeButton(textId: Int, close: Boolean, callback: ((DialogInterface?, witch: Int, HashMap<String, Any?>) -> Unit)?): Builder {
            P.mNegativeText = getText(P.mContext, textId)
            P.mNegativeClose = close
            P.mNegativeCallback = createDialogCallback(callback)
            return this
        }

        /**
         * 设置副按钮内容
         * @param text 按钮文字
         * @param close 点击按钮是否自动关闭
         */
        fun setNegativeButton(text: CharSequence?, close: Boolean = true): Builder {
            P.mNegativeText = text
            P.mNegativeClose = close
            return this
        }

        /**
         * 设置副按钮内容
         * @param text 按钮文字
         * @param callback 回调接口
         */
        fun setNegativeButton(text: CharSequence?, callback: ((DialogInterface?, witch: Int, HashMap<String, Any?>) -> Unit)?): Builder {
            P.mNegativeText = text
            P.mNegativeCallback = createDialogCallback(callback)
            return this
        }

        /**
         * 设置副按钮内容
         * @param text 按钮文字
         * @param close 点击按钮是否自动关闭
         * @param callback 回调接口
         */
        fun setNegativeButton(text: CharSequence?, close: Boolean, callback: ((DialogInterface?, witch: Int, HashMap<String, Any?>) -> Unit)?): Builder {
            P.mNegativeText = text
            P.mNegativeClose = close
            P.mNegativeCallback = createDialogCallback(callback)
            return this
        }

        /**
         * 设置副按钮图标
         * @param icon 图标 Drawable
         */
        fun setNegativeButtonIcon(icon: Drawable?): Builder {
            P.mNegativeIcon = icon
            return this
        }

        /**
         * 设置第三方按钮内容
         * @param textId 按钮文字 ID
         * @param close 点击按钮是否自动关闭
         */
        fun setNeutralButton(textId: Int, close: Boolean = true): Builder {
            P.mNeutralText = getText(P.mContext, textId)
            P.mNeutralClose = close
            return this
        }

        /**
         * 设置第三方按钮内容
         * @param textId 按钮文字 ID
         * @param callback 回调接口
         */
        fun setNeutralButton(textId: Int, callback: ((DialogInterface?, witch: Int, HashMap<String, Any?>) -> Unit)?): Builder {
            P.mNeutralText = getText(P.mContext, textId)
            P.mNeutralCallback = createDialogCallback(callback)
            return this
        }

        /**
         * 设置第三方按钮内容
         * @param textId 按钮文字 ID
         * @param close 点击按钮是否自动关闭
         * @param callback 回调接口
         */
        fun setNeutralButton(textId: Int, close: Boolean, callback: ((DialogInterface?, witch: Int, HashMap<String, Any?>) -> Unit)?): Builder {
            P.mNeutralText = getText(P.mContext, textId)
            P.mNeutralClose = close
            // Unlike the positive and negative overloads, a null callback here returns early and
            // keeps any neutral callback set before.
            if (callback == null) {
                return this
            }
            P.mNeutralCallback = createDialogCallback(callback)
            return this
        }

        /**
         * 设置第三方按钮内容
         * @param text 按钮文字
         * @param close 点击按钮是否自动关闭
         */
        fun setNeutralButton(text: CharSequence?, close: Boolean = true): Builder {
            P.mNeutralText = text
            P.mNeutralClose = close
            return this
        }

        /**
         * 设置第三方按钮内容
         * @param text 按钮文字
         * @param callback 回调接口
         */
        fun setNeutralButton(text: CharSequence?, callback: ((DialogInterface?, witch: Int, HashMap<String, Any?>) -> Unit)?): Builder {
            P.mNeutralText = text
            // This two-argument form has no early return, so a null lambda does clear the neutral
            // callback.
            P.mNeutralCallback = createDialogCallback(callback)
            return this
        }

        /**
         * 设置第三方按钮内容
         * @param text 按钮文字
         * @param close 点击按钮是否自动关闭
         * @param callback 回调接口
         */
        fun setNeutralButton(text: CharSequence?, close: Boolean, callback: ((DialogInterface?, witch: Int, HashMap<String, Any?>) -> Unit)?): Builder {
            P.mNeutralText = text
            P.mNeutralClose = close
            if (callback == null) {
                return this
            }
            P.mNeutralCallback = createDialogCallback(callback)
            return this
        }

        /**
         * 设置第三方按钮图标
         * @param icon 图标 Drawable
         */
        fun setNeutralButtonIcon(icon: Drawable?): Builder {
            P.mNeutralIcon = icon
            return this
        }

        /**
         * 设置按钮内容是否居中
         * @param center 是否居中
         */
        fun setButtonCenter(center: Boolean): Builder {
            P.mButtonCenter = center
            return this
        }

        /**
         * 设置能否点击系统按钮取消
         * @param cancelable 能否取消
         */
        fun setCancelable(cancelable: Boolean): Builder {
            P.mCancelable = cancelable
            return this
        }

        /**
         * 设置能否点击弹窗外部取消
         * @param cancelable 能否取消
         */
        fun setCanceledOnTouchOutside(cancelable: Boolean): Builder {
            P.mCanceledOnTouchOutside = cancelable
            return this
        }

        /**
         * 设置取消监听
         * @param onCancelListener 监听
         */
        fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener): Builder {
            P.mOnCancelListener = onCancelListener
            return this
        }

        /**
         * 设置关闭监听
         * @param onDismissListener 监听
         */
        fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener): Builder {
            P.mOnDismissListener = onDismissListener
            return this
        }

        /**
         * 设置按键监听
         * @param onKeyListener 监听
         */
        fun setOnKeyListener(onKeyListener: DialogInterface.OnKeyListener): Builder {
            P.mOnKeyListener = onKeyListener
            return this
        }

        /**
         * 设置中间部分内容 View，需要在 create 之前调用
         * @param layoutResId 布局资源 ID
         */
        fun setView(layoutResId: Int): Builder {
            // Setting a layout id clears any View set earlier and vice versa, so only the last
            // setView call's content is used; overloads without a helper or callback leave those
            // fields alone.
            P.mView = null
            P.mViewLayoutResId = layoutResId
            return this
        }

        /**
         * 设置中间部分内容 View，需要在 create 之前调用
         * @param layoutResId 布局资源 ID
         * @param helper 回调接口
         */
        fun setView(layoutResId: Int,
                    helper: IKViewHelper?): Builder {
            P.mView = null
            P.mViewLayoutResId = layoutResId
            P.mViewHelper = helper
            return this
        }

        /**
         * 设置中间部分内容 View，需要在 create 之前调用
         * @param layoutResId 布局资源 ID
         * @param callback 回调接口
         */
        fun setView(layoutResId: Int,
                    helper: IKViewHelper?, callback: ((DialogInterface?, witch: Int, HashMap<String, Any?>) -> Unit)?): Builder {
            P.mView = null
            P.mViewLayoutResId = layoutResId
            P.mViewHelper = helper
            P.mViewCallback = createDialogCallback(callback)
            return this
        }

        /**
         * 设置中间部分内容 View，需要在 create 之前调用
         * @param view 内容 View
         */
        fun setView(view: View?): Builder {
            P.mView = view
            P.mViewLayoutResId = 0
            return this
        }

        /**
         * 设置中间部分内容 View，需要在 create 之前调用
         * @param view 内容 View
         * @param helper 回调接口
         */
        fun setView(view: View?,
                    helper: IKViewHelper?): Builder {
            P.mView = view
            P.mViewLayoutResId = 0
            P.mViewHelper = helper
            return this
        }

        /**
         * 设置中间部分内容 View，需要在 create 之前调用
         * @param view 内容 View
         * @param helper 回调接口
         * @param callback 回调接口
         */
        fun setView(view: View?,
                    helper: IKViewHelper?, callback: ((DialogInterface?, witch: Int, HashMap<String, Any?>) -> Unit)?): Builder {
            P.mView = view
            P.mViewLayoutResId = 0
            P.mViewHelper = helper
            P.mViewCallback = createDialogCallback(callback)
            return this
        }

        /**
         * 设置中间部分内容 View 的辅助接口
         * @param helper 回调接口
         */
        fun setViewHelper(helper: IKViewHelper): Builder {
            // Replaces only the helper, leaving the chosen view or layout id as they were.
            P.mViewHelper = helper
            return this
        }

        /**
         * 设置弹窗宽度
         * @param width 宽度，单位 px
         */
        fun setWidth(width: Int): Builder {
            // The Int overload stores a pixel width and the Float overload a weight, chosen purely
            // by argument type: setWidth(300) and setWidth(0.8f) fill different fields, and both
            // can be set at once.
            P.mWindowWidth = width
            return this
        }

        /**
         * 设置弹窗宽度比重
         * @param weight 比重
         */
        fun setWidth(weight: Float): Builder {
            P.mWindowWeight = weight
            return this
        }

        /**
         * 设置背景圆角
         * @param corner 圆角大小
         */
        fun setCorner(corner: Int): Builder {
            // The four-value form takes top-left, top-right, bottom-left, bottom-right in that
            // order, so corner 8 becomes 8, 8, 8, 8.
            return setCorner(corner, corner, corner, corner)
        }

        /**
         * 设置背景圆角
         * @param tl 左上
         * @param tr 右上
         * @param bl 左下
         * @param br 右下
         */
        fun setCorner(tl: Int, tr: Int, bl: Int, br: Int): Builder {
            P.cornerTl = tl
            P.cornerTr = tr
            P.cornerBl = bl
            P.cornerBr = br
            return this
        }

        /**
         * 创建出 KDialog 弹窗实例，可用于在后续操作中调用
         * @return 被实例化的 KDialog 弹窗
         */
        fun create(): KDialog {
            // Context has already been wrapped with the appropriate theme.
            val dialog = KDialog(
                    P.mContext,
                    mTheme,
                    P.mCancelable,
                    P.mCanceledOnTouchOutside ?: P.mCancelable,
                    mGravity)
            // The outside-tap argument above falls back to mCancelable: setCancelable(true) alone
            // gives true, setCancelable(false) alone gives false. Params are copied into the
            // controller before the dialog's own cancel flags and listeners are set.
            P.apply(dialog.mAlert)
            dialog.setCancelable(P.mCancelable)
            // Dialog.setCanceledOnTouchOutside(true) also makes a non-cancelable dialog
            // cancelable, so it is only called when P.mCancelable is true; with no explicit
            // choice, outside taps cancel.
            if (P.mCancelable) {
                if (P.mCanceledOnTouchOutside != null) {
                    dialog.setCanceledOnTouchOutside(P.mCanceledOnTouchOutside ?: false)
                } else {
                    dialog.setCanceledOnTouchOutside(true)
                }
            }
            // Both listeners are assigned even when null, while the key listener is set only when
            // one was given.
            dialog.setOnCancelListener(P.mOnCancelListener)
            dialog.setOnDismissListener(P.mOnDismissListener)
            if (P.mOnKeyListener != null) {
                dialog.setOnKeyListener(P.mOnKeyListener)
            }
            return dialog
        }

        /**
         * 创建对话框并展示
         * @return 被实例化的 KDialog 弹窗
         */
        fun show(): KDialog {
            val dialog: KDialog = create()
            dialog.show()
            // Runs after show(), which has already triggered onCreate, so installContent has built
            // the controller's views by the time P is passed in again.
            dialog.mAlert.afterShow(P)
            return dialog
        }

        /**
         * Wraps a Kotlin lambda in a DialogCallback that forwards all three arguments; a null
         * lambda gives a null callback, which is how the setters clear one.
         */
        private fun createDialogCallback(callback: ((DialogInterface?, witch: Int, HashMap<String, Any?>) -> Unit)?): DialogCallback? {
            return callback?.let {
                object : DialogCallback {
                    override fun onCallback(dialog: DialogInterface?, witch: Int, data: HashMap<String, Any?>) {
                        it.invoke(dialog, witch, data)
                    }
                }
            }
        }

        companion object {

            /**
             * Returns null instead of throwing when resId cannot be resolved, for example 0, so
             * such titles, messages and button texts end up null.
             */
            fun getText(context: Context, resId: Int): CharSequence? {
                return try {
                    context.getText(resId)
                } catch (e: Exception) {
                    null
                }
            }
        }
    }
}

/**
 * Picks the theme for both the constructor and Builder. For BOTTOM_SHEET a non-zero resId is used
 * as given, and 0 resolves bottomSheetDialogTheme, falling back to
 * Theme_Design_Light_BottomSheetDialog. For other gravities ushr and and bind tighter than <, so
 * the test is ((resId ushr 24) and 0xff) < 1: 0x7F0E0001 shifts to 0x7F and is returned unchanged,
 * while 0 or any value below 0x01000000 resolves alertDialogTheme instead.
 */
fun resolveDialogTheme(
    context: Context,
    resId: Int,
    gravity: KGravity
): Int = when (gravity) {
    KGravity.BOTTOM_SHEET -> {
        var tempThemeResId = resId
        if (tempThemeResId == 0) {
            // If the provided theme is 0, then retrieve the dialogTheme from our theme
            val outValue = TypedValue()
            tempThemeResId =
                if (context.theme.resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
                    // BottomSheetDialog attribute exist get the theme res Id
                    outValue.resourceId
                } else {
                    // Else, return a default theme
                    R.style.Theme_Design_Light_BottomSheetDialog
                }
        }
        tempThemeResId
    }
    else -> {
        // A package id in the top byte means resId is already a real resource id
        if (resId ushr 24 and 0xff < 1) {
            // Resolve the alert dialog theme attribute to a resource id
            val typedValue = TypedValue()
            context.theme.resolveAttribute(com.alribex.library.R.attr.alertDialogTheme, typedValue, true)
            typedValue.resourceId
        } else {
            resId
        }
    }
}
