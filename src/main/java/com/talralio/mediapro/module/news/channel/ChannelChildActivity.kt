/*
 * Shows a news channel's child screen from a NewsChannelVO passed in the intent. If the channel is
 * missing or enables none of subjects, column or carousel, the empty view shows a failure tip.
 * Otherwise the toolbar gets the channel name and tabs are set up. Text-nav channels ask
 * ModuleCenter.tab for child channels, with one tab per child, or a single tab for the channel
 * when the result is empty. Other channels get that single tab directly. onCollectFragments reads
 * back what the toInitializeTab block stored, and pull-to-refresh is kept off throughout.
 */
package com.talralio.mediapro.module.news.channel

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.core.ankos2021.click
import com.talralio.mediapro.core.ankos2021.foreground
import com.talralio.mediapro.core.refresh.IKRefresh
import com.talralio.mediapro.core.refresh.toSetupRefreshLayout
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.module.news.channel.bean.ChannelStyleENUM
import com.talralio.mediapro.module.news.channel.data.ModuleCenter
import com.talralio.mediapro.module.news.channel.data.NewsChannelVO
import com.talralio.mediapro.module.news.channel.enum_.ChannelChildENUM
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.list
import com.alribex.library.anko.listAny
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.serializableIII
import com.alribex.library.anko.serializableIIII
import com.alribex.library.app.IKNav
import com.alribex.library.widget.KToolbar

/**
 * 频道子界面
 *
 * @property mEmptyView EmptyView
 */
class ChannelChildActivity : CActivity(), IKRefresh {
    override fun getContentViewResId() = R.layout.look_navigation_activity

    override fun getToolbarViewResId() = R.layout.k_toolbar

    private fun getINewsChannelVO(): NewsChannelVO? {
        // A missing extra gives null, but a non-null extra of another type makes this cast throw
        // ClassCastException.
        return intent.serializableAny() as NewsChannelVO?
    }

    /**
     * Assigned in onParseView, so onFailedTip only works after that has run.
     */
    private lateinit var mEmptyView: EmptyView

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        this.mEmptyView = findViewById(R.id.empty_view)
        // Stays hidden unless onFailedTip shows it.
        mEmptyView.visibility = View.GONE

        toSetupRefreshLayout(this, findViewById(R.id.k_refresh_layout))
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        // Refresh is turned off here and again on every tab switch.
        this.iRefreshLayout?.setEnableRefresh(false)

        val iNewsChannelVO = this.getINewsChannelVO()

        // For example, a channel with useSubjects, useColumn and useCarousel all false stops here,
        // with no toolbar title and no tabs.
        if (
            iNewsChannelVO == null ||
            !(
                    iNewsChannelVO.useSubjects ||
                            iNewsChannelVO.useColumn ||
                            iNewsChannelVO.useCarousel
                    )
        ) {
            onFailedTip()
            return
        }

        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(iNewsChannelVO.name, KToolbar.Location.Left)

        if (iNewsChannelVO.navStyle == ChannelStyleENUM.textNav) {
            LogUtil.e("Channel.Activity 这是文字导航 $iNewsChannelVO")
            // The tab lookup is asynchronous, and its failure callback shows the same failure tip.
            ModuleCenter.tab(this, iNewsChannelVO, {
                LogUtil.e("Channel.Activity 这是文字导航 ${iNewsChannelVO.name} $it")
                // An empty child list falls back to the single-tab path used for non-text
                // navigation.
                if (it.isNotEmpty()) {
                    this.toInitializeTab(findViewById(R.id.k_tab_layout), 0, true) {
                        list(it)
                    }
                } else {
                    this.toInitializeTab(findViewById(R.id.k_tab_layout), 0, true) {
                        bean(iNewsChannelVO)
                    }
                }
            }, this::onFailedTip)
        } else {
            //其他导航频道
            this.toInitializeTab(findViewById(R.id.k_tab_layout), 0, true) {
                bean(iNewsChannelVO)
            }
        }

    }

    override fun onTabItemSelected(bean: IKNav.TabBean, params: Bundle?) {
        super.onTabItemSelected(bean, params)
        // Switching tabs could otherwise leave refresh enabled, so it is turned off again.
        this.iRefreshLayout?.setEnableRefresh(false)
    }

    /**
     * Joins three string parts, with the middle part coloured blue and clickable, where a tap
     * finishes this activity.
     */
    private fun getFailed(): CharSequence = run {
        val part1 = getString(R.string.detail_data_is_incomplete_tip_1)
        val part2 = getString(R.string.detail_data_is_incomplete_tip_2)
        val part3 = getString(R.string.detail_data_is_incomplete_tip_3)

        SpannableStringBuilder().apply {
            append(part1)
            append(
                SpannableString(part2).foreground(this@ChannelChildActivity, R.color.base_blue).click {
                    this@ChannelChildActivity.finish()
                }
            )
            append(part3)
        }
    }

    fun onFailedTip() {
        mEmptyView.show(this.getFailed()) {

        }
    }

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        // The bean extra means the single-channel path with no tab title and ICON_LIST. Otherwise
        // each listed channel becomes a TAB_CHILD tab titled with its name.
        val bean = extra.beanAny() as NewsChannelVO?
        if (bean != null) {
            collector.onCollect("NEWS.CHANNEL.CHILD.FRAGMENT_NORMAL") {
                serializableIII(bean)
                serializableIIII(ChannelChildENUM.ICON_LIST)
            }
        } else {
            @Suppress("UNCHECKED_CAST")
            (extra.listAny() as List<NewsChannelVO>?)?.forEach { channel ->
                collector.onCollect(channel.name, "NEWS.CHANNEL.CHILD.FRAGMENT_NORMAL") {
                    serializableIII(channel)
                    serializableIIII(ChannelChildENUM.TAB_CHILD)
                }
            }
        }
    }

    override fun getMax(): Int {
        return 1
    }
}
