/*
 * A dialog around a year-month-day picker reports the chosen day as a Date pinned to a given hour.
 * show stores the hour offset and callback, presets the picker and opens the dialog. The positive
 * button reads the picker back, normalizes it in a GMT+8 calendar and invokes the stored callback.
 */
package com.talralio.mediapro.module.search.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import com.talralio.mediapro.R
import com.alribex.library.widget.date.KDatePicker
import com.alribex.library.widget2021.dialog.DialogView
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class TimeRangeView : DialogView {

    private var mCallback: ((Date) -> Unit)? = null
    private var mOffsetHour: Int = 0
    private val mDateView: KDatePicker

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setCustomView(R.layout.k_date_picker_yyyy_mm_dd)
        mDateView = findViewById(R.id.date_picker)
    }

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    override fun onPositiveBtnClick(button: Button): Boolean {
        // The hour is set in GMT+8, not the device zone, so offset 8 gives 08:00:00.000 at GMT+8,
        // which is 00:00 UTC that day.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"))
        calendar.timeInMillis = mDateView.currentMillis
        calendar.set(Calendar.HOUR_OF_DAY, mOffsetHour)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        mCallback?.invoke(calendar.time)
        return super.onNegativeBtnClick(button)
    }

    fun show(title: Int, current: Long?, callback: (Date) -> Unit) {
        show(title, 0, current, callback)
    }

    fun show(title: Int, offset: Int, current: Long?, callback: (Date) -> Unit) {
        mOffsetHour = offset
        mCallback = callback
        // A null current starts the picker at the present time.
        mDateView.currentMillis = current ?: Date().time
        setTitle(title)
        super.show()
    }
}
