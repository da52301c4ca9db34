/*
 * Replaces SeekBar drawing with four layers painted on each onDraw: a background strip
 * seekBarBgHeight pixels tall and centered vertically, a buffered area that follows
 * secondaryProgress, a played strip up to the thumb's left edge, and a bitmap marker at that edge.
 * The buffered area is kept as a Region that grows across frames from a moving currentRect, so
 * separate buffered spans stay visible together. When the width changes between draws, onDraw
 * records the ratio in changeSizeScale, and drawCachProgress rescales the stored region and
 * rectangle once before using them.
 */
package com.alribex.library.ksymedia.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Region
import android.graphics.RegionIterator
import android.util.AttributeSet
import android.util.Log
import android.widget.SeekBar

import com.alribex.library.ksymedia.R

/**
 * 自行绘制背景、缓冲进度、播放进度和拖动点图标的Seekbar
 */
class SeekBarExt: SeekBar {
    /**
     * Pixel span of the current contiguous buffering run; it is unioned into cachRegion on every
     * draw.
     */
    private var currentRect: Rect? = null
    private var cachRegion: Region? = null
    /**
     * Height in pixels shared by the background, buffered and played strips.
     */
    internal var seekBarBgHeight = 12
    private var progressBarHeight: Int = 0
    private var progressBarWidth: Int = 0
    internal lateinit var progressPaint: Paint
    internal lateinit var bgPaint: Paint
    internal lateinit var cachPaint: Paint
    /**
     * secondaryProgress from the previous draw, used to tell a small forward step from a jump.
     */
    private var lastCachProg: Int = 0
    /**
     * Nonzero only between a width change and the next drawCachProgress, which applies and then
     * clears it.
     */
    private var changeSizeScale: Float = 0.toFloat()
    private var controlPointBitmap: Bitmap? = null

    constructor(context: Context) : super(context){
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle){
        init(context)
    }

    private fun init(context: Context){
        controlPointBitmap = BitmapFactory.decodeResource(resources, R.drawable.player_icon_play)

        progressPaint = Paint()
        progressPaint.setColor(resources.getColor(R.color.text_blue))
        bgPaint = Paint()
        bgPaint.setColor(resources.getColor(R.color.setting_text))
        cachPaint = Paint()
        cachPaint.setColor(resources.getColor(R.color.btn_start_app))
    }

    @SuppressLint("DrawAllocation")
    @Synchronized
    override fun onDraw(canvas: Canvas) {
        Log.e("onDraw", "progressBarWidth != 0 && progressBarWidth != width=" + (progressBarWidth != 0 && progressBarWidth != width))
        Log.e("onDraw", "changeSizeScale = =" + (width.toFloat() / progressBarWidth))

        // The first draw finds progressBarWidth at 0, so nothing is recorded; a width going from
        // 400 to 600 records 1.5.
        if (progressBarWidth != 0 && progressBarWidth != width)
            changeSizeScale = width.toFloat() / progressBarWidth
        progressBarWidth = width
        progressBarHeight = height

        // Height 40 with a strip of 12 gives pTop 14 and pBottom 26.
        val pTop = (progressBarHeight - seekBarBgHeight) / 2
        val pBottom = (progressBarHeight - seekBarBgHeight) / 2 + seekBarBgHeight

        val drawable = thumb

        val progressBarHuiRect = Rect(0, pTop, progressBarWidth, pBottom)

        canvas.drawRect(progressBarHuiRect, this.bgPaint)
        drawCachProgress(canvas, progressBarWidth, pTop, pBottom)

        // The played part ends at the thumb drawable's left bound, which SeekBar keeps in step
        // with progress; the thumb drawable itself is never drawn here.
        val progressBarQingRect = Rect(0, pTop, drawable.bounds.left, pBottom)

        //绘制蓝色进度
        canvas.drawRect(progressBarQingRect, this.progressPaint)

        // The marker's left edge sits on the thumb's left bound, and its top is half the view
        // height minus half the bitmap's width.
        canvas.drawBitmap(controlPointBitmap!!, drawable.bounds.left.toFloat()
                , (progressBarHeight / 2 - controlPointBitmap!!.width / 2).toFloat(), null)

    }

