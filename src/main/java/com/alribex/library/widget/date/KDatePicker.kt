/*
 * Builds a date picker from one inflated layout and a single Calendar fixed to GMT+8 that holds
 * the selected instant. The type decides which wheels are visible: a higher type shows every wheel
 * of a lower one plus more, and each wheel's ViewStub is inflated the first time it is needed.
 * Turning a wheel writes its value into that Calendar and reformats the time text. Setting
 * currentMillis goes the other way: it moves the Calendar and then pushes it to every existing
 * wheel. The constructor sets the time before the type, so the wheels are inflated already holding
 * the current time.
 */
package com.alribex.library.widget.date

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView

import com.alribex.library.R
import com.alribex.library.anko.DateFormatKEY

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class KDatePicker : RelativeLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.k_layout_date_picker, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.KDatePicker)
        var typeTemp = typedArray.getInt(R.styleable.KDatePicker_pickerType, this.type)
        // A missing attribute yields an empty text, which the subtitle setter replaces with the
        // default string resource.
        var subtitleTemp = typedArray.getText(R.styleable.KDatePicker_subtitle) ?: ""
        subtitle = subtitleTemp
        typedArray.recycle()
        // Runs the setter with -1, which becomes the system time; the wheels are still null here,
        // so only the Calendar and the text change.
        currentMillis = -1L
        this.type = typeTemp
    }


    /**
     * Shared by all wheels and the formatted text; the getter of currentMillis reads this Calendar
     * rather than the backing field.
     */
    private val mCalendar: Calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"))

    var currentMillis = -1L//当前时间
    /**
     * 设置当前时间
     * @param value 毫秒数，-1 表示当前系统时间
     */
        set(value) {
        field = if (value == -1L) Date().time else value
        // Compares with the Calendar's millis, so setting the same instant again neither resets
        // the wheels nor rewrites the text.
        if (mCalendar.timeInMillis == field) return//重复的时间，不进行设置
        mCalendar.timeInMillis = field
        toResetWheelView()
        toUpdateDateText()
    }

    /**
     * 获取当前时间
     * @return millis
     */
        get() = mCalendar.timeInMillis

    /**
     * 时间类型
     * 值为
     * 1：yyyy.MM
     * 2：yyyy.MM[.dd]
     * 3：yyyy.MM.dd[ HH:mm]
     * 4：yyyy.MM.dd[ HH:mm:ss]
     */
    var type: Int = TYPE_YYYY_MM
        set(value) {
            field = value
            // Re-runs for all six wheels, so switching for example from 4 to 2 hides the hour,
            // minute and second wheels and drops the references to them.
            toInitializeWheelViewByType()
            toUpdateDateText()
        }


    private var mYearWheelView: KWheelView? = null
    private var mMonthWheelView: KWheelView? = null
    private var mDateWheelView: KWheelView? = null
    private var mHourWheelView: KWheelView? = null
    private var mMinuteWheelView: KWheelView? = null
    private var mSecondWheelView: KWheelView? = null

    private fun toInitializeWheelViewByType() {
        mYearWheelView = toInitializeWheelView(R.id.k_wheel_year, KWheelType.Year)
        mMonthWheelView = toInitializeWheelView(R.id.k_wheel_month, KWheelType.Month)
        mDateWheelView = toInitializeWheelView(R.id.k_wheel_date, KWheelType.Date)
        mHourWheelView = toInitializeWheelView(R.id.k_wheel_hour, KWheelType.Hour)
        mMinuteWheelView = toInitializeWheelView(R.id.k_wheel_minute, KWheelType.Minute)
        mSecondWheelView = toInitializeWheelView(R.id.k_wheel_second, KWheelType.Second)
    }

    private fun toInitializeWheelView(viewId: Int, type: KWheelType): KWheelView? {
        // Thresholds rely on the type constants rising from 1 to 4. With type 3, for example, the
        // year, month, date, hour and minute wheels show, and the second wheel stays hidden.
        val canShow = when {
            viewId == R.id.k_wheel_year -> this.type >= TYPE_YYYY_MM
            viewId == R.id.k_wheel_month -> this.type >= TYPE_YYYY_MM
            viewId == R.id.k_wheel_date -> this.type >= TYPE_YYYY_MM_DD
            viewId == R.id.k_wheel_hour -> this.type >= TYPE_YYYY_MM_DD_HH_MM
            viewId == R.id.k_wheel_minute -> this.type >= TYPE_YYYY_MM_DD_HH_MM
            viewId == R.id.k_wheel_second -> this.type >= TYPE_YYYY_MM_DD_HH_MM_SS
            else -> false
        }
        val view = findViewById<View>(viewId)
        if (!canShow) {
            // Only an inflated wheel needs hiding; a stub that was never inflated has no content
            // to show.
            if (view is KWheelView) view.visibility = View.GONE
            return null
        }
        // An already inflated wheel is shown again; a still-uninflated ViewStub is inflated; any other view returns null.
        if (view is KWheelView) {
            view.visibility = View.VISIBLE
            view.setCurrentMillis(currentMillis)
            return view
        }
        if (view is ViewStub) {
            val wheel = view.inflate() as KWheelView//这种方式也会将其置为显示
            // Gives the inflated wheel the stub's id, so later lookups by the same id find this
            // wheel instead of the removed stub.
            wheel.id = viewId
            wheel.setType(type)
            wheel.setIsCyclic(true)//默认循环滚动
            wheel.setCurrentMillis(currentMillis)
            wheel.addChangingListener { wheel, _, newValue ->
                when (wheel.getType()) {
                    KWheelType.Year -> mCalendar.set(Calendar.YEAR, newValue)
                    // Calendar.MONTH counts from 0, so the wheel's one-based month is lowered: a
                    // wheel value of 3 sets MONTH to 2, which is March.
                    KWheelType.Month -> mCalendar.set(Calendar.MONTH, newValue - 1)
                    KWheelType.Date -> mCalendar.set(Calendar.DATE, newValue)
                    KWheelType.Hour -> mCalendar.set(Calendar.HOUR_OF_DAY, newValue)
                    KWheelType.Minute -> mCalendar.set(Calendar.MINUTE, newValue)
                    KWheelType.Second -> mCalendar.set(Calendar.SECOND, newValue)
                    else -> {
                    }
                }
                // Only the text is refreshed here; the other wheels are not reset from the
                // Calendar after a change.
                toUpdateDateText()
            }
            return wheel
        }
        return null
    }

    private fun toResetWheelView() {
        // Each reference is null unless its wheel is shown for the current type, so hidden wheels
        // are skipped.
        mYearWheelView?.setCurrentMillis(mCalendar.timeInMillis)
        mMonthWheelView?.setCurrentMillis(mCalendar.timeInMillis)
        mDateWheelView?.setCurrentMillis(mCalendar.timeInMillis)
        mHourWheelView?.setCurrentMillis(mCalendar.timeInMillis)
        mMinuteWheelView?.setCurrentMillis(mCalendar.timeInMillis)
        mSecondWheelView?.setCurrentMillis(mCalendar.timeInMillis)
    }

    private fun toUpdateDateText() {
        // Any type other than 1 to 4 gives no key, so the method returns early and both the shown
        // text and time keep their old values.
        val key = when (type) {
            TYPE_YYYY_MM -> DateFormatKEY.YYYYMM_I
            TYPE_YYYY_MM_DD -> DateFormatKEY.YYYYMMDD_I
            TYPE_YYYY_MM_DD_HH_MM -> DateFormatKEY.YYYYMMDD_HHMM_I
            TYPE_YYYY_MM_DD_HH_MM_SS -> DateFormatKEY.YYYYMMDD_HHMMSS_I
            else -> null
        }
        if (key == null) return
        val date = mCalendar.time
        // Formatted in mCalendar's GMT+8 zone, the zone the wheels show and set.
        val dateText = key.formatter().apply { timeZone = mCalendar.timeZone }.format(date)
        findViewById<TextView>(R.id.k_date_picker_time).text = dateText
        // Holds the same string that is shown, in the format chosen for the current type.
        time = dateText
    }

    var time: String? = null//xxxx.xx.xx xx:xx

    var subtitle: CharSequence = ""
        set(value) {
            // An empty value, which is what the constructor passes when the attribute is missing,
            // shows the default subtitle from resources.
            field = if (value.isEmpty()) context.getString(R.string.k_date_picker_subtitle) else value
            findViewById<TextView>(R.id.k_date_picker_subtitle).text = field
        }


    companion object {
        /**
         * These values are compared with >= when choosing wheels, so their order must match the
         * order in which wheels are added.
         */
        const val TYPE_YYYY_MM = 1//yyyy.MM
        const val TYPE_YYYY_MM_DD = 2//yyyy.MM[ dd]
        const val TYPE_YYYY_MM_DD_HH_MM = 3//yyyy.MM[ dd HH:mm]
        const val TYPE_YYYY_MM_DD_HH_MM_SS = 4//yyyy.MM[ dd HH:mm:ss]
    }


}
