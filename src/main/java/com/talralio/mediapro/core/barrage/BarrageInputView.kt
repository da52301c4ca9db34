/*
 * Text entry bar for sending barrage messages, built on InputView. It adds a settings button and a
 * thin grey divider ahead of the input row. It ties that button to a lazily created
 * BarrageSetupView, which show() shares. show() passes non-empty text to the caller along with the
 * size and colour the setup panel reports, so choices made in the panel apply to the next message
 * without extra wiring.
 */
package com.talralio.mediapro.core.barrage

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.talralio.mediapro.R
import com.alribex.library.anko.toast
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.widget.input.InputView
import org.jetbrains.anko.dip

class BarrageInputView : InputView {

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    /**
     * Recomputed on each read from the current density; at density 2 this is 60 px, giving an icon
     * height of 45 px (0.75 of the width, truncated).
     */
    private val mIconWidth: Int get() = context.dip(30)

    private val mIconHeight: Int get() = (mIconWidth * 0.75f).toInt()

    /**
     * Both views are inserted at index 0, so the later insert lands first: the row reads switch
     * button, then divider, then the children the base class had already added.
     */
    override fun toInitializeOtherView(parent: LinearLayout) {
        parent.addView(
            View(context).apply {
                setBackgroundColor(Color.parseColor("#cccccc"))
            },
            0,
            toGenerateLayoutParams(
                context.dip(1),
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                context.dip(16),
                0,
                context.dip(16),
            )
        )
        // The width is the icon plus 24dp of room, 54dp in all, and the height fills the row.
        parent.addView(
            toGetSwitchView(),
            0,
            parent.toGenerateLayoutParams(
                mIconWidth + context.dip(24),
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        )
    }

    /**
     * A single panel instance is shared by toCreateSwitchSubjectView and show(), so both see the
     * same object whichever runs first.
     */
    private var mSetupView: BarrageSetupView? = null

    override fun toCreateSwitchSubjectView(): View = (mSetupView
        ?: BarrageSetupView(context)).also { mSetupView = it }


    //开启/收起弹窗的按钮
    private var mSwitchBtn: View? = null
    /**
     * Built on the first call and cached, so each call returns the same FrameLayout holding a
     * centred, white-tinted icon.
     */
    override fun toGetSwitchView(): View = (mSwitchBtn
        ?: FrameLayout(context).apply {
            setBackgroundResource(R.drawable.video_action_view_barrage_setup_btn_selector)
            addView(
                ImageView(context)
                .apply {
                    setImageResource(R.drawable.ic_barrage_setup)
                    imageTintList = ColorStateList.valueOf(Color.WHITE)
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                },
                toGenerateLayoutParams(
                    mIconWidth,
                    mIconHeight,
                ).apply {
                    gravity = Gravity.CENTER
                }
            )
        }).also { mSwitchBtn = it }

    /**
     * Empty text shows a tip and returns false; every other case returns true. The callback gets
     * the panel's stored size and colour; the panel is created first if it has never been
     * created.
     */
    fun show(callback: (barrage: String, size: Int, color: Int) -> Unit) : Unit = show(
        null,
        context.getString(R.string.barrage_hint),
        false,
    ) { text ->
        val setupView = mSetupView ?: BarrageSetupView(context).also { mSetupView = it }
        when {
            // The Boolean result goes back to the base show() call and reports whether the text
            // was accepted.
            text.isEmpty() -> {

                toast(R.string.barrage_empty_tip)
                false
            }
            else -> {
                // size and color are getters that read preferences on each access, so the defaults
                // of 12 and white apply when nothing has been chosen yet.
                callback(text, setupView.size, setupView.color)
                true
            }
        }
    }
}
