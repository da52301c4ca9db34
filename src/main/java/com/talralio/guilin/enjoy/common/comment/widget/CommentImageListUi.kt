/*
 * Shows a comment's images either as one full-width image 200dp tall or as a three-column grid of
 * up to nine square cells, and reports taps. update stores the list and assigns each child view
 * its image, which shows or hides that child. onMeasure and onLayout then choose single or grid
 * mode only from whether the single view is visible. A tap collects the url and thumbnail url of
 * every stored image and sends them with the tapped position under ON_IMAGE_CLICK to the
 * IKCallback kept in mCallback; with no callback stored, taps do nothing.
 */
package com.talralio.guilin.enjoy.common.comment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.common.comment.bean.IImage
import com.talralio.guilin.enjoy.scenic.anko.badUrlList
import com.talralio.guilin.enjoy.scenic.anko.urlList
import com.alribex.library.anko.color
import com.alribex.library.anko.hide
import com.alribex.library.anko.index
import com.alribex.library.anko.load
import com.alribex.library.anko.show
import com.alribex.library.anko.visible
import com.alribex.library.events.IKCallback
import com.alribex.library.events.IKCallbackAble
import org.jetbrains.anko.dip
import org.jetbrains.anko.onClick
import kotlin.math.ceil

class CommentImageListUi(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr), IKCallbackAble {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    companion object {
        const val ON_IMAGE_CLICK = "comment_image_list_ui.on_image_click"
    }

    private var mCallback: IKCallback? = null
    override fun setCallback(callback: (action: String, data: HashMap<String, Any>) -> Unit) {
        super.setCallback(callback)
    }
    override fun setCallback(callback: IKCallback) {
        mCallback = callback
    }

    /**
     * Grid cells in display order; cell i always shows item i of mImageList, which lets a cell's
     * list position double as the image index on tap.
     */
    private val mImageViews by lazy { ArrayList<InnerImage>() }
    private val mSingleImage by lazy { InnerImage(context,  ImgType.Single) }
    private val mImageList by lazy { ArrayList<IImage>() }
    init {
        mSingleImage.scaleType = ImageView.ScaleType.FIT_CENTER
        addView(mSingleImage, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mSingleImage.onClick { onImageClick(it) }

        // Exactly nine cells exist, so items past the ninth are never shown, though their urls are
        // still sent on tap.
        for (i in 0 until 9) {
            val child = InnerImage(context, ImgType.Macro)
            child.scaleType = ImageView.ScaleType.CENTER_CROP
            mImageViews.add(child)
            addView(child)
            child.onClick { onImageClick(it) }
        }
    }

    private fun onImageClick(img: View?) {
        val allUrl = ArrayList<String>()
        val allBadUrl = ArrayList<String>()
        mImageList.forEach { iImg ->
            println("comment image url = ${iImg.url}")
            allUrl.add(iImg.url)
            allBadUrl.add(iImg.thumbnail_url)
        }

        // The single view only ever holds the first item, so it reports index 0.
        if (img == mSingleImage) {
            mCallback?.onCallback(ON_IMAGE_CLICK) {
                index(0)
                urlList(allUrl)
                badUrlList(allBadUrl)
            }
            return
        }

        mCallback?.onCallback(ON_IMAGE_CLICK) {
            // For example, a tap on the third grid cell sends index 2, the third image in the url
            // lists.
            index(mImageViews.indexOf(img))
            urlList(allUrl)
            badUrlList(allBadUrl)
        }
    }

    fun update(imgList: List<IImage>) {
        mImageList.clear()
        mImageList.addAll(imgList)
        // An empty list hides the whole widget but leaves the child views as they were.
        if (mImageList.isEmpty()) {
            hide()
            return
        }
        show()
        if (mImageList.size == 1) {
            mSingleImage.show()
            // Clearing the grid cells hides them, so only the single view is visible and onMeasure
            // takes the single branch.
            mImageViews.forEach { it.image = null }
            mSingleImage.image = mImageList[0]
        } else {
            mSingleImage.hide()
            // With five images, cells 0 to 4 get items and cells 5 to 8 get null and hide
            // themselves.
            var i = 0
            mImageViews.forEach { img ->
                img.image = if (mImageList.size > i) {
                    mImageList[i]
                } else {
                    null
                }
                i++
            }
        }
    }

    inner class InnerImage(context: Context, val type: ImgType) : ImageView(context) {
        var image: IImage? = null
            set(value) {
                field = value
                // A null image hides the cell, which both excludes it from the row count in
                // onMeasure and removes it from the tap index range.
                if (value == null) {
                    oriWidth = 0
                    oriHeight = 0
                    hide()
                    return
                }
                show()
                val url = value.url
                load(url)
            }
        init {
            setBackgroundColor(color(R.color.comment_img))
        }

        private var oriWidth: Int = 0
        private var oriHeight: Int = 0
    }

    enum class ImgType {
        Single,
        Macro
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        if (mSingleImage.visible) {
            println("CommentImageListUi width=$width")
            // Height is a fixed 200dp whatever the image's shape; FIT_CENTER then scales the image
            // inside that box.
            val height = context.dip(200)
            mSingleImage.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
            setMeasuredDimension(width, height)
        } else {
            // Three square cells per row, separated by the padding
            val padding = 10
            // Padding is 10 raw pixels, not dp. For a width of 320, cell = (320 - 20) / 3 = 100.
            val cell = (width - padding * 2) / 3
            var visibleCount = 0
            // Hidden cells are measured too, so onLayout can place every cell, but only visible
            // ones count toward rows.
            mImageViews.forEach {
                it.measure(
                        MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY)
                )
                if (it.visible) {
                    visibleCount++
                }
            }
            // For example, four visible cells give ceil(4 / 3) = 2 rows, so height = 100 * 2 + 10
            // = 210 with 100-pixel cells.
            val row = ceil(visibleCount.toDouble() / 3.0).toInt()
            setMeasuredDimension(width, cell * row + (row - 1) * padding)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (mSingleImage.visible) {
            mSingleImage.layout(0, 0, mSingleImage.measuredWidth, mSingleImage.measuredHeight)
        } else {
            val padding = 10
            var i = 0
            mImageViews.forEach { v ->
                val width = v.measuredWidth
                val height = v.measuredHeight
                // Cell i goes to column i % 3 and row i / 3; with 100-pixel cells, i = 4 lands at
                // x = 110, y = 110.
                val col = i % 3
                val x = width * col + padding * col
                val row = i / 3
                val y = height * row + padding * row
                v.layout(x, y, x + width, y + height)
                i++
            }
        }
    }
}
