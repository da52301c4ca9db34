/*
 * Success callback for a local image upload. It reads the UploadFileVO from the result and, if
 * there is a preview URL, points the matched media's src at it. It also drops the uploading marker
 * and clears the overlays.
 */
package com.talralio.mediapro.core.html

import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.common.local.vo.UploadFileVO
import com.alribex.library.anko.bean
import com.alribex.library.network.api.core.KNetwork
import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecText

class ImageUploadCompletion(
    private val activity: HtmlEditActivity,
    private val predicate: AztecText.AttributePredicate,
    private val attrs: AztecAttributes
) : (KNetwork.Result) -> Unit {

    override fun invoke(result: KNetwork.Result) {
        val vo = result.bean() as UploadFileVO
        val previewURL = vo.fileInfo?.previewURL
        // With no preview URL the result is only logged, and the media keeps its uploading state.
        if (previewURL == null) {
            LogUtil.e("木有预览 $vo")
            return
        }
        LogUtil.e("上传完成 $previewURL")
        activity.mAztec.visualEditor.setOverlayLevel(predicate, 1, 10000)
        activity.mAztec.visualEditor.updateElementAttributes(predicate, attrs)
        activity.mAztec.visualEditor.resetAttributedMediaSpan(predicate)
        // The src change and the removal of uploading happen after the span reset, so the last
        // update writes these changed attributes back.
        attrs.setValue("src", previewURL)
        attrs.removeAttribute(attrs.getIndex("uploading"))
        activity.mAztec.visualEditor.clearOverlays(predicate)
        activity.mAztec.visualEditor.updateElementAttributes(predicate, attrs)
    }

}
