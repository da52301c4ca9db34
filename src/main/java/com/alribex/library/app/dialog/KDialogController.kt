/*
 * Builds and runs the content of an alert-style dialog hosted in an AppCompatDialog. Settings are
 * first gathered in AlertParams, whose apply() copies them into the controller. installContent()
 * then inflates the theme's layout and fills the title, message, custom view and buttons.
 * afterShow() sizes the window and sets its background. Button and custom-view events become
 * Messages on ButtonHandler, which runs the callbacks on the main looper and dismisses the dialog
 * on what 1, so the order is apply(), then installContent(), then afterShow().
 */
package com.alribex.library.app.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView

import com.alribex.library.R
import com.alribex.library.anko.getVisible
import com.alribex.library.anko.hide
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.remove
import com.alribex.library.anko.show
import com.alribex.library.app.dialog.helper.IKViewHelper
import com.alribex.library.app.dialog.helper.KViewHelper
import com.alribex.library.app.dialog.helper.toCreateView
import com.alribex.library.enums.KGravity
import com.alribex.library.keyboard.SoftKeyBroadManager

import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * The window may be null, but installContent() then throws from setupView(). The init block reads
 * the layout, the title flag and the button icon size from the KAlertDialogTheme style, so all
 * dialogs built here share those theme values.
 */
