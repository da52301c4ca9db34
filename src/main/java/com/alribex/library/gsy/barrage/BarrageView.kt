/*
 * Shows scrolling comments over video with the DanmakuFlameMaster view. The constructor builds one
 * DanmakuContext with fixed style rules, an empty parser and a callback that starts rendering once
 * preparation finishes. Callers run prepare(), then addDanmaku() for each message, and forward the
 * host's resume, pause and destroy events. The cache adapter swaps the text of any Spanned comment
 * for an image plus text spannable that is loaded on a background thread.
 */
package com.alribex.library.gsy.barrage

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ImageSpan
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDisplayer
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.danmaku.util.IOUtils
import master.flame.danmaku.ui.widget.DanmakuView
import org.jetbrains.anko.sp

class BarrageView : DanmakuView {

    private val mBarrageContext: DanmakuContext
    private val mParser: BaseDanmakuParser

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * Both shorter constructors pass their arguments to this one, so every instance gets the same
     * context settings.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        mBarrageContext = DanmakuContext.create()


        // Sets stroked text with width 3 and a 1.2 speed and text scale. Right-to-left scrolling
        // is capped at 5 lines, overlap is blocked for scrolling and fixed-top comments, and the
        // margin between comments is 40.
        mBarrageContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3f)
            .setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
            .setCacheStuffer(SpannedCacheStuffer(), mCacheStufferAdapter) // 图文混排使用SpannedCacheStuffer
            .setMaximumLines(hashMapOf(BaseDanmaku.TYPE_SCROLL_RL to 5))
            .preventOverlapping(hashMapOf(BaseDanmaku.TYPE_SCROLL_RL to true, BaseDanmaku.TYPE_FIX_TOP to true))
            .setDanmakuMargin(40)

        //和DrawHandler相关的数据解析器
        mParser = object : BaseDanmakuParser() {
            override fun parse(): Danmakus {
                return Danmakus()
            }
        }

        //初始化弹幕回调状态
        setCallback(object : DrawHandler.Callback {
            override fun prepared() {
                Log.d("BarrageView", "DFM prepared")
                // Rendering starts as soon as preparation finishes, so calling prepare() is enough
                // to begin showing comments.
                start()
            }

            override fun updateTimer(timer: DanmakuTimer) {

            }

            override fun danmakuShown(danmaku: BaseDanmaku) {
                Log.d("BarrageView", "DFM danmakuShown(): text=" + danmaku.text)
            }

            override fun drawingFinished() {

            }
        })


        //显示帧率信息
        showFPS(false)
        //启动弹幕渲染缓存
        enableDanmakuDrawingCache(true)
    }

    // 设置一个responder.
    private val mCacheStufferAdapter = object : BaseCacheStuffer.Proxy() {
        // The drawable is held by the adapter and shared by all comments, so it is fetched once
        // and reused afterwards.
        private var mDrawable: Drawable? = null
        override fun prepareDrawing(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {
            // Plain String text, as set by addDanmaku, skips this branch; only Spanned text gets
            // the image treatment.
            if (danmaku.text is Spanned) { // 根据你的条件检查是否需要需要更新弹幕
                // FIXME 这里只是简单启个线程来加载远程url图片，请使用你自己的异步线程池，最好加上你的缓存池
                object : Thread() {
                    override fun run() {
                        // If the download fails, drawable stays null and the comment keeps its
                        // text; a later call tries the download again.
                        var drawable = mDrawable
                        if (drawable == null) {
                            var stream: InputStream? = null
                            try {
                                val url = URL("http://www.bilibili.com/favicon.ico")
                                val urlConnection = url.openConnection()
                                stream = urlConnection.getInputStream()
                                drawable = BitmapDrawable.createFromStream(stream, "bitmap")
                                mDrawable = drawable
                            } catch (e: MalformedURLException) {
                                e.printStackTrace()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            } finally {
                                IOUtils.closeQuietly(stream)
                            }
                        }

                        if (drawable != null) {
                            drawable!!.setBounds(0, 0, 100, 100)
                            val spannable = toCreateSpannable(drawable!!)
                            danmaku.text = spannable
                            // Asks the view to redraw this comment's cached image now that its
                            // text has changed.
                            invalidateDanmaku(danmaku, false)
                        }
                    }
                }.start()
            }
        }

        override fun releaseResource(danmaku: BaseDanmaku) {
            // TODO 重要:清理含有ImageSpan的text中的一些占用内存的资源 例如drawable
        }
    }


    /**
     * Builds the placeholder "bitmap" plus four more characters, 10 in all. The image covers
     * indices 0 to 6, exactly the placeholder, and the background color covers all 10 characters.
     */
    fun toCreateSpannable(drawable: Drawable): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder("bitmap")

        val span = ImageSpan(drawable)//需要处理图文混排的话可以用这个span
        spannableStringBuilder.setSpan(span, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append("图文混排")
        val colorSpan = BackgroundColorSpan(Color.parseColor("#8A2233B1"))
        spannableStringBuilder.setSpan(
            colorSpan, 0, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )//单纯的背景色着色用这个span
        return spannableStringBuilder
    }

    /**
     *  addDanmaku("滚动弹幕", 15, Color.RED)
     */
    fun addDanmaku(message: String, size: Int, color: Int) {
        val danmaku = mBarrageContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL)
        // At 0 or below, the comment is shown at once and never cached.
        danmaku.priority = 5  // 数值越大，弹幕优先级越高。填0或0以下时，采取即时策略，并不会缓存
        danmaku.text = message
        danmaku.padding = 5
        danmaku.isLive = true
        // Schedules the comment 100 ms after the view's current time, so it enters just after the
        // playback position.
        danmaku.setTime(currentTime + 100)
        // Size is taken in sp and turned into pixels, so 15 becomes 15 times the display's scaled
        // density.
        danmaku.textSize = context.sp(size).toFloat()
        danmaku.textColor = color
        addDanmaku(danmaku)
    }


    fun prepare() {
        // Passes the empty parser and the configured context; once ready, the prepared callback
        // calls start().
        super.prepare(mParser, mBarrageContext)
    }

    /**
     * 在 activity onResume()
     */
    fun onResume() {
        // Before prepare, or while not paused, this call does nothing.
        if (isPrepared() && isPaused()) {
            resume()
        }
    }

    /**
     * onPause
     */
    fun onPause() {
        if (isPrepared()) {
            pause()
        }
    }

    fun onDestroy() {
        // Releases the rendering resources, so the view must be prepared again before it can show
        // more comments.
        release()
    }


}
