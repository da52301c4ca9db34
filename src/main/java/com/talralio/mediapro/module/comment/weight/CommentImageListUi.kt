/*
 * Shows a comment's attached images either as one image scaled to fit or as a grid of up to nine
 * square cells. update() stores the list and hands each FileSQL to a child InnerImage, whose image
 * setter shows or hides that child and starts loading. onMeasure picks the mode from the single
 * view's visibility and computes mOffsetX, which onLayout then uses to place the children. Clicks
 * report the index and a copy of the list through the callback key "comment.on_image_clicked",
 * unless operable is false.
 */
package com.talralio.mediapro.module.comment.weight

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.sql.FileSQL
import com.alribex.library.anko.color
import com.alribex.library.anko.int_
import com.alribex.library.anko.list
import com.alribex.library.events.IKCallback
import com.alribex.library.events.IKCallbackAble
import com.alribex.library.glide.load
import org.jetbrains.anko.dip
import kotlin.math.max
import kotlin.math.min

class CommentImageListUi @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IKCallbackAble {


    private var mCallback: IKCallback? = null

    private val mSingleImage: InnerImage
    private val mImageViews: MutableList<InnerImage> = ArrayList()
    private var mOffsetX = 0
    private val mImageList: MutableList<FileSQL> = ArrayList()
    var operable: Boolean = true

    private fun notifyImageClicked(index: Int) {
        // The copy gives the receiver a snapshot that a later update() or toResetView() cannot
        // clear.
        with(ArrayList(mImageList)) {
            mCallback?.onCallback("comment.on_image_clicked") {
                int_(index)
                list(this@with)
            }
        }
    }

    private fun onImageClick(view: View) {
        if(!operable) return
        if (view === mSingleImage) {
            notifyImageClicked(0)
        } else {
            // The cell's position matches the list index because update() fills cells in list
            // order.
            notifyImageClicked(mImageViews.indexOf(view))
        }
    }

