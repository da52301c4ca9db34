/*
 * Inserts images into the editor as spans. Tapping the toolbar icon opens ImageSelectPopWindow
 * with REQUEST_CODE. insertImage loads a Uri or URL as a bitmap through Glide, scales it to the
 * width held in sWidth and wraps it in an AreImageSpan; a resource id becomes a span at once.
 * toInsertSpan places each span it gets on its own centered line at the current selection.
 */
package com.talralio.mediapro.core.html.editor.toolbar.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Editable
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AlignmentSpan
import android.text.style.ImageSpan
import android.view.View
import com.talralio.mediapro.core.html.editor.ArEditView
import com.talralio.mediapro.core.html.editor.Util
import com.talralio.mediapro.core.html.editor.spans.AreImageSpan
import com.talralio.mediapro.core.html.editor.styles.IARE_Image
import com.talralio.mediapro.core.html.editor.toolbar.ArAbstractFreeStyle
import com.talralio.mediapro.core.html.editor.util.image.ImageSelectPopWindow
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

class ArImageStyle(arEditView: ArEditView, view: View) :
    ArAbstractFreeStyle(arEditView, view), IARE_Image {

    override fun onSelectionChanged(editable: Editable, selStart: Int, selEnd: Int) {

    }

    override fun onViewClick(view: View) {
        // The -5 dp is converted to pixels and passed as the popup's vertical offset from the
        // icon.
        val dp = Util.getPixelByDp(view.context, -5)
        ImageSelectPopWindow(context, REQUEST_CODE)
            .showAsDropDown(view, 0, dp)
    }

    /**
     * src must match type: a Uri for URI, a String for URL and an Int for RES. Otherwise the casts
     * throw ClassCastException. Any other type does nothing.
     */
    override fun insertImage(src: Any, type: AreImageSpan.ImageType) {
        val target: CustomTarget<Bitmap> =
            object : CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    val scaleBitmap = Util.scaleBitmapToFitWidth(bitmap, sWidth)
                    var span: ImageSpan? = null
                    if (type == AreImageSpan.ImageType.URI) {
                        span = AreImageSpan(context, scaleBitmap, src as Uri)
                    } else if (type == AreImageSpan.ImageType.URL) {
                        span = AreImageSpan(context, scaleBitmap, src as String)
                    }
                    // span stays null only when type is neither URI nor URL, and the when below
                    // hands this target only to those two types.
                    span?.let {
                        toInsertSpan(it)
                    }
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            }
        when (type) {
            AreImageSpan.ImageType.URI -> {
                sGlideRequests
                    .asBitmap()
                    .load(src as Uri)
                    .centerCrop()
                    .into(target)
            }
            AreImageSpan.ImageType.URL -> {
                sGlideRequests
                    .asBitmap()
                    .load(src as String)
                    .centerCrop()
                    .into(target)
            }
            AreImageSpan.ImageType.RES -> {
                toInsertSpan(AreImageSpan(context, src as Int))
            }
            else -> {}
        }
    }

    internal fun toInsertSpan(span: ImageSpan) {
        val start = arEditView.selectionStart
        val end = arEditView.selectionEnd
        val selection = arEditView.editableText
        val alignmentSpan = AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER)
        // the image and the following line each sit on a zero-width space
        val builder = SpannableStringBuilder().apply {
            append('\n')
            append("\u200b")
            append('\n')
            append("\u200b")
            // In the indices 0 newline, 1 image character, 2 newline, 3 trailing character, the
            // image and its center alignment cover only index 1.
            setSpan(span, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(alignmentSpan, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // INCLUSIVE_INCLUSIVE lets text typed at index 3 grow this left-aligned span, so
            // typing after the image continues with normal alignment instead of centered.
            setSpan(
                AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL),
                3,
                4,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        selection.replace(start, end, builder)
    }

    override fun toUpdateViewState(checked: Boolean, view: View) {
    }

    companion object {
        /**
         * sWidth lives in the companion, so all instances share it and each new ArImageStyle's
         * init overwrites it.
         */
        private var sWidth = 0
        const val REQUEST_CODE: Int = 1001
    }

    private val sGlideRequests: RequestManager

    init {
        // Takes the first entry of Util.getScreenWidthAndHeight as the width that loaded bitmaps
        // are scaled to fit.
        sWidth = Util.getScreenWidthAndHeight(context)[0]
        sGlideRequests = Glide.with(context)
    }
}
