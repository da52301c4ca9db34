/*
 * A full-screen overlay that puts a single-line text field, a submit button and a switchable panel
 * at its bottom edge, over a translucent backdrop. show() fills the field, stores the submit
 * callback and attaches the view on top. Attaching then starts keyboard tracking and pops up the
 * keyboard. dismiss() hides the keyboard and removes the view, and the resulting detach
 * unregisters the layout listener. Subclasses can supply a panel body, a toggle view and extra row
 * content through the three open hooks, which the constructor calls once while it builds the
 * layout.
 */
package com.alribex.library.widget.input

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.text.InputType
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import com.alribex.library.R
import com.alribex.library.anko.attach2Top
import com.alribex.library.anko.activity
import com.alribex.library.anko.removeSelf
import com.alribex.library.anko2021.distanceOf
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.keyboard.util.KPSwitchConflictUtil
import com.alribex.library.keyboard.util.KeyboardUtil
import com.alribex.library.keyboard.widget.KPSwitchFSPanelFrameLayout
import com.alribex.library.keyboard.widget.KPSwitchFSPanelRelativeLayout

import org.jetbrains.anko.dip

/**
 * 输入框
 */
open class InputView : KPSwitchFSPanelRelativeLayout {

    private val mEditView: EditText
    private val mSubmitBtn: Button
    /**
     * Panel under the input row; KPSwitchConflictUtil switches it with the keyboard, and it is
     * hidden when it has no children.
     */
    private val mSwitchPan: KPSwitchFSPanelFrameLayout
    private val mInputParent: LinearLayout
    /**
     * Whether it is showing
     */
    var isShowing: Boolean = false
        private set
    /**
     * Set only when a BACK down reaches this view, so a BACK up whose down went elsewhere does not
     * dismiss.
     */
    private var isOnKeyDown: Boolean = false

    /**
     * Position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private val mTouchPointF: PointF
    /**
     * Shared by the backdrop (this) and mSwitchPan; only taps on the backdrop itself dismiss.
     */
    private val mTouchCallback: View.OnTouchListener
    /**
     * Returns true to close the overlay after submit.
     */
    private var mSubmitCallback: ((String) -> Boolean)? = null
    private var mGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    protected open fun toGetSwitchView(): View? = null

    protected open fun toCreateSwitchSubjectView(): View? = null