    fun update(list: List<FileSQL>) {
        mImageList.clear()
        mImageList.addAll(list)
        // An empty list hides the whole view but leaves the children holding their previous
        // images.
        if (mImageList.isEmpty()) {
            visibility = View.GONE
            return
        } else {
            visibility = View.VISIBLE
        }
        var index = 0
        // With exactly one item every grid cell is cleared, which hides it. Otherwise the first
        // nine items fill the cells in order, and cells past the list size are hidden.
        if (mImageList.size == 1) {
            mSingleImage.visibility = View.VISIBLE
            mImageViews.forEach { it.image = null }
            mSingleImage.image = mImageList[0]
        } else {
            mSingleImage.visibility = View.GONE
            mImageViews.forEach {
                it.image = if (index < mImageList.size) mImageList[index] else null
                index++
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val suggestWidth = MeasureSpec.getSize(widthMeasureSpec)
        val maxImgHeight = context.dip(200)
        if (mSingleImage.visibility == View.VISIBLE) {
            val containerWidth: Int = suggestWidth
            val containerHeight = maxImgHeight
            val imgWidth: Int = mSingleImage.oriWidth
            val imgHeight: Int = mSingleImage.oriHeight
            // A FileSQL with no size gets a full-width placeholder of 200 raw pixels, not 200dp.
            if (imgWidth == 0 || imgHeight == 0) {  //占位
                mSingleImage.measure(
                    MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY)
                )
                setMeasuredDimension(containerWidth, 200)
                return
            }
            val minImgWidth = context.dip(80)
            val initWidth = imgWidth.toFloat()
            val initHeight = imgHeight.toFloat()
            val maxHeight = containerHeight
            val minImgHeight = context.dip(80)
            val maxWidth = containerWidth
            // Each side is capped by its own limit and has an 80dp minimum. For example, at width
            // 1080 with a 600 px maximum height, a 1000x500 image gives width max(240, min(1200,
            // 1080)) = 1080 and height max(240, min(540, 600)) = 540.
            val result: Pair<Float, Float> = Pair<Float, Float>(
                max(
                    minImgWidth.toFloat(),
                    min(
                        maxHeight.toFloat() / initHeight * initWidth,
                        maxWidth.toFloat()
                    )
                ),
                max(
                    minImgHeight.toFloat(), min(
                        maxWidth.toFloat() / initWidth * initHeight,
                        maxHeight.toFloat()
                    )
                )
            )
            val imgW = result.first.toInt()
            val imgH = result.second.toInt()
            val widthSpec: Int = MeasureSpec.makeMeasureSpec(imgW, MeasureSpec.EXACTLY)
            val heightSpec: Int = MeasureSpec.makeMeasureSpec(imgH, MeasureSpec.EXACTLY)
            mSingleImage.measure(widthSpec, heightSpec)
            setMeasuredDimension(imgW, imgH)
        } else {
            var imgCount = 0
            // Three columns share the width with two 10 px gaps. At width 1000 each cell is 326,
            // and mOffsetX = (1000 - 998) / 2 = 1 centres the leftover.
            val imgSize: Int = (suggestWidth - 10 * 2) / 3
            mImageViews.forEach {
                val widthSpec: Int = MeasureSpec.makeMeasureSpec(imgSize, MeasureSpec.EXACTLY)
                val heightSpec: Int = MeasureSpec.makeMeasureSpec(imgSize, MeasureSpec.EXACTLY)
                it.measure(widthSpec, heightSpec)
                // Every cell is measured, but only the visible ones count toward rows. For
                // example, 4 images give ceil(4/3) = 2 rows, so the height is 2*326 + 10.
                if (it.visibility == View.VISIBLE) imgCount++
            }
            mOffsetX = (suggestWidth - (imgSize * 3 + 10 * 2)) / 2
            val imgLines = Math.ceil(imgCount.toDouble() / 3).toInt()
            setMeasuredDimension(suggestWidth, imgSize * imgLines + (imgLines - 1) * 10)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, t: Int, r: Int, b: Int) {
        if (mSingleImage.visibility == View.VISIBLE) {
            mSingleImage.layout(0, 0, mSingleImage.measuredWidth, mSingleImage.measuredHeight)
        } else {
            for (i in mImageViews.indices) {
                val v = mImageViews[i]
                v.scaleType = ImageView.ScaleType.CENTER_CROP
                if (v.visibility == View.VISIBLE) {
                    val width = v.measuredWidth
                    val h = v.measuredHeight
                    // The column and row come from the cell index. Index 4 is column 1, row 1, so
                    // startX = width + 10 + mOffsetX.
                    val x = i % 3
                    //一行中的第i个
                    val y = (i / 3.toDouble()).toInt()
                    //第i行
                    val startX = x * width + x * 10 + mOffsetX
                    val startY = y * h + (i / 3.toDouble()).toInt() * 10
                    v.layout(startX, startY, startX + width, startY + h)
                }
            }
        }
    }

    /**
     * Only one callback is kept, and a later call replaces it.
     */
    override fun setCallback(callback: IKCallback) {
        this.mCallback = callback
    }


    init {
        mSingleImage = InnerImage(context, ImgType.Single)
        mSingleImage.scaleType = ImageView.ScaleType.FIT_CENTER
        // The single view is added first. Its MATCH_PARENT params do not size it, because
        // onMeasure measures it explicitly.
        addView(mSingleImage, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mSingleImage.setOnClickListener {
            if(!operable) return@setOnClickListener

            onImageClick(it) }
        // The grid has a fixed nine cells, so a list with more items shows only the first nine.
        val count = 9
        repeat(count) {
            val image = InnerImage(context, ImgType.Macro)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            mImageViews.add(image)
            addView(image)
            image.setOnClickListener {
                Log.e("MomentItemView", "ImageListUi.operable=$operable")
                if(!operable) return@setOnClickListener


                onImageClick(it)
            }
        }

        // In the layout preview, three grid cells are shown with placeholder images.
        if (isInEditMode) {
            mSingleImage.visibility = View.GONE
            repeat(mImageViews.size) {
                mImageViews[it].scaleType = ImageView.ScaleType.CENTER_INSIDE
                mImageViews[it].visibility = if (it < 3) View.VISIBLE else View.GONE
            }
        }
    }

    enum class ImgType {
        Single, Macro
    }

    /**
     * A child view for one FileSQL. Its recorded oriWidth and oriHeight drive the single-image
     * sizing in the outer onMeasure.
     */
    inner class InnerImage(context: Context, val type: ImgType) :
        AppCompatImageView(context) {
        private var url: String? = null
        var image: FileSQL? = null
            set(value) {
                field = value
                if (value == null) {
                    oriWidth = 0
                    oriHeight = 0
                    visibility = View.GONE
                    return
                } else {
                    oriWidth = value.width
                    oriHeight = value.height
                    visibility = View.VISIBLE
                    if (type == ImgType.Single) {
                        url = value.previewURL
                        // A Single view loads now only if it already has a size. Otherwise loading
                        // waits for onSizeChanged.
                        if (width > 0 && height > 0) load(url, R.drawable.image_placeholder_1_1)
                    } else {
                        // Grid cells load at once and switch back to CENTER_CROP when the load
                        // succeeds.
                        load(
                            value.previewURL,
                            R.drawable.image_placeholder_1_1,
                            success = { _, _ ->
                                if (type == ImgType.Macro) {
                                    scaleType = ImageView.ScaleType.CENTER_CROP
                                }
                            }
                        )
                    }
                }


            }
        var oriWidth: Int = 0
        var oriHeight: Int = 0

        init {
            setBackgroundColor(this@InnerImage.color(R.color.comment_img))
            if (isInEditMode) {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setBackgroundColor(this@InnerImage.color(R.color.moment_edit_mode_background))
                setImageResource(R.drawable.image_placeholder_1_1)
            }
            scaleType = if (type == ImgType.Macro) {

                ImageView.ScaleType.CENTER_CROP
            } else {

                ImageView.ScaleType.CENTER_INSIDE
            }


        }

        /**
         * The single image's size depends on its dimensions, so it reloads, stretched with FIT_XY,
         * each time its size changes while it holds an image.
         */
        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            if (type == ImgType.Single && image != null) {
                scaleType = ImageView.ScaleType.FIT_XY
                load(image?.previewURL, R.drawable.image_placeholder_1_1)
            }
        }

    }

    /**
     * Unlike update(emptyList()), this also clears every child, which hides it.
     */
    fun toResetView() {
        mImageList.clear()
        visibility = View.GONE
        mSingleImage.image = null
        mImageViews.forEach { it.image = null }
    }

}
