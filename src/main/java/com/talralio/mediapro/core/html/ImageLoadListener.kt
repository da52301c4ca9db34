/*
 * Glide listener for an image inserted from a URL. Once the file has downloaded, it removes the
 * media matched by the predicate and inserts the image again from that file, passing
 * ResetMediaSpanAction as the follow-up.
 */
package com.talralio.mediapro.core.html

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.File

/**
 * 插入网址图片
 */
class ImageLoadListener(
    private val activity: HtmlEditActivity,
    private val predicate: OnCreateMediaIdPredicate,
    private val url: String
) : RequestListener<File> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<File>,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide carry on with its normal failure handling; the matched media
        // is left as it is.
        return false
    }

    override fun onResourceReady(
        resource: File,
        model: Any,
        target: Target<File>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // The old element is removed first, so the reinserted image does not sit beside it.
        activity.mAztec.visualEditor.removeMedia(predicate)
        activity.insertImageWithFile(url, resource, ResetMediaSpanAction(activity))
        return false
    }

}
