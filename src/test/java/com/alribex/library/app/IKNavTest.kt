/*
 * Checks HomeActivity's tab bar, found through IKNav.Navigation, under Robolectric. It expects
 * three tabs, with the second selected at start showing AppChannelHomeFragment, and it expects
 * that selecting a tab by position swaps the current fragment. The second test expects that hiding
 * the News tab's fragment and showing it again keeps the child fragments its own channel tabs
 * made. Every check polls with AppRun.waitFor, because fragments appear only after looper work and
 * server answers.
 */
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
        // Reading the lazy server starts it and sets the guilin.server property before any screen
        // is built.
        AppRun.server
    }

    @Test
    fun selectingATabByPositionShowsItsFragment() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = IKNav.Navigation.getNavigation(home)!!.getLayout()!!
        assertEquals(3, tabs.tabCount)
        assertTrue(AppRun.waitFor(2000) { home.toGetCurrentFragment() is AppChannelHomeFragment })
        // Home opens on position 1, the News tab, and not on the first tab.
        assertEquals(1, tabs.selectedTabPosition)

        tabs.getTabAt(0)!!.select()
        assertTrue(AppRun.waitFor(2000) { home.toGetCurrentFragment() is TalkingFragment })
        assertTrue(home.toGetCurrentFragment()!!.isVisible)

        tabs.getTabAt(2)!!.select()
        assertTrue(AppRun.waitFor(2000) { home.toGetCurrentFragment() is PersonalFragment })
        assertEquals(2, tabs.selectedTabPosition)
    }

    @Test
    fun hidingAndShowingATabKeepsTheFragmentsOfItsOwnTabs() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = IKNav.Navigation.getNavigation(home)!!.getLayout()!!
        assertTrue(AppRun.waitFor(2000) { home.toGetCurrentFragment() is AppChannelHomeFragment })
        val news = home.toGetCurrentFragment()!!
        val channels = IKNav.Navigation.getNavigation(news)!!
        // The channel tabs come from the server's answer, so this waits for more than two tabs
        // before position 2 is selected.
        assertTrue(AppRun.waitFor(3000) { (channels.getLayout()?.tabCount ?: 0) > 2 })
        assertTrue(AppRun.waitFor(2000) { news.childFragmentManager.fragments.size == 1 })
        // At this point only the first channel's fragment exists; it is kept so that its identity
        // can be checked at the end.
        val first = news.childFragmentManager.fragments[0]
        channels.getLayout()!!.getTabAt(2)!!.select()
        // Selecting another channel adds its fragment beside the first one, which gives two
        // children.
        assertTrue(AppRun.waitFor(2000) { news.childFragmentManager.fragments.size == 2 })

        tabs.getTabAt(0)!!.select()
        assertTrue(AppRun.waitFor(2000) { news.isHidden })
        tabs.getTabAt(1)!!.select()
        assertTrue(AppRun.waitFor(2000) { !news.isHidden })
        // A fixed 500 ms with the looper running, so that any late removal of child fragments
        // after the re-show has happened before the count is checked.
        AppRun.waitFor(500) { false }
        assertEquals(2, news.childFragmentManager.fragments.size)
        assertTrue(news.childFragmentManager.fragments.contains(first))
    }
}
