/*
 * Types a word into the news search screen and checks the results, the empty state and the saved
 * history. It also opens the time range picker under a forced UTC zone. open starts a fresh search
 * screen by route, and search fills the input and taps the button. selected reads a date wheel's
 * centre row by capturing what the wheel draws.
 */
package com.talralio.mediapro.module.search

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.alribex.library.widget.date.KDatePicker
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.search.data.SearchLocalData
import com.talralio.mediapro.module.search.widget.TimeRangeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

/**
 * The news search: matching news listed and the word kept in the history; nothing found says so; its time range picker
 * shows the chosen month.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Before
    fun server() {
        AppRun.server
    }

    private fun open(): Activity {
        return AppRun.open(AppRun.host(), "APP.ROUTE.NEWS.SEARCH")
    }

    private fun search(screen: Activity, word: String) {
        screen.findViewById<TextView>(R.id.search_input).text = word
        screen.findViewById<TextView>(R.id.search_btn).performClick()
    }

    @Test
    fun searchListsMatchingNewsAndKeepsTheWordInHistory() {
        val screen = open()
        search(screen, "漓江")
        // Only news matching the word may be listed, so a seeded title without it must be absent.
        assertTrue(AppRun.waitFor { AppRun.visibleText(screen).containsAll(listOf("漓江春汛期游船调度公告", "漓江沿岸生态修复完成")) })
        assertFalse(AppRun.visibleText(screen).contains("桂林马拉松报名开启"))
        // The word goes first into SearchLocalData's history, and a search screen opened later
        // prefills its input from it.
        assertEquals("漓江", SearchLocalData.localData.list.first())

        // the search screen opened again starts from the last word
        assertEquals("漓江", open().findViewById<TextView>(R.id.search_input).text.toString())
    }

    @Test
    fun searchWithoutMatchSaysNothingFound() {
        val screen = open()
        search(screen, "没有这条新闻")
        assertTrue(AppRun.waitFor { AppRun.visibleText(screen).contains(screen.getString(R.string.search_empty)) })
    }

    /** The text a wheel draws in its centre row, the selected one. */
    private fun selected(wheel: View): String {
        // Draws the wheel onto a 1 by 1 canvas that only records drawText calls. With rows drawn
        // evenly around the centre, the middle entry is the selected one, e.g. 5 drawn rows give
        // index 5 / 2 = 2.
        val texts = ArrayList<String>()
        wheel.draw(object : Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
                texts.add(text)
            }
        })
        return texts[texts.size / 2]
    }

    @Test
    fun theTimeRangePickerShowsTheChosenMonthInAnyDeviceZone() {
        val zone = TimeZone.getDefault()
        // The device zone is forced to UTC so the picker's reading of the stored millis is tested
        // away from GMT+8. The finally block restores the zone for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            val screen = open()
            // a start chosen before: 2024-01-01 00:00 in GMT+8, still 2023-12-31 in UTC
            TimeRangeView(screen).show(R.string.time_range_start_title, 1704038400000L) {}
            val picker = AppRun.all<KDatePicker>(screen.window.decorView).last()
            assertEquals("2024年", selected(picker.findViewById(com.alribex.library.R.id.k_wheel_year)))
            assertEquals("01月", selected(picker.findViewById(com.alribex.library.R.id.k_wheel_month)))
            // The picker's own time string must agree with both wheels.
            assertEquals("2024年01月", picker.time)
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
