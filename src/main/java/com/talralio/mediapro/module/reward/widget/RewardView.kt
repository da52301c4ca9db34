/*
 * A full-screen reward picker. A tappable mask fills the space above a bottom panel that holds a
 * title, a spacer, a message, a three-column grid of score options and a two-button bar. show()
 * stores the callback, puts the user's score into the message and attaches the view. The view
 * stays invisible until its first layout records the panel's natural height. Afterwards the panel
 * height grows from 0 to that height while the background fades in; dismiss() runs the reverse and
 * then removes the view. The positive button passes the selected score, held in mScoreVal, to the
 * callback.
 */
package com.talralio.mediapro.module.reward.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.login.data.UserVO
import com.alribex.library.anko.attach2Top
import com.alribex.library.anko.removeSelf
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.app.recycler.context
import org.jetbrains.anko.dip

/**
 * 打赏界面.
 *
 */
class RewardView : LinearLayout {

    companion object {
        /**
         * Length in milliseconds of both the show and the dismiss animation.
         */
        private const val DURATION: Long = 200
        /**
         * Sentinel stored in mRootHeightVal until the panel has been measured.
         */
        private const val UNKNOWN: Int = -1
    }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Its height is rewritten on every animation frame, so the child views are laid out against a
     * changing height.
     */
    private val mRootPan = LinearLayout(context).apply {//根面板区域.
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
    }
    private val mTitleView = TextView(context).apply {
        setTextColor(Color.DKGRAY)
        setText(R.string.reward_title)
        textSize = 18f
        setPadding(dip(15), dip(18), dip(15), dip(5))
        mRootPan.addView(this, mRootPan.toGenerateLayoutParams(height = -2))
    }

    /**
     * 默认无按钮自定义区域.
     */
    private val mTitleDividerNoCustom =
        Space(context).apply {
            mRootPan.addView(this, mRootPan.toGenerateLayoutParams(height = dip(8)))
        }

    private val mMessageView = TextView(context).apply {
        setTextColor(Color.DKGRAY)
        setPadding(dip(5), dip(5), dip(5), dip(5))
        setText(R.string.reward_tip)
        textSize = 16f
        mRootPan.addView(this, mRootPan.toGenerateLayoutParams(height = -2,
                leftMargin = dip(14), topMargin = dip(2), rightMargin = dip(10), bottomMargin = dip(12)))
    }

    private val mScoreView = RecyclerView(context).apply {
        overScrollMode = View.OVER_SCROLL_NEVER
        layoutManager = GridLayoutManager(context, 3)
        mRootPan.addView(this, mRootPan.toGenerateLayoutParams(height = -2,
            leftMargin = dip(14), topMargin = dip(2), rightMargin = dip(10), bottomMargin = dip(12)))
    }
    /**
     * The score preselected when the view opens. 20 is in mScoreList, so that cell starts out
     * highlighted.
     */
    private var mScoreVal = 20
    /**
     * setMScoreVal finds the previously selected cell with indexOf, so each value should appear
     * only once here.
     */
    private val mScoreList = arrayListOf(5, 10, 20, 50, 100, 200, 500)
    private val mScoreAdapter = InnerAdapter()
    private var mCallback: ((Int) -> Unit)? = null

    /**
     * Property initializers run before this block, so mRootPan already holds the title, spacer,
     * message and grid. The button bar inflated below is therefore appended after them.
     */
    init {
        setOrientation(VERTICAL)
        setBackgroundResource(R.color.base_half_1_black)

        val mBackgroundMask = View(context).apply {
            setOnClickListener { dismiss() }
            // A height of 0 with weight 1 makes the mask take all the space above the panel, so a
            // tap outside the panel closes the view.
            addView(this, toGenerateLayoutParams(height = 0, weight = 1.0f))
        }

        mTitleView.paint.isFakeBoldText = true

        // 按钮栏加入根面板底部.
        View.inflate(context, R.layout.k_dialog_button_bar, mRootPan)
        // The panel is added after the mask, so it sits at the bottom and wraps its content.
        addView(mRootPan, toGenerateLayoutParams(height = -2))
        // The third button is hidden, which leaves only cancel and confirm.
        findViewById<Button>(android.R.id.button3).visibility = View.GONE

        val mNegativeButton = findViewById<Button>(android.R.id.button2).apply {
            setText(R.string.k_alert_negative_text)
            setTextColor(Color.LTGRAY)
            setOnClickListener {
                dismiss()
            }
        }
        val mPositiveButton = findViewById<Button>(android.R.id.button1).apply {
            setText(R.string.k_alert_positive_text)
            setOnClickListener {
                // The callback gets the score before the dismiss animation starts. Tapping outside
                // the panel or pressing cancel never invokes it.
                mCallback?.invoke(mScoreVal)
                dismiss()
            }
        }

        mScoreView.adapter = mScoreAdapter
        mScoreAdapter.toChangeList(mScoreList)
    }

    private var mRootHeightVal: Int = UNKNOWN

