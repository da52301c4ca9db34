/*
 * A live-stream player overlay that the player drives through the IKSYControlView callbacks. It
 * forwards taps to the attached IKSYVideoView (back, play/pause, fullscreen) or to the capability
 * interfaces the current data object implements (share, comment, collection, barrage). A one-time
 * layout pass computes mPortraitViewRect, the portrait video area. The iVideoView setter and
 * toResetVideoParentSize use it to place the video's parent view, and the tip and loading views
 * are centred on it. iKSYControlViewInitView should run first to supply the view and data.
 * EventBus delivers setting updates only while the view is attached, and only updates whose live
 * id matches the current data are applied.
 */
package com.talralio.mediapro.core.video

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible

import com.talralio.mediapro.R
import com.talralio.mediapro.core.barrage.BarrageInputView
import com.talralio.mediapro.core.platform.Platform
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.collection.interfaces.ICollectionAble
import com.talralio.mediapro.module.comment.interfaces.ICommentAble
import com.talralio.mediapro.module.comment.weight.CommentListView
import com.talralio.mediapro.module.detail.enums.DetailDisplayTypeENUM
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.talralio.mediapro.module.share.interfaces.IShareAble
import com.talralio.mediapro.module.share.interfaces.iShareAbleActionFun
import com.talralio.mediapro.module.videoLive.data.LiveSettingData
import com.talralio.mediapro.module.videoLive.data.isBarrageAble
import com.talralio.mediapro.module.videoLive.events.LiveSettingUpdateEvent
import com.talralio.mediapro.module.videoLive.personal.weight.LiveMsgView
import com.alribex.library.anko.getStatusBarHeight
import com.alribex.library.anko.toast
import com.alribex.library.ksyplayer.bean.KSYVideoSize
import com.alribex.library.ksyplayer.enums.KSYVideoLiveStatus
import com.alribex.library.ksyplayer.enums.KSYVideoState
import com.alribex.library.ksyplayer.interfaces.IKSYControlView
import com.alribex.library.ksyplayer.interfaces.IKSYVideoData
import com.alribex.library.ksyplayer.interfaces.IKSYVideoLiveData
import com.alribex.library.ksyplayer.interfaces.IKSYVideoView
import com.alribex.library.ksyplayer.interfaces.iKSYVideoBarrageSend
import com.alribex.library.ksyplayer.utils.Dialog
import com.alribex.library.widget.KToolbar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KSYLivingControlView constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr),
    IKSYControlView {

    /**
     * Filled by iKSYControlViewSizeChanged; toResetVideoParentSize does nothing while its ratio is
     * still null.
     */
    private val mVideoSize = KSYVideoSize()

    /**
     * Built lazily, so the comment dialog view is only created on the first tap of the message
     * button.
     */
    private val mCommentListView: CommentListView by lazy {
        CommentListView(context)
    }

    private val mBarrageInputView: BarrageInputView by lazy {
        BarrageInputView(context)
    }

    /**
     * Checked through isActionAble() by the message, collection and send buttons; if it reports
     * false, those taps do nothing.
     */
    private var mDisplayTypeENUM: DetailDisplayTypeENUM = DetailDisplayTypeENUM.PRODUCT
        set(value) {
            field = value
        }

    private val mToolbar: KToolbar
    private val mBottomView: View
    private val mPlayPauseClickView: ImageView
    private val mSendTextView: TextView
    private val mCollectionView: ImageView
    private val mMessageView: ImageView
    /**
     * Portrait fullscreen button, positioned by toResetVideoParentSize just under the letterboxed
     * picture; it is internal so other code in the module can reach it.
     */
    internal val mScreenView: ImageView

    /**
     * Second fullscreen button, shown with the exit icon in landscape or when the video ratio is
     * below 1.
     */
    internal val mScreenView2: ImageView
    private val mLoadingView: View
    private val mTipView: TextView
    private val mMsgView: LiveMsgView


    /**
     * The setter shows the URL error tip when the data or its URL is null, but never hides the tip
     * again. It also syncs the collection tint and hands the data to the message list. A welcome
     * line with the title is posted only for non-null data.
     */
    private var iVideoData: IKSYVideoLiveData? = null
        set(value) {
            field = value
            if (value?.iKSYVideoURL == null) {
                mTipView.setText(R.string.live_url_error)
                mTipView.visibility = VISIBLE
            }
            if (value is ICollectionAble) {
                mCollectionView.imageTintList =
                    ColorStateList.valueOf(if (value.iCollectionAbleEd) Color.RED else Color.WHITE)
            }
            mMsgView.iLiveData = field
            field?.let { data ->
                val msg = context.getString(R.string.live_welcome, data.iKSYVideoTitle)
                mMsgView.add(msg)
            }
        }

    /**
     * If the portrait rect is already known, the setter moves the video parent into it at once.
     * Otherwise the init layout listener does so later, so the order of layout and initialisation
     * does not matter.
     */
    private var iVideoView: IKSYVideoView? = null
        set(value) {
            field = value
            val rect = mPortraitViewRect ?: return

            field?.iKSYVideoParentView?.let { parent ->
                var lp = parent.layoutParams as MarginLayoutParams
                lp.topMargin = rect.top
                lp.height = rect.height()
                parent.layoutParams = lp
            }
        }


    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    private var mInsetTop: Int = 0
    /**
     * Starts as landscape, so isLandscape is true until the first orientation callback;
     * iKSYControlViewVisible depends on this.
     */
    private var mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    internal var mPortraitViewRect: Rect? = null
    internal val isLandscape: Boolean get() = mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    /**
     * A null setting or one with barrage disabled selects the disabled label.
     * iKSYControlViewOrientationChanged later sets this text without looking at the setting.
     */
    private var mSettingData: LiveSettingData? = null
        set(value) {
            field = value
            LogUtil.e("KSYLivingControlView setting: $field")
            if (field?.let { it.isBarrageAble() } == true) {
                mSendTextView.setText(R.string.live_send_barrage)
            } else {
                mSendTextView.setText(R.string.live_send_barrage_disabled)
            }
        }

    /**
     * Passed as the completion callback of the collection action, so the tint follows the new
     * collected state.
     */
    internal fun toUpdateCollectionAbleData() {
        (iVideoData as? ICollectionAble)?.let {
            val color = if (it.iCollectionAbleEd) Color.RED else Color.WHITE
            mCollectionView.imageTintList = ColorStateList.valueOf(color)
        }
    }

    /**
     * Chooses between filling the screen and the portrait rect. Landscape, or a ratio below 1,
     * fills the parent with top margin 0 and shows mScreenView2. Any other case waits for the next
     * layout, puts the parent back in mPortraitViewRect and then places mScreenView. It returns
     * early without a video view or a known ratio.
     */
    private fun toResetVideoParentSize() {
        val parent = iVideoView?.iKSYVideoParentView ?: return

        val ratio = mVideoSize.ratio ?: return

        // Both buttons are hidden first so no state from an earlier orientation survives before a
        // branch shows one of them.
        mScreenView.isVisible = false
        mScreenView2.isVisible = false

        val lp = parent.layoutParams as MarginLayoutParams

        if (isLandscape || ratio < 1f) {
            mScreenView.isVisible = false
            mScreenView2.isVisible = true
            mScreenView2.setImageResource(R.drawable.ksy_ic_fullscreen_exit)
            lp.height = LayoutParams.MATCH_PARENT
            lp.topMargin = 0
            parent.layoutParams = lp
        } else {
            // Deferred to the next layout so the sizes reflect the new orientation; the listener
            // removes itself, so it runs once per call.
            parent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    parent.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val rect = mPortraitViewRect ?: return

                    lp.topMargin = rect.top
                    lp.height = rect.height()
                    parent.layoutParams = lp

                    mScreenView.isVisible = true
                    // Made visible but transparent so the button gets a measured height before it
                    // is moved; it only becomes opaque after positioning.
                    mScreenView.alpha = 0f

                    mScreenView2.isVisible = false

                    // Skips placement if the orientation flipped to landscape meanwhile or the
                    // button has not been measured, leaving it transparent.
                    if (isLandscape || mScreenView.height == 0) {
                        return
                    }

                    val fullLp = mScreenView.layoutParams as MarginLayoutParams
                    val height = (rect.width() / ratio).toInt()
                    // The button's bottom is aligned with the bottom of the letterboxed picture.
                    // Example: rect top 200, bottom 935 (height 735), width 1080, ratio 1.6 gives
                    // picture height 675. The offset is (735-675)/2 = 30, so a 60px button gets
                    // topMargin 935-30-60 = 845.
                    fullLp.topMargin = rect.bottom - (rect.height() - height) / 2 - mScreenView.height
                    mScreenView.layoutParams = fullLp
                    mScreenView.alpha = 1f
                }
            })
        }
    }

    /**
     * Paired with unregister in onDetachedFromWindow; onLiveSettingUpdateEvent only receives
     * events between the two.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Matches the current data's key against "<live enum name>_<id>"; for liveId 42 that is
     * "live_42". With no data or key it returns false, so every event is ignored.
     */
    private fun isSameData(liveId: Long): Boolean {
        val path = iVideoData?.iKSYVideoKey ?: return false
        return path == ModuleTypeENUM.live.name + "_" + liveId
    }

    fun setDisplayType(type: DetailDisplayTypeENUM) {
        mDisplayTypeENUM = type
    }

    /**
     * Delivered on the main thread, which the mSettingData setter needs because it changes view
     * text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLiveSettingUpdateEvent(event: LiveSettingUpdateEvent) {
        if (!isSameData(event.liveId)) return
        mSettingData = event.setting
    }

    /**
     * The global layout listener is added before the later findViewById calls, but it only runs
     * after a layout pass, by which time all the view fields are assigned.
     */
    init {
        inflate(context, R.layout.ksy_living_control_view2023, this)
        mToolbar = findViewById(R.id.toolbar)
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left_white)
        if (Platform.isShareAble) {
            mToolbar.inflateMenu(R.menu.share_menu)
        }
        mToolbar.setNavigationIconCallback {
            iVideoView?.onNavigationBackClick()
        }
        mToolbar.setMenuItemSelectedCallback {
            (iVideoData as? IShareAble ?: return@setMenuItemSelectedCallback).apply {
                when {
                    it.itemId == R.id.share -> {
                        iShareAbleActionFun(context)
                    }
                }
            }
        }
        // Pushes the toolbar below the status bar and returns the insets unchanged, so child views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            mInsetTop = statusBars.top
            mToolbar.apply {
                val lp = layoutParams as MarginLayoutParams
                lp.topMargin = statusBars.top
                layoutParams = lp
            }
            insets
        }

        // Computes the portrait video area once. Top is the toolbar height plus the status bar
        // height, and the height is the larger of 3/7 of the space left over and a 16:9 box across
        // the width. Example: width 1080, height 2340, status bar 80, toolbar 150 and bottom bar
        // 160 give 900 vs 607.5. The rect is therefore (0, 230, 1080, 1130).
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                val top = mToolbar.height + getStatusBarHeight()
                val rect = Rect(
                    0,
                    top, width + 0,
                    (top + Math.max(
                        (height - getStatusBarHeight() - mBottomView.height) / 7f * 3f,
                        width / 16f * 9f
                    ))
                        .toInt()
                )

                // Centres the tip vertically in the rect using its height at this layout pass.
                mTipView.layoutParams = (mTipView.layoutParams as MarginLayoutParams).apply {
                    topMargin = rect.top + (rect.height() - mTipView.height) / 2
                }

                mLoadingView.layoutParams =
                    (mLoadingView.layoutParams as MarginLayoutParams).apply {
                        topMargin = rect.top + (rect.height() - mLoadingView.height) / 2
                    }

                mPortraitViewRect = rect

                // Applies the rect here in case the video view was attached before layout
                // finished.
                iVideoView?.iKSYVideoParentView?.let { parent ->
                    var lp = parent.layoutParams as MarginLayoutParams
                    lp.topMargin = top
                    lp.height = rect.height()
                    parent.layoutParams = lp
                }
            }
        })

        mBottomView = findViewById(R.id.bottom_view)

        mPlayPauseClickView = findViewById(R.id.play_pause_click_view)
        mSendTextView = findViewById(R.id.message_send_text)
        mCollectionView = findViewById(R.id.collection_image)
        mMessageView = findViewById(R.id.message_image)
        mScreenView = findViewById(R.id.fullscreen_image)
        // INVISIBLE rather than GONE keeps its layout slot.
        mScreenView.visibility = View.INVISIBLE

        mScreenView2 = findViewById(R.id.fullscreen_image_2)
        mScreenView2.visibility = View.GONE

        mLoadingView = findViewById(R.id.loading_view)
        // Binds the loading view to Dialog so the loading callbacks and the ERROR state can show
        // and dismiss it.
        Dialog.init(mLoadingView)

        mTipView = findViewById(R.id.tip_text)
        mTipView.visibility = View.INVISIBLE

        mMsgView = findViewById(R.id.message_list_view)

        mScreenView.setOnClickListener {
            iVideoView?.onFullscreenClick()
        }
        mScreenView2.setOnClickListener {
            iVideoView?.onFullscreenClick()
        }

        mPlayPauseClickView.setOnClickListener {
            iVideoView?.onPlayPauseClick()
        }

        mMessageView.setOnClickListener {
            if (!mDisplayTypeENUM.isActionAble()) return@setOnClickListener
            (iVideoData as? ICommentAble ?: return@setOnClickListener).apply {
                // Comment-capable data with comments turned off gets a toast instead of the
                // dialog.
                if (!iCommentAbleCan) {
                    toast(R.string.toast_comment_closed)
                    return@setOnClickListener
                }
                mCommentListView.dialog(this)
            }
        }

        mCollectionView.setOnClickListener {
            if (!mDisplayTypeENUM.isActionAble()) return@setOnClickListener
            (iVideoData as? ICollectionAble ?: return@setOnClickListener).iCollectionActionFun(context) {
                toUpdateCollectionAbleData()
            }
        }

        // Does nothing until both data and a setting event have arrived. A known setting with
        // barrage disabled gets a toast.
        mSendTextView.setOnClickListener {
            if (!mDisplayTypeENUM.isActionAble()) return@setOnClickListener
            val data = iVideoData ?: return@setOnClickListener
            val setting = mSettingData ?: return@setOnClickListener
            if (!setting.isBarrageAble()) {
                toast(R.string.live_toast_barrage_closed)
                return@setOnClickListener
            }
            // The input view's message and colours go straight to the data's barrage send for this
            // context.
            mBarrageInputView.show { message, textColor, backgroundColor ->
                data.iKSYVideoBarrageSend(context, message, textColor, backgroundColor)
            }
        }
    }

    override val iKSYControlDisplayView: View
        get() = this

    override fun iKSYControlViewInitView(
        iVideoView: IKSYVideoView,
        iVideoData: IKSYVideoData?
    ) {
        this.iVideoView = iVideoView
        // Data that is not IKSYVideoLiveData becomes null here, which makes the setter show the
        // URL error tip.
        this.iVideoData = iVideoData as? IKSYVideoLiveData

        // Without data the toolbar title falls back to the back string.
        val title = iVideoData?.iKSYVideoTitle ?: context.getString(R.string.back)
        mToolbar.setTitle(title, KToolbar.Location.Left)
    }

    override fun iKSYControlViewOrientationChanged(orientation: Int) {
        mOrientation = orientation

        // Landscape hides the comment entry. Portrait forces the toolbar and bottom bar visible
        // because iKSYControlViewVisible may have hidden them while in landscape.
        if (isLandscape) {
            mMessageView.isVisible = false
            mSendTextView.setText(R.string.live_send_barrage)
        } else {
            mMessageView.isVisible = true
            mSendTextView.setText(R.string.live_send_message)
            mToolbar.visibility = VISIBLE
            mBottomView.visibility = VISIBLE
        }

        toResetVideoParentSize()
    }

    /**
     * Clearing iVideoView turns all forwarding clicks into no-ops. Removing the view from its
     * parent triggers onDetachedFromWindow, which unregisters from EventBus.
     */
    override fun iKSYControlViewDestroy() {
        iVideoView = null
        val parent = this.parent as? ViewGroup
        parent?.removeView(this)
    }

    /**
     * Ignored in portrait, so the chrome is only auto-hidden in landscape.
     */
    override fun iKSYControlViewVisible(visibility: Int) {
        if (!isLandscape) {
            return
        }
        mToolbar.visibility = visibility
        mBottomView.visibility = visibility
    }

    override fun iKSYControlViewPlayerState(state: KSYVideoState) {
        when (state) {
            KSYVideoState.PREPARE -> {
                mPlayPauseClickView.setImageResource(com.alribex.library.ksyplayer.R.mipmap.ksyplayer_ic_pause)
            }
            KSYVideoState.PLAYING -> {
                mTipView.visibility = View.GONE
                mPlayPauseClickView.setImageResource(R.mipmap.ksyplayer_ic_pause)
            }
            KSYVideoState.PAUSE -> {
                mTipView.setText(R.string.live_pause_ing)
                mTipView.visibility = VISIBLE
                // Tapping the pause tip resumes playback and hides the tip.
                mTipView.setOnClickListener {
                    iVideoView?.onPlayPauseClick()
                    mTipView.visibility = GONE
                }
                mPlayPauseClickView.setImageResource(R.mipmap.ksyplayer_ic_start)
            }
            KSYVideoState.COMPLETE -> {
                // Only RUNNING status offers tap-to-retry; the other statuses show a final message
                // with no action.
                val isClear: Boolean
                when (iVideoData?.iKSYVideoLiveStatus) {
                    KSYVideoLiveStatus.VIOLATION -> {
                        mTipView.setText(R.string.live_toast_violation)
                        isClear = false
                    }
                    KSYVideoLiveStatus.SUSPENDED -> {
                        mTipView.setText(R.string.live_toast_anchor_leaved)
                        isClear = false
                    }
                    KSYVideoLiveStatus.RUNNING -> {
                        mTipView.setText(R.string.ksyplayer_tip_error)
                        isClear = true
                    }
                    else -> {
                        mTipView.setText(R.string.live_toast_complete)
                        isClear = false
                    }
                }
                mTipView.visibility = VISIBLE
                // The old listener is cleared first so a retry handler from an earlier state
                // cannot stay attached.
                mTipView.setOnClickListener(null)
                if (isClear) {
                    mTipView.setOnClickListener {
                        mTipView.visibility = GONE
                        iVideoView?.onPlayPauseClick()
                    }
                }
                mPlayPauseClickView.setImageResource(R.mipmap.ksyplayer_ic_start)
            }
            // Dismisses any loading indicator. Only an unknown or null live status gets a retry
            // tap; the named statuses only show their message.
            KSYVideoState.ERROR -> {
                Dialog.dismiss()
                mPlayPauseClickView.setImageResource(R.mipmap.ksyplayer_ic_start)
                mTipView.setOnClickListener(null)
                when (iVideoData?.iKSYVideoLiveStatus) {
                    KSYVideoLiveStatus.VIOLATION -> {
                        mTipView.setText(R.string.ksyplayer_living_tip_violation)
                        mTipView.visibility = VISIBLE
                    }
                    KSYVideoLiveStatus.WAITING -> {
                        mTipView.setText(R.string.ksyplayer_living_tip_waiting)
                        mTipView.visibility = VISIBLE
                    }
                    KSYVideoLiveStatus.SUSPENDED -> {
                        mTipView.setText(R.string.ksyplayer_living_tip_pause)
                        mTipView.visibility = VISIBLE
                    }
                    KSYVideoLiveStatus.COMPLETE -> {
                        mTipView.setText(R.string.ksyplayer_living_tip_complete)
                        mTipView.visibility = VISIBLE
                    }
                    else -> {
                        mTipView.setText(R.string.ksyplayer_tip_error)
                        mTipView.visibility = VISIBLE
                        mTipView.setOnClickListener {
                            mTipView.visibility = GONE
                            iVideoView?.onPlayPauseClick()
                        }
                    }
                }
            }
            else -> {
                mTipView.visibility = View.GONE
            }
        }
    }

    override fun iKSYControlViewLoadingShow() {
        LogUtil.e("KSYLivingControlView 缓冲开始")
        Dialog.show()
    }

    override fun iKSYControlViewLoadingHide() {
        LogUtil.e("KSYLivingControlView 缓存结束")
        Dialog.dismiss()
    }

    override fun iKSYControlViewProgress(position: Long, duration: Long) {

    }

    /**
     * New video dimensions change the ratio, so the video parent and fullscreen buttons are laid
     * out again.
     */
    override fun iKSYControlViewSizeChanged(width: Int, height: Int) {
        mVideoSize.setup(width, height)
        toResetVideoParentSize()
    }

}
