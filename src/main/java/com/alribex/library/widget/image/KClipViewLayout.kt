/*
 * Hosts a ClipImageView that shows a picture to crop, with a TextLoadingView centred on top that
 * shows request progress or a retry prompt. An image comes either from a Uri or from a string
 * loaded through Glide. A Uri is resolved to a file path, decoded with downsampling and rotated by
 * its EXIF orientation. Both loading paths post their work to the image view's message queue, and
 * the image view stays transparent until an image is shown. clip() then copies the image view's
 * drawing cache, cuts out the clip rectangle and scales it to the requested size.
 */
package com.alribex.library.widget.image

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.exifinterface.media.ExifInterface

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.alribex.library.R
import com.alribex.library.widget2021.loading.TextLoadingView

import java.io.IOException

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class KClipViewLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val mImageView: ClipImageView
    private val mLoadingView: TextLoadingView

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    init {
        // Defaults are a 50dp horizontal gap, a 1dp border and clip type 1; type 1 selects a
        // circle and any other value a rectangle.
        val array = context.obtainStyledAttributes(attrs, R.styleable.KClipViewLayout)
        val horizontal_padding = array.getDimensionPixelSize(R.styleable.KClipViewLayout_horizontal_padding,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt())
        val clip_border_width = array.getDimensionPixelSize(R.styleable.KClipViewLayout_clip_border_width,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics).toInt())
        val clip_type = array.getInt(R.styleable.KClipViewLayout_clip_type, 1)
        array.recycle()

        mImageView = ClipImageView(context)
        // Stays fully transparent until an image is set, so at first only the loading text is
        // visible.
        mImageView.alpha = 0f
        mImageView.setClipBoundaryWidth(clip_border_width)
        mImageView.setClipHorizontalGap(horizontal_padding)
        mImageView.setClipType(if (clip_type == 1) ClipImageView.ClipType.CIRCLE else ClipImageView.ClipType.RECTANGLE)
        addView(mImageView, ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        mLoadingView = TextLoadingView(context).also {
            it.setTextColor(Color.WHITE)
            it.setText(R.string.text_loading_for_image_requesting)
        }
        // Added after the image view, so it is drawn above it.
        addView(mLoadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
            it.addRule(CENTER_IN_PARENT)
        })
    }

    fun setImageSrc(uri: Uri?) {
        // The decode runs later, when the posted runnable executes on the UI thread, but the image
        // view is revealed and the loading text hidden at once.
        mImageView.post {
            initSrcPic(uri)
        }
        mImageView.alpha = 1f
        mLoadingView.visibility = View.GONE
    }

    fun setImageSrc(src: String?) {
        // Taken before posting so the Glide request inside the runnable uses this view's context.
        val context = context
        mImageView.post {
            Glide.with(context).asBitmap().load(src).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    mLoadingView.visibility = View.GONE
                    mImageView.setImageBitmap(resource)
                    mImageView.alpha = 1f
                }

                // On failure the loading text switches to the failed message and becomes
                // clickable; a click restores the requesting text and calls setImageSrc again with
                // the same source, starting a fresh request.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    mLoadingView.setText(R.string.text_loading_for_image_failed)
                    mLoadingView.setOnClickListener {
                        mLoadingView.setText(R.string.text_loading_for_image_requesting)
                        setImageSrc(src)
                    }
                }

                // A cleared request is handled exactly like a failure, so it also offers a retry.
                override fun onLoadCleared(placeholder: Drawable?) {
                    mLoadingView.setText(R.string.text_loading_for_image_failed)
                    mLoadingView.setOnClickListener {
                        mLoadingView.setText(R.string.text_loading_for_image_requesting)
                        setImageSrc(src)
                    }
                }
            })
        }
    }

    /**
     * 初始化原始图片
     */
    fun initSrcPic(uri: Uri?) {
        // A null Uri, an unresolvable path or an empty path leaves the current image untouched.
        if (uri == null) return
        getRealFilePathFromUri(context, uri)?.let { path ->
            if (TextUtils.isEmpty(path)) return
            // Any RuntimeException while decoding is printed and the method returns without
            // changing the image.
            val bitmap = try {
                decodeSampledBitmap(path, MAX_WIDTH, MAX_HEIGHT)
            } catch (e: RuntimeException) {
                e.printStackTrace()
                return
            }
            val degree = getExifOrientation(path)
            val matrix = Matrix()
            matrix.setRotate(degree.toFloat())
            // Rotating by the EXIF angle turns a sideways-stored photo upright; at 90 degrees a
            // 720x540 bitmap becomes 540x720, and filtering smooths the rotated pixels.
            val roteBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            mImageView.setImageBitmap(roteBitmap)
        }
    }

    /**
     * Generates overloads so Java callers can omit either size; both default to 200 pixels.
     */
    @JvmOverloads
    fun clip(w: Int = 200, h: Int = 200): Bitmap? {
        mImageView.isDrawingCacheEnabled = true
        mImageView.buildDrawingCache()
        val rect = mImageView.clipRect
        Log.e("KClipViewLayout", "rect.top = ${rect.top}, rect.bottom = ${rect.bottom}, rect.width = ${rect.width()}, rect.height = ${rect.height()}")
        var bitmap: Bitmap? = null
        var b: Bitmap? = null
        try {
            // Crops the rendered drawing cache, so the result is what is on screen inside the clip
            // area, then scales it to w by h; any exception leaves bitmap null, which is returned.
            b = Bitmap.createBitmap(mImageView.drawingCache, rect.left, rect.top, rect.width(), rect.height())
            bitmap = zoomBitmap(b, w, h)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The intermediate crop and the drawing cache are released whether or not scaling
        // succeeded.
        b?.recycle()
        mImageView.destroyDrawingCache()
        return bitmap
    }

    /**
     * No scheme or the file scheme uses the Uri path directly, the content scheme reads the DATA
     * column of the first row, and any other scheme gives null; an empty cursor or a missing
     * column also gives null.
     */
    private fun getRealFilePathFromUri(context: Context, uri: Uri?): String? {
        if (null == uri) return null
        val scheme = uri.scheme
        var data: String? = null
        if (scheme == null) data = uri.path
        else if (ContentResolver.SCHEME_FILE.equals(scheme, ignoreCase = true)) {
            data = uri.path
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme, ignoreCase = true)) {
            val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) data = cursor.getString(index)
                }
                cursor.close()
            }
        }
        return data
    }

    fun setClipAspectRatio(ratio: Float?) {
        // A null ratio throws here instead of reaching the image view.
        mImageView.setClipAspectRatio(ratio!!)
    }

    companion object {
        /**
         * Upper bounds passed to decodeSampledBitmap when choosing the sample size.
         */
        private const val MAX_WIDTH = 720
        private const val MAX_HEIGHT = 1280

        /**
         *
         * @param path 图片路径
         * @return 图片的旋转角度
         */
        fun getExifOrientation(path: String?): Int {
            // Gives 0 when the file cannot be opened or when the orientation tag is missing,
            // normal or mirrored; only the three pure rotations yield a nonzero angle.
            var exif: ExifInterface? = null
            try {
                exif = ExifInterface(path!!)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (exif == null) {
                return 0
            }
            when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> return 90
                ExifInterface.ORIENTATION_ROTATE_180 -> return 180
                ExifInterface.ORIENTATION_ROTATE_270 -> return 270
                else -> {
                }
            }
            return 0
        }

        /**
         * 读取bitmap
         * @param filePath 文件路径
         * @param reqWidth 最大的宽度
         * @param reqHeight 最大的高度
         */
        fun decodeSampledBitmap(filePath: String?, reqWidth: Int, reqHeight: Int): Bitmap {

            val options = BitmapFactory.Options()

            // The first pass decodes only the bounds, so the sample size is chosen before any
            // pixel memory is allocated.
            options.inJustDecodeBounds = true

            // Only reads the image size into outWidth/outHeight
            BitmapFactory.decodeFile(filePath, options)

            // RGB_565 uses two bytes per pixel instead of four and drops transparency.
            options.inPreferredConfig = Bitmap.Config.RGB_565

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

            options.inJustDecodeBounds = false

            options.inDither = true

            return BitmapFactory.decodeFile(filePath, options)
        }

        fun calculateInSampleSize(opt: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
            // Raw height and width of image
            val height = opt.outHeight
            val width = opt.outWidth
            var inSampleSize = 1
            // An image within both bounds keeps sample size 1. With bounds 720x1280, a 6000x8000
            // image gives widthRatio 8 and heightRatio 6, so the minimum is 6; that is at least 3
            // and below 6.5, so the result becomes 4. A 4000x3000 image gives ratios 6 and 2, so
            // the result stays 2.
            if (height > reqHeight || width > reqWidth) {
                // Calculate ratios of height and width to requested height and
                // width
                val heightRatio = (height.toFloat() / reqHeight.toFloat()).roundToInt()
                val widthRatio = (width.toFloat() / reqWidth.toFloat()).roundToInt()
                // Choose the smallest ratio as inSampleSize value, this will guarantee
                // a final image with both dimensions larger than or equal to the
                // requested height and width.
                inSampleSize = min(heightRatio, widthRatio)
                if (inSampleSize >= 3) {
                    if (inSampleSize < 6.5) {
                        inSampleSize = 4
                    } else {
                        // Because the ratio is an integer, this branch covers 7 and up: 7 and 8
                        // become 8, while 9 or more stays unchanged.
                        inSampleSize = max(inSampleSize, 8)
                    }
                }
            }
            return inSampleSize
        }

        /**
         * 缩放比例，重新生成新的bitmap
         * @param b 原始bitmap
         * @param w 宽
         * @param h 高
         */
        fun zoomBitmap(b: Bitmap?, w: Int, h: Int): Bitmap {
            val width = b!!.width
            val height = b.height
            val matrix = Matrix()
            // Each axis is scaled independently, so the aspect ratio is not kept; scaling a
            // 400x300 crop to 200x200 uses factors 0.5 and about 0.667.
            val scaleW = w.toFloat() / width
            val scaleH = h.toFloat() / height
            matrix.postScale(scaleW, scaleH)// 产生缩放后的Bitmap对象
            return Bitmap.createBitmap(b, 0, 0, width, height, matrix, false)
        }
    }
}
