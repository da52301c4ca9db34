/*
 * Shows a horizontal strip of tappable labels for switching between login modes, with thin white
 * separators between the visible labels. The constructor builds a fixed, ordered list of
 * ClickViews based on the privacy agreement and the Platform flags. Each time viewType is set, the
 * callback is notified and toResetViewLayout rebuilds the children. That rebuild hides the label
 * for the active type and reuses pooled LineViews as separators. Tapping a label sets viewType,
 * except the THIRD label, which only reports to the callback. The callback only exists after
 * setCallback, so the constructor's first layout notifies nobody.
 */
package com.talralio.mediapro.module.login.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.talralio.mediapro.core.platform.Platform
import com.talralio.mediapro.module.login.enums.LoginViewTypeENUM
import com.talralio.mediapro.module.privacy.data.PrivacyVO
import com.alribex.library.anko2021.getSelectableItemBackground
import com.alribex.library.anko2021.toGenerateLayoutParams

import org.jetbrains.anko.dip
import org.jetbrains.anko.wrapContent

/**
 * 展示登录、注册布局
 */
class LoginViewTypeLayout: LinearLayout {

    /******---------------------- View ----------------------******/

    /**
     * 分割线
     */
    inner class LineView(context: Context) : View(context) {
        init {
            setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * 点击提示
     */
    inner class ClickView(context: Context, val type: LoginViewTypeENUM) : AppCompatTextView(context) {
        init {
            context.apply {
                val dip3 = dip(3)
                setTextColor(Color.WHITE)
                setPadding(dip3, dip3, dip3, dip3)
                gravity = Gravity.CENTER
                setText(type.titleId)
                isClickable = true
                background = getSelectableItemBackground()
            }
            setOnClickListener {
                // THIRD is not a selectable mode: tapping it reports to the callback but leaves
                // viewType and the visible labels unchanged.
                if (type == LoginViewTypeENUM.THIRD) {
                    mCallback?.invoke(LoginViewTypeENUM.THIRD)
                } else {
                    // Assigning the outer property runs its setter, which notifies mCallback and
                    // rebuilds the whole strip.
                    viewType = type
                }
            }
        }
        /**
         * A label hides itself only when it matches the active type; with viewType PASSWORD, the
         * PASSWORD label is GONE and every other label stays VISIBLE.
         */
        var current = LoginViewTypeENUM.UNKNOWN
            set(value) {
                field = value
                visibility = if (value == type) View.GONE else View.VISIBLE
            }
    }

    /******---------------------- Property ----------------------******/

    /**
     * 改变 View 布局回调
     */
    private var mCallback: ((LoginViewTypeENUM)->Unit)? = null

    /**
     * 界面buffer
     */
    private val mLineViewList = ArrayList<LineView>()
    /**
     * The order of this list is the left-to-right order of the labels, and it is fixed once in the
     * constructor.
     */
    private val mClickViewList = ArrayList<ClickView>()

    /**
     * 当前 current View type
     */
    var viewType: LoginViewTypeENUM = LoginViewTypeENUM.PASSWORD
        set(value) {
            field = value
            // The callback runs before the relayout, and reassigning the same value notifies it
            // again.
            mCallback?.invoke(value)
            toResetViewLayout()
        }

    private val dip10 = dip(10)
    private val dip1 = dip(1)
    private val dip3 = dip(3)

    /******---------------------- Function ----------------------******/

    /**
     * 界面改变
     */
    private fun toResetViewLayout() {
        // 移除所有
        removeAllViews()
        // 刷新
        mClickViewList.forEach {
            // Visibility has to be refreshed before the loop below, because that loop skips GONE
            // labels.
            it.current = viewType
        }
        // 重新赋值
        for (i in 0 until mClickViewList.size) {
            val child = mClickViewList[i]
            // After removeAllViews every label is detached, so only the visibility test actually
            // filters here.
            if (child.parent == null && child.visibility != View.GONE) {
                // 增加分割线
                if (childCount != 0) {
                    addView(toGenerateLineView(), toGenerateLayoutParams(dip1, dip10).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    })
                }
                // 增加显示View
                addView(child, toGenerateLayoutParams(wrapContent, wrapContent).apply {
                    gravity = Gravity.CENTER_VERTICAL
                })
            }
        }
    }

    /**
     * 设置回调
     */
    fun setCallback(callback: (LoginViewTypeENUM)->Unit) {
        mCallback = callback
    }

    /**
     * 从缓存获取 LineView
     */
    private fun toGenerateLineView(): LineView {
        // This reuses a separator detached by removeAllViews, so new LineViews are created only
        // when every pooled one is attached, and the pool grows to the largest number of
        // separators needed.
        return mLineViewList.firstOrNull { it.parent == null } ?: LineView(context).apply {
            mLineViewList.add(this)
        }
    }

    /******---------------------- Constructor ----------------------******/

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttrs: Int) : super(context, attrs, defStyleAttrs) {
        // 设置布局
        orientation = HORIZONTAL
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
        if (isInEditMode) {
            layoutParams = generateDefaultLayoutParams()
            setBackgroundColor(Color.LTGRAY)
        }
        // 获取第三方登录
        if (PrivacyVO.read().agreement) {
            if (Platform.isThirdLoginAble) {
                mClickViewList.add(ClickView(context, LoginViewTypeENUM.THIRD))
            }
        }
        // 默认所有
        mClickViewList.add(ClickView(context, LoginViewTypeENUM.PASSWORD))
        // MESSAGE depends on the same isThirdLoginAble flag as THIRD.
        if (Platform.isThirdLoginAble) {
            mClickViewList.add(ClickView(context, LoginViewTypeENUM.MESSAGE))
        }
        if (Platform.isRegisterAble) {
            mClickViewList.add(ClickView(context, LoginViewTypeENUM.REGISTER))
        }
        // The first build uses the default PASSWORD, so the PASSWORD label starts hidden.
        toResetViewLayout()
        setPadding(0, 0, dip(10), 0)
    }

}
