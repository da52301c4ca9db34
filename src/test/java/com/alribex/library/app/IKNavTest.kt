package com.alribex.library.app

import com.talralio.guilin.enjoy.AppRun
import com.talralio.guilin.enjoy.module.home.HomeActivity
import com.talralio.mediapro.module.news.channel.AppChannelHomeFragment
import com.talralio.mediapro.module.personal.PersonalFragment
import com.talralio.mediapro.module.talking.TalkingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The tabs of a screen (Home): selecting a tab by its position shows that tab's fragment. */
@RunWith(RobolectricTestRunner::class)
class IKNavTest {
    @Before
    fun server() {
        AppRun.server
    }

    @Test
    fun selectingATabByPositionShowsItsFragment() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = IKNav.Navigation.getNavigation(home)!!.getLayout()!!
        assertEquals(3, tabs.tabCount)
        assertTrue(AppRun.waitFor(2000) { home.toGetCurrentFragment() is AppChannelHomeFragment })
        assertEquals(1, tabs.selectedTabPosition)

        tabs.getTabAt(0)!!.select()
        assertTrue(AppRun.waitFor(2000) { home.toGetCurrentFragment() is TalkingFragment })
        assertTrue(home.toGetCurrentFragment()!!.isVisible)

        tabs.getTabAt(2)!!.select()
        assertTrue(AppRun.waitFor(2000) { home.toGetCurrentFragment() is PersonalFragment })
        assertEquals(2, tabs.selectedTabPosition)
    }
}
