/*
 * Upload failure callback that shows a short toast with the upload-failed message and ignores the
 * failure key and result.
 */
package com.talralio.mediapro.core.html

import android.widget.Toast
import com.talralio.mediapro.R
import com.alribex.library.network.api.core.KNetwork

class UploadFailedHandler(private val activity: HtmlEditActivity) : (KNetwork.FailedKEY, KNetwork.Result) -> Unit {

    override fun invoke(failedKey: KNetwork.FailedKEY, result: KNetwork.Result) {
        Toast.makeText(activity, R.string.html_file_upload_failed, Toast.LENGTH_SHORT).show()
    }

}
