/*
 * Opens a moment's detail the ways a feed item does and checks its content, its comments and a new
 * comment. The first test loads the moments feed through TalkingCenter and takes moment 1. It
 * wraps that moment as JSON in a moments ModuleItemVO and opens it through iDetailOpen. A comment
 * typed into the InputView must then reach the server, read back by serverComments, and the
 * screen. The other tests open the moment from the news tab's feed and from an item that lacks the
 * moment.
 */
package com.talralio.mediapro.module.talking

import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.alribex.library.widget.input.InputView
import com.google.gson.Gson
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.detail.DetailActivity
import com.talralio.mediapro.module.detail.interfaces.iDetailOpen
import com.talralio.mediapro.module.news.NewsScreens
import com.talralio.mediapro.module.news.channel.data.ModuleItemVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.talking.data.TalkingCenter
import com.talralio.mediapro.module.talking.data.TalkingData
import com.talralio.mediapro.module.talking.weight.TalkingItemView
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A moment's detail (TalkingDetailFragment in DetailActivity), opened as a feed item opens it: the moment, its comments, a new comment. */
@RunWith(RobolectricTestRunner::class)
class TalkingDetailTest {
    @Before
    fun server() {
        AppRun.server
    }

    /**
     * Reads a moment's comments straight from the server. A pageSize of 100 brings the seeded
     * comments and the new one in one page.
     */
    private fun serverComments(momentId: Long): String = OkHttpClient().newCall(Request.Builder()
        .url("${AppRun.server.host()}/MediaPro/aosa/app/comment/vo/search?rootType=moments&rootId=$momentId&pageSize=100").build())
        .execute().use { it.body!!.string() }

    @Test
    fun aFeedMomentOpensOnItsCommentsAndTakesANewOne() {
        AppRun.signIn("aming")
        // A bare AppCompatActivity serves as the host the talking screen and the detail are opened
        // from.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val feed = AppRun.fragments((AppRun.open(host, "APP.ROUTE.TALKING.ACTIVITY") as FragmentActivity).supportFragmentManager)
            .filterIsInstance<TalkingFragment>().first()
        // The feed is refreshed through TalkingCenter and then polled until moment 1 is in its
        // list.
        TalkingCenter.refresh(feed.context)
        assertTrue(AppRun.waitFor { feed.list.filterIsInstance<TalkingData>().any { it.id == 1L } })
        // a moments item of a channel feed carries its moment as JSON in extro
        val moment = feed.list.filterIsInstance<TalkingData>().first { it.id == 1L }
        // Built as a moments item with the moment's id and its JSON. iDetailOpen must route it to
        // DetailActivity.
        ModuleItemVO(9001, "", 1, moment.id, ModuleTypeENUM.moments, 0, 0, 0, 0, null, null, null, null, Gson().toJson(moment), 0, 0)
            .iDetailOpen(host)
        val detail = AppRun.next(host)
        assertEquals(DetailActivity::class.java, detail.javaClass)
        // The moment's text and a seeded comment must both show.
        assertTrue(AppRun.waitFor { AppRun.visibleText(detail).containsAll(listOf(moment.content, "拍得好，求机位。")) })

        // nanoTime makes the comment unique, so a comment left on the server by an earlier run
        // cannot satisfy the checks.
        val text = "雾中漓江 " + System.nanoTime()
        detail.findViewById<View>(R.id.comment_text).performClick()
        // The InputView appears only after the comment bar is tapped, hence the wait.
        assertTrue(AppRun.waitFor(3000) { AppRun.all<InputView>(detail.window.decorView).isNotEmpty() })
        val input = AppRun.all<InputView>(detail.window.decorView).first()
        AppRun.all<EditText>(input).first().setText(text)
        AppRun.all<Button>(input).first().performClick()
        // The comment must first be stored on the server and then shown in the detail.
        assertTrue(AppRun.waitFor { serverComments(1).contains(text) })
        assertTrue(AppRun.waitFor { AppRun.visibleText(detail).contains(text) })
    }

    @Test
    @Config(qualifiers = "h1600dp")
    fun theMomentInTheNewsTabsFeedOpensItsDetail() {
        val text = "遇龙河边骑行一圈，空气真好！"
        val home = NewsScreens.channel("文旅", text)
        var item = NewsScreens.find(home.window.decorView, text)!!
        // Walks up from the matched text to the TalkingItemView that holds it, and the tap goes to
        // that view.
        while (item !is TalkingItemView) item = item.parent as View
        item.performClick()
        val detail = AppRun.next(home)
        assertEquals(DetailActivity::class.java, detail.javaClass)
        assertTrue(AppRun.waitFor { AppRun.visibleText(detail).containsAll(listOf(text, "周末一起骑。")) })
    }

    @Test
    fun aMomentsItemWithoutItsMomentOffersToClose() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The same kind of item without the moment's JSON must make the detail show its
        // incomplete-data tip.
        ModuleItemVO(9002, "", 1, 1, ModuleTypeENUM.moments, 0, 0, 0, 0, null, null, null, null, null, 0, 0).iDetailOpen(host)
        val detail = AppRun.next(host)
        val tip = detail.getString(R.string.detail_data_is_incomplete_tip_1)
        assertTrue(AppRun.waitFor { AppRun.visibleText(detail).any { it.startsWith(tip) } })
    }
}

