/*
 * Lets the user crop an image to the shape and output size given by a ClipENUM passed in the
 * intent, and returns the saved crop to the caller. onParseView reads the intent extras and makes
 * exactly one of two clip layouts visible, storing it in mClipLayout. onParseViewComplete wires
 * the buttons and loads the image into that layout. Confirming crops to the enum's pixel size,
 * writes a JPEG into cacheDir and returns its Uri with RESULT_OK. mClipLayout is lateinit, so
 * onParseView must run before the image is loaded or the confirm button is used.
 */
package com.talralio.mediapro.module.common.clip

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.material.data.MaterialFileInfoVO
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableAnyI
import com.alribex.library.anko.serializableAnyII
import com.alribex.library.widget.KToolbar
import com.alribex.library.widget.image.KClipView
import com.alribex.library.widget.image.KClipViewLayout
import java.io.File
import java.io.IOException
import java.io.OutputStream

class ImageClipActivity : CActivity() {

    /**
     * Default only; onParseView replaces it with the ClipENUM from the intent.
     */
    private var mType: ClipENUM = ClipENUM.CIRCLE_200
    private lateinit var mCircleClipViewLayout: KClipViewLayout
    private lateinit var mRectanClipViewLayout: KClipViewLayout
    /**
     * All image loading and clipping goes through whichever layout is assigned here.
     */
    private lateinit var mClipLayout: KClipViewLayout


    private var mFile: LocalFile? = null
    private var mMaterialFileInfoVO: MaterialFileInfoVO? = null

    override fun getContentViewResId(): Int {
        return com.talralio.mediapro.R.layout.activity_clip_image
    }

    override fun getToolbarViewResId(): Int {
        return com.talralio.mediapro.R.layout.k_toolbar
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        // 裁切形状
        mType = intent.serializable() as ClipENUM
        // 本地文件
        mFile = intent.serializableAnyI() as LocalFile?
        // 材料文件
        mMaterialFileInfoVO = intent.serializableAnyII() as MaterialFileInfoVO?

        // 圆形裁切
        mCircleClipViewLayout = findViewById(com.talralio.mediapro.R.id.clipViewLayout1)
        // 矩形裁切
        mRectanClipViewLayout = findViewById(com.talralio.mediapro.R.id.clipViewLayout2)

        // The ratio is width divided by height, e.g. COVER gives 720/540 ≈ 1.33 and COVER_16_9
        // gives 720/405 ≈ 1.78; it is set even when the circle layout is the one shown.
        mRectanClipViewLayout.setClipAspectRatio(mType.width.toFloat() / mType.height)

        // Both layouts are hidden first, then only the chosen one is shown.
        mCircleClipViewLayout.setVisibility(View.GONE)
        mRectanClipViewLayout.setVisibility(View.GONE)

        // Only CIRCLE picks the circle layout; every RECTANGLE value, such as RECT_720, uses the
        // rectangle layout.
        mClipLayout = if (mType.key == KClipView.ClipType.CIRCLE) {
            mCircleClipViewLayout
        } else {
            mRectanClipViewLayout
        }
        mClipLayout.setVisibility(View.VISIBLE)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        toolbar?.setNavigationIcon(com.talralio.mediapro.R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(com.talralio.mediapro.R.string.title_clip_image, KToolbar.Location.Left)

        findViewById<View>(com.talralio.mediapro.R.id.btn_cancel).setOnClickListener { finish()  }
        findViewById<View>(com.talralio.mediapro.R.id.bt_ok).setOnClickListener { toGenerateUriAndReturn() }

        // A local file's uri takes priority, and the material preview URL is used only when that
        // is absent; if both are null, no image is set.
        mFile?.uri?.let {
            mClipLayout.setImageSrc(it)
        } ?: run {
            mMaterialFileInfoVO?.previewURL?.let {
                mClipLayout.setImageSrc(it)
            }
        }
    }



    /**
     * 获取裁切好的图片，保存到缓存目录后以 Uri 返回
     */
    private fun toGenerateUriAndReturn() {
        // 获取裁切后的图片
        val zoomedCropBitmap =
            mClipLayout.clip(mType.width, mType.height)
        // On a null crop the activity stays open and sets no result.
        if (zoomedCropBitmap == null) {
            Log.e("android", "zoomedCropBitmap == null")
            return
        }
        // The millisecond timestamp gives each confirm its own file in the app cache.
        val mSaveUri = Uri.fromFile(
            File(
                cacheDir,"cropped_" + System.currentTimeMillis() + ".jpg"
            )
        )

        mSaveUri?.let { uri ->
            var outputStream: OutputStream? = null
            try {
                outputStream = contentResolver.openOutputStream(uri)
                // Written as JPEG at quality 90.
                outputStream?.let { stream ->
                    zoomedCropBitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, stream)
                }
            } catch (ex: IOException) {
                Log.e("android", "Cannot open file: $uri", ex)
            } finally {
                // Close errors are caught on their own, so they do not stop the result below from
                // being set.
                try {
                    outputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            // This point is reached whether or not the write succeeded; the caller reads the file
            // Uri from the intent data.
            val intent = Intent()
            intent.data = uri
            setResult(RESULT_OK, intent)
            finish()
        }
    }
}
