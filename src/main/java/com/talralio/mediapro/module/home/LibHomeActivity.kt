/*
 * Builds the home activity's three tabs (talking, news, personal) and, once the view is parsed,
 * requests the IP list and the logged-in user's statistics. The activity stays registered with
 * EventBus from onCreate to onDestroy, so a LoginedEvent repeats the statistics request for a user
 * who logs in later.
 */
package com.talralio.mediapro.module.home

import android.os.Bundle

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.home.enums.HomeTabENUM
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.login.events.LoginedEvent
import com.alribex.library.anko.delay
import com.alribex.library.anko.int_
import com.alribex.library.anko.long_
import com.alribex.library.app.IKNav
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class LibHomeActivity : CActivity(), IHomeNav {

    override fun onTabItemInit(tab: TabLayout.Tab, bean: IKNav.TabBean) =
        tabINIT(this, tab, bean)

    override fun onTabItemSelected(preTab: TabLayout.Tab?, curTab: TabLayout.Tab, layout: TabLayout) =
        tabSELECTED(preTab, curTab, layout)

    override fun onCollectFragments(
        collector: IKNav.Collector,
        extra: HashMap<String, Any?>
    ) {
        super.onCollectFragments(collector, extra)
        // 初始化Fragment的集合体
        tabCOLLECT(
            collector,
            R.string.home_moments_title,
            R.drawable.home_ic_moment,
            R.drawable.home_ic_moment,
            "APP.ROUTE.TALKING.FRAGMENT",
            Bundle().apply {
                // TabItemHolder reads the __tab__ key to tell which tab it draws, and only
                // PERSONAL gets the statistics dot.
                putSerializable("__tab__", HomeTabENUM.TALKING)
            }
        )
        tabCOLLECT(
            collector,
            R.string.home_look_title,
            R.drawable.home_ic_news,
            R.drawable.home_ic_news,
            "NEWS.CHANNEL.HOME.FRAGMENT3",
            Bundle().apply {
                // libTitleResId is null unless a subclass overrides it.
                int_(this@LibHomeActivity.libTitleResId)
                putSerializable("__tab__", HomeTabENUM.NEWS)

            }
        )
        tabCOLLECT(
            collector,
            R.string.home_personal_title,
            R.drawable.home_ic_personal,
            R.drawable.home_ic_personal,
            "APP.ROUTE.HOME.PERSONAL.FRAGMENT",
            Bundle().apply {
                putSerializable("__tab__", HomeTabENUM.PERSONAL)
            }
        )
    }

    override fun getContentViewResId(): Int = R.layout.home_activity

    /**
     * Matches the three tabs collected above.
     */
    override fun getMax(): Int = 3

    override fun getTabSelectIndex(): Int = 1

    override fun judgeBackPressedNeedBack(): Boolean {
        // Back sends the whole task to the background instead of closing the activity, and true
        // allows this even from a non-root activity.
        moveTaskToBack(true)
        return false
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toRequestIpList()
        toRequestStatisticsData()
    }

    private fun toRequestIpList() {
        // 每次刷新全量Ip地址列表
        loader(this, "Notification.ipList") { helper ->
            helper.failed { _, _ ->
                // 递归不要用takeIf
                delay(2000L) {
                    // Each failure schedules another full request 2000 ms later, and the shown
                    // code sets no limit on retries.
                    toRequestIpList()
                }
            }.request()
        }
    }

    private fun toRequestStatisticsData() {
        // Nothing is requested without a stored user, and onLoginedEvent calls this again after
        // login. The id is read once into userId before the nested lambdas.
        UserVO.getLocalVO()?.apply {
            val userId = id
            loader(this@LibHomeActivity, "MOMENT.STATISTICS") { helper ->
                helper.params {
                    long_(userId)
                }.request()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginedEvent(event: LoginedEvent) {
        toRequestStatisticsData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // 自定义的标题资源
    open val libTitleResId: Int?
        get() = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration comes before super.onCreate so the subscription is already in place for
        // anything the base setup triggers, and onDestroy removes it.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
    }
}
