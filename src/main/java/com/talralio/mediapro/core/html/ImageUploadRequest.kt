/*
 * Configures the upload call built by loader. Parameters come from UploadParams, a failure shows a
 * toast through UploadFailedHandler, and success goes to ImageUploadCompletion with the media's
 * predicate and attributes.
 */
package com.talralio.mediapro.core.html

import com.talralio.mediapro.core.network.CNetwork
import com.talralio.mediapro.module.local.bean.LocalFile
import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecText

class ImageUploadRequest(
    private val local: LocalFile,
    private val activity: HtmlEditActivity,
    private val predicate: AztecText.AttributePredicate,
    private val attrs: AztecAttributes
) : (CNetwork.Helper) -> Unit {
    override fun invoke(helper: CNetwork.Helper) {
        helper.params(UploadParams(local))
            .failed(UploadFailedHandler(activity))
            .completion(ImageUploadCompletion(activity, predicate, attrs))
            .request()
    }
}
