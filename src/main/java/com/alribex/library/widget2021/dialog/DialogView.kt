/*
 * A full-screen overlay dialog with a tinted touch layer at the back and a white panel in front,
 * held at the bottom by a weighted spacer. The panel holds a title, a message, custom content and
 * a button bar. Showing goes through attach2Top; the first layout records the panel's natural
 * height in mRootHeightVal, and a 200 ms animation grows the panel height and the tint alpha
 * together. dismiss plays the reverse, then detaches the view, resets the stored height and calls
 * onDismissed. Subclasses decide through the button hooks whether a click closes the dialog.
 */
package com.alribex.library.widget2021.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

import com.alribex.library.R
import com.alribex.library.anko.attach2Top
import com.alribex.library.anko.removeSelf
import com.alribex.library.anko2021.toGenerateLayoutParams

import org.jetbrains.anko.dip

/**
 * 对话框
 */
open class DialogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Marks mRootHeightVal as not yet measured since the last dismiss; onLayout and
         * onAttachedToWindow both branch on it.
         */
        private const val UNKNOWN = -1
        /**
         * Milliseconds, shared by the show and dismiss animations.
         */
        private const val DURATION = 200L
    }

    private var mBasicPan = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
    }

    /**
     * The tinted layer behind the panel; its background alpha is animated in step with the panel
     * height.
     */
    private val mClickView = object : View(context) {
        private fun isInRectF(x: Float, y: Float): Boolean {
            return RectF(mRootPan.x, mRootPan.y, mRootPan.x + mRootPan.width, mRootPan.y + mRootPan.height).contains(x, y)
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Only the release is acted on, so a tap on the tint outside the panel's rectangle
            // closes the dialog.
            if (event.action == MotionEvent.ACTION_UP && !isInRectF(event.rawX, event.rawY)) {
                dismiss()
            }
            // Claiming every event, ACTION_DOWN included, keeps the whole gesture here and away
            // from views beneath the dialog.
            return true
        }

        init {
            setBackgroundResource(R.color.lib_half_1_black)
        }
    }

    internal val mRootPan = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
    }

    private val mTitleView = TextView(context).apply {
        setTextColor(Color.DKGRAY)
        setText(R.string.lib_dialog_view_title)
        visibility = View.GONE
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
        setPadding(context.dip(15), context.dip(18), context.dip(15), context.dip(5))
        paint.isFakeBoldText = true
    }

    private val mMessageView = TextView(context).apply {
        setTextColor(Color.DKGRAY)
        visibility = View.GONE
        context.dip(5).let {
            setPadding(it, it, it, it)
        }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
    }

    private val mCustomParentView = FrameLayout(context).apply {
        visibility = View.GONE
    }

    /**
     * Fixed 8dp gap between the title and the message.
     */
    private val mTitleDividerNoCustom = Space(context)

    /**
     * Natural height of mRootPan, captured on the first layout after each show. The show and
     * dismiss animations scale from it.
     */
    private var mRootHeightVal = UNKNOWN

    /**
     * The initial true does not run the setter, so the bar starts with whatever visibility the
     * inflated layout gives it.
     */
    open var useButtonPan = true
        set(value) {
            field = value
            findViewById<View>(R.id.buttonPanel).visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * 对话框是否展示
     */
    val isShowing: Boolean
        get() = parent != null

    init {
        /**
         * ---mClickView
         * ---mBasicPan
         * ---------new View
         * ----------mRootPan
         * -------------mTextPan
         * ------------mCustomPan
         * ------------mButtonPan
         */
        addView(mClickView, toGenerateLayoutParams())
        // Zero height with weight 1 lets this spacer take all leftover height, pushing mRootPan to
        // the bottom.
        mBasicPan.addView(View(context), mBasicPan.toGenerateLayoutParams(height = 0, weight = 1F))

        mRootPan.apply {
            addView(mTitleView, mRootPan.toGenerateLayoutParams(height = WRAP_CONTENT))
            addView(mTitleDividerNoCustom, mRootPan.toGenerateLayoutParams(height = mRootPan.context.dip(8)))
            addView(mMessageView, mRootPan.toGenerateLayoutParams(height = WRAP_CONTENT, leftMargin = mRootPan.context.dip(14), rightMargin = mRootPan.context.dip(10), topMargin = mRootPan.context.dip(2), bottomMargin = mRootPan.context.dip(12)))
            addView(mCustomParentView, mRootPan.toGenerateLayoutParams(height = WRAP_CONTENT, leftMargin = mRootPan.context.dip(14), rightMargin = mRootPan.context.dip(10), topMargin = mRootPan.context.dip(2), bottomMargin = mRootPan.context.dip(12)))
            // Passing mRootPan as root attaches the bar directly, after the custom content.
            LayoutInflater.from(context).inflate(R.layout.k_dialog_button_bar, mRootPan)
        }
        mBasicPan.addView(mRootPan, mBasicPan.toGenerateLayoutParams(height = WRAP_CONTENT))
        addView(mBasicPan)
        // The neutral button is hidden; only button2 (negative) and button1 (positive) are wired.
        findViewById<Button>(android.R.id.button3).visibility = View.GONE
        findViewById<Button>(android.R.id.button2).let {
            it.setText(R.string.k_alert_negative_text)
            // Closes only when the hook returns true; by default the hook returns true.
            it.setOnClickListener { _ ->
                if (onNegativeBtnClick(it)) {
                    dismiss()
                }
            }
        }
        findViewById<Button>(android.R.id.button1).let {
            it.setText(R.string.k_alert_positive_text)
            it.setOnClickListener { _ ->
                if (onPositiveBtnClick(it)) {
                    dismiss()
                }
            }
        }
    }

    /**
     * Reassigning layoutParams requests a new layout; changing the height field alone would not.
     */
    private fun toSetupRootPanHeight(height: Int) {
        mRootPan.layoutParams.apply {
            this.height = height
            mRootPan.layoutParams = this
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs on the first layout after each show: record the measured height, make the view
        // visible, then animate it open.
        if (mRootHeightVal == UNKNOWN) {
            // Measured at WRAP_CONTENT, because dismiss restores that height before it finishes.
            mRootHeightVal = mRootPan.height
            alpha = 1F
            onAnimateShow()
        }
    }

    /**
     * Collapses the panel to 0 and clears the tint, then uses a view animator with no property
     * targets as a 0→1 timer. For a stored height of 600, a value of 0.5 gives a 300 px panel and
     * a tint alpha of 127.
     */
    private fun onAnimateShow() {
        toSetupRootPanHeight(0)
        // mutate keeps this alpha change from reaching other users of the same drawable.
        mClickView.background?.mutate()?.setAlpha(0)
        animate().cancel()
        animate().duration = DURATION
        animate().setUpdateListener {
            val value = it.animatedValue
            if (value is Float) {
                mClickView.background?.mutate()?.setAlpha((0xFF * value).toInt())
                // The final frame uses the exact stored height, so truncating to Int cannot leave
                // the panel short.
                toSetupRootPanHeight(if (value < 1F) (mRootHeightVal * value).toInt() else mRootHeightVal)
            }
        }
        animate().start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // First attach, and each after a dismiss: hidden until the first layout has measured the
        // height. Other attaches reuse the stored height.
        if (mRootHeightVal == UNKNOWN) {
            alpha = 0F
        } else {
            onAnimateShow()
        }
    }

    /**
     * A null title hides the view. The String overloads below always show it, even for empty text.
     */
    fun setTitle(title: SpannableStringBuilder?) {
        if (title == null) {
            mTitleView.visibility = View.GONE
        } else {
            mTitleView.text = title
            mTitleView.visibility = View.VISIBLE
        }
    }

    fun setTitle(title: String) {
        SpannableStringBuilder().apply {
            append(title)
        }.let {
            setTitle(it)
        }
    }

    fun setTitle(@StringRes title: Int, vararg anyList: Any) {
        setTitle(context.getString(title, *anyList))
    }

    fun setMessage(message: SpannableStringBuilder?) {
        if (message == null) {
            mMessageView.visibility = View.GONE
        } else {
            mMessageView.text = message
            mMessageView.visibility = View.VISIBLE
        }
    }

    /**
     * A null String leaves the current message as it is, unlike the SpannableStringBuilder
     * overload, which hides it.
     */
    fun setMessage(message: String?) {
        if (message == null) {
            return
        }
        SpannableStringBuilder().apply {
            append(message)
        }.let {
            setMessage(it)
        }
    }

    fun setMessage(@StringRes message: Int, vararg anyList: Any) {
        setMessage(context.getString(message, *anyList))
    }

    fun setCustomView(customView: View?) {
        if (customView == null) {
            return
        }
        // Each call adds another child, so custom views pile up. A view with no params gets full
        // width and wrap-content height.
        mCustomParentView.addView(customView, customView.layoutParams ?: LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        mCustomParentView.visibility = View.VISIBLE
    }

    /**
     * Inflates into the container, next to any custom content added earlier.
     */
    fun setCustomView(@LayoutRes layoutID: Int) {
        LayoutInflater.from(context).inflate(layoutID, mCustomParentView)
        mCustomParentView.visibility = View.VISIBLE
    }

    /**
     * Return false to keep the dialog open, for example when input is not valid.
     */
    open fun onNegativeBtnClick(button: Button) = true

    open fun onPositiveBtnClick(button: Button) = true

    fun show(message: String, view: View) {
        setMessage(message)
        // Skips re-adding a view that is already in the container, so repeated show calls with the
        // same view do not add it again.
        if (view.parent !== mCustomParentView) {
            setCustomView(view)
        }
        attach2Top()
    }

    fun show(message: String) {
        setMessage(message)
        attach2Top()
    }

    fun show() {
        attach2Top()
    }

    /**
     * Reverses the show animation from the stored height. With 600 px, a value of 0.25 gives 450
     * px and a tint alpha of 191.
     */
    open fun dismiss() {
        animate().cancel()
        animate().duration = DURATION
        animate().setUpdateListener {
            val value = it.animatedValue
            if (value is Float) {
                mClickView.background?.mutate()?.setAlpha((0xFF.toFloat() - value * 0xFF).toInt())
                toSetupRootPanHeight(if (value < 1F) (mRootHeightVal.toFloat() - mRootHeightVal * value).toInt() else 0)
                // On completion the view detaches and resets to UNKNOWN and WRAP_CONTENT. The next
                // attach then hides the view until a fresh layout measures the panel again.
                // onDismissed runs last.
                if (value >= 1F) {
                    removeSelf()
                    mRootHeightVal = UNKNOWN
                    toSetupRootPanHeight(WRAP_CONTENT)
                    onDismissed()
                }
            }
        }
        animate().start()
    }

    /**
     * Called after the view has been removed and reset.
     */
    open fun onDismissed() {}
}
