/*
 * A full-screen input overlay whose content comes from a ViewHolder. Builder collects the holder.
 * create() builds the KInput and passes the holder through InputParams to KInputController, which
 * builds the holder's view and places it in the custom container. The k_input_root layout gives a
 * backdrop that dismisses on click and a panel root shown only while the keyboard is up. show()
 * attaches via showOnTop, dismiss() hides the keyboard and removes the view, and detaching also
 * removes the holder's view and unregisters the keyboard listener.
 */
package com.alribex.library.widget.input

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.alribex.library.R
import com.alribex.library.anko.activity
import com.alribex.library.anko.hide
import com.alribex.library.anko.remove
import com.alribex.library.anko.show
import com.alribex.library.anko.showOnTop
import com.alribex.library.keyboard.util.KeyboardUtil
import com.alribex.library.keyboard.widget.KPSwitchFSPanelLinearLayout
import com.alribex.library.keyboard.widget.KPSwitchFSPanelRelativeLayout

class KInput : KPSwitchFSPanelRelativeLayout {

    /**
     * The setter does the work: hidden moves focus to the overlay and hides the panel, shown shows
     * the panel.
     */
    private var isKeyboardShowing: Boolean = false
        set(value) {
            field = value
            if (!value) {// 如果键盘没显示，则面板一样不显示
                this.isFocusable = true
                this.isFocusableInTouchMode = true
                // Focus on the overlay keeps BACK key events coming here after the field loses the
                // keyboard.
                this.requestFocus()
                mPanelRoot.hide()
            } else mPanelRoot.show()
        }

    private val mPanelRoot: KPSwitchFSPanelLinearLayout

    internal val mInput: KInputController
    private var isKeyBackDown = false
    private var mGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Each non-null assignment adds the view to the custom container; assigning null only clears
     * the field and removes nothing.
     */
    internal var inputView: View? = null
        set(value) {
            field = value
            if (value == null) return
            // Throws ClassCastException if R.id.custom is not a ViewGroup.
            findViewById<View>(R.id.custom).let { it as ViewGroup }.run {
                addView(value, generateLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }

    internal var switchView: View? = null

    internal var extraView: View? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        mInput = KInputController(context, this)
        View.inflate(context, R.layout.k_input_root, this)
        mPanelRoot = findViewById(R.id.panel_root)
        // The overlay fills its parent.
        layoutParams = generateLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<View>(R.id.click_view).run {
            setBackgroundColor(ContextCompat.getColor(context, R.color.k_input_layout_background))
            setOnClickListener { dismiss() }
        }
    }

    private fun generateLayoutParams(width: Int, height: Int) = generateDefaultLayoutParams().apply {
        this.width = width
        this.height = height
    }

    class Builder(val context: Context) {
        private val mP: KInputController.InputParams = KInputController.InputParams(context)

        fun setViewHolder(holder: ViewHolder) = apply { mP.viewHolder = holder }

        /**
         * The holder is applied after construction; it throws RuntimeException if no holder was
         * set.
         */
        fun create() = KInput(mP.mContext, null).also { mP.apply(it.mInput) }

        fun show() = create().also { it.show() }
    }

    abstract class ViewHolder {
        internal var input: KInput? = null

        internal fun createView(context: Context): View? {
            // With the default layoutResId of 0, inflation throws and is caught, falling back to
            // onCreateView. If both give nothing, null is returned and the controller throws.
            val view = try {
                LayoutInflater.from(context).inflate(layoutResId, null)
            } catch (e: Exception) {
                null
            } ?: onCreateView(context) ?: return null
            onCreateViewComplete(view)
            // Posting waits until the view is queued on its handler before the keyboard is
            // requested.
            view.post {// 界面创建完后再弹出输入框的键盘
                editText?.let { KeyboardUtil.showKeyboard(it) }
            }
            return view
        }

        open val layoutResId: Int
            get() = 0

        protected open fun onCreateView(context: Context): View? = null

        open val editText: EditText?
            get() = null

        open fun onCreateViewComplete(view: View) {}

        protected fun dismiss() {
            // Clearing input makes a second dismiss() call do nothing.
            input?.dismiss()
            input = null
        }
    }

    /**
     * 重写按键处理
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?) = if (keyCode == KeyEvent.KEYCODE_BACK) {
        isKeyBackDown = true
        true
    } else super.onKeyDown(keyCode, event)

    /**
     * Dismisses only on a BACK up that follows a BACK down seen by this view.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?) = if (keyCode == KeyEvent.KEYCODE_BACK && isKeyBackDown) {
        dismiss()
        true
    } else super.onKeyUp(keyCode, event)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mGlobalLayoutListener = KeyboardUtil.attach(context.activity, mPanelRoot) {
            // Each keyboard show/hide goes through the isKeyboardShowing setter.
            isKeyboardShowing = it
        }
        // Starting as hidden takes focus and hides the panel before any layout callback arrives.
        isKeyboardShowing = false
        isKeyBackDown = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the holder's view along with the overlay.
        inputView?.run { remove() }
        KeyboardUtil.detach(context.activity, mGlobalLayoutListener)
        mGlobalLayoutListener = null
    }

    fun show() {
        context.showOnTop(this)
    }

    fun dismiss() {
        KeyboardUtil.hideKeyboard(this)
        this.remove()
    }
}
