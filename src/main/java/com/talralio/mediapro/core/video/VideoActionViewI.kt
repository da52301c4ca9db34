/*
 * A barrage control bar that inflates its layout and then follows a barrage target. Assigning
 * iBarrageTargetView copies the target's isBarrageAble flag. That flag's setter enables the switch
 * button, shows or hides this whole view, and takes the open state from the target. The open state
 * sets the switch icon and whether the input field is visible. Tapping the switch flips the open
 * state locally, and tapping the input field opens a reused BarrageInputView whose entries go to
 * the target.
 */
package com.talralio.mediapro.core.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.barrage.BarrageInputView
import com.talralio.mediapro.core.barrage.BarrageSetupDialogView
import com.talralio.mediapro.core.utils.LogUtil
import com.alribex.library.gsy.barrage.interfaces.IBarrageTargetView

class VideoActionViewI(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    private val mSwitchBtn: ImageButton
    private val mInputClickView: TextView

    /**
     * A null target gives false, so clearing the target disables the button and hides this whole
     * view.
     */
    var iBarrageTargetView: IBarrageTargetView? = null
        set(value) {
            field = value
            LogUtil.e("VideoActionViewI 1")
            isBarrageAble = field?.isBarrageAble ?: false
        }
    /**
     * The initial true is written straight to the field without running this setter, so the
     * button, visibility and icon are only synced once a target or the flag is assigned. For
     * example, a target that is able but closed gives a visible bar with an enabled button, the
     * closed icon and the input field gone.
     */
    var isBarrageAble = true
        set(value) {
            field = value
            LogUtil.e("isBarrageAble $field")
            //弹幕按钮无效
            mSwitchBtn.isEnabled = field

            //弹幕按钮不可见
            this.visibility =
                if (field) android.view.View.VISIBLE else android.view.View.GONE

            //弹幕可用且目标处于开启状态时才开启
            setBarrageOpen(isBarrageAble && (iBarrageTargetView?.isBarrageOpen ?: false))
        }

    private var mBarrageSetupDialogView: BarrageSetupDialogView? = null
    private var mInputView: BarrageInputView? = null
    private var isBarrageOpen = true
    private fun setBarrageOpen(isOpen: Boolean) {
        isBarrageOpen = isOpen

        //弹幕按钮切换图标
        mSwitchBtn.setImageResource(
            if (isBarrageOpen) R.drawable.ic_barrage_openned else R.drawable.ic_barrage_closed
        )

        //弹幕输入框
        mInputClickView.visibility = if (isBarrageOpen) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun toGenerateBarrageSetupDialogView(): BarrageSetupDialogView {
        if (null == mBarrageSetupDialogView) {
            mBarrageSetupDialogView = BarrageSetupDialogView(context)
        }
        return mBarrageSetupDialogView ?: throw Error()
    }

    private fun toGenerateInputView(): BarrageInputView {
        if (null == mInputView) {
            mInputView = BarrageInputView(context)
        }
        return mInputView ?: throw Error()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.video_action_view_i, this)

        //弹幕开关按钮
        mSwitchBtn = findViewById<ImageButton>(R.id.barrage_switch_btn)
        // Only this view's local open state flips here; the target is not told about the change.
        mSwitchBtn.setOnClickListener {
            setBarrageOpen(!isBarrageOpen)
        }

        //弹幕输入框
        mInputClickView = findViewById<TextView>(R.id.input_click_view).apply {
            isClickable = true
            setOnClickListener {
                LogUtil.e("VideoActionViewI onClick")
                // The input view is built on the first tap and reused after that. Each entry goes
                // to the target with the last argument true, and with no target set the entry is
                // dropped.
                toGenerateInputView().show { data, color, textSize ->
                    iBarrageTargetView?.toAddBarrageData(data, color, textSize, true)
                }
            }
        }
    }

}
