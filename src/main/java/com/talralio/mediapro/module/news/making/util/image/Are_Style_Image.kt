/*
 * Inserts images into an AREditText as centered image spans. A click on the tool's ImageView opens
 * an ImageSelectDialog, and a picked image comes back through insertImage. For URI and URL
 * sources, Glide loads a bitmap, the bitmap is scaled to the screen width and wrapped in an
 * AreImageSpan; for RES sources the span is built at once. Either way insertSpan puts the span
 * into a short spannable with alignment spans and replaces the editor's current selection with it.
 */
package com.talralio.mediapro.module.news.making.util.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AlignmentSpan
import android.text.style.ImageSpan
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chinalwb.are.AREditText
import com.chinalwb.are.Util
import com.chinalwb.are.glidesupport.GlideApp
import com.chinalwb.are.glidesupport.GlideRequests
import com.chinalwb.are.spans.AreImageSpan
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image

@Suppress("PrivatePropertyName")
class Are_Style_Image(val activity:Activity, mEditText:AREditText, mInsertImageView:ImageView)
    :ARE_Style_Image(mEditText, mInsertImageView) {
    private var mEditText = mEditText
    private var mInsertImageView:ImageView? = mInsertImageView
    private var mContext:Context = mInsertImageView.context
    private val mSelectDialog:ImageSelectDialog
    private var sGlideRequests:GlideRequests? = GlideApp.with(activity)
    /**
     * Screen width in pixels, read once at construction from index 0 of the width/height pair, is
     * the width every loaded bitmap is scaled to.
     */
    private var sWidth:Int = Util.getScreenWidthAndHeight(mContext)[0]


    init {
        setListenerForImageView(mInsertImageView)
        mSelectDialog = ImageSelectDialog(activity, this)
    }

    override fun setListenerForImageView(imageView: ImageView?) {
        // The lambda reads mSelectDialog only when clicked, so the listener can be attached in
        // init before the dialog is created.
        imageView?.setOnClickListener { this.openImageChooser() }
    }

    private fun openImageChooser() {
        mSelectDialog.show()
    }

    /**
     * src must match type: a Uri for URI, a String for URL and an Int resource id for RES, or the
     * cast throws. Any other type does nothing. Glide loads run asynchronously, so the span lands
     * at the selection current when the bitmap arrives, not when it was requested.
     */
    override fun insertImage(src: Any, type: AreImageSpan.ImageType) {
        val glideTarget = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val bitmap = Util.scaleBitmapToFitWidth(resource, sWidth)

                val imageSpan: ImageSpan? = when (type) {
                    AreImageSpan.ImageType.URI -> AreImageSpan(activity, bitmap, src as Uri)
                    AreImageSpan.ImageType.URL -> AreImageSpan(activity, bitmap, src as String)
                    else -> { null }
                }

                imageSpan ?: return

                insertSpan(imageSpan)
            }
        }

        when (type) {
            AreImageSpan.ImageType.URI -> sGlideRequests?.asBitmap()?.load(src as Uri) ?.centerCrop()?.into(glideTarget)
            AreImageSpan.ImageType.URL -> sGlideRequests?.asBitmap()?.load(src as String) ?.centerCrop()?.into(glideTarget)
            AreImageSpan.ImageType.RES -> {
                val imageSpan1 = AreImageSpan(activity, src as Int)
                insertSpan(imageSpan1)
            }
            else -> {}
        }
    }

    /**
     * The image always goes at the selection; selected text is replaced, and with an empty
     * selection it is simply inserted.
     */
    private fun insertSpan(imageSpan: ImageSpan) {
        val editable = mEditText.editableText
        val start = mEditText.selectionStart
        val end = mEditText.selectionEnd

        val point = "\u200B"

        // to set alignment but not create custom span
        val centeredSpan = AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER)
        // The builder holds newline, zero-width char, newline, zero-width char at indices 0 to 3,
        // so the image sits alone on its own line.
        val spannableStringBuilder = SpannableStringBuilder().apply {
            append('\n')
            append(point)
            append('\n')
            append(point)
        }
        // Image and center alignment cover only index 1, the first zero-width char.
        spannableStringBuilder.setSpan(imageSpan, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(centeredSpan, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val endedSpan = AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL)
        // Index 3 gets normal alignment, and INCLUSIVE_INCLUSIVE lets this span grow as text is
        // typed after the image, so that text is not centered.
        spannableStringBuilder.setSpan(endedSpan, 3, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        editable.replace(start, end, spannableStringBuilder)
    }
}
