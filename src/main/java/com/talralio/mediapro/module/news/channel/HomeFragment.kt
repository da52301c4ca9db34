/*
 * Builds a home screen with a tab strip over a ViewPager2 that pages through eight channel
 * modules, each created when the pager asks for it. The order of the menums array sets page
 * positions, tab positions and tab labels, so tab i and page i always refer to the same module.
 * Selecting a tab moves the pager, and a page change selects the matching tab. Swiping is turned
 * off, so pages change only through the tabs.
 */
package com.talralio.mediapro.module.news.channel

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import androidx.viewpager2.widget.ViewPager2
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.module.news.channel.enum_.ModuleENUM
import com.talralio.mediapro.module.news.channel.modules.ActivityFragment
import com.talralio.mediapro.module.news.channel.modules.FeaturesFragment
import com.talralio.mediapro.module.news.channel.modules.LiveFragment
import com.talralio.mediapro.module.news.channel.modules.NewsFragment
import com.talralio.mediapro.module.news.channel.modules.PictureStoryFragment
import com.talralio.mediapro.module.news.channel.modules.ScenicFragment
import com.talralio.mediapro.module.radio.RadioLiveFragment
import com.google.android.material.tabs.TabLayout
import kotlin.math.abs

class HomeFragment : CFragment() {
    private lateinit var mTabLayout: TabLayout
    internal lateinit var mViewPager2: ViewPager2

    override fun getContentViewResId(): Int {
        return R.layout.channel_home_fragment
    }

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // view is non-null only after the fragment's view exists; an earlier call throws Error
        // here instead of failing later.
        mTabLayout = (view ?: throw Error()).findViewById(R.id.tab_layout)
        mViewPager2 = (view ?: throw Error()).findViewById(R.id.view_pager2)
        val menums = arrayOf(
                ModuleENUM.Recommend,
                ModuleENUM.News,
                ModuleENUM.Live,
                ModuleENUM.PictureStory,
                ModuleENUM.Radio,
                ModuleENUM.Activity,
                ModuleENUM.Features,
                ModuleENUM.Scenic
        )
        // Keeps one page on each side of the current page created and attached.
        mViewPager2.offscreenPageLimit = 1
        // With user input off, the pager cannot be swiped; setCurrentItem in the tab listener is
        // the only thing here that changes the page.
        mViewPager2.isUserInputEnabled = false
        mViewPager2.adapter = object : FragmentStateAdapter(this@HomeFragment) {
            override fun getItemCount(): Int {
                return menums.size
            }

            override fun createFragment(position: Int): Fragment {
                // The when has no else, so it must cover every ModuleENUM entry; each call returns
                // a new fragment instance.
                return when (menums[position]) {
                    ModuleENUM.Recommend -> RecommendFragment()
                    ModuleENUM.Scenic -> ScenicFragment()
                    ModuleENUM.Features -> FeaturesFragment()
                    ModuleENUM.Activity -> ActivityFragment()
                    ModuleENUM.Radio -> RadioLiveFragment()
                    ModuleENUM.PictureStory -> PictureStoryFragment()
                    ModuleENUM.Live -> LiveFragment()
                    ModuleENUM.News -> NewsFragment()
                }
            }

            override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
                super.onBindViewHolder(holder, position, payloads)
                // Logs at error level on every bind, which includes each page revisited after
                // being recycled.
                Log.e("HomeFragment", "${menums[position]} Adapter.onBindViewHolder position is $position")
            }
        }

        mViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // getTabAt returns null for a position with no tab. Selecting an already-selected
                // tab fires onTabReselected, which does nothing, so this does not loop back into
                // setCurrentItem.
                mTabLayout.getTabAt(position)?.select()
            }
        })
        val tabLayout = mTabLayout
        // Clearing tabs and listeners first keeps a repeated onParseView from adding duplicate
        // tabs or a second listener.
        tabLayout.removeAllTabs()
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Uses the strip's selected index. With current item 0 and i = 3, the distance is
                // 3, so the pager jumps. With current item 2 and i = 3, the distance is 1, so it
                // animates.
                val i = tabLayout.selectedTabPosition
                // Jump without animation when the target page is not adjacent
                if (abs(mViewPager2.currentItem - i) > 1) mViewPager2.setCurrentItem(i, false);
                else mViewPager2.setCurrentItem(i, true)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })

        // The 0..7 range must match menums.size; a shorter array throws here, and a longer one
        // leaves pages without tabs.
        for (i in 0..7) {
            val newTab = tabLayout.newTab()
            newTab.text = menums[i].label
            // Only tab 0 is added as selected, which fires onTabSelected and syncs the pager to
            // page 0.
            tabLayout.addTab(newTab, i, i == 0)
        }
    }


    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        // Runs after the view is parsed; if there is no toolbar, the logo is skipped.
        toolbar?.setLogo(R.drawable.base_startup_logo)

    }


}
