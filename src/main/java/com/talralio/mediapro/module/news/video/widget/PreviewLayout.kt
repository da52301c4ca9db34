/*
 * Overlays image and caption previews on the video frame. Update events delivered on the main
 * thread carry complete VO lists. toResetUiByForEach matches those lists by index against a pool
 * of preview views, which are reused, created or hidden but never removed. onMeasure sizes the
 * frame from VideoEditUtil.toFitSize, and onLayout places each preview at its VO's location. The
 * layout listens to EventBus only while attached to a window, and it hands the
 * ScrollerObserverData instance it holds to every preview it creates.
 */
package com.talralio.mediapro.module.news.video.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.talralio.mediapro.module.news.video.events.CaptionPreviewUpdateEvent
import com.talralio.mediapro.module.news.video.events.ImagePreviewUpdateEvent
import com.talralio.mediapro.module.news.video.events.ScrollerObserverUpdateEvent
import com.talralio.mediapro.module.news.video.interfaces.IVideoTrackVO
import com.talralio.mediapro.module.news.video.interfaces.ScrollerObserverData
import com.talralio.mediapro.module.news.video.utils.VideoEditUtil
import com.talralio.mediapro.module.news.video.vo.CaptionVO
import com.talralio.mediapro.module.news.video.vo.ImageVO
import com.alribex.library.anko2021.toGenerateLayoutParams

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PreviewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Handed by reference to each preview created below; scroller updates are passed to this
     * instance rather than replacing it.
     */
    private var mScrollerObserverData: ScrollerObserverData = ScrollerObserverData()
    private val mImgPreviewUiList: ArrayList<ImagePreviewUi> = ArrayList()
    private val mCaptionPreviewUiList: ArrayList<CaptionPreviewUi> = ArrayList()

    private fun <VO : IVideoTrackVO, UI : BasicPreviewUi<VO>> toResetUiByForEach(
        uiList: ArrayList<UI>,
        voList: List<VO>,
        create: () -> UI
    ) {
        // Walks the longer of the two lists. With 3 views and 2 VOs, indices 0 and 1 are bound and
        // index 2 is hidden; with 2 views and 4 VOs, two are bound and two more are created.
        val length = Math.max(uiList.size, voList.size)
        Log.e("PreviewLayout", "length: $length")
        for (i in 0 until length) {
            val vo = voList.getOrNull(i)
            val ui = uiList.getOrNull(i)
            Log.e("PreviewLayout", "i: $i, vo: $vo, ui: $ui")
            if (vo != null) {
                var innerUi = ui
                // A view is null only when i is past the end of uiList, and i rises one step at a
                // time, so the new view is appended exactly at index i.
                if (innerUi == null) {
                    innerUi = create()
                    innerUi.iScrollerObserverData = mScrollerObserverData
                    uiList.add(innerUi)
                }
                innerUi.setup(vo)
                innerUi.visibility = View.VISIBLE
                // A reused view already has this layout as its parent, and adding it a second time
                // would throw.
                if (innerUi.parent == null) {
                    addView(
                        innerUi,
                        toGenerateLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    )
                }
            } else {
                // Hide every surplus preview that no longer has a track
                ui?.visibility = View.GONE
            }
        }
    }

    private fun toResetCaptionUi(list: List<CaptionVO>) {
        toResetUiByForEach(mCaptionPreviewUiList, list) {
            toCreateCaptionPreviewUi()
        }
    }

    private fun toCreateCaptionPreviewUi(): CaptionPreviewUi {
        return CaptionPreviewUi(context)
    }

    private fun toResetImgUi(list: List<ImageVO>) {
        toResetUiByForEach(mImgPreviewUiList, list) {
            toCreateImagePreviewUi()
        }
    }

    private fun toCreateImagePreviewUi(): ImagePreviewUi {
        return ImagePreviewUi(context)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        for (index in 0 until childCount) {
            val crutVideoTrackUI = getChildAt(index)
            // Each child may take up to the full parent size, whatever the frame's own final size
            // turns out to be.
            crutVideoTrackUI.measure(
                MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST)
            )
        }
        val realSize = VideoEditUtil.toFitSize(parentWidth, parentHeight)
        // When toFitSize returns null, the frame fills the size it was offered.
        if (null == realSize) {
            setMeasuredDimension(
                parentWidth, parentHeight
            )
        } else {
            setMeasuredDimension(
                realSize.x, realSize.y
            )
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        for (index in 0 until childCount) {
            val widget = getChildAt(index)
            // Children that are not previews, and previews with no VO, are not laid out here.
            if (widget is BasicPreviewUi<*>) {
                val upVoValue = widget.iVideoTrackVO
                if (upVoValue != null) {
                    // Subtracting margin cancels the inset ImagePreviewUi applies to its image:
                    // location (50, 30) with margin 10 lays the preview out from (40, 20), so the
                    // image starts at (50, 30).
                    val l = upVoValue.iVideoTrackLocationX - widget.margin
                    val t = upVoValue.iVideoTrackLocationY - widget.margin
                    widget.layout(
                        l,
                        t,
                        l + widget.measuredWidth,
                        t + widget.measuredHeight
                    )
                }
            }

        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to window attachment so a detached layout stops receiving events.
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCaptionPreviewUpdateEvent(event: CaptionPreviewUpdateEvent) {
        toResetCaptionUi(event.list)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImagePreviewUpdateEvent(event: ImagePreviewUpdateEvent) {
        toResetImgUi(event.list)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScrollerObserverDataUpdatedEvent(event: ScrollerObserverUpdateEvent) {
        mScrollerObserverData.copy(event.data)
    }
}
