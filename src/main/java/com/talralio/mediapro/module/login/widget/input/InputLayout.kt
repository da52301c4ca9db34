/*
 * A horizontal row that pairs a single-line EditText with a trailing TextView used as a button.
 * The init block reads the XML attributes once and applies them straight to the two child views.
 * It then assigns isUseBtn so that setter brings the button's visibility, enabled state and color
 * into line. After that, each public property forwards its value to the EditText or the button. A
 * click on the button calls whatever callback was last stored by setTipClickCallback. Subclass
 * init blocks run after this one, so values they set replace the attribute-derived ones.
 */
package com.talralio.mediapro.module.login.widget.input

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.talralio.mediapro.R
import com.alribex.library.anko.color
import com.alribex.library.anko.drawable
import com.alribex.library.anko.string
import com.alribex.library.anko2021.getSelectableItemBackground
import com.alribex.library.keyboard.util.KeyboardUtil
import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

/**
 * 输入框
 */
open class InputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /// 提示点击回调
    private var mTipClickCallback: (() -> Unit)? = null

    /// 输入框
    private val mEditText = EditText(context)

    /// 按钮
    private val mTipBtn = TextView(context)

    /// 是否是按钮
    var isUseBtn: Boolean = true
        set(v) {
            // Visibility drives buttonEnabled, so hiding the button also disables it and grays its
            // text. Showing the button re-enables it even if it was disabled before.
            field = v
            mTipBtn.visibility = if (field) View.VISIBLE else View.GONE
            buttonEnabled = mTipBtn.visibility == View.VISIBLE
        }
    var imeOptions: Int = EditorInfo.IME_ACTION_DONE
        set(v) {
            field = v
            mEditText.imeOptions = v
        }
    var inputType: Int = 0
        set(v) {
            field = v
            mEditText.inputType = v
        }
    var hint: String? = null
        set(v) {
            field = v
            mEditText.hint = v
        }
    var buttonEnabled: Boolean = true
        set(v) {
            field = v
            mTipBtn.isEnabled = v
            // The text color follows the enabled state: the blue resource when enabled, Color.GRAY
            // when disabled.
            mTipBtn.setTextColor(if (field) this.color(R.color.login_text_background_blue) else Color.GRAY)
        }

    /// 获取内容
    var text: CharSequence get() {
        return mEditText.text
    }

    /// 设置内容
    set(value) {
        mEditText.setText(value)
    }

    /// 设置提示
    fun setHint(@StringRes res: Int) {
        mEditText.setHint(res)
    }

    /// 设置图标
    fun setIcon(@DrawableRes res: Int) {
        mEditText.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0)
    }

    /// 设置按钮文字
    fun setButtonText(@StringRes res: Int) {
        mTipBtn.setText(res)
    }

    /// 设置按钮文字
    fun setButtonText(text: String) {
        mTipBtn.text = text
    }

    /// 设置按钮回调
    fun setTipClickCallback(callback: (() -> Unit)?) {
        mTipClickCallback = callback
    }

    init {
        orientation = HORIZONTAL
        val ta = context.obtainStyledAttributes(attrs, R.styleable.InputLayout)
        // When an attribute is missing, the defaults are the password icon and password hint. For
        // imeOptions and inputType, the default is the property's current value (IME_ACTION_DONE
        // and 0).
        val defaultIcon = ta.getDrawable(R.styleable.InputLayout_android_src) ?: context.drawable(R.drawable.login_ic_password)
        val imeAttr = ta.getInt(R.styleable.InputLayout_android_imeOptions, imeOptions)
        val inputAttr = ta.getInt(R.styleable.InputLayout_android_inputType, inputType)
        val hintAttr = ta.getString(R.styleable.InputLayout_android_hint) ?: string(R.string.login_input_password)
        val tipAttr = ta.getString(R.styleable.InputLayout_button)
        val textSizeAttr = ta.getDimensionPixelSize(R.styleable.InputLayout_android_textSize, sp(18))
        val visibilityAttr = ta.getBoolean(R.styleable.InputLayout_button_use, isUseBtn)

        // All attribute values are copied into locals above, because the TypedArray must not be
        // read after it is recycled.
        ta.recycle()

        // Only in the layout editor preview: full width and height wrapped to content.
        if (isInEditMode) layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // 输入框
        mEditText.setCompoundDrawablesWithIntrinsicBounds(defaultIcon, null, null, null)
        mEditText.compoundDrawablePadding = mEditText.dip(8)
        mEditText.isSingleLine = true
        mEditText.hint = hintAttr
        mEditText.imeOptions = imeAttr
        mEditText.inputType = inputAttr
        // The size is already in pixels, so COMPLEX_UNIT_PX avoids scaling it twice. For example,
        // 18sp at a scaled density of 2 gives 36px, which is used as is.
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeAttr.toFloat())
        mEditText.setTextColor(color(R.color.base_black))
        mEditText.isFocusableInTouchMode = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) mEditText.setFocusable(View.FOCUSABLE)
        // A width of 0 with weight 1 lets the field take whatever width is left after the
        // wrap-content button is measured. The height is fixed at 48dp.
        addView(mEditText, LinearLayout.LayoutParams(0, mEditText.dip(48)).apply { weight = 1f })

        // 按钮
        mTipBtn.isClickable = true
        mTipBtn.setTextColor(color(R.color.login_text_background_blue))
        mTipBtn.setBackgroundResource(R.drawable.login_background_blue)
        mTipBtn.text = tipAttr
        mTipBtn.visibility = if (visibilityAttr) View.VISIBLE else View.GONE
        if (isInEditMode) mTipBtn.setText(R.string.login_password_action_hint_forget_password)
        // On API 23 and above, the selectable foreground draws touch feedback over the blue
        // background resource.
        if (Build.VERSION.SDK_INT >= 23) mTipBtn.foreground = mTipBtn.getSelectableItemBackground()
        addView(mTipBtn, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The callback field is read at click time, so later setTipClickCallback calls take effect
        // without re-registering.
        mTipBtn.setOnClickListener { mTipClickCallback?.invoke() }
        // Assigned last so the setter also sets the enabled state and color. For example,
        // button_use false gives GONE, disabled and gray.
        isUseBtn = visibilityAttr
    }

    /// 直接获取焦点，并弹出键盘
    fun toShowSoftInput() {
        // Posting defers the keyboard request to a later pass on the UI thread instead of running
        // it inside the caller's current work.
        post { KeyboardUtil.showKeyboard(mEditText) }
    }

    /// 更改编辑大小
    fun setTextSize(sizePx: Float) {
        // Unlike TextView's default unit, the size here is treated as raw pixels.
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx)
    }
}
