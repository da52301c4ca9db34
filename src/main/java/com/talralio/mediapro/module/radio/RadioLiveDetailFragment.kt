/*
 * Shows the detail page of one live radio station and drives its play button from the player's
 * EventBus events. onCreateView registers for events, onParseView binds the views and the click
 * handler, and onParseViewComplete either reuses a detail object passed in params or asks
 * RadioDataCenter for it. The success or failure event then reveals the detail layout or the empty
 * view. Player events are matched against the loaded detail's id and move mStatusENUM between
 * WAITING, PREPARE_ING and PLAYING. Pausing, hiding or choosing another station stops and releases
 * RadioPlayer and returns to WAITING.
 */
package com.talralio.mediapro.module.radio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.core.widget.EmptyView
import com.talralio.mediapro.core.widget.PageLoadingView
import com.talralio.mediapro.module.news.channel.data.ModuleItemVO
import com.talralio.mediapro.module.radio.data.RadioDataCenter
import com.talralio.mediapro.module.radio.data.RadioDetailVO
import com.talralio.mediapro.module.radio.events.RadioCompleteEvent
import com.talralio.mediapro.module.radio.events.RadioDetailFailedEvent
import com.talralio.mediapro.module.radio.events.RadioDetailSuccessEvent
import com.talralio.mediapro.module.radio.events.RadioFailedEvent
import com.talralio.mediapro.module.radio.events.RadioLiveSelectedEvent
import com.talralio.mediapro.module.radio.events.RadioPreparedEvent
import com.talralio.mediapro.module.radio.events.RadioStartEvent
import com.talralio.mediapro.module.radio.model.RadioPlayer
import com.alribex.library.anko.alphaTo
import com.alribex.library.anko.serializableAnyII
import com.alribex.library.anko.serializableIII
import com.alribex.library.anko.toast
import com.alribex.library.app.IKNav
import com.alribex.library.glide.load
import com.google.android.material.tabs.TabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RadioLiveDetailFragment : CFragment() {
    /**
     * Stays null until the detail is known; while it is null the click handler does nothing, every
     * player event handler returns early, and onCollectFragments collects no tab.
     */
    private var mDetailVO: RadioDetailVO? = null
    private lateinit var mIconImgView: ImageView
    private lateinit var mTitleTextView: TextView
    private lateinit var mDescTextView: TextView
    private lateinit var mActionBtn: ImageButton
    private lateinit var mDetailView: View
    private lateinit var mLoadingView: PageLoadingView
    private lateinit var mEmptyView: EmptyView
    /**
     * Every write is logged, so the log shows the order of state changes between clicks, player
     * events and lifecycle calls.
     */
    private var mStatusENUM: RadioPageStatusENUM = RadioPageStatusENUM.WAITING
        set(value) {
            field = value
            LogUtil.e("RadioLiveDetailFragment mStatusENUM set(value) $value")
        }

    override fun getContentViewResId(): Int
        = R.layout.module_radio_detail_fragment_i

    /*
     * =============================================
     *          生命周期
     * =============================================
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with the unregister in onDestroyView, so the subscriber methods only run while
        // this fragment has a view.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCollectFragments(collector: IKNav.Collector, extra: HashMap<String, Any?>) {
        // Without a loaded detail there is nothing to attach comments to, so no comment tab is
        // offered.
        val detail = mDetailVO ?:return

        collector.onCollect(
            R.string.tab_detail_comment,
            "APP.ROUTE.DETAIL.TAB_COMMENT.FRAGMENT",
            fun Bundle.() {
                // The comment tab receives the whole detail object under the key "iCommentAble".
                putSerializable("iCommentAble", detail)
            }
        )
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The content view exists once onCreateView has returned; Error is thrown if it does not.
        // The detail layout stays hidden until detail data is available.
        mDetailView = (view ?: throw Error()).findViewById(R.id.detail_layout)
        mDetailView.visibility = View.GONE

        mLoadingView = (view ?: throw Error()).findViewById(R.id.loading_view)
        mEmptyView = (view ?: throw Error()).findViewById(R.id.empty_view)
        // The empty view is hidden at the start and is shown only by onRadioDetailFailedEvent.
        mEmptyView.hide { }

        mIconImgView = (view ?: throw Error()).findViewById(R.id.icon_img)
        // Uses the first cover's preview URL; with no covers the URL is null and the 1:1
        // placeholder is passed instead.
        mIconImgView.load(mModuleItemVO.covers.firstOrNull()?.previewURL, R.drawable.image_placeholder_1_1)

        mActionBtn = (view ?: throw Error()).findViewById(R.id.action_btn)
        mActionBtn.setOnClickListener {
            LogUtil.e("RadioLiveDetailFragment click ${mStatusENUM}")
            // One button serves both play and stop, so the current status decides what a tap does.
            when (mStatusENUM) {
                RadioPageStatusENUM.WAITING -> {
                    // Taps before the detail arrives are ignored because there is no id or play
                    // address yet.
                    val vo = mDetailVO?:return@setOnClickListener
                    // The status moves to PREPARE_ING before play is called, so another tap during
                    // preparation shows a toast instead of starting playback a second time.
                    mActionBtn.setImageResource(R.drawable.jz_click_replay_selector)
                    mStatusENUM = RadioPageStatusENUM.PREPARE_ING
                    RadioPlayer.play(context, vo.id, vo.playAddress)
                }
                // Stopping also releases the player, so the next tap goes through the WAITING
                // branch and calls play again from scratch.
                RadioPageStatusENUM.PLAYING -> {
                    mStatusENUM = RadioPageStatusENUM.WAITING
                    mActionBtn.setImageResource(R.drawable.jz_click_play_selector)
                    RadioPlayer.stop()
                    RadioPlayer.release()
                }
                RadioPageStatusENUM.DATA_LOADING -> {
                    toast(R.string.radio_data_requesting)
                }
                RadioPageStatusENUM.PREPARE_ING -> {
                    toast(R.string.radio_prepare_ing)
                }
                else -> {
                }
            }
        }

        mTitleTextView = (view ?: throw Error()).findViewById(R.id.title_text)
        mTitleTextView.text = mModuleItemVO.title

        mDescTextView = (view ?: throw Error()).findViewById(R.id.desc_text)
        mDescTextView.text = mModuleItemVO.description
    }

    /**
     * 当前Fragment被隐藏时停止播放
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only hiding stops playback; becoming visible again leaves the button in WAITING until
        // the user taps it.
        if (!hidden) {
            return
        }
        RadioPlayer.stop()
        RadioPlayer.release()
        mStatusENUM = RadioPageStatusENUM.WAITING
        mActionBtn.setImageResource(R.drawable.jz_click_play_selector)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        LogUtil.e("RadioLiveDetailFragment onParseViewComplete")
        // A detail passed by the caller is reused only when its id equals this item's rootId. Any
        // other case, including null, falls through to a network request.
        val vo = params.serializableAnyII<RadioDetailVO>()
        if (vo != null && vo.id == mModuleItemVO.rootId) {
            mLoadingView.hide { }
            //数据已存在 无需重新拉取
            mDetailVO = vo
            // mDetailVO is set before the tabs are initialized.
            toInitializeTab(this, view?.findViewById<View>(R.id.detail_tab_layout) as? TabLayout, 0, true)
            mDetailView.visibility = View.VISIBLE
        } else {
            // The loading view shows itself and runs the request; the result comes back as a
            // RadioDetailSuccessEvent or RadioDetailFailedEvent.
            mLoadingView.show(0L) { RadioDataCenter.detail(context, mModuleItemVO.rootId) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRadioDetailSuccessEvent(event: RadioDetailSuccessEvent) {
        // Every registered detail fragment receives these events, so results for other stations
        // are ignored.
        if (mModuleItemVO.rootId != event.data.id) {
            return
        }
        mDetailVO = event.data
        mLoadingView.hide { }
        // The layout starts fully transparent and then fades in to alpha 1 over 300 ms.
        mDetailView.alpha = 0f
        mDetailView.visibility = View.VISIBLE
        toInitializeTab(this, view?.findViewById<View>(R.id.detail_tab_layout) as? TabLayout, 0, true)
        mDetailView.alphaTo(300, 1f) { }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRadioDetailFailedEvent(event: RadioDetailFailedEvent) {
        if (mModuleItemVO.rootId != event.id) {
            return
        }
        mLoadingView.hide { }
        // The retry action sends the same detail request again.
        mEmptyView.show(R.string.radio_detail_failed, null) { RadioDataCenter.detail(context, mModuleItemVO.rootId) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRadioLiveSelectedEvent(event: RadioLiveSelectedEvent) {
        LogUtil.e("onRadioLiveSelectedEvent 选择了 ${event.data.title} 这里是: ${mModuleItemVO.title}")
        // Selecting this same station leaves its playback alone; choosing any other station stops
        // and releases the player here.
        if (mModuleItemVO.rootId == event.data.rootId) {
            return
        }
        mStatusENUM = RadioPageStatusENUM.WAITING
        mActionBtn.setImageResource(R.drawable.jz_click_play_selector)
        RadioPlayer.stop()
        RadioPlayer.release()
    }

    /**
     * 准备播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRadioStartEvent(event: RadioStartEvent) {
        // Player events carry the detail id, not the module item's rootId, so nothing can match
        // before the detail has loaded.
        val vo = mDetailVO?:return
        if (event.id != vo.id) {
            return
        }
        // Playback started elsewhere for this station gives the same button state as a local tap.
        mActionBtn.setImageResource(R.drawable.jz_click_replay_selector)
        mStatusENUM = RadioPageStatusENUM.PREPARE_ING
    }

    /**
     * 准备就绪
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRadioPreparedEvent(event: RadioPreparedEvent) {
        val vo = mDetailVO?:return
        if (event.id != vo.id) {
            return
        }
        // Preparation has finished, so the next tap takes the PLAYING branch and stops playback.
        mStatusENUM = RadioPageStatusENUM.PLAYING
        mActionBtn.setImageResource(R.drawable.jz_click_pause_selector)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRadioFailedEvent(event: RadioFailedEvent) {
        val vo = mDetailVO?:return
        if (event.id != vo.id) {
            return
        }
        // The event supplies the message that is shown; afterwards the button offers play again.
        toast(event.toast)
        mStatusENUM = RadioPageStatusENUM.WAITING
        mActionBtn.setImageResource(R.drawable.jz_click_play_selector)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRadioCompleteEvent(event: RadioCompleteEvent) {
        val vo = mDetailVO?:return
        if (event.id != vo.id) {
            return
        }
        // When the stream ends, the button returns to play so a tap restarts it.
        mStatusENUM = RadioPageStatusENUM.WAITING
        mActionBtn.setImageResource(R.drawable.jz_click_play_selector)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground always ends playback, whatever the current status is.
        mStatusENUM = RadioPageStatusENUM.WAITING
        mActionBtn.setImageResource(R.drawable.jz_click_play_selector)
        LogUtil.e("RadioLiveDetailFragment onPause ${mModuleItemVO.rootId}")
        RadioPlayer.stop()
        RadioPlayer.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.e("RadioLive Detail onDestroyView")

        EventBus.getDefault().unregister(this)
    }

    /**
     * Read again from params on every access rather than stored; the title, cover, description and
     * the rootId used in the checks above all come from it.
     */
    private val mModuleItemVO: ModuleItemVO
        get() {
            return params.serializableIII<ModuleItemVO>()
        }
}
