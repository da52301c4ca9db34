/*
 * Shows a horizontally scrolling row of MediaEditOptionUi entries whose set depends on the
 * layout's type and on the clip chosen for editing. Changing type or the edit target, which
 * arrives as a TrackSetupEditTargetEvent, recomputes the entries with toCalculateList and hands
 * them to setup, which reuses child views by position. While attached it listens on EventBus.
 * After an option is picked from a non-detail source, it rebuilds and marks that option on each
 * visible entry.
 */
package com.talralio.mediapro.module.news.video.widget.option

import android.view.ViewGroup
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.talralio.mediapro.module.news.video.enums.ScrollerObserverENUM
import com.talralio.mediapro.module.news.video.events.TrackSetupEditTargetEvent
import com.talralio.mediapro.module.news.video.interfaces.IVideoTrackVO
import com.talralio.mediapro.module.news.video.utils.VideoEditUtil
import com.alribex.library.anko2021.toGenerateLayoutParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip

class MediaEditOptionLayout : HorizontalScrollView {

    /**
     * Compared with type and with MediaEditOptionEvent.from; toCalculateList treats any type other
     * than TYPE_CUSTOM as detail.
     */
    companion object {
        const val TYPE_CUSTOM = 1
        const val TYPE_DETAIL = 2
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    /**
     * The scroll view's only child; its MediaEditOptionUi children are reused or hidden, never
     * removed.
     */
    private val mInnerLayout = LinearLayout(context)
    private val mVoList = ArrayList<MediaEditOptionENUM>()
    /**
     * Rebuilds entries only on a real change, and setup then passes the new type to each shown
     * entry.
     */
    var type: Int = TYPE_CUSTOM
        set(value) {
            if (field == value) return
            field = value
            setup(toCalculateList())
        }
    /**
     * Set only by the TrackSetupEditTargetEvent handler; an equal target by == causes no rebuild,
     * and null returns to the no-target lists.
     */
    private var mVideoEditVO: IVideoTrackVO? = null
        set(value) {
            if (field == value) return
            field = value
            setup(toCalculateList())
        }

    init {
        mInnerLayout.orientation = LinearLayout.HORIZONTAL
        mInnerLayout.gravity = Gravity.CENTER_VERTICAL
        addView(mInnerLayout, toGenerateLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT))

        //edit layout
        if (isInEditMode) {
            setBackgroundColor(Color.BLACK)
        }

        setup(toCalculateList())
    }