    private fun drawCachProgress(canvas: Canvas, progressBarWidth: Int, pTop: Int, pBottom: Int) {


        Log.e("drawCachProgress", "changeSizeScale=" + changeSizeScale)
        if (changeSizeScale != 0f) {
            //尺寸变化后将已缓冲的Region按相同比例缩放
            val currentPieceRgn = getCachRegion(pTop, pBottom)
            // A fresh 1-pixel seed replaces the old region, and each stored rectangle is scaled
            // horizontally and unioned into it; e.g. a span of 100..200 at scale 1.5 becomes
            // 150..300.
            this.cachRegion = Region(0, pTop, 1, pBottom)
            val pieceIterator = RegionIterator(currentPieceRgn)
            val regionRect = Rect()
            while (pieceIterator.next(regionRect)) {
                regionRect.set((regionRect.left * changeSizeScale).toInt(),
                        regionRect.top,
                        (regionRect.right * changeSizeScale).toInt(),
                        regionRect.bottom)

                cachRegion!!.op(regionRect, Region.Op.UNION)
            }


            currentRect?.let {
                it.left = (it.left * changeSizeScale).toInt()
                it.right = (it.right * changeSizeScale).toInt()
            }

            // Clearing the ratio makes the rescale run exactly once per width change.
            changeSizeScale = 0f
        }


        //Scale
        val secondProg = secondaryProgress
        val scale = secondProg.toFloat() / max
        Log.e("drawCachProgress", "secondProg=" + secondProg)
        Log.e("drawCachProgress", "scale=" + scale)

        Log.e("drawCachProgress", "max=" + max)


        val cachProgressInc = secondProg - lastCachProg
        // A forward step of at most 2000 units extends the current span to the new position. A
        // backward or larger jump restarts it as a 1-pixel span there, and earlier spans stay in
        // the region.
        if (0 <= cachProgressInc && cachProgressInc <= 2000) {
            if (currentRect == null) {
                currentRect = Rect(0, pTop, (progressBarWidth * scale).toInt(), pBottom)
            }
            // e.g. secondaryProgress 500 of max 1000 on a width of 400 puts the right edge at 200.
            currentRect!!.right = (scale * progressBarWidth).toInt()
        } else if (currentRect != null) {
            currentRect!!.left = (scale * progressBarWidth).toInt()
            currentRect!!.right = currentRect!!.left + 1
        }


        lastCachProg = secondProg

        if (currentRect != null) {
            // A union only grows the region, so spans buffered earlier stay painted after
            // currentRect moves on.
            getCachRegion(pTop, pBottom).op(currentRect!!, Region.Op.UNION)
        }

        //最终绘制上Region
        val rgn = getCachRegion(pTop, pBottom)
        drawRegion(canvas, rgn, cachPaint)

    }

    /**
     * RegionIterator yields the region's disjoint rectangles, and each one is filled with the
     * paint.
     */
    private fun drawRegion(canvas: Canvas, rgn: Region, paint: Paint) {
        val iter = RegionIterator(rgn)
        val r = Rect()

        while (iter.next(r)) {
            canvas.drawRect(r, paint)
        }
    }

    /**
     * Lazily seeds the region as x 0..1 across the strip, so pTop and pBottom matter only on the
     * first call.
     */
    private fun getCachRegion(pTop: Int, pBottom: Int): Region {
        Log.e("getCachRegion", "cachRegion == null=" + (cachRegion == null))
        if (cachRegion == null) {
            cachRegion = Region(0, pTop, 1, pBottom)
        }
        return cachRegion!!
    }

}