    /**
     * On the first attach the panel height is not known yet, so the view stays transparent to
     * avoid a full-height flash. Any later attach reuses the cached height and animates at once.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mRootHeightVal == UNKNOWN) {
            alpha = 0.0f
        } else {
            onAnimateShow()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Only the first layout records the height. onAnimateShow then sets the height to 0 and
        // triggers a new layout, but this branch does not run again, so 600 is not overwritten
        // with 0.
        if (mRootHeightVal == UNKNOWN) {
            mRootHeightVal = mRootPan.height
            alpha = 1.0f
            onAnimateShow()
        }
    }

    /**
     * 关闭.
     */
    private fun dismiss() {
        // Cancels a show animation that may still be running. The animator animates no property
        // here; its fraction from 0 to 1 drives the update listener.
        animate().cancel()
        animate().duration = DURATION
        animate().setUpdateListener {
            (it.animatedValue as? Float)?.let {
                background?.alpha = (255f - it * 255f).toInt()
                // Example: with a height of 600 and a fraction of 0.25, the height is 450 and the
                // background alpha is 191. At a fraction of 1 the height is exactly 0 and the view
                // removes itself.
                val antHeight = when {
                    it >= 1.0f -> 0
                    else -> (mRootHeightVal - mRootHeightVal * it).toInt()
                }
                toSetupRootPanHeight(antHeight)
                if (it >= 1.0f) {
                    removeSelf()
                }
            }
        }
        animate().start()
    }

    /**
     * 显示动画实现.
     */
    private fun onAnimateShow() {
        // The panel starts collapsed and the background starts transparent, so the first frame
        // does not jump.
        toSetupRootPanHeight(0)
        background?.alpha = 0
        animate().cancel()
        animate().duration = DURATION
        animate().setUpdateListener {
            (it.animatedValue as? Float)?.let {
                background?.alpha = (255 * it).toInt()
                // Example: with a height of 600 and a fraction of 0.5, the height is 300 and the
                // background alpha is 127. The last frame sets the exact cached height, avoiding
                // rounding loss.
                val antHeight = when {
                    it >= 1.0f -> mRootHeightVal
                    else -> (mRootHeightVal * it).toInt()
                }
                toSetupRootPanHeight(antHeight)
            }
        }
        animate().start()
    }

    private fun toSetupRootPanHeight(height: Int) {
        // Reassigning layoutParams requests a new layout, so the new height takes effect on the
        // next pass.
        mRootPan.layoutParams = mRootPan.layoutParams.apply {
            this.height = height
        }
    }

    /**
     * The animation is not started here; it starts from onAttachedToWindow and onLayout once
     * attach2Top has attached the view.
     */
    fun show(user: UserVO, callback: ((Int) -> Unit)) {
        mCallback = callback
        mMessageView.text = context.getString(R.string.reward_tip, user.score)
        attach2Top()
    }

    /**
     * 选择按钮.
     */
    internal fun setMScoreVal(value: Int) {
        // Only the old cell is refreshed through the adapter. The newly selected cell repaints
        // itself in its click listener.
        val oldValue = mScoreVal
        mScoreVal = value
        //刷新.
        mScoreAdapter.notifyItemChanged(mScoreList.indexOf(oldValue))
    }

    /**
     * 默认适配器.
     */
    inner class InnerAdapter : KRecyclerAdapter<Int>() {

        override fun toCreateView(parent: ViewGroup, viewType: Int): View? {
            return TextView(context).apply {
                setTextColor(Color.DKGRAY)
                setPadding(0, dip(8), 0 , dip(8))
                gravity = Gravity.CENTER
                setBackgroundResource(R.drawable.reward_score_background)
                isClickable = true
                textSize = 14f
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(
                        dip(2), dip(3), dip(2), dip(3))
                }
            }
        }

        override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<Int> {
            return object : KRecyclerHolder<Int>(itemView) {
                private val mTitleView = itemView as TextView
                /**
                 * Holders are recycled, so every bind sets the text, the highlight state and a new
                 * listener from the current mScoreVal.
                 */
                override fun update(position: Int, bean: Int) {
                    super.update(position, bean)
                    mTitleView.text = context.getString(R.string.reward_text, bean)
                    mTitleView.setBackgroundResource(if (bean == mScoreVal)
                        R.drawable.reward_score_background_selected else R.drawable.reward_score_background)
                    mTitleView.setTextColor(if (bean == mScoreVal)
                        ContextCompat.getColor(context, R.color.colorAccent) else Color.DKGRAY)
                    mTitleView.setOnClickListener {
                        // Tapping the cell that is already selected does nothing. Otherwise the
                        // old cell is cleared through setMScoreVal and this cell is highlighted
                        // directly.
                        if (mScoreVal != bean) {
                            setMScoreVal(bean)
                            mTitleView.setBackgroundResource(R.drawable.reward_score_background_selected)
                            mTitleView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                        }
                    }
                }
            }
        }

    }

}
