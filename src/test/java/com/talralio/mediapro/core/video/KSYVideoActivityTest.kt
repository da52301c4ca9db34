/*
 * Opens the player screen the way a user does. A moment is parsed from JSON with Gson and given to
 * a CommentVideoLayout; a click on the cell's first child starts an activity, and that Intent is
 * used to build KSYVideoActivity. The test checks that FloatingPlayer's texture view gets the
 * file's URL and that the moment's text shows. A second test attaches the overlay VideoView and
 * reads IjkVideoView's private mUri by reflection to see how its URL was encoded.
 */
package com.talralio.mediapro.core.video

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import com.alribex.library.ijk.IjkVideoView
import com.alribex.library.ksyplayer.model.FloatingPlayer
import com.google.gson.Gson
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.core.widget.VideoView
import com.talralio.mediapro.module.comment.weight.CommentVideoLayout
import com.talralio.mediapro.module.talking.data.TalkingData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Playing the video of a moment or comment: its video cell opens the player screen on the video's URL. */
@RunWith(RobolectricTestRunner::class)
class KSYVideoActivityTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() {
        AppRun.server
    }

    /**
     * withVideo only switches the file's type between video and image; everything else, including
     * fileUUID vid41, stays the same.
     */
    private fun moment(withVideo: Boolean): TalkingData = Gson().fromJson(
        """{"id":41,"createUserId":2,"crateUsername":"guilin","hasFile":true,"content":"象鼻山日落","viewScore":0,
           "commentScore":0,"isComment":true,"isTop":false,"commentCount":0,"praiseCount":0,"unpraiseCount":0,
           "createTime":0,"updateTime":0,"praised":false,"unpraised":false,"collected":false,"comments":[],"isAllComments":true,
           "fileUUIDVOs":[{"fileUUID":"vid41","fileSuffix":"mp4","type":"${if (withVideo) "video" else "image"}",
           "name":"v.mp4","length":10,"width":640,"height":360}]}""", TalkingData::class.java)

    private fun openFromCell(vo: TalkingData): KSYVideoActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val cell = CommentVideoLayout(host)
        // setup takes the moment together with its video file entry as iTalkingVoVideoFileSQL
        // gives it.
        cell.setup(vo, vo.iTalkingVoVideoFileSQL)
        (cell.getChildAt(0) as ViewGroup).performClick()
        // The start may be recorded on the application or on the host activity, so both are
        // checked and the first non-null one is used.
        val intent = shadowOf(app).nextStartedActivity ?: shadowOf(host).nextStartedActivity
        assertEquals(KSYVideoActivity::class.java.name, intent.component?.className)
        // Building with the captured Intent gives the player the same extras the cell sent.
        return Robolectric.buildActivity(KSYVideoActivity::class.java, intent).setup().get()
    }

    @Test
    fun theVideoCellOpensThePlayerOnItsUrl() {
        val vo = moment(true)
        val player = openFromCell(vo)
        val url = Url.source("vid41")
        assertEquals(url, vo.iKSYVideoURL)
        // Player setup does not finish at once, so the data source is polled until it equals
        // Url.source of the file id.
        assertTrue(AppRun.waitFor { FloatingPlayer.getInstance().getKSYTextureView()?.getDataSource() == url })
        assertTrue(AppRun.visibleText(player).contains("象鼻山日落"))
        player.finish()
    }

    @Test
    fun theOverlayPlayerEncodesTheFileNameAndKeepsTheQuery() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The URL has a space in the file name and a query string. The space must become %20 and
        // ?token=a1 must stay as it is.
        VideoView.attach(host, "象鼻山日落", "http://127.0.0.1/video/sun set.mp4?token=a1")
        val player = AppRun.all<IjkVideoView>(host.window.decorView).first()
        val uri = IjkVideoView::class.java.getDeclaredField("mUri").apply { isAccessible = true }
        assertTrue(AppRun.waitFor(2000) { uri.get(player) != null })
        assertEquals("http://127.0.0.1/video/sun%20set.mp4?token=a1", uri.get(player).toString())
        // detach undoes attach before the test ends.
        VideoView.detach()
    }
}