    protected open fun toInitializeOtherView(parent: LinearLayout) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mEditView = EditText(context).apply {
            setBackgroundResource(R.drawable.lib_background_input_edit)
            isFocusable = true
            inputType = InputType.TYPE_CLASS_TEXT
            dip(12).let { size ->
                setPadding(size, 0, size, 0)
            }
        }
        mSubmitBtn = Button(context).apply {
            setBackgroundResource(R.drawable.lib_background_input_button)
            setText(R.string.lib_input_submit)
            setTextColor(Color.WHITE)
            setOnClickListener {
                // Only a true result closes; false, or no callback set, leaves the overlay open
                // with its text intact.
                if (mSubmitCallback?.invoke(mEditView.text.toString()) == true) dismiss()
            }
        }
        mSwitchPan = KPSwitchFSPanelFrameLayout(context).apply {
            setBackgroundColor(Color.parseColor("#fefefe"))
            // The panel gets a body only if a subclass returns one; otherwise it stays empty and
            // is hidden when the keyboard goes.
            toCreateSwitchSubjectView()?.let { addView(it, toGenerateLayoutParams()) }
        }
        mInputParent = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            // Zero width with weight 1 lets the field take all width left after the fixed 68dp
            // button.
            addView(mEditView, toGenerateLayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight = 1F))
            addView(mSubmitBtn, toGenerateLayoutParams(dip(68), ViewGroup.LayoutParams.MATCH_PARENT))
            // Runs after the field and button are added, so views added here follow the button in
            // the row.
            toInitializeOtherView(this)
        }
        mTouchPointF = PointF()
        mTouchCallback = View.OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mTouchPointF.set(event.x, event.y)
                }
                MotionEvent.ACTION_UP -> {
                    // Dismisses only for an up on the backdrop within distanceOf 8 of the down
                    // point. An up at the down position closes, a longer drag does not, and events
                    // on mSwitchPan never match v == this.
                    if (v == this && mTouchPointF.distanceOf(event.x, event.y) < 8)
                        dismiss()
                }
            }
            // Consuming every event keeps touches from reaching views beneath the overlay.
            true
        }

        // 初始化外部层：半透明
        setBackgroundColor(Color.parseColor("#47000000"))
        // Lets the overlay hold focus when the field gives it up, so BACK key events still arrive
        // here.
        isFocusable = true
        isFocusableInTouchMode = true

        // 初始化内部层
        addView(
                LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    setBackgroundColor(Color.WHITE)
                    addView(mInputParent, toGenerateLayoutParams(height = dip(48)))
                    mSwitchPan.setOnTouchListener(mTouchCallback)
                    addView(mSwitchPan, toGenerateLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT))
                }, toGenerateLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(ALIGN_PARENT_BOTTOM)
        })

        setOnTouchListener(mTouchCallback)

        // The layout preview skips keyboard wiring.
        if (isInEditMode) return

        // When the panel opens, focus moves from the field to the overlay. Switching back to the
        // keyboard refocuses the field.
        KPSwitchConflictUtil.attach(mSwitchPan, toGetSwitchView()?.apply { isClickable = true }, mEditView) { _, switchToPanel ->
            if (switchToPanel) {
                mEditView.clearFocus()
                requestFocus()
            } else mEditView.requestFocus()
        }
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    /**
     * 重写按键处理
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // BACK down is consumed and remembered; dismissal waits for the matching key up.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            isOnKeyDown = true
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && isOnKeyDown) {
            dismiss()
            true
        } else {
            super.onKeyUp(keyCode, event)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isShowing = true
        // Clears a BACK down left over from a previous showing.
        isOnKeyDown = false
        if (isInEditMode) return
        // 监听键盘改变
        mGlobalLayoutListener = KeyboardUtil.attach(context.activity, mSwitchPan) { isShowing ->
            if (isShowing) return@attach
            // 如果隐藏了键盘，则代表输入框失去焦点
            mEditView.clearFocus()
            requestFocus()
            // Kept visible only when the panel has content to show.
            mSwitchPan.visibility = if (mSwitchPan.childCount > 0) VISIBLE else GONE
        }
        // 首次显示时延迟弹出键盘
        val delay = if (!isFirst) {
            // isFirst is shared by every instance, so only the first showing in the process waits
            // 50 ms. Later ones post with no delay.
            isFirst = true
            50L
        } else 0L
        postDelayed({
            KeyboardUtil.showKeyboard(mEditView)
        }, delay)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isShowing = false
        // Unregisters the listener registered in onAttachedToWindow.
        KeyboardUtil.detach(context.activity, mGlobalLayoutListener)
    }

    /**
     * dismiss inputView
     */
    fun dismiss() {
        // Hides the keyboard before removal; removal triggers onDetachedFromWindow.
        KeyboardUtil.hideKeyboard(this)
        this.removeSelf()
    }

    /**
     * show
     * @param desc        desc
     * @param isNumber    isNumber
     * @param placeholder hint
     * @param callback    callback
     */
    fun show(desc: String?, placeholder: String?, isNumber: Boolean, callback: (String) -> Boolean) {
        // Only ever switches to number input; false leaves the current input type unchanged.
        if (isNumber) mEditView.inputType = InputType.TYPE_CLASS_NUMBER
        // A null placeholder keeps the previous hint.
        placeholder?.let { mEditView.hint = it }
        mEditView.setText(desc)
        // Places the cursor after the preset text.
        mEditView.setSelection(mEditView.text.length)
        mSubmitCallback = callback
        // Attaching fires onAttachedToWindow, which raises the keyboard.
        this.attach2Top()
    }

    companion object {
        var isFirst = false
    }
}
