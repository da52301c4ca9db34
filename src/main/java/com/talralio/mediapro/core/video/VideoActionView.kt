/*
 * Row of barrage controls: a switch for showing barrage, a settings button, a text field that
 * opens an input dialog, and a reward button. Assigning iBarrageTargetView decides whether the
 * switch is enabled and how it starts. Typed messages go to that target. The switch itself flips
 * only this view's flag and icon. The settings and input dialogs are created on first click and
 * then reused. Hosts call onBackPressedNeedBack so that an open input dialog is dismissed before
 * leaving.
 */
package com.talralio.mediapro.core.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.barrage.BarrageInputView
import com.talralio.mediapro.core.barrage.BarrageSetupDialogView
import com.talralio.mediapro.core.utils.LogUtil
import com.alribex.library.gsy.barrage.interfaces.IBarrageTargetView

/**
 * 视频动作视图，包括操作弹幕显示符，发射弹幕、进行打赏等
 */

class VideoActionView constructor(
    context : Context, attrs : AttributeSet?, defStyleAttr : Int
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context : Context ) : this(context, null, 0)
    constructor(context : Context, attrs : AttributeSet) : this(context, attrs, 0)


    private val mSwitchBtn : ImageButton
    private val mSetupBtn : ImageButton
    private val mInputClickView : TextView
    private val mRewardBtn : ImageButton

    private var mBarrageSetupDialogView : BarrageSetupDialogView? = null
    private var mInputView : BarrageInputView? = null

    /**
     * A null target disables the switch and shows it closed. Otherwise the switch shows open only
     * when the target is both able and open.
     */
    var iBarrageTargetView : IBarrageTargetView? = null
        set(value) {
            field = value
            setBarrageAble(value?.isBarrageAble ?: false)
            setBarrageOpen(isBarrageAble && (iBarrageTargetView?.isBarrageOpen ?: false))
        }

    /**
     * Both start true, so before any target is assigned the switch stays enabled and can be
     * toggled.
     */
    private var isBarrageAble : Boolean = true
    private var isBarrageOpen : Boolean = true

    init {
        LayoutInflater.from(context).inflate(R.layout.video_action_layout, this)
        mSwitchBtn = findViewById<ImageButton>(R.id.barrage_switch_btn).apply {
            setOnClickListener {
                setBarrageOpen(!isBarrageOpen)
            }
        }
        mSetupBtn = findViewById<ImageButton>(R.id.barrage_setup_btn).apply {
            setOnClickListener {
                toGenerateBarrageSetupDialogView()
                    .show()
            }
        }
        mInputClickView = findViewById<TextView>(R.id.input_click_view).apply {
            isClickable = true
            setOnClickListener {
                // While no target is set, sent messages are silently dropped by the safe call.
                toGenerateInputView().show { message, textColor, textSize ->
                    iBarrageTargetView?.toAddBarrageData(message, textColor, textSize, true)
                }
            }
        }

        mRewardBtn = findViewById(R.id.reward_btn)


    }

    private fun toGenerateBarrageSetupDialogView() : BarrageSetupDialogView {
        if (mBarrageSetupDialogView == null) {
            mBarrageSetupDialogView = BarrageSetupDialogView(context)
        }
        return mBarrageSetupDialogView!!
    }

    private fun setBarrageAble(isBarrageAble : Boolean) {
        this.isBarrageAble = isBarrageAble
        LogUtil.e("isBarrageAble ${this.isBarrageAble}")
        mSwitchBtn.isEnabled = isBarrageAble
    }

    private fun setBarrageOpen(isBarrageOpen : Boolean) {
        this.isBarrageOpen = isBarrageOpen
        mSwitchBtn.setImageResource(if (isBarrageOpen) R.drawable.ic_barrage_openned else R.drawable.ic_barrage_closed)
    }

    private fun toGenerateInputView() : BarrageInputView {
        if (mInputView == null) {
            mInputView = BarrageInputView(context)
        }
        return mInputView!!
    }

    /**
     * 回退前关闭输入窗口
     */
    fun onBackPressedNeedBack() : Boolean{
        LogUtil.e("VideoActionView onBackPressedNeedBack ${mInputView?.isShowing}")
        // It returns false after dismissing an open input dialog, which consumes the back press.
        // Returning true lets the host continue with the back action.
        if (mInputView != null && mInputView!!.isShowing) {
            mInputView!!.dismiss()
            return false
        }

        return true
    }





}
