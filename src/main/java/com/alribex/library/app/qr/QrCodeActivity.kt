/*
 * Runs a camera QR scan screen. The camera opens once the preview surface exists, a
 * CaptureActivityHandler drives decoding, and a decoded result is parsed, beeped and returned to
 * the caller as the activity result before the activity finishes. A picked gallery image can also
 * be decoded on a background thread, with toasts posted through a handler that holds the activity
 * weakly. onResume creates or resets the camera manager, capture handler and result state, and
 * onPause tears them down, so initCamera depends on onResume having built the camera manager
 * first. Volume keys zoom, camera keys are swallowed, and a button toggles the torch.
 */
package com.alribex.library.app.qr

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.alribex.library.R
import com.alribex.library.anko.addUiClick
import com.alribex.library.anko.activity
import com.alribex.library.app.KActivity
import com.alribex.library.app.qr.camera.CameraManager
import com.alribex.library.app.qr.common.AmbientLightManager
import com.alribex.library.app.qr.common.BeepManager
import com.alribex.library.app.qr.common.BitmapUtils
import com.alribex.library.app.qr.common.InactivityTimer
import com.alribex.library.app.qr.common.IntentSource
import com.alribex.library.app.qr.decode.BitmapDecoder
import com.alribex.library.app.qr.decode.CaptureActivityHandler
import com.alribex.library.app.qr.decode.FinishListener
import com.alribex.library.app.qr.view.ViewfinderView
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * description：二维码扫描界面
 */
class QrCodeActivity : KActivity(), SurfaceHolder.Callback {
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
     * the camera directly and waiting for the surface callback.
     */
    private var mHasSurface: Boolean = false
    private var mCameraManager: CameraManager? = null

    /**
     * Null until the first onResume creates the camera manager.
     */
    val cameraManager: CameraManager?
        get() = mCameraManager

    private var mActivityHandler: CaptureActivityHandler? = null
    private lateinit var mInactivityTimer: InactivityTimer
    private lateinit var beepManager: BeepManager
    private var savedResultToShow: Result? = null  // Result we were showing when last paused. Null if none.
    private lateinit var ambientLightManager: AmbientLightManager

    /**
     * 获得控件View
     */
    var viewfinderView: ViewfinderView? = null
        private set

    private var mSource: IntentSource? = null
    private var decodeFormats: Collection<BarcodeFormat>? = null
    private var decodeHints: Map<DecodeHintType, Any>? = null
    private var characterSet: String? = null

    /**
     * Set by handleDecode and cleared in onResume and resetStatusView; a non-null value makes the
     * back key restart the preview instead of leaving.
     */
    private var lastResult: Result? = null

    //闪光灯开启状态
    private var isFlashlightOpen: Boolean = false

    /**
     * Built when the activity is constructed, so it is tied to the main thread's looper and
     * receives toast messages posted from the gallery decode thread.
     */
    private val mMsgHandler = MsgHandler(this)
    private var photoPath: String? = null

    /**
     * Holds the activity through a WeakReference, so queued messages don't hold a strong reference
     * to it; only the two parse codes produce a toast, and every message then goes to the base
     * handler.
     */
    class MsgHandler(activity: Activity) : Handler() {
        private val activityReference: WeakReference<Activity> = WeakReference(activity)
        override fun handleMessage(msg: Message){
            when (msg.what) {
                PARSE_BARCODE_SUC -> Toast.makeText(activityReference.get(), "解析成功，结果为：" + msg.obj, Toast.LENGTH_SHORT).show()
                PARSE_BARCODE_FAIL -> Toast.makeText(activityReference.get(), "解析图片失败", Toast.LENGTH_SHORT).show()
            }
            super.handleMessage(msg)
        }
    }

    override fun getContentViewResId(): Int = R.layout.k_activity_qr_code

    /**
     * Creates the timer, beep and light helpers that onResume, onPause and onDestroy use; they are
     * lateinit, so they must be set here before those methods touch them.
     */
    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        mHasSurface = false
        mInactivityTimer = InactivityTimer(this)
        beepManager = BeepManager(this)
        ambientLightManager = AmbientLightManager(this)

        addUiClick({ v: View ->
            when (v.id) {
                R.id.capture_flashlight -> {
                    // Reads the current flag, requests the opposite torch state, then stores it,
                    // so each press alternates between on and off.
                    val flashOpen = isFlashlightOpen
                    if (flashOpen) {
                        // 关闭闪光灯
                        mCameraManager?.setTorch(false)
                    } else {
                        // 打开闪光灯
                        mCameraManager?.setTorch(true)
                    }
                    isFlashlightOpen = !flashOpen
                }
                R.id.finish -> {
                    // 关闭扫描界面
                    this@QrCodeActivity.activity?.finish()
                }
                else -> {
                }
            }

        }, *intArrayOf(R.id.capture_flashlight, R.id.finish))
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // Keeps the screen on for as long as the scan window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        // A new CameraManager is made on every resume because onPause closes the driver of the
        // previous one; the viewfinder is given the new instance.
        mCameraManager = CameraManager(application)

