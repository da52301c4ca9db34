/*
 * A video-live activity card that layers a cover image, a translucent description bar and a
 * loading label in one FrameLayout. setup reads the item's loading status. Loading shows the
 * label, Failed turns the bar into a retry button that posts a request event, and any other status
 * fills the cover, tip and open-on-tap from the nested detail. While attached to a window, the
 * view listens for update events and reruns setup with its stored item when the live id matches.
 */
package com.talralio.mediapro.module.detail.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.html
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.detail.data.DetailActivityVideoLiveVO
import com.talralio.mediapro.module.detail.enums.DetailItemLoadingStatusENUM
import com.talralio.mediapro.module.detail.events.ActivityVideoLiveRequestEvent
import com.talralio.mediapro.module.detail.events.ActivityVideoLiveUpdateEvent
import com.talralio.mediapro.module.detail.interfaces.iDetailOpen
import com.alribex.library.anko.htmlText
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.glide.load
import com.alribex.library.widget2021.loading.TextLoadingView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip

/**
 * 活动:: 视频直播
 */
class DetailActivityVideoLiveItemView: FrameLayout {

    /**
     * Hidden until a detail with a non-null cover arrives.
     */
    private val mCoverImageView: ImageView
    private val mDescTextView: TextView
    private val mLoadingUi: TextLoadingView

    /**
     * Children added later draw on top, so the loading label covers the description bar, which
     * covers the image.
     */
    init {
        mCoverImageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            visibility = View.GONE
        }
        mDescTextView = TextView(context).apply {
            setBackgroundColor(Color.parseColor("#66000000"))
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            setPadding(dip(20), 0, dip(20), 0)
        }
        mLoadingUi = TextLoadingView(context).apply {
            setTextColor(Color.WHITE)
            setText(R.string.content_activity_video_live_loading)
        }
        addView(mCoverImageView, toGenerateLayoutParams())
        addView(mDescTextView, toGenerateLayoutParams())
        addView(mLoadingUi, toGenerateLayoutParams())
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet): this(context, attrs, 0)
    constructor(context: Context): this(context, null, 0)

    /**
     * Kept so the update subscriber can redraw the same item object that setup last received.
     */
    private var data: DetailActivityVideoLiveVO? = null

    fun setup(data: DetailActivityVideoLiveVO) {
        this.data = data
        // The early return leaves previous text and cover in place and only disables taps on the
        // bar during loading.
        if (data.status == DetailItemLoadingStatusENUM.Loading) {
            mLoadingUi.visibility = View.VISIBLE
            mDescTextView.isClickable = false
            return
        }
        mLoadingUi.visibility = View.GONE

        if (data.status == DetailItemLoadingStatusENUM.Failed) {
            mDescTextView.htmlText(R.string.content_activity_video_live_failed)
            mDescTextView.isClickable = true
            // Tapping retry marks the shared item as Loading, redraws to show the label, then asks
            // for a reload. The result arrives through the update subscriber below.
            mDescTextView.setOnClickListener {
                data.status = DetailItemLoadingStatusENUM.Loading
                setup(data)
                EventBus.getDefault().post(ActivityVideoLiveRequestEvent(data))
            }
            return
        }

        // With a null detail nothing is touched after hiding the loading label, so the bar keeps
        // its prior text and listener.
        data.detail?.let { detail ->
            mCoverImageView.visibility = if(detail.cover==null) View.GONE else View.VISIBLE
            // The cover's visibility depends on the cover field, but the image itself is loaded
            // from the coverURL field.
            if (mCoverImageView.visibility == View.VISIBLE) {
                mCoverImageView.load(detail.coverURL)
            }
            // The tip combines the title with the status's string resource, and every status
            // reaches this branch.
            mDescTextView.html(context.getString(R.string.content_activity_video_live_tip, detail.title, context.getString(detail.status.text)))
            mDescTextView.isClickable = true
            mDescTextView.setOnClickListener {
                LogUtil.e("点击查看直播:: detail: ${detail}")
                detail.iDetailOpen(context)
            }
        }
    }

    /**
     * Runs on the main thread. It does nothing until setup has stored an item and ignores events
     * for other live ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityVideoLiveUpdateEvent(event: ActivityVideoLiveUpdateEvent) {
        val data = this.data ?: return
        if (data.id!= event.liveId) return
        setup(data)
    }

    /**
     * Subscription lasts only while the view is attached, and detaching always unregisters it
     * again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

}
