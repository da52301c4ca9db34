/*
 * Callback run once a local image's media is in the editor. It starts the upload and hands on the
 * media's predicate and attributes, so the completion callback updates that same element.
 */
package com.talralio.mediapro.core.html

import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.local.bean.LocalFile
import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecText

/**
 * 插入本地图片
 */
class ImageUploadHandler(
    private val activity: HtmlEditActivity,
    private val local: LocalFile
) : (AztecText.AttributePredicate, AztecAttributes) -> Unit {
    override fun invoke(predicate: AztecText.AttributePredicate, attrs: AztecAttributes) {
        activity.loader(
            "Material.UploadFile",
            ImageUploadRequest(local, activity, predicate, attrs)
        )
    }
}
