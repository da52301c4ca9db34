/*
 * Renders a round capture button as a filled outer circle, an inner circle on top and, while
 * recording, a progress arc, and drives a small State machine from clicks and long presses. Which
 * listeners are installed depends on cameraType; the listeners report to an ICallback. A tap in
 * Idle asks for a photo, and a long press enters LongPress, grows the circles and asks for
 * recording. The host then calls onRecordStart, feeds progress through inRecording, and finishes
 * with onRecordEnd (shrink animation, then Idle or RecordTimeOut) or onRecordError. All radii come
 * from the width in onMeasure, so nothing sensible is drawn before a measure pass.
 */
package com.talralio.guilin.enjoy.base.camera

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import com.talralio.guilin.enjoy.R
import com.alribex.library.anko.toast
import org.jetbrains.anko.onClick
import org.jetbrains.anko.onLongClick
import org.jetbrains.anko.windowManager

class CaptureButton(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : View(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    /**
     * Stays null until setCallback; every call goes through ?., so events raised before then are
     * dropped without error.
     */
    private var mCallback: CaptureButton.ICallback? = null

    private var mButtonSize: Int = 0

    /**
     * Half the measured width; onMeasure uses it to size the progress arc's bounds.
     */
    private var mButtonRadius: Float = 0f

    // 外圆半径(普通状态下)
    private var mRadiusOutsideNormal: Float = 0f

    // 内圆半径(普通状态下)
    private var mRadiusInsideNormal: Float = 0f

    // 外圆半径(长按状态下)
    private var mRadiusOutsideRecord: Float = 0f

    // 内圆半径(长按状态下)
    private var mRadiusInsideRecord: Float = 0f

    //外圆增大的尺寸
    private var mOutsideAddSize: Int = 0

    //内圆缩小的尺寸
    private var mInsideReduceSize: Int = 0

    // 中心点xy坐标
    private var mCenterX: Float = 0f
    private var mCenterY: Float = 0f

    // 进度条颜色
    private val mColorProgress = -0x11e951ea

    // 外圆颜色
    private val mColorOutside = -0x11232324

    // 内圆颜色
    private val mColorInside = -0x1

    private val mPaint: Paint = Paint()

    /**
     * Raw pixels, not dp; the arc bounds are inset by this amount so the stroke stays inside the
     * view.
     */
    private val mProgressStrokeWidth: Float = 15f
    /**
     * Degrees the progress arc sweeps, from 0 to 360.
     */
    private var mProgress: Float = 0f
    private var mRectF = RectF()

    private var mState: CaptureButton.State = CaptureButton.State.Idle

    /**
     * Called from init, which must stay below the animator and listener properties because Kotlin
     * runs initializers in textual order. Worked example for zoom-out at width 240: outside goes
     * from 80 to 120 and inside from 60 to 40, so at an animated value of 50 they are 100 and 50.
     */
    private fun initAnimator() {
        mAnimatorZoomOut.duration = ANIMATOR_TIME
        mAnimatorZoomOut.addUpdateListener {
            val percent = it.animatedValue as Float / 100f
            mRadiusInside = mRadiusInsideNormal + (mRadiusInsideRecord - mRadiusInsideNormal) * percent
            mRadiusOutside = mRadiusOutsideNormal + (mRadiusOutsideRecord - mRadiusOutsideNormal) * percent
            invalidate()
        }

        mAnimatorZoomIn.duration = ANIMATOR_TIME
        mAnimatorZoomIn.addUpdateListener(mAnimatorZoomInUpdateListener)

        mPaint.isAntiAlias = true
    }

    /**
     * The setter re-wires the listeners; init calls changeCameraType itself because the setter
     * does not run for this initial value.
     */
    var cameraType: CameraLayout.CameraType = CameraLayout.CameraType.All
        set(value) {
            field = value
            changeCameraType(field)
        }

    /**
     * Each branch replaces the single click listener, so switching type discards the previous
     * behaviour; only Picture clears the long-click listener.
     */
    private fun changeCameraType(type: CameraLayout.CameraType) {
        when (type) {
            CameraLayout.CameraType.Picture -> {
                onClick {
                    when (mState) {
                        CaptureButton.State.Idle -> mCallback?.toCapture()
                        CaptureButton.State.RecordIng -> {
                            mState = CaptureButton.State.TouchUpToStopRecord
                            mCallback?.toRecordStop()
                        }
                        // A tap after a timed-out recording only clears the state; it does not
                        // take a photo.
                        CaptureButton.State.RecordTimeOut -> {
                            mState = CaptureButton.State.Idle
                        }
                        else -> {
                            // LongPress and TouchUpToStopRecord land here, so a lift before the
                            // host calls onRecordStart is only logged.
                            println("其他状态 ${mState.toString()}")
                        }
                    }
                }

                setOnLongClickListener(null)
            }

            CameraLayout.CameraType.Video -> {
                onClick {
                    when (mState) {
                        CaptureButton.State.RecordIng -> {
                            mState = CaptureButton.State.TouchUpToStopRecord
                            mCallback?.toRecordStop()
                        }
                        CaptureButton.State.RecordTimeOut -> {
                            mState = CaptureButton.State.Idle
                        }
                        else -> {
                            println("其他状态 ${mState.toString()}")
                        }
                    }
                }

                // In Video mode the click listener only stops recording when the finger lifts
                // after a long press.
                onLongClick {
                    mState = State.LongPress
                    mAnimatorZoomOut.start()
                    mCallback?.toRecord()
                    false
                }
            }

            CameraLayout.CameraType.All -> {
                onClick {
                    when (mState) {
                        CaptureButton.State.Idle -> mCallback?.toCapture()
                        CaptureButton.State.RecordIng -> {
                            mState = CaptureButton.State.TouchUpToStopRecord
                            mCallback?.toRecordStop()
                        }
                        CaptureButton.State.RecordTimeOut -> {
                            mState = CaptureButton.State.Idle
                        }
                        else -> {
                            println("其他状态 ${mState.toString()}")
                        }
                    }
                }

                // Returning false leaves the long press unconsumed, so Android still delivers a
                // click on lift, and that click reaches the RecordIng branch above.
                onLongClick {
                    mState = State.LongPress
                    mAnimatorZoomOut.start()
                    mCallback?.toRecord()
                    false
                }
            }

        }
    }

    /**
     * Radii are integer or float fractions of the width. Worked example at 240: the outside radius
     * is 80 normal and 120 recording, the inside radius is 60 normal and 40 recording, and the arc
     * radius is 120 − 15 = 105.
     */
    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measureWidth(widthMeasureSpec)
        val height = measureHeight(heightMeasureSpec, width)
        mButtonSize = width
        mButtonRadius = width / 2f
        // Integer division truncates: width 250 gives 500 / 3 = 166, then 83.
        mRadiusOutsideNormal = (width * 2 / 3 / 2).toFloat()
        mRadiusInsideNormal = mRadiusOutsideNormal * 3 / 4
        mRadiusOutsideRecord = (width / 2f)
        mRadiusInsideRecord = (width / 3f / 2f)
        mOutsideAddSize = width / 5
        mInsideReduceSize = width / 8

        mCenterX = (width / 2).toFloat()
        mCenterY = (height / 2).toFloat()

        // The arc is centred on the same point as the circles, but mCenterY uses the height, so a
        // non-square view keeps it round.
        val r = mButtonRadius - mProgressStrokeWidth
        mRectF.left = mCenterX - r
        mRectF.top = mCenterY - r
        mRectF.right = mCenterX + r
        mRectF.bottom = mCenterY + r
        setMeasuredDimension(width, height)
    }


    /**
     * Under AT_MOST the parent's limit is ignored and the width is a fraction of the screen, e.g.
     * 1080 / 4.5 = 240. EXACTLY and UNSPECIFIED use the spec size directly.
     */
    private fun measureWidth(widthMeasureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(widthMeasureSpec)
        var specSize = MeasureSpec.getSize(widthMeasureSpec)
        if (specMode == MeasureSpec.AT_MOST) {
            val dm = DisplayMetrics()
            context.windowManager.defaultDisplay.getMetrics(dm)
            specSize = (dm.widthPixels / 4.5).toInt()
        }
        // Rounds down to an even number so width / 2 is exact, e.g. 241 becomes 240.
        return specSize / 2 * 2
    }

    private fun measureHeight(heightMeasureSpec: Int, width: Int): Int {
        val specMode = MeasureSpec.getMode(heightMeasureSpec)
        val specSize = MeasureSpec.getSize(heightMeasureSpec)
        // Wrap-content height makes the view square; otherwise the given height is used unchanged.
        return if (specMode == MeasureSpec.AT_MOST) {
            width
        } else specSize
    }

    private var mAnimatorZoomOut: ValueAnimator = ValueAnimator.ofFloat(0f, 100f)
    private var mAnimatorZoomIn: ValueAnimator = ValueAnimator.ofFloat(0f, 100f)
    private var mRadiusOutside: Float = 0f
    private var mRadiusInside: Float = 0f

    private var mAnimatorZoomOutListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {

        }

        override fun onAnimationCancel(animation: Animator?) {

        }

        override fun onAnimationStart(animation: Animator?) {

        }

        override fun onAnimationEnd(animation: Animator?) {

        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //内外圆半径重置，避免状态还原
        if (mState == State.Idle) {
            mRadiusInside = mRadiusInsideNormal
            mRadiusOutside = mRadiusOutsideNormal
        }

        // Style and color are set on every pass because the arc branch below leaves the paint in
        // STROKE mode.
        mPaint.style = Paint.Style.FILL
        mPaint.color = mColorOutside
        canvas.drawCircle(mCenterX, mCenterY, mRadiusOutside, mPaint)

        mPaint.color = mColorInside
        canvas.drawCircle(mCenterX, mCenterY, mRadiusInside, mPaint)

        // 自定义长按进度条
        if (mState == State.RecordIng) {
            mPaint.color = mColorProgress
            mPaint.style = Paint.Style.STROKE
            mPaint.strokeWidth = mProgressStrokeWidth
            // Starts at 12 o'clock (−90°) and sweeps clockwise by mProgress degrees.
            canvas.drawArc(mRectF, -90f, mProgress, false, mPaint)
        }
    }

    fun setCallback(callback: CaptureButton.ICallback) {
        mCallback = callback
    }

    fun onCaptured() {

    }

    /**
     * This is the only way into RecordIng, which both the progress arc and the stop-on-lift clicks
     * depend on.
     */
    fun onRecordStart() {
        mState = State.RecordIng
    }

    fun inRecording(position: Float, duration: Float) {
        println("正在录制 position=$position, duration=$duration")
        // Simplifies to position / duration × 360, e.g. 5 of 10 gives 180°. A zero duration gives
        // a non-finite float. postInvalidate allows calling this off the UI thread.
        mProgress = 360f - (duration - position) / duration * 360f
        postInvalidate()
    }

    private val mAnimatorZoomInUpdateListener: ValueAnimator.AnimatorUpdateListener = ValueAnimator.AnimatorUpdateListener {
        // The animator runs 0 to 100, so percent goes from 1 down to 0 and the radii end at
        // their normal values.
        val percent = 1 - (it.animatedValue as Float / 100f)
        mRadiusInside = mRadiusInsideNormal + (mRadiusInsideRecord - mRadiusInsideNormal) * percent
        mRadiusOutside = mRadiusOutsideNormal + (mRadiusOutsideRecord - mRadiusOutsideNormal) * percent
        invalidate()
    }

    // 获取自定义属性
    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CaptureButton)
        attributes.recycle()
        initAnimator()
        changeCameraType(cameraType)
    }

    /**
     * The shrink animation runs from the recording radii back to normal. Its end listener reports
     * fileUrl and picks the next state.
     */
    fun onRecordEnd(fileUrl: String) {
        // Clears the end listener left by an earlier recording, so only this call's fileUrl is
        // reported.
        mAnimatorZoomIn.removeAllListeners()
        mAnimatorZoomIn.addUpdateListener(mAnimatorZoomInUpdateListener)
        mAnimatorZoomIn.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                mCallback?.onResetAnimatorEnd(fileUrl)
                // A stop caused by the user's lift returns to Idle. An end reached while still
                // RecordIng becomes RecordTimeOut, which the next tap clears.
                mState = if (mState == State.TouchUpToStopRecord) State.Idle else State.RecordTimeOut
            }
        })
        mAnimatorZoomIn.start()
    }

    /**
     * Switching to Idle also makes the next onDraw snap both radii back to normal.
     */
    fun onRecordError() {
        toast(R.string.camera_record_time_too_short_tip)
        mState = CaptureButton.State.Idle
        postInvalidate()
    }

    /**
     * The host implements this interface. toRecord fires on long press, toCapture on a tap in
     * Idle, toRecordStop on the lift during recording, and onResetAnimatorEnd after the shrink
     * animation.
     */
    interface ICallback {
        fun toRecord()
        fun toCapture()
        fun toRecordStop()
        fun onResetAnimatorEnd(fileUrl: String)
    }

    enum class State {
        Idle,
        LongPress,
        RecordIng,
        TouchUpToStopRecord,
        RecordTimeOut
    }

    companion object {
        /**
         * Duration in milliseconds shared by the grow and shrink animators.
         */
        private const val ANIMATOR_TIME = 100L
    }
}
