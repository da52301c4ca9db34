/*
 * A text view that counts down from a set duration, showing the remaining whole seconds through a
 * formatted string resource. Duration, tick interval and text come from XML attributes and can be
 * changed later with chained setters. play builds a CountDownTimer that redraws the text and
 * reports each tick, and it drops the click listener near the end. On finish it shows zero and
 * fires the completion callback once. cancel throws the timer away, so the next play builds a new
 * one from the current settings.
 */
package com.alribex.library.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.alribex.library.R
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.string

class KCountDownTextView
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet
) : AppCompatTextView(context, attrs) {

    private var mCountDownTimer: CountDownTimer? = null
    private var mOnComplete: (() -> Unit)? = null
    private var mOnUpdate: ((Long) -> Unit)? = null

    /**
     * 5s
     */
    private var mMillisInFuture = 5000


    /**
     * 0.5s
     */
    private var mCountDownInterval = 500

    /**
     * 是否正在倒计时
     */
    private var isPlaying = false

    /**
     * 在时间小于这个值的时候取消点击事件
     */
    private var mUnClickTime = 1000L

    @StringRes
    private var mTextResId = R.string.k_countdown_text

    init {
        /*绑定xml参数*/
        context.obtainStyledAttributes(attrs, R.styleable.KCountDownTextView).apply {
            mMillisInFuture = getInteger(R.styleable.KCountDownTextView_millis_in_future, mMillisInFuture)
            mCountDownInterval = getInteger(R.styleable.KCountDownTextView_count_down_interval, mCountDownInterval)
            // A bad or unreadable text attribute falls back to the library's default countdown
            // string.
            mTextResId = try {
                getResourceId(R.styleable.KCountDownTextView_countdown_text, R.string.k_countdown_text)
            } catch (e: Exception) {
                R.string.k_countdown_text
            }
            // The typed array is recycled only after all three attributes are read.
            recycle()
        }
        // Shows the full duration before play is called.
        updateText(mMillisInFuture.toLong())
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        setBackgroundResource(R.drawable.k_count_down_background)
    }


    private fun updateText(millisUntilFinished: Long) {
        // Integer division drops the fraction, so 4600 ms shows as 4 and the final 999 ms show as
        // 0.
        htmlText(string(mTextResId, (millisUntilFinished / 1000).toInt()))
    }

    fun play() {
        // Calls made while a countdown is running are ignored. Only cancel clears the flag.
        if (isPlaying) return
        isPlaying = true
        // Belongs to this play call and is captured by the timer, so the delayed completion runs
        // at most once per timer.
        var isComplete = false
        // An existing timer is reused. cancel sets it to null, so changed settings take effect on
        // the next play.
        if (mCountDownTimer == null)
            mCountDownTimer = object : CountDownTimer(mMillisInFuture.toLong(), mCountDownInterval.toLong()) {
                override fun onFinish() {
                    System.out.println("KCountDownTextView 倒计时完成")
                    updateText(0)
                    // The completion callback runs 500 ms after the final zero text is drawn.
                    postDelayed({
                        println("isComplete: $isComplete")
                        if (isComplete) return@postDelayed
                        isComplete = true
                        mOnComplete?.invoke()
                    }, 500L)
                }

                override fun onTick(millisUntilFinished: Long) {
                    updateText(millisUntilFinished)
                    // Once the time left is at or below mUnClickTime (1000 ms by default), the
                    // click listener is removed. Nothing in this class sets it back.
                    if (millisUntilFinished <= mUnClickTime)
                        setOnClickListener(null)
                    mOnUpdate?.invoke(millisUntilFinished)
                }
            }
        mCountDownTimer?.start()
    }

    fun cancel() {
        isPlaying = false
        mCountDownTimer?.cancel()
        mCountDownTimer = null
    }

    // Only a different value stops a running countdown and redraws the text with the new duration.
    // An equal value changes nothing.
    fun setMillisInFuture(millis: Int): KCountDownTextView {
        if (mMillisInFuture != millis) {
            mMillisInFuture = millis
            cancel()
            updateText(millis.toLong())
        }
        return this
    }

    // A new interval stops the countdown but leaves the text as it is.
    fun setCountDownInterval(interval: Int): KCountDownTextView {
        if (mCountDownInterval != interval) {
            mCountDownInterval = interval
            cancel()
        }
        return this
    }

    fun onComplete(function: () -> Unit): KCountDownTextView {
        mOnComplete = function
        return this
    }

    fun onUpdate(function: (Long) -> Unit): KCountDownTextView {
        mOnUpdate = function
        return this
    }

    /**
     * 在剩余时间小于等于该值时取消点击事件
     *
     * @param time 毫秒(ms)
     */
    fun unClickTime(time: Long): KCountDownTextView {
        mUnClickTime = time
        return this
    }
}
