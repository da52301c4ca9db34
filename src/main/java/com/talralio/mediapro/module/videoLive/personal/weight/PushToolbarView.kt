/*
 * A horizontal toolbar for a live push screen that shows upload traffic and elapsed push time and
 * offers filter, camera switch, torch, exposure, screenshot and red envelope buttons. The
 * camera-related actions go through the streamer property and do nothing to the camera while it is
 * null, so the host must set it first. The host drives the timer through state: PUSHING restarts
 * the chronometer and WAITING stops and resets it. Each chronometer tick samples the streamer's
 * uploaded kilobytes into mUploadedVal, whose setter shows the change since the previous tick.
 * onLayout replaces LinearLayout's placement by packing the visible children against the right
 * edge.
 */
package com.talralio.mediapro.module.videoLive.personal.weight

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.Camera
import android.os.Environment
import android.os.SystemClock
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.talralio.mediapro.R
import com.talralio.mediapro.module.videoLive.personal.enums.LivePushSTATE
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.date
import com.alribex.library.anko.toast
import com.alribex.library.anko2021.getSelectableItemBackground
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.ksyun.media.streamer.kit.KSYStreamer

import java.io.BufferedOutputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.jetbrains.anko.dip
import org.jetbrains.anko.runOnUiThread

@SuppressLint("SetTextI18n", "RestrictedApi")
class PushToolbarView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The secondary constructors pass a null AttributeSet and zero style to the primary one, so
     * the view can be built from XML or from code.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    private val mDip5 = context.dip(3)
    private val mIconSizeVal = context.dip(30)
    private val mUploadView =
        TextView(context).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
        }
    /**
     * A Chronometer ticks about once a second, so each tick redraws the elapsed time and also
     * samples the upload counter.
     */
    private val mChronometerView =
        Chronometer(context).apply {
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10F)
            text = context.getString(R.string.video_live_time_text, "00")
            setOnChronometerTickListener {
                it.text = context.getString(
                    R.string.video_live_time_text, (
                        SystemClock.elapsedRealtime() - it.base).date(DateFormatKEY.HHMMSS, true
                    )
                )
                // 获取上传速度
                val ksyStreamer = streamer
                // The sample is 0 outside PUSHING or without a streamer, which makes the setter
                // show 0.
                mUploadedVal =
                    if (ksyStreamer != null && state == LivePushSTATE.PUSHING) ksyStreamer.uploadedKBytes else 0
            }
        }
    private val mSwitchCamView =
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(R.drawable.camera_switch_normal)
            background = getSelectableItemBackground()
            setPadding(mDip5, 0, mDip5, 0)
            setOnClickListener {
                // cameraFacing is read after switchCamera, so mirroring is enabled only when the
                // facing reported at that point is front.
                streamer?.apply {
                    switchCamera()
                    setFrontCameraMirror(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                }
            }
        }
    private val mFlashView =
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(R.drawable.camera_flash_normal)
            background = getSelectableItemBackground()
            setPadding(mDip5, 0, mDip5, 0)
            setOnClickListener {
                // Without torch support a click only shows a toast and leaves isFlashOn unchanged.
                if (!isTorchSupported) {
                    it.toast(R.string.video_live_flash_disabled)
                    return@setOnClickListener
                }
                // Flipping the flag runs its setter, which passes the new value to the streamer's
                // torch.
                isFlashOn = !isFlashOn
            }
        }
    private val mExposureClickView =
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(R.drawable.camera_exposure_normal)
            background = getSelectableItemBackground()
            setPadding(mDip5, 0, mDip5, 0)
            setOnClickListener {
                streamer ?: return@setOnClickListener
                // The previous panel instance is passed in and whatever show returns is kept, so
                // later clicks hand back the same reference; the null check above is what lets the
                // !! hold.
                mExposeView = CameraExposeView.show(it.context, streamer!!, mExposeView)
            }
        }
    private val mScreenShotView =
        ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(R.drawable.screen_cap_normal)
            background = getSelectableItemBackground()
            setPadding(mDip5, 0, mDip5, 0)
            setOnClickListener {
                // 截屏测试
                streamer?.requestScreenShot { bitmap ->
                    val dateFormat =
                        SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())

                    // The name has one-second resolution, so two shots within the same second
                    // target the same path.
                    val mPath = (
                            Environment.getExternalStorageDirectory().path
                                    + "/screenshot_"
                                    + dateFormat.format(Date()) + ".jpg")
                    toSaveBitmap(bitmap, mPath)
                }
            }
        }

    /**
     * The setter only swaps the flash icon, while the flash click handler reads this flag to
     * decide whether toggling is allowed.
     */
    var isTorchSupported: Boolean = true
        set(value) {
            field = value
            mFlashView.setImageResource(
                if (value) R.drawable.camera_flash_normal else R.drawable.camera_flash_disable
            )
        }
    /**
     * The setter calls toggleTorch on every assignment; with a null streamer only the flag flips.
     */
    private var isFlashOn = false
        set(value) {
            field = value
            streamer?.toggleTorch(value)
        }

    var state: LivePushSTATE = LivePushSTATE.WAITING
        set(value) {
            // Assigning the current state again returns here, so a repeated PUSHING does not
            // restart the timer.
            if (field == value) return
            field = value
            when (value) {
                // Other states besides WAITING and PUSHING change nothing.
                LivePushSTATE.WAITING -> {
                    mUploadedVal = 0
                    with(mChronometerView) {
                        base = SystemClock.elapsedRealtime()
                        stop()
                        text =
                            context.getString(R.string.video_live_time_text, "00")
                    }
                }
                LivePushSTATE.PUSHING -> {
                    mChronometerView.apply {
                        // The base is reset to now so the elapsed time counts from the start of
                        // this push.
                        base = SystemClock.elapsedRealtime()
                        start()
                    }
                }
                else -> {
                }
            }
        }

    //region 已上传
    private var mUploadedVal = 0
        set(value) {
            // The field holds a cumulative total and the text shows its growth, e.g. 1200 then
            // 1350 shows 150, while a new value of 0 shows 0. The first sample after a reset is
            // compared against 0, so it shows the whole total so far.
            val oldVal = field
            field = value
            mUploadView.text = context.getString(
                R.string.video_live_push_text, if (mUploadedVal == 0) 0 else (mUploadedVal - oldVal)
            )
        }

    //endregion

    var streamer: KSYStreamer? = null

    /**
     * Does nothing until the exposure panel has been opened, since only the exposure button
     * assigns mExposeView.
     */
    fun toResetExposureAbout() {
        mExposeView?.apply {
            toSetupCameraExposeVal()
            toResetView()
        }
    }

    /**
     * Both panel references start null and are filled from the show calls, so reopening passes the
     * same instance back.
     */
    private var mExposeView: CameraExposeView? = null
    private var mFilterView: VideoFilterView? = null
    private var mRedEnvelopeClick: (() -> Unit)? = null
    /**
     * Only one callback is held; a later call replaces the earlier one, and the red envelope
     * button does nothing until one is set.
     */
    fun onRedEnvelopeClick(callback: () -> Unit) {
        mRedEnvelopeClick = callback
    }

    init {
        orientation = HORIZONTAL
        setPadding(0, 0, context.dip(10), 0)
        // In the layout editor preview the toolbar gets a background and a fixed 50dp height.
        if (isInEditMode) {
            setBackgroundResource(R.color.ksy_divider_color)
            layoutParams =
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dip(50))
        }
        // 上传状态文字布局
        addView(
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // Upload text sits above the elapsed time, 14dp each, in a column with weight 1.
                addView(mUploadView, toGenerateLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.dip(14)))
                addView(mChronometerView, toGenerateLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.dip(14)))
            }, toGenerateLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight = 1F)
        )
        // 滤镜
        addView(TextView(context).apply {
            setText(R.string.video_live_filter_text)
            gravity = Gravity.CENTER
            background = getSelectableItemBackground()
            setPadding(context.dip(5), 0, context.dip(5), 0)
            setTextColor(Color.WHITE)
            isClickable = true
            setOnClickListener {
                streamer ?: return@setOnClickListener
                mFilterView = VideoFilterView.show(context, streamer!!, mFilterView)
            }
        }, toGenerateLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mIconSizeVal))

        addView(mSwitchCamView, toGenerateLayoutParams(mIconSizeVal, mIconSizeVal))
        addView(mFlashView, toGenerateLayoutParams(mIconSizeVal, mIconSizeVal))
        // 曝光度
        addView(mExposureClickView, toGenerateLayoutParams(mIconSizeVal, mIconSizeVal))
        // 截屏测试
        addView(mScreenShotView, toGenerateLayoutParams(mIconSizeVal, mIconSizeVal))
        // 红包按钮
        addView(TextView(context).apply {
            setText(R.string.video_live_red_envelope_text)
            gravity = Gravity.CENTER
            background = getSelectableItemBackground()
            setPadding(context.dip(5), 0, context.dip(5), 0)
            setTextColor(Color.WHITE)
            isClickable = true
            setOnClickListener {
                mRedEnvelopeClick?.invoke()
            }
        }, toGenerateLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mIconSizeVal))

        gravity = Gravity.CENTER_VERTICAL
        // Assigning 0 through the setter fills the upload text before the first tick.
        mUploadedVal = 0
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The first pass subtracts every visible width from the inner right edge, and the second
        // places the children left to right from there; e.g. width 400, paddingEnd 30 and widths
        // 100, 60 and 60 start at 150.
        var left = r - l - paddingEnd
        val currCenter = (b - t)
        for (index in 0 until childCount) {
            getChildAt(index).takeIf { it.visibility == VISIBLE }?.also {
                left -= it.measuredWidth
            }
        }
        for (index in 0 until childCount) {
            getChildAt(index).takeIf { it.visibility == VISIBLE }?.also {
                // currCenter holds the full height, so a 30px child in a 50px bar gets top (50 -
                // 30) / 2 = 10.
                val top = (currCenter - it.measuredHeight) / 2
                val bottom = it.measuredHeight + top
                it.layout(left, top, left + it.measuredWidth, bottom)
                left += it.measuredWidth
            }
        }
    }

    /**
     * A null bitmap still creates an empty file at path but shows no toast.
     */
    private fun toSaveBitmap(bitmap: Bitmap?, path: String) {
        var bos: BufferedOutputStream? = null
        try {
            // FileOutputStream throws FileNotFoundException when the path cannot be opened, which
            // the catch below turns into a failure toast.
            bos = BufferedOutputStream(FileOutputStream(path))
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos)
                // Toasts are posted with runOnUiThread so they can be shown even when this runs
                // off the main thread.
                context.runOnUiThread {
                    Toast.makeText(
                        context,
                        context.getString(R.string.video_live_screen_shot_save_to, path),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            context.runOnUiThread {
                Toast.makeText(
                    context, R.string.video_live_screen_shot_save_failed,
                    Toast.LENGTH_LONG
                ).show()
            }
        } finally {
            try {
                // Closing runs in every case and also flushes the buffered bytes; an IOException
                // here is only logged.
                bos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

}