class KDialogController(
    context: Context,
    di: AppCompatDialog,
    window: Window?,
    gravity: KGravity
) {
    /**
     * Holds settings until a controller exists. apply() copies them in a fixed order: the view is
     * set before the buttons because setButton reads the view helper's result map when it builds
     * each button's Message.
     */
    class AlertParams(val mContext: Context) {
        internal var mIconId = 0
        internal var mIcon: Drawable? = null
        @AttrRes
        private var mIconAttrId: Int = 0
        internal var mTitle: CharSequence? = null
        internal var mCustomTitleView: View? = null
        /**
         * Not copied by apply(). afterShow() reads it from the params directly to fill the rounded
         * background shape.
         */
        internal var mBackgroundColor: Int = Color.WHITE
        internal var mMessage: CharSequence? = null
        internal var mPositiveText: CharSequence? = null
        internal var mPositiveIcon: Drawable? = null
        /**
         * When true, a click on this button also sends the dismiss message after the callback
         * message.
         */
        internal var mPositiveClose = true
        internal var mPositiveCallback: KDialog.DialogCallback? = null
        internal var mNegativeText: CharSequence? = null
        internal var mNegativeIcon: Drawable? = null
        internal var mNegativeClose = true
        internal var mNegativeCallback: KDialog.DialogCallback? = null
        internal var mNeutralText: CharSequence? = null
        internal var mNeutralIcon: Drawable? = null
        internal var mNeutralClose = true
        internal var mNeutralCallback: KDialog.DialogCallback? = null
        internal var mCancelable = true
        internal var mOnCancelListener: DialogInterface.OnCancelListener? = null
        internal var mOnDismissListener: DialogInterface.OnDismissListener? = null
        internal var mOnKeyListener: DialogInterface.OnKeyListener? = null
        internal var mViewLayoutResId = 0
        internal var mCanceledOnTouchOutside: Boolean? = null
        internal var mButtonCenter = false
        internal var mView: View? = null
        internal var mViewHelper: IKViewHelper? = null
        internal var mViewCallback: KDialog.DialogCallback? = null
        /**
         * Corner radii are passed to RoundRectShape without unit conversion, so they are raw
         * pixels, 10 each by default.
         */
        internal var cornerTl = 10
        internal var cornerTr = 10
        internal var cornerBl = 10
        internal var cornerBr = 10
        /**
         * An explicit width wins over the weight. The weight is a fraction of the screen width,
         * and afterShow() falls back to 0.9 when both are null.
         */
        internal var mWindowWidth: Int? = null
        internal var mWindowWeight: Float? = null

        /**
         * A custom title view replaces the title text and all icons. Without one, a drawable icon
         * is applied first and a resource id after it, and setIcon(resId) clears the drawable, so
         * when both are set the id wins. A layout id wins over a View instance for the custom
         * content.
         */
        fun apply(dialog: KDialogController) {
            dialog.setCancelable(mCancelable)
            dialog.setButtonCenter(mButtonCenter)
            dialog.setWidth(mWindowWidth, mWindowWeight)
            dialog.setCorner(cornerTl, cornerTr, cornerBl, cornerBr)
            if (mCustomTitleView != null) {
                dialog.setCustomTitle(mCustomTitleView)
            } else {
                if (mTitle != null) {
                    dialog.setTitle(mTitle)
                }
                if (mIcon != null) {
                    dialog.setIcon(mIcon!!)
                }
                if (mIconId != 0) {
                    dialog.setIcon(mIconId)
                }
                if (mIconAttrId != 0) {
                    dialog.setIcon(dialog.getIconAttributeResId(mIconAttrId))
                }
            }
            if (mViewLayoutResId != 0) {
                dialog.setView(mViewLayoutResId, mViewHelper, mViewCallback)
            } else {
                dialog.setView(mView, mViewHelper, mViewCallback)
            }
            // Called even with null, which clears any earlier message. setupContent() then hides
            // the content panel.
            dialog.setMessage(mMessage)
            // The Message argument is null, so setButton builds each Message from the callback. A
            // button with no callback gets no Message, and a click can then only dismiss.
            dialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                mPositiveText,
                mPositiveClose,
                mPositiveCallback,
                null,
                mPositiveIcon
            )
            dialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                mNegativeText,
                mNegativeClose,
                mNegativeCallback,
                null,
                mNegativeIcon
            )
            dialog.setButton(
                DialogInterface.BUTTON_NEUTRAL,
                mNeutralText,
                mNeutralClose,
                mNeutralCallback,
                null,
                mNeutralIcon
            )
        }
    }

    private val mContext: Context
    private val mDialog: AppCompatDialog
    private val mWindow: Window?
    private var mCancelable: Boolean = false
    /**
     * Layout resource from the theme, or 0 when the attribute is missing; installContent() passes
     * it straight to setContentView.
     */
    private val mAlertDialogLayout: Int
    private val mShowTitle: Boolean
    private var mTitle: CharSequence? = null
    private var mMessage: CharSequence? = null
    /**
     * Found in setupContent(). The key handlers and the scroll-indicator logic read it, so it
     * stays null until installContent() runs.
     */
    private var mScrollView: NestedScrollView? = null
    private var mButtonPositiveText: CharSequence? = null
    private var mButtonPositiveClose: Boolean = true
    /**
     * Template Message for the positive button. Each click sends a copy made with
     * Message.obtain(Message), so the template stays usable for later clicks.
     */
    private var mButtonPositiveMessage: Message? = null
    private var mButtonPositiveIcon: Drawable? = null
    private var mButtonPositive: Button? = null
    private var mButtonNegativeText: CharSequence? = null
    private var mButtonNegativeClose: Boolean = true
    private var mButtonNegativeMessage: Message? = null
    private var mButtonNegativeIcon: Drawable? = null
    private var mButtonNegative: Button? = null
    private var mButtonNeutralText: CharSequence? = null
    private var mButtonNeutralClose: Boolean = true
    private var mButtonNeutralMessage: Message? = null
    private var mButtonNeutralIcon: Drawable? = null
    private var mButtonCenter: Boolean = false
    private var mButtonNeutral: Button? = null
    private var mIcon: Drawable? = null
    private var mIconId = 0
    private var mIconView: ImageView? = null
    private var mCustomTitleView: View? = null
    private var mTitleView: TextView? = null
    private var mMessageView: TextView? = null
    private var mViewLayoutResId: Int = 0
    private var mView: View? = null
    private var mViewHelper: IKViewHelper? = null
    private var mViewCallback: KDialog.DialogCallback? = null
    /**
     * A ButtonHandler bound to the main looper. Every callback and dismiss request goes through
     * it, so they run in the order they were posted.
     */
    private val mHandler: Handler
    private var mCornerTl: Int = 0
    private var mCornerTr: Int = 0
    private var mCornerBr: Int = 0
    private var mCornerBl: Int = 0
    private val mGravity: KGravity
    private var mWindowWidth: Int? = null
    private var mWindowWeight: Float? = null
    /**
     * Pixel edge of the square bounds given to button icons; 0 when the theme does not set it.
     */
    private val mButtonIconDimen: Int

    init {
        mContext = context
        mDialog = di
        mWindow = window
        mGravity = gravity
        mHandler = ButtonHandler(di)
        // Reads with a null attribute set and the default style only, so the values come from
        // KAlertDialogTheme alone. a.recycle() must follow the last read.
        val a = context.obtainStyledAttributes(
            null,
            R.styleable.KDialog, 0,
            R.style.KAlertDialogTheme
        )
        mAlertDialogLayout = a.getResourceId(
            R.styleable.KDialog_android_layout,
            0
        )
        mShowTitle = a.getBoolean(R.styleable.KDialog_showTitle, true)
        mButtonIconDimen = a.getDimensionPixelSize(R.styleable.KDialog_buttonIconDimen, 0)
        a.recycle()
        /* We use a custom title so never request a window title */
        di.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * Depth-first search, walking each ViewGroup's children from last to first. It returns true at
     * the first view that reports itself as a text editor, and false for a tree with none.
     */
    private fun canTextInput(v: View): Boolean {
        if (v.onCheckIsTextEditor()) {
            return true
        }
        if (v !is ViewGroup) {
            return false
        }
        var i = v.getChildCount()
        while (i > 0) {
            i--
            val child = v.getChildAt(i)
            if (canTextInput(child)) {
                return true
            }
        }
        return false
    }


    /**
     * setContentView must come first, because setupView() finds every panel through the window.
     * All setters whose values are read during setup must be called before this.
     */
    fun installContent() {
        mDialog.setContentView(mAlertDialogLayout)
        setupView()
    }

    /**
     * Before setup this only stores the text for setupTitle(); after setup it also updates the
     * shown title view.
     */
    fun setTitle(title: CharSequence?) {
        mTitle = title
        if (mTitleView != null) {
            mTitleView!!.htmlText(title?.toString())
        }
    }

    /**
     * Only stored. It takes effect only if set before installContent(), because setupTitle() is
     * where the view is added.
     */
    fun setCustomTitle(customTitleView: View?) {
        mCustomTitleView = customTitleView
    }

    fun setMessage(message: CharSequence?) {
        mMessage = message
        if (mMessageView != null) {
            mMessageView!!.htmlText(message?.toString())
        }
    }

    /**
     * The layout id and the View are mutually exclusive: each overload clears the other, so the
     * last call decides what setupCustomContent() uses.
     */
    fun setView(viewLayoutResId: Int, viewHelper: IKViewHelper?, viewCallback: KDialog.DialogCallback?) {
        mView = null
        mViewLayoutResId = viewLayoutResId
        mViewHelper = viewHelper
        mViewCallback = viewCallback
    }

    fun setView(view: View?, viewHelper: IKViewHelper?, viewCallback: KDialog.DialogCallback?) {
        mView = view
        mViewLayoutResId = 0
        mViewHelper = viewHelper
        mViewCallback = viewCallback
    }

    /**
     * Sets up one of the dialog buttons.
     * @param whichButton The identifier of the button.
     * @param text The button text.
     * @param close true:dialog close;false:dialog not close
     * @param callback The [KDialog.DialogCallback] invoked on click.
     * @param msg The message sent on click; when null it is built as Message(CallbackMsgInfo(callback, viewHelper?.result ?: hashMapOf()))
     * @param icon The button icon.
     */
    fun setButton(
        whichButton: Int,
        text: CharSequence?,
        close: Boolean,
        callback: KDialog.DialogCallback?,
        msg: Message?, icon: Drawable?
    ) {
        var msg = msg
        // The result map is read from the helper as it is now. apply() sets the view before
        // the buttons, so the helper's map is used when one is given. When a msg is passed in it is
        // kept and callback is not used.
        if (msg == null && callback != null) {
            // The Message's what is the button constant, which lets ButtonHandler route it. When
            // no helper exists yet, a fresh empty map is stored, even though setupCustomContent()
            // may create a default helper later; that helper's results are then not seen by this
            // button.
            msg = mHandler.obtainMessage(
                whichButton,
                CallbackMsgInfo(callback, mViewHelper?.result ?: hashMapOf())
            )
        }
        // Any id other than the three DialogInterface button constants throws
        // IllegalArgumentException.
        when (whichButton) {
            DialogInterface.BUTTON_POSITIVE -> {
                mButtonPositiveText = text
                mButtonPositiveClose = close
                mButtonPositiveMessage = msg
                mButtonPositiveIcon = icon
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                mButtonNegativeText = text
                mButtonNegativeClose = close
                mButtonNegativeMessage = msg
                mButtonNegativeIcon = icon
            }
            DialogInterface.BUTTON_NEUTRAL -> {
                mButtonNeutralText = text
                mButtonNeutralClose = close
                mButtonNeutralMessage = msg
                mButtonNeutralIcon = icon
            }
            else -> throw IllegalArgumentException("Button does not exist")
        }
    }

    /**
     * Clears the drawable so setupTitle() uses this id. With the view already set up, id 0 hides
     * the icon and any other id shows it.
     */
    fun setIcon(resId: Int) {
        mIconId = resId
        mIcon = null
        if (mIconView != null) {
            if (resId != 0) {
                mIconView!!.show()
                mIconView!!.setImageResource(mIconId)
            } else {
                mIconView!!.hide()
            }
        }

    }

    /**
     * Clears the resource id so the drawable is used. A null drawable hides an icon view that is
     * already set up.
     */
    fun setIcon(icon: Drawable?) {
        mIcon = icon
        mIconId = 0
        if (mIconView != null) {
            if (icon != null) {
                mIconView!!.show()
                mIconView!!.setImageDrawable(icon)
            } else {
                mIconView!!.hide()
            }
        }

    }

    private fun setCancelable(cancelable: Boolean) {
        mCancelable = cancelable
    }

    private fun setButtonCenter(center: Boolean) {
        mButtonCenter = center
    }

    private fun setCorner(
        cornerTl: Int, cornerTr: Int,
        cornerBl: Int, cornerBr: Int
    ) {
        mCornerTl = cornerTl
        mCornerTr = cornerTr
        mCornerBl = cornerBl
        mCornerBr = cornerBr
    }

    private fun setWidth(width: Int?, weight: Float?) {
        mWindowWidth = width
        mWindowWeight = weight
    }

    /**
     * resolveAttribute follows references. resourceId stays 0 when the attribute does not resolve
     * to a resource, and apply() then passes that 0 to setIcon, which hides the icon.
     */
    fun getIconAttributeResId(@AttrRes attrId: Int): Int {
        val out = TypedValue()
        mContext.theme.resolveAttribute(attrId, out, true)
        return out.resourceId
    }

    /**
     * Null before setupButtons() has run or for an unknown id. After setup a hidden button is
     * still returned.
     */
    fun getButton(whichButton: Int): Button? {
        when (whichButton) {
            DialogInterface.BUTTON_POSITIVE -> return mButtonPositive
            DialogInterface.BUTTON_NEGATIVE -> return mButtonNegative
            DialogInterface.BUTTON_NEUTRAL -> return mButtonNeutral
        }
        return null
    }

    /**
     * Forwards the event to the message scroll view so keys can scroll it. keyCode is not used;
     * the result is true only when the scroll view consumed the event.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (mScrollView != null && mScrollView!!.executeKeyEvent(event)) {
            true
        } else false
    }

    fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return if (mScrollView != null && mScrollView!!.executeKeyEvent(event)) {
            true
        } else false
    }

    /**
     * When the inflated custom content has its own panel with the same id, the default panel is
     * detached from its parent and the custom one is used. A ViewStub is inflated first. Either
     * way the chosen view must be a ViewGroup, or the cast throws ClassCastException.
     */
    private fun resolvePanel(customPanel: View?, defaultPanel: View): ViewGroup {
        val def: View
        var custom: ViewGroup? = null
        if (customPanel == null) {
            def = if (defaultPanel is ViewStub) {
                defaultPanel.inflate()
            } else {
                defaultPanel
            }
            custom = def as ViewGroup
        } else {
            val parent = defaultPanel.getParent()
            if (parent is ViewGroup) {
                (parent as ViewGroup).removeView(defaultPanel)
            }
            def = if (customPanel is ViewStub) {
                customPanel.inflate()
            } else {
                customPanel
            }
            custom = def as ViewGroup
        }
        return custom
    }

    /**
     * Custom content is installed first, because it may contain its own top, content or button
     * panels that replace the defaults. The panel setup methods run next and may hide panels, so
     * the visibility flags are read only after them.
     */
    private fun setupView() {
        // Throws when there is no window or the content layout has no parentPanel.
        var parentPanel = mWindow?.findViewById<View>(R.id.parentPanel) ?: throw RuntimeException()

        val defaultTopPanel = parentPanel.findViewById<View>(R.id.topPanel)
        val defaultContentPanel = parentPanel.findViewById<View>(R.id.contentPanel)
        val defaultButtonPanel = parentPanel.findViewById<View>(R.id.buttonPanel)
        val customPanel = parentPanel.findViewById<ViewGroup>(R.id.customPanel)

        setupCustomContent(customPanel)

        // Resolve the correct panels and remove the defaults, if needed.
        val topPanel = customPanel.findViewById<View>(R.id.topPanel)
        val contentPanel = customPanel.findViewById<View>(R.id.contentPanel)
        val buttonPanel = customPanel.findViewById<View>(R.id.buttonPanel)
        val topPan = resolvePanel(topPanel, defaultTopPanel)
        val contentPan = resolvePanel(contentPanel, defaultContentPanel)
        val buttonPan = resolvePanel(buttonPanel, defaultButtonPanel)


        // Install internal content and buttons
        setupContent(contentPan)
        setupButtons(buttonPan)
        setupTitle(topPan)

        // Reflects setupCustomContent(), which hides the custom panel when it has no view and no
        // helper.
        val hasCustomView = customPanel.visibility != View.GONE
        val hasTopPanel = topPan.visibility != View.GONE
        val hasButtonPanel = buttonPan.visibility != View.GONE

        // Only display the text spacer if we don't have buttons.
        if (!hasButtonPanel) {
            val spacer = contentPan.findViewById<View>(R.id.textSpacerNoButtons)
            spacer?.show()
        }

        // setupTitle() hides the top panel when there is neither a custom title nor a shown title,
        // so this branch means a title is present.
        if (hasTopPanel) {
            // Only clip scrolling content to padding if we have a title.
            mScrollView?.clipToPadding = true

            // Show the title divider only when there is a message.
            val divider: View? =
                if (mMessage != null) topPan.findViewById(R.id.titleDividerNoCustom) else null

            if (divider != null) {
                divider.show()
            }
        } else {
            val spacer = contentPan.findViewById<View>(R.id.textSpacerNoTitle)
            spacer?.show()
        }

        // Scroll indicators are managed only for the message scroll view, so a dialog showing
        // custom content skips them.
        if (!hasCustomView) {
            if (mScrollView != null) {
                // With a title and buttons the flags are TOP|BOTTOM; with only buttons they are
                // BOTTOM; with neither they are 0, and all indicators are removed or turned off.
                val indicators =
                    (if (hasTopPanel) ViewCompat.SCROLL_INDICATOR_TOP else 0) or if (hasButtonPanel) ViewCompat.SCROLL_INDICATOR_BOTTOM else 0

                setScrollIndicators(contentPan, mScrollView!!, indicators, ViewCompat.SCROLL_INDICATOR_BOTTOM or ViewCompat.SCROLL_INDICATOR_TOP)
            }
        }

        // The work is posted to parentPanel so it runs after layout, when the panel heights have
        // been measured.
        val displayMetrics = DisplayMetrics()
        val display = mWindow?.windowManager?.defaultDisplay
        parentPanel.post {
            display?.getMetrics(displayMetrics)

            // Limit the custom panel so the dialog fits on the screen.
            if (customPanel.getVisible()) {
                // Looks up the platform status bar height dimension by name, then reads its size
                // in pixels.
                val resourceId = mContext.resources.run { getIdentifier("status_bar_height", "dimen", "android") }
                val statusHeight = mContext.resources.getDimensionPixelSize(resourceId)

                val heightCut = addHeight(topPan) +
                        addHeight(contentPan) +
                        addHeight(buttonPan)
                // Room left for the custom panel is the screen height minus three status-bar
                // heights minus the other visible panels. For example, 2000 − 3·60 − 300 = 1520,
                // so a 1700 px custom panel is fixed at 1520.
                val maxHeight = displayMetrics.heightPixels - statusHeight * 3 - heightCut
                if (customPanel.height > maxHeight) {
                    customPanel.layoutParams = customPanel.layoutParams.apply { height = maxHeight }
                }
            }
        }
    }

    /**
     * A null or invisible panel adds 0, so hidden panels do not shrink the custom panel's limit.
     */
    private fun addHeight(view: View?): Int {
        if (view == null) return 0
        if (!view.getVisible()) return 0
        return view.height
    }

    /**
     * From API 23, the platform draws the indicators on the scroll view and the view-based
     * indicators are removed. Below that, only the requested indicator views are kept, and they
     * are shown or hidden on each scroll change.
     */
    private fun setScrollIndicators(contentPan: ViewGroup?, content: View, indicators: Int, mask: Int) {
        var scrollIndicatorUp: View? =
            contentPan?.findViewById(com.alribex.library.R.id.scrollIndicatorUp)
        var scrollIndicatorDown: View? =
            contentPan?.findViewById(com.alribex.library.R.id.scrollIndicatorDown)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewCompat.setScrollIndicators(content, indicators, mask)
            if (scrollIndicatorUp != null) {
                contentPan?.removeView(scrollIndicatorUp)
            }
            if (scrollIndicatorDown != null) {
                contentPan?.removeView(scrollIndicatorDown)
            }
        } else {

            // Drop the indicators that were not requested
            if (scrollIndicatorUp != null) {
                if (indicators and ViewCompat.SCROLL_INDICATOR_TOP == 0) {
                    contentPan?.removeView(scrollIndicatorUp)
                    scrollIndicatorUp = null
                }
            }
            if (scrollIndicatorDown != null) {
                if (indicators and ViewCompat.SCROLL_INDICATOR_BOTTOM == 0) {
                    contentPan?.removeView(scrollIndicatorDown)
                    scrollIndicatorDown = null
                }
            }

            // Indicators need a message to scroll. Without one, the remaining indicator views are
            // removed too.
            if (scrollIndicatorUp != null || scrollIndicatorDown != null) {
                if (mMessage != null) {
                    // Updates each indicator's visibility on every scroll. The post below sets the
                    // first state once layout has run.
                    mScrollView?.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                        manageScrollIndicators(v, scrollIndicatorUp, scrollIndicatorDown)
                    }

                    mScrollView?.post { manageScrollIndicators(mScrollView, scrollIndicatorUp, scrollIndicatorDown) }
                } else {
                    if (scrollIndicatorUp != null) {
                        contentPan?.removeView(scrollIndicatorUp)
                    }
                    if (scrollIndicatorDown != null) {
                        contentPan?.removeView(scrollIndicatorDown)
                    }
                }
            }
        }
    }

    /**
     * Nothing is installed and the panel is hidden only when there is neither a View, a layout id
     * nor a helper. A bare view gets a default KViewHelper so that its callbacks and dismiss
     * requests still reach ButtonHandler.
     */
    private fun setupCustomContent(customPan: ViewGroup) {
        // Use the given view, or inflate the layout, as the custom content.
        var customView: View? = if (mView != null) {
            mView
        } else if (mViewLayoutResId != 0) {
            val inflater = LayoutInflater.from(mContext)
            inflater.inflate(mViewLayoutResId, customPan, false)
        } else {
            null
        }
        if (customView == null && mViewHelper == null) {
            customPan.hide()
            return
        }

        if (mViewHelper == null) {
            mViewHelper = object : KViewHelper(mContext) {}
        }
        mViewHelper?.apply {
            // Sends the result map to the view callback as a CUSTOM_VIEW message. When close is
            // true, it queues the dismiss message after it, so the callback runs before the dialog
            // closes.
            onCallback { close, result ->
                mHandler.obtainMessage(KDialog.CUSTOM_VIEW, CallbackMsgInfo(mViewCallback, result)).sendToTarget()
                if (!close) return@onCallback
                // 1: dismiss the dialog
                mHandler.obtainMessage(1, mDialog).sendToTarget()
            }
            onDismiss {
                // 1: dismiss the dialog
                mHandler.obtainMessage(1, mDialog)
                    .sendToTarget()
            }
        }

        // The helper's toCreateView decides the view that is finally installed, whether that is
        // the inflated one or one it builds.
        customView = mViewHelper?.toCreateView(mContext, customView)

        // When the installed content has no text editor, FLAG_ALT_FOCUSABLE_IM is set, so the
        // dialog window does not take part in the input method.
        if (!(customView != null
                    && canTextInput(customView))
        ) {
            mWindow?.setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

        }
        // A fixed height from the custom view's own layout params is copied to the FrameLayout
        // that hosts it, so the container keeps that height.
        if (customView != null) {
            val custom = customPan.findViewById<FrameLayout>(R.id.custom)
            var lp = custom.layoutParams
            val lp2 = customView.layoutParams
            if (lp2 != null) {
                lp.height = lp2.height
                custom.layoutParams = lp
            }
            Log.e("Moment", "Dialog.custom.height ${custom.layoutParams.height}")

            // When the soft keyboard opens, the container's height is pinned to the custom view's
            // current measured height.
            val manager = SoftKeyBroadManager(custom)
            val listener = object : SoftKeyBroadManager.SoftKeyboardStateListener {
                override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
                    lp = custom.layoutParams
                    lp.height = customView.height
                    custom.layoutParams = lp
                }

                override fun onSoftKeyboardClosed() {
                    println("KDialogController onSoftKeyboardClosed")
                }
            }
            manager.addSoftKeyboardStateListener(listener)
            // For the helper's edit field, the keyboard is requested once the field is attached,
            // posted so it runs after attachment. On detach, the keyboard listener is removed from
            // the manager.
            mViewHelper?.editText?.run {
                addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        post {
                            (this@KDialogController.mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                                ?.showSoftInput(this@run, 0)
                        }
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                        manager.removeSoftKeyboardStateListener(listener)
                    }
                })
            }
            // A view that already has a parent cannot be added again; ViewGroup.addView would
            // throw IllegalStateException. It is detached first.
            if (customView.parent != null) {
                customView.remove()
            }
            // A view without layout params is added full width and wrap-content tall.
            custom.addView(
                customView,
                customView.layoutParams ?: ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        } else {
            customPan.hide()
        }
    }

    /**
     * A custom title is inserted at index 0 of the top panel and the template is hidden. Otherwise
     * the title shows only when it is non-empty and the theme's showTitle is true, and the icon id
     * wins over the drawable. With no icon, the title copies the icon view's padding and the icon
     * is hidden.
     */
    private fun setupTitle(topPan: ViewGroup?) {
        if (mCustomTitleView != null) {
            val lp = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            topPan?.addView(mCustomTitleView, 0, lp)

            val titleTemplateView =
                mWindow?.findViewById<View>(R.id.title_template)
            titleTemplateView?.hide()
        } else {
            mIconView = topPan?.findViewById<View>(android.R.id.icon) as? ImageView

            if (mTitle?.isNotEmpty() == true && mShowTitle) {
                mTitleView = topPan?.findViewById<View>(R.id.alertTitle) as? TextView
                mTitleView?.htmlText(mTitle?.toString())
                if (mIconId != 0) {
                    mIconView?.setImageResource(mIconId)
                } else if (mIcon != null) {
                    mIconView?.setImageDrawable(mIcon)
                } else {
                    mIconView?.let {
                        mTitleView?.setPadding(
                            it.paddingLeft,
                            it.paddingTop,
                            it.paddingRight,
                            it.paddingBottom
                        )
                    }
                    mIconView?.hide()
                }
            } else {
                // Hide the title template
                val titleTemplateView =
                    mWindow?.findViewById<View>(R.id.title_template)
                titleTemplateView?.hide()
                mIconView?.hide()
                topPan?.hide()
            }
        }
    }

    /**
     * The scroll view is made non-focusable with nested scrolling off. A layout without a message
     * TextView returns early and leaves the content panel as it is; otherwise a null message hides
     * that panel.
     */
    private fun setupContent(contentPan: ViewGroup?) {
        mScrollView = contentPan?.findViewById<View>(R.id.scrollView) as? NestedScrollView
        mScrollView?.isFocusable = false
        mScrollView?.setNestedScrollingEnabled(false)
        mMessageView = contentPan?.findViewById<View>(android.R.id.message) as? TextView
        if (mMessageView == null) {
            return
        }
        if (mMessage != null) {
            mMessageView!!.htmlText(mMessage?.toString())
        } else {
            contentPan?.hide()
        }
    }



    /**
     * Each shown button adds its bit to whichButtons, and the button panel is hidden when the sum
     * is 0. For example, positive plus neutral gives 1 | 4 = 5.
     */
    private fun setupButtons(buttonPanel: ViewGroup?) {
        val BIT_BUTTON_POSITIVE = 1
        val BIT_BUTTON_NEGATIVE = 2
        val BIT_BUTTON_NEUTRAL = 4
        var whichButtons = 0
        fun setupButton(
            @IdRes id: Int, text: CharSequence?, icon: Drawable?,
            close: Boolean, whichButton: Int
        ): Button? {
            val button = buttonPanel?.findViewById<View>(id) as? Button ?: return null
            // The clicked view is matched against the stored button fields. Those fields are
            // assigned after setupButton returns, which is before any click can happen. The copy
            // is sent, and the dismiss message queued after it runs later on the same looper.
            button.setOnClickListener { v ->
                val mPositiveMessage = mButtonPositiveMessage
                val mNegativeMessage = mButtonNegativeMessage
                val mNeutralMessage = mButtonNeutralMessage
                val m: Message? = when (v) {
                    mButtonPositive -> {
                        if (mPositiveMessage != null) Message.obtain(mPositiveMessage) else null
                    }
                    mButtonNegative -> {
                        if (mNegativeMessage != null) Message.obtain(mNegativeMessage) else null
                    }
                    mButtonNeutral -> {
                        if (mNeutralMessage != null) Message.obtain(mNeutralMessage) else null
                    }
                    else -> null
                }
                m?.sendToTarget()
                if (!close) return@setOnClickListener

                // Post a message so we dismiss after the above handlers are executed
                mHandler.obtainMessage(1, mDialog)
                    .sendToTarget()
            }
            return when {
                // A button is shown when it has non-empty text or an icon; otherwise it is hidden
                // but still returned.
                !text.isNullOrEmpty() || icon != null -> {
                    button.htmlText(text?.toString())
                    icon?.run {
                        // Gives the icon square bounds of mButtonIconDimen pixels, which
                        // setCompoundDrawables needs, and places it at the start of the text.
                        setBounds(0, 0, mButtonIconDimen, mButtonIconDimen)
                        button.setCompoundDrawables(this, null, null, null)
                    }
                    button.show()
                    whichButtons = whichButtons or whichButton
                    button
                }
                else -> {
                    button.hide()
                    button
                }
            }
        }
        mButtonPositive = setupButton(
            android.R.id.button1, mButtonPositiveText, mButtonPositiveIcon,
            mButtonPositiveClose, BIT_BUTTON_POSITIVE
        )
        mButtonNegative = setupButton(
            android.R.id.button2, mButtonNegativeText, mButtonNegativeIcon,
            mButtonNegativeClose, BIT_BUTTON_NEGATIVE
        )
        mButtonNeutral = setupButton(
            android.R.id.button3, mButtonNeutralText, mButtonNeutralIcon,
            mButtonNeutralClose, BIT_BUTTON_NEUTRAL
        )

        if (whichButtons == 0) {
            buttonPanel?.hide()
        } else {
            val spacer = buttonPanel?.findViewById<View>(R.id.spacer)
            // Centering changes the buttons' LinearLayout weights. The spacer is shown only when
            // the neutral button is visible; without centering it is always shown.
            if (mButtonCenter) {
                centerButtons(spacer)
            } else
                spacer?.show()

        }
    }

    /**
     * Only LinearLayout params are changed, setting horizontal centering and the given weight,
     * which is 0.2 by default, so the three buttons share width by equal weights.
     */
    private fun centerButton(button: Button?, weight: Float = 0.2f) {
        if (button == null) return
        val lp = button.layoutParams
        val mLp = lp as? LinearLayout.LayoutParams
        mLp?.gravity = Gravity.CENTER_HORIZONTAL
        mLp?.weight = weight
        button.layoutParams = mLp
    }

    private fun centerButtons(spacer: View?) {
        if (mButtonNeutral != null && mButtonNeutral!!.getVisible()) {
            spacer?.show()
        } else {
            spacer?.hide()
        }
        centerButton(mButtonNeutral)
        centerButton(mButtonPositive)
        centerButton(mButtonNegative)
    }


    /**
     * Needs the window attributes, which the caller must supply after show. Outside bottom-sheet
     * mode, the eight radii are x/y pairs in RoundRectShape's clockwise order TL, TR, BR, BL. The
     * width is the explicit width or the screen width times the weight, for example 1080 × 0.9 =
     * 972 px. A bottom sheet instead spans the full width on a transparent background.
     */
    fun afterShow(params: AlertParams) {
        val lp = mWindow?.attributes ?: return
        if (mGravity != KGravity.BOTTOM_SHEET) {
            val r = floatArrayOf(
                mCornerTl.toFloat(), mCornerTl.toFloat(),
                mCornerTr.toFloat(), mCornerTr.toFloat(),
                mCornerBr.toFloat(), mCornerBr.toFloat(),
                mCornerBl.toFloat(), mCornerBl.toFloat()
            )
            val shapeDrawable = ShapeDrawable(RoundRectShape(r, null, null))
            shapeDrawable.paint.color = params.mBackgroundColor
            shapeDrawable.paint.style = Paint.Style.FILL
            shapeDrawable.setPadding(10, 10, 10, 10)
            mWindow?.setBackgroundDrawable(shapeDrawable)
            lp.width =
                mWindowWidth ?: (Resources.getSystem().displayMetrics.widthPixels * (mWindowWeight
                    ?: 0.9f)).toInt()
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            mWindow?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        }
        mWindow?.attributes = lp
    }

    /**
     * Runs on the main looper. It holds the dialog only weakly, so a callback may receive null
     * once the dialog is gone. The dismiss case instead uses the dialog carried in msg.obj.
     */
    private class ButtonHandler(dialog: DialogInterface) : Handler(Looper.getMainLooper()) {
        private var mDialog: WeakReference<DialogInterface> = WeakReference(dialog)

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Custom-view and button messages are handled the same way. msg.what is passed on
                // so the callback can tell which source fired.
                KDialog.CUSTOM_VIEW ->{
                    println("what=KDialog.CUSTOM_VIEW:::${msg.what == KDialog.CUSTOM_VIEW}")
                    (msg.obj as? CallbackMsgInfo)?.apply {
                        println("info:::$this")
                        callback?.onCallback(mDialog.get(), msg.what, result)
                    }
                }
                DialogInterface.BUTTON_POSITIVE ,DialogInterface.BUTTON_NEGATIVE ,DialogInterface.BUTTON_NEUTRAL ->{
                    println("what=KDialog.CUSTOM_VIEW:::${msg.what == KDialog.CUSTOM_VIEW}")
                    (msg.obj as? CallbackMsgInfo)?.apply {
                        println("info:::$this")
                        callback?.onCallback(mDialog.get(), msg.what, result)
                    }
                }
                // what 1 is the dismiss request built throughout this class. Its obj must be a
                // DialogInterface, or the cast throws.
                MSG_DISMISS_DIALOG ->
                    (msg.obj as DialogInterface).dismiss()
            }
        }

        companion object {
            private const val MSG_DISMISS_DIALOG = 1
        }
    }

    /**
     * Pairs a callback with the result map passed to it. As a data class, its toString lists both
     * fields in the handler's printed output.
     */
    private data class CallbackMsgInfo(val callback: KDialog.DialogCallback?, val result: HashMap<String, Any?>)

    companion object {

        /**
         * canScrollVertically(-1) means there is content above and (1) means content below. An
         * indicator that cannot scroll is made INVISIBLE rather than GONE, so the layout does not
         * shift.
         */
        fun manageScrollIndicators(v: View?, upIndicator: View?, downIndicator: View?) {
            if (v == null) return
            if (upIndicator != null) {
                upIndicator.visibility = if (v.canScrollVertically(-1)) View.VISIBLE else View.INVISIBLE
            }
            if (downIndicator != null) {
                downIndicator.visibility = if (v.canScrollVertically(1)) View.VISIBLE else View.INVISIBLE
            }
        }
    }

}