        viewfinderView = findViewById<ViewfinderView>(R.id.viewfinder_view)
        viewfinderView?.setCameraManager(mCameraManager)

        // Cleared so that initCamera builds a fresh capture handler for this resume.
        mActivityHandler = null
        lastResult = null

        val surfaceView = findViewById<SurfaceView>(R.id.capture_preview_view)
        val surfaceHolder = surfaceView.holder
        if (mHasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder)
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
            surfaceHolder.addCallback(this)
        }

        beepManager.updatePrefs()
        ambientLightManager.start(mCameraManager)

        mInactivityTimer.onResume()

        // Source NONE is what lets the back key restart the preview after a result.
        mSource = IntentSource.NONE
        decodeFormats = null
        characterSet = null
    }

    /**
     * Opens the camera on the given surface, creates the capture handler if none exists, then
     * flushes any result stored while no handler existed. A call while the camera is already open
     * is only logged, which covers a surface callback arriving after onResume opened it; IO or
     * runtime failures show the dialog that finishes the activity.
     */
    private fun initCamera(surfaceHolder: SurfaceHolder?) {
        if (surfaceHolder == null) {
            throw IllegalStateException("No SurfaceHolder provided")
        }
        if (mCameraManager?.isOpen == true) {
            trace("initCamera() while already open -- late SurfaceView callback?")
            return
        }
        try {
            mCameraManager?.openDriver(surfaceHolder)
            if (mActivityHandler == null) {
                mActivityHandler = CaptureActivityHandler(this, decodeFormats, decodeHints, characterSet, mCameraManager)
            }
            decodeOrStoreSavedBitmap(null)
        } catch (ioe: IOException) {
            ioe.printStackTrace()
            displayFrameworkBugMessageAndExit()
        } catch (e: RuntimeException) {
            trace("Unexpected error initializing camera", e)
            displayFrameworkBugMessageAndExit()
        }
    }

    // Joins the messages with "|||| " and logs them with the current thread id
    private fun trace(vararg messages: Any?) {
        var text: String? = null
        for (message in messages) {
            // The first message becomes the text, with null written as "null", and later ones are
            // appended after the separator, so ("a", null, 3) gives "a|||| null|||| 3".
            text = if (text == null) message?.toString() ?: "null" else "$text|||| $message"
        }
        Log.i(toString(), " -->>  trace start thread=" + Thread.currentThread().id + "  <<--  (((" + (text ?: "null") + ")))   -->>  trace end  <<--")
    }

    /**
     * With no capture handler the result is only stored. With one, a new or previously stored
     * result is sent as a decode_succeeded message and the store is cleared; initCamera passes
     * null, which only flushes a stored result.
     */
    private fun decodeOrStoreSavedBitmap(result: Result?) {
        if (mActivityHandler == null) {
            savedResultToShow = result
        } else {
            if (result != null) {
                savedResultToShow = result
            }
            if (savedResultToShow != null) {
                val message = Message.obtain(mActivityHandler, R.id.decode_succeeded, savedResultToShow)
                mActivityHandler?.sendMessage(message)
            }
            savedResultToShow = null
        }
    }

    /**
     * Displays an AlertDialog with a message stating that there is a bug in the Android framework that renders Camera unusable.
     * Dismissing the dialog finishes the activity.
     */
    private fun displayFrameworkBugMessageAndExit() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.app_name))
        val spannableString = SpannableString(getString(R.string.msg_camera_framework_bug))
        // The colour span covers the whole message, from index 0 to its length.
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimaryDark)), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        builder.setMessage(spannableString)
        builder.setPositiveButton(R.string.button_ok, FinishListener(this))
        builder.setOnCancelListener(FinishListener(this))
        builder.show()
    }

    /**
     * The capture handler is quit and dropped first, then the timer, light and beep helpers stop
     * and the camera driver closes. The surface callback is removed only when no surface exists,
     * matching onResume, which adds it only in that case; with a live surface it stays so that
     * surfaceDestroyed can still clear mHasSurface.
     */
    override fun onPause() {
        if (mActivityHandler != null) {
            mActivityHandler?.quitSynchronously()
            mActivityHandler = null
        }
        mInactivityTimer.onPause()
        ambientLightManager.stop()
        beepManager.close()
        mCameraManager?.closeDriver()
        if (!mHasSurface) {
            val surfaceView = findViewById<SurfaceView>(R.id.capture_preview_view)
            val surfaceHolder = surfaceView.holder
            surfaceHolder.removeCallback(this)
        }
        super.onPause()
    }

    override fun onDestroy() {
        mInactivityTimer.shutdown()
        super.onDestroy()
    }

    /**
     * Returning true consumes the key. Back is consumed only when the source is NONE and a result
     * is held, and then the preview restarts at once; otherwise back, like every other key, goes
     * to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_FOCUS, KeyEvent.KEYCODE_CAMERA ->                 // Handle these events so they don't launch the Camera app
                return true
        // Use volume up/down to zoom
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                mCameraManager?.zoomOut()
                return true
            }
            KeyEvent.KEYCODE_VOLUME_UP -> {
                mCameraManager?.zoomIn()
                return true
            }
            KeyEvent.KEYCODE_BACK ->                 if (mSource == IntentSource.NONE && lastResult != null) {
                restartPreviewAfterDelay(0L)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Queues restart_preview on the capture handler after delayMS if a handler exists, and resets
     * the viewfinder and the held result in every case.
     */
    private fun restartPreviewAfterDelay(delayMS: Long) {
        if (mActivityHandler != null) {
            mActivityHandler?.sendEmptyMessageDelayed(R.id.restart_preview, delayMS)
        }
        resetStatusView()
    }

    private fun resetStatusView() {
        viewfinderView?.visibility = View.VISIBLE
        lastResult = null
    }

    /**
     * A valid barcode has been found, so give an indication of success and show the results.
     *
     * @param rawResult   The contents of the barcode.
     * @param scaleFactor amount by which thumbnail was scaled
     * @param barcode     A greyscale bitmap of the camera data which was decoded.
     */
    fun handleDecode(rawResult: Result, barcode: Bitmap, scaleFactor: Float) {
        mInactivityTimer.onActivity()
        lastResult = rawResult
        viewfinderView!!.drawResultBitmap(barcode)
        beepManager.playBeepSoundAndVibrate()

        // ZXing's ResultParser turns the raw result into a ParsedResult, and its string form goes
        // to setCaptureResult, which ends the activity.
        val parsedResult = ResultParser.parseResult(rawResult)

        setCaptureResult(parsedResult.toString())
    }

    fun drawViewfinder() {
        viewfinderView?.drawViewfinder()
    }

    /**
     * Null while paused or before initCamera has built the capture handler.
     */
    fun getHandler(): Handler? {
        return mActivityHandler
    }

    /**
     * Handles an image picked under REQUEST_CODE. Its file path is read from the MediaStore DATA
     * column, a progress dialog that can't be cancelled is shown, and a compressed copy is decoded
     * on a new thread. Success or failure is posted to mMsgHandler as a toast message, and on
     * success the parsed text is also returned as the activity result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            if (data == null) return
            val cr = getContentResolver()
            // The returned intent must carry a URI, because the non-null assertion throws on a
            // null one.
            val cursor = cr.query(data.data!!, null, null, null, null)
            if (cursor != null) {

                if (cursor.moveToFirst()) {
                    // If the cursor has no rows, photoPath keeps its previous value.
                    photoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                }
                cursor.close()

                val dialog = ProgressDialog(this)
                dialog.setMessage("正在扫描...")
                dialog.setCancelable(false)
                dialog.show()
                Thread(Runnable {
                    val compressedBitmap = BitmapUtils.getCompressedBitmap(photoPath)
                    val result = BitmapDecoder(this@QrCodeActivity).getRawResult(bitmap = compressedBitmap)
                    if (result != null) {
                        val m = mMsgHandler.obtainMessage()
                        m.what = PARSE_BARCODE_SUC
                        val parsedResult = ResultParser.parseResult(result)
                                .toString()
                        m.obj = parsedResult
                        setCaptureResult(parsedResult)
                        mMsgHandler.sendMessage(m)
                    } else {
                        val m = mMsgHandler.obtainMessage()
                        m.what = PARSE_BARCODE_FAIL
                        mMsgHandler.sendMessage(m)
                    }

                    dialog.dismiss()
                }).start()
                cursor.close()
            }
        }
    }

    /**
     * Logs the text, passes a new Intent and the text to qr, sets that intent as the RESULT_OK
     * result and finishes, so each successful decode ends the scan screen.
     */
    private fun setCaptureResult(parsedResult: String) {
        println("QrCodeActivity 识别结果=$parsedResult")

        val intent = Intent()
        qr(intent, parsedResult)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The flag check means the camera is opened only on the first creation after the surface was
     * gone.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        if (!mHasSurface) {
            mHasSurface = true
            initCamera(holder)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    /**
     * Only the flag is cleared here; the camera itself is closed in onPause.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        mHasSurface = false
    }

    /**
     * REQUEST_CODE matches the gallery pick result, and the two PARSE codes are the message what
     * values that MsgHandler turns into toasts.
     */
    companion object {
        private const val REQUEST_CODE = 100
        private const val REQUEST_PERMISSION = 400
        private const val PARSE_BARCODE_SUC = 200
        private const val PARSE_BARCODE_FAIL = 300
    }
}
