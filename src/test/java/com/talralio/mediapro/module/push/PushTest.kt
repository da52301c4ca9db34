/*
 * Starts HomeActivity so the app fetches the socket address and connects push. It then pushes a
 * channelBasic message through PushApi and waits until the stored channel row reflects it.
 */
package com.talralio.mediapro.module.push

import com.talralio.guilin.enjoy.AppRun
import com.talralio.guilin.enjoy.module.home.HomeActivity
import com.talralio.guilin.server.PushApi
import com.talralio.mediapro.core.sql.NewsChannelSQL
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Push: Home asks the server for the socket address, PushMgr connects through Pusher and hands each message on. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Before
    fun server() {
        AppRun.server
    }

    @Test
    fun aPushedChannelMessageUpdatesTheStoredChannel() {
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // The channel must already be stored under its old name before a push can be seen to
        // change it.
        assertTrue(AppRun.waitFor { NewsChannelSQL.find(3)?.name == "桂林" })
        val message = mapOf("id" to 3, "parentId" to 1, "name" to "桂林要闻", "icon" to null, "sort" to 9, "extension" to null, "updateTime" to System.currentTimeMillis())
        var tries = 0
        assertTrue(AppRun.waitFor(15000) {
            // The push is resent on every 25th poll, starting with the first, because the socket
            // may connect only after the first attempt; resending the same message only repeats
            // the same update.
            if (tries++ % 25 == 0) PushApi.push("channelBasic", message)
            NewsChannelSQL.find(3)?.name == "桂林要闻"
        })
        assertTrue(PushMgr.isInitialized())
        // Besides the name, the pushed sort value of 9 is stored as well.
        assertTrue(NewsChannelSQL.find(3)!!.sort == 9)
    }
}
