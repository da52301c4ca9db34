/*
 * A picture-live activity card that stacks a hidden web view, a hidden cover image, a translucent
 * description bar and a loading label in one FrameLayout. The public setup reads the item's
 * loading status. Loading shows the label, Failed shows a retry tip, and anything else hands the
 * nested detail to a private overload. That overload sets the tip text and click action, then
 * shows either the HTML content in the web view or the cover image. While attached to a window,
 * the view reruns setup with its stored item whenever an update event with a matching id arrives.
 */
package com.talralio.mediapro.module.detail.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.html
import com.talralio.mediapro.core.ankos2021.load
import com.talralio.mediapro.module.activity.data.ActivityPicLiveVO
import com.talralio.mediapro.module.detail.data.DetailActivityPictureLiveVO
import com.talralio.mediapro.module.detail.enums.DetailItemLoadingStatusENUM
import com.talralio.mediapro.module.detail.events.ActivityPictureLiveRequestEvent
import com.talralio.mediapro.module.detail.events.ActivityPictureLiveUpdateEvent
import com.talralio.mediapro.module.detail.interfaces.iDetailOpen
import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS
import com.alribex.library.anko.htmlText
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.glide.load
import com.alribex.library.widget2021.loading.TextLoadingView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip

/**
 * 活动:: 图文直播
 */
class DetailActivityPictureLiveItemView: FrameLayout {

    /**
     * Starts hidden and is only made visible by the HTML overload when the content string is
     * non-null.
     */
    private val mWebView: WebView
    private val mCoverImageView: ImageView
    private val mDescTextView: TextView
    private val mLoadingUi: TextLoadingView

    /**
     * Every secondary constructor reaches the superclass constructor before this block runs, so
     * context is already usable here.
     */
    init {
        mWebView = WebView(context).apply {
            visibility = View.GONE
        }
        mCoverImageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            visibility = View.GONE
        }
        mDescTextView = TextView(context).apply {
            // A semi-transparent black overlay, so the white tip text stays readable over the
            // cover or web content beneath it.
            setBackgroundColor(Color.parseColor("#66000000"))
            setTextColor(Color.WHITE)
            setPadding(dip(20), 0, dip(20), 0)
            gravity = Gravity.CENTER
        }
        mLoadingUi = TextLoadingView(context).apply {
            setTextColor(Color.WHITE)
            setText(R.string.content_activity_picture_live_loading)
            setPadding(dip(10), 0, dip(10), 0)
        }
        // The order of these calls sets the z-order: the loading label draws over the description
        // bar, which draws over the cover and the web view.
        addView(mWebView, toGenerateLayoutParams())
        addView(mCoverImageView, toGenerateLayoutParams())
        addView(mDescTextView, toGenerateLayoutParams())
        addView(mLoadingUi, toGenerateLayoutParams())
        // Gives the layout editor preview a fixed 140dp height; at runtime the parent's layout
        // params apply.
        if (isInEditMode) {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dip(140))
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet): this(context, attrs, 0)
    constructor(context: Context): this(context, null, 0)

    /**
     * The last item given to setup; the update subscriber reuses this same object, so any status
     * or detail written into it elsewhere is picked up on the next event.
     */
    private var data: DetailActivityPictureLiveVO? = null

    fun setup(data: DetailActivityPictureLiveVO) {
        this.data = data
        // The early return leaves the tip text, cover and web view as they were, and only blocks
        // taps on the description bar while the load runs.
        if (data.status == DetailItemLoadingStatusENUM.Loading) {
            mLoadingUi.visibility = View.VISIBLE
            mDescTextView.isClickable = false
            return
        }
        mLoadingUi.visibility = View.GONE
        // Re-enabled here because both the Failed branch and the detail branch below rely on the
        // bar being tappable.
        mDescTextView.isClickable = true
        if (data.status == DetailItemLoadingStatusENUM.Failed) {
            mDescTextView.htmlText(context.getString(R.string.activity_picture_live_tip_error_i))
            // The retry mutates the shared item to Loading and redraws at once, then posts a
            // request. A later update event carrying the same id reruns setup with whatever the
            // handler stored.
            mDescTextView.setOnClickListener {
                data.status = DetailItemLoadingStatusENUM.Loading
                setup(data)
                EventBus.getDefault().post(ActivityPictureLiveRequestEvent(data))
            }
            return
        }
        // A null detail returns silently and keeps whatever the bar and media views showed before.
        setup(data.detail ?: return)
    }

    /**
     * Chooses the tip text and click behaviour from the live status, then picks which media view
     * to show.
     */
    private fun setup(detail: ActivityPicLiveVO) {
        when(detail.status) {
            // Only these four statuses open the detail on tap, and the status's own string
            // resource is inserted into the tip after the title.
            LiveSTATUS.wating, LiveSTATUS.waiting, LiveSTATUS.running, LiveSTATUS.end -> {
                mDescTextView.isClickable = true
                mDescTextView.setOnClickListener {
                    Log.e("PictureLive", "前往查看图文直播")
                    detail.iDetailOpen(context)
                }
                val text = context.getString(detail.status.text)
                mDescTextView.html(context.getString(R.string.activity_picture_live_tip, detail.title, text))
            }
            else -> {
                // Other statuses get a plain error tip that only includes the title, and any
                // earlier open-on-tap listener is removed.
                mDescTextView.setOnClickListener(null)
                mDescTextView.html(context.getString(R.string.activity_picture_live_tip_error, detail.title))
            }
        }
        // Non-null HTML content hides the cover and goes to the web view. Otherwise the cover is
        // shown and loaded from the preview URL, which may itself be null.
        detail.pictureLiveContent?.htmlContent?.let {
            mCoverImageView.visibility = View.GONE
            setup(it)
        } ?: run {
            mCoverImageView.visibility = View.VISIBLE
            mCoverImageView.load(detail.coverVO?.previewURL)
        }
    }

    private fun setup(html: String?) {
        // The visibility set here doubles as the null check: a null string leaves the web view
        // GONE and returns before anything is loaded.
        mWebView.visibility = if (html == null) View.GONE else View.VISIBLE
        if (mWebView.visibility == View.GONE) {
            return
        }
        mWebView.load(html)
    }

    /**
     * Delivered on the main thread, so view changes are allowed. The handler is ignored before
     * setup has stored an item and for events about another live id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityPictureLiveUpdateEvent(event: ActivityPictureLiveUpdateEvent) {
        val data = this.data ?: return
        if (data.id!= event.liveId) return
        setup(data)
    }

    /**
     * Registration follows window attachment and is paired with unregister on detach, so a
     * detached card receives no events.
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
