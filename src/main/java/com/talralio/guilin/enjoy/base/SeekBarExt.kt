/*
 * Draws a seek bar as three horizontal strips: a gray track, a white buffered area, and a blue
 * played part that runs up to the thumb's left edge. The buffered area is kept in a Region that
 * remembers every stretch the secondary progress has covered, not just the latest one. Each onDraw
 * records the view size and derives a scale factor if the width changed. It then passes the track
 * bounds to drawCachProgress, which rescales and extends that Region before painting it rectangle
 * by rectangle.
 */
package com.talralio.guilin.enjoy.base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Region
import android.graphics.RegionIterator
import android.util.AttributeSet
import android.widget.SeekBar

class SeekBarExt : SeekBar {
    /**
     * Width and height seen at the last draw; a different width on the next draw triggers
     * rescaling of the buffered region.
     */
    internal var progressBarWidth: Int = 0
    internal var progressBarHeight: Int = 0
    ///缓冲条的高度
    internal var seekBarBgHeight = 12

    ///控制点的图片
    private var controlPointBitmap: Bitmap? = null

    internal lateinit var progressPaint: Paint
    internal lateinit var bgPaint: Paint
    internal lateinit var cachPaint: Paint

    ///已缓冲的区域
    private var cachRegion: Region? = null

    /**
     * Buffered segment that is currently growing; it restarts as a 1-pixel rect when the secondary
     * progress jumps.
     */
    private var currentRect: Rect? = null
    private var lastCachProg: Int = 0

    /**
     * New width divided by old width, set on resize and reset to 0 once the region is rescaled; 0
     * means no rescale is pending.
     */
    private var changeSizeScale: Float = 0.toFloat()

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    private fun init(context: Context) {
        progressPaint = Paint()
        progressPaint.color = resources.getColor(R.color.base_blue)
        bgPaint = Paint()
        bgPaint.color = resources.getColor(R.color.base_gray)
        cachPaint = Paint()
        cachPaint.color = resources.getColor(R.color.base_white)
    }

    @SuppressLint("DrawAllocation")
    @Synchronized
    override fun onDraw(canvas: Canvas) {
        // Skipped on the first draw, while the old width is still 0; going from 500 to 1000 px
        // gives a scale of 2.
        if (progressBarWidth != 0 && progressBarWidth != width) {
            changeSizeScale = width.toFloat() / progressBarWidth
        }

        progressBarWidth = width
        progressBarHeight = height
        // Centres the track vertically: a view height of 40 and a track height of 12 give top 14
        // and bottom 26.
        val pTop = (progressBarHeight - seekBarBgHeight) / 2
        val pBottom = (progressBarHeight - seekBarBgHeight) / 2 + seekBarBgHeight

        val thumb = thumb

        canvas.drawRect(Rect(0, pTop, progressBarWidth, pBottom), bgPaint)

        drawCachProgress(canvas, progressBarWidth, pTop, pBottom)

        //保证canvas.drawBitmap在drawRect之后
        canvas.drawRect(Rect(0, pTop, thumb.bounds.left, pBottom), progressPaint)
        controlPointBitmap?.let { canvas.drawBitmap(it, thumb.bounds.left.toFloat(), (progressBarHeight / 2 - it.width / 2).toFloat(), null) }
    }

    ///绘制缓冲进度
    private fun drawCachProgress(canvas: Canvas, progressBarWidth: Int, pTop: Int, pBottom: Int) {
        //seekbar的大小改变了
        if (changeSizeScale != 0f) {
            val cachRegion = getCachRegion(pTop, pBottom)

            //按新的宽度重建区域
            this.cachRegion = Region(0, pTop, 1, pBottom)

            // Each old rect is stretched horizontally, so [0,250] becomes [0,500] at scale 2, and
            // is merged into the fresh 1-pixel seed.
            val regionIterator = RegionIterator(cachRegion)
            val r = Rect()
            while (regionIterator.next(r)) {
                r.set((r.left * changeSizeScale).toInt(), r.top, (r.right * changeSizeScale).toInt(), r.bottom)
                val tempRgn = this.cachRegion!!
                tempRgn.op(r, Region.Op.UNION)
            }
            changeSizeScale = 0f
        }
        val progress = secondaryProgress

        val percent = progress.toFloat() / max

        // A rise of at most 2000 extends the current segment; with width 1000 and max 10000,
        // progress 3000 puts its right edge at 300.
        if (progress - lastCachProg >= 0 && progress - lastCachProg <= 2000) {
            if (currentRect == null) {
                currentRect = Rect(0, pTop, (percent * progressBarWidth).toInt(), pBottom)
            }
            currentRect!!.right = (percent * progressBarWidth).toInt()
        } else {
            //缓冲的进度非连续变化
            if (currentRect != null) {
                // A backward or large jump, such as 3000 to 8000, starts a new segment at 800,
                // while earlier segments stay in the region.
                currentRect!!.left = (percent * progressBarWidth).toInt()
                currentRect!!.right = currentRect!!.left + 1
            }
        }
        lastCachProg = progress

        if (currentRect != null) {
            getCachRegion(pTop, pBottom).op(currentRect!!, Region.Op.UNION)
        }
        drawRegion(canvas, getCachRegion(pTop, pBottom), cachPaint)
    }

    private fun drawRegion(canvas: Canvas, rgn: Region, paint: Paint) {
        val it = RegionIterator(rgn)
        val r = Rect()
        while (it.next(r)) {
            canvas.drawRect(r, paint)
        }
    }

    /**
     * Created on first use as a 1-pixel strip at the track's left, so unions always have a region
     * to add to.
     */
    private fun getCachRegion(pTop: Int, pBottom: Int): Region {
        if (cachRegion == null) {
            cachRegion = Region(0, pTop, 1, pBottom)
        }
        return cachRegion as Region
    }

}
