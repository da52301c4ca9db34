/*
 * Base vertical form that stacks input rows and a submit button at full width with fixed spacing;
 * subclasses add children from their init blocks, in display order. Each row after the first gets
 * a 6dp top margin. Tapping the submit button hides the keyboard and calls onSubmitClick with a
 * lambda that invokes the callback given to setCallback. The base onSubmitClick does nothing, so a
 * subclass must override it and call that lambda for the callback to fire.
 */
package com.talralio.mediapro.module.login.widget.form

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.talralio.mediapro.R
import com.talralio.mediapro.module.login.widget.input.InputLayout
import com.alribex.library.keyboard.util.KeyboardUtil

import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.sp
import org.jetbrains.anko.wrapContent

/**
 * 登录、注册 FormItem
 */
open class LoginFormLayout: LinearLayout {

    /******---------------------- View ----------------------******/

    /**
     * 确定按钮
     */
    private val mSubmitBtn = TextView(context)

    /******---------------------- Property ----------------------******/

    /**
     * 提交表单回调
     */
    internal var mCallback: (()->Unit)? = null

    /**
     * 确定按钮点击
     */
    protected open fun onSubmitClick(callback: ()-> Unit) {

    }

    /******---------------------- Function ----------------------******/

    /**
     * 增加一个 InputLayout
     */
    protected fun toAddInputLayout(layout: InputLayout, @DrawableRes icon: Int,
                                   @StringRes hint: Int, inputType: Int, ime: Int = EditorInfo.IME_ACTION_NEXT,
                                   @StringRes button: Int? = null) {
        layout.setIcon(icon)
        layout.setHint(hint)
        layout.inputType = inputType
        // Given a button text resource, the row shows its button; otherwise isUseBtn is explicitly
        // reset to false.
        if (button != null) {
            layout.isUseBtn = true
            layout.setButtonText(button)
        } else {
            layout.isUseBtn = false
        }
        // The overload sets the IME action and adds the row; note this overload defaults to NEXT
        // while the two-argument one defaults to DONE.
        toAddInputLayout(layout, ime)
    }

    protected fun toAddInputLayout(layout: InputLayout, ime: Int = EditorInfo.IME_ACTION_DONE) {
        layout.imeOptions = ime
        // Only rows after an existing child get the 6dp gap; the first child added sits flush at
        // the top.
        toAddView(layout, wrapContent, if (childCount > 0) context.dip(6) else 0)
    }

    /**
     * 增加确定按钮
     */
    protected fun toAddSubmitBtn(@StringRes resId: Int, margin: Int = context.dip(20)) {
        mSubmitBtn.apply {
            // Not focusable, so tapping the button does not pull focus away from the input rows.
            isFocusable = false
            isClickable = true
            gravity = Gravity.CENTER
            setText(resId)
            // sp(16) already returns pixels, so the unit is PX to avoid scaling the size a second
            // time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.sp(16).toFloat())
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.login_action_selector)
            setOnClickListener {
                KeyboardUtil.hideKeyboard(it)
                // The subclass decides whether mCallback fires by calling the lambda it receives.
                onSubmitClick { mCallback?.invoke() }
            }
        }
        // The button is 40dp tall, and its top margin defaults to 20dp.
        toAddView(mSubmitBtn, mSubmitBtn.context.dip(40), margin)
    }

    /**
     * 增加View
     */
    private fun toAddView(view: View, height: Int, margin: Int) {
        addView(view, LayoutParams(matchParent, height).apply {
            setMargins(0, margin, 0, 0)
        })
    }

    /**
     * 显示键盘
     */
    fun toShowSoftInput() {
        if (childCount == 0) return
        // Only the first child gets the keyboard; if it is not an InputLayout the call does
        // nothing.
        val layout = getChildAt(0) as? InputLayout ?: return
        layout.toShowSoftInput()
    }

    /**
     * 设置回调
     */
    fun setCallback(callback: () -> Unit) {
        mCallback = callback
    }

    /******---------------------- Constructor ----------------------******/

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttrs: Int) : super(context, attrs, defStyleAttrs) {
        orientation = VERTICAL
        // Lets the container itself hold focus in touch mode.
        isFocusable = true
        isFocusableInTouchMode = true
    }

}