    /**
     * Without a target, custom gives VIDEO, IMAGE, CAPTION, and detail gives the one add entry
     * matching VideoEditUtil.option, or none. With a Video, Image or Caption target, custom gives
     * SAVE, RESET, DELETE, CANCEL, and detail gives ENTER_POINT and OUT_POINT; other track types
     * give an empty list.
     */
    private fun toCalculateList(): ArrayList<MediaEditOptionENUM> {
        val edit = mVideoEditVO
        if (edit == null) {
            return ArrayList<MediaEditOptionENUM>().also {
                if (type == TYPE_CUSTOM) {
                    it.add(MediaEditOptionENUM.VIDEO)
                    it.add(MediaEditOptionENUM.IMAGE)
                    it.add(MediaEditOptionENUM.CAPTION)
                } else {
                    // Read at each rebuild, so a later change to VideoEditUtil.option shows only
                    // after the next rebuild.
                    when (VideoEditUtil.option) {
                        MediaEditOptionENUM.VIDEO -> {
                            it.add(MediaEditOptionENUM.VIDEO_ADD)
                        }
                        MediaEditOptionENUM.IMAGE -> {
                            it.add(MediaEditOptionENUM.IMAGE_ADD)
                        }
                        MediaEditOptionENUM.CAPTION -> {
                            it.add(MediaEditOptionENUM.CAPTION_ADD)
                        }
                        else -> {

                        }
                    }
                }
            }
        }

        return ArrayList<MediaEditOptionENUM>().also {
            if (type == TYPE_CUSTOM) {
                when (edit.iVideoTrackType) {
                    ScrollerObserverENUM.Video, ScrollerObserverENUM.Image, ScrollerObserverENUM.Caption -> {
                        it.add(MediaEditOptionENUM.SAVE)
                        it.add(MediaEditOptionENUM.RESET)
                        it.add(MediaEditOptionENUM.DELETE)
                        it.add(MediaEditOptionENUM.CANCEL)
                    }
                    else -> {

                    }
                }
            } else {
                when (edit.iVideoTrackType) {
                    ScrollerObserverENUM.Video, ScrollerObserverENUM.Image, ScrollerObserverENUM.Caption -> {
                        it.add(MediaEditOptionENUM.ENTER_POINT)
                        it.add(MediaEditOptionENUM.OUT_POINT)
                    }
                    else -> {

                    }
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = if (isInEditMode) {
            context.dip(50)
        } else {
            MeasureSpec.getSize(heightMeasureSpec)
        }
        // UNSPECIFIED lets the row wrap its entries, even beyond this view's width. The height is
        // exact, and fixed at 50 dp in the layout preview.
        mInnerLayout.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        // A gap is used only when the entries are narrower than the view; otherwise the row starts at 0.
        if (mInnerLayout.measuredWidth < width) {
            // Right-aligned for the custom type, centered otherwise
            val gap = if (type == TYPE_CUSTOM) {
                // Example: view 1080 px, row 600 px: the custom type puts the row at x 480, other
                // types at 240.
                width - mInnerLayout.measuredWidth
            } else {
                (width - mInnerLayout.measuredWidth) / 2
            }
            mInnerLayout.layout(gap, 0, gap + mInnerLayout.measuredWidth, mInnerLayout.measuredHeight)
        } else {
            mInnerLayout.layout(0, 0, mInnerLayout.measuredWidth, mInnerLayout.measuredHeight)
        }
    }

    /**
     * Entries are matched to children by index over the larger count. Example: 4 children and 2
     * entries update and show children 0 and 1 and hide 2 and 3; 2 children and 4 entries update
     * both and append 2 new ones.
     */
    fun setup(list: List<MediaEditOptionENUM>) {
        mVoList.clear()
        mVoList.addAll(list)

        Log.e("OptionLayout", "type=${type} list=${list}")

        val size = Math.max(mInnerLayout.childCount, mVoList.size)
        (0 until size).forEach { index ->
            val child = mInnerLayout.getChildAt(index) as? MediaEditOptionUi
            val vo = mVoList.getOrElse(index) { null }
            if (vo == null) {
                child?.visibility = View.GONE
            } else {
                if (child == null) {
                    // A new entry gets its type and content before it is appended to the end of
                    // the row.
                    MediaEditOptionUi(context).apply {
                        type = this@MediaEditOptionLayout.type
                        setup(vo)
                        visibility = View.VISIBLE
                        if (parent == null) mInnerLayout.addView(this, this@MediaEditOptionLayout.toGenerateLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    }
                } else {
                    child.type = type
                    child.setup(vo)
                    child.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribed only while attached; a target change posted while detached is missed, so
        // mVideoEditVO keeps its old value.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTrackSetupVideoEditTarget(event: TrackSetupEditTargetEvent) {
        // Goes through the setter, which rebuilds the entries only when the target differs.
        mVideoEditVO = event.target
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaEditOptionSelectedEvent(event: MediaEditOptionEvent) {
        // Events from the detail type are ignored; any other source rebuilds first, which also
        // reflects the current VideoEditUtil.option.
        if (event.from == TYPE_DETAIL) return
        setup(toCalculateList())
        (0 until mInnerLayout.childCount).forEach {
            (mInnerLayout.getChildAt(it) as? MediaEditOptionUi)?.also { ui ->
                if (ui.visibility == View.VISIBLE) {
                    // Every visible entry gets the same current option; hidden entries keep
                    // whatever they had.
                    ui.current = event.option
                }
            }
        }
    }

}
