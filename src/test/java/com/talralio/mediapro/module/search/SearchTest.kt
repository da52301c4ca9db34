package com.talralio.mediapro.module.search

import android.app.Activity
import android.widget.TextView
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.search.data.SearchLocalData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The news search: matching news listed and the word kept in the history; nothing found says so. */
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
        assertTrue(AppRun.waitFor { AppRun.visibleText(screen).containsAll(listOf("漓江春汛期游船调度公告", "漓江沿岸生态修复完成")) })
        assertFalse(AppRun.visibleText(screen).contains("桂林马拉松报名开启"))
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
}
