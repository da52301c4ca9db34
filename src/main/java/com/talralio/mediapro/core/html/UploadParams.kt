/*
 * Fills the upload request's parameters with the current user's id and the local file.
 */
package com.talralio.mediapro.core.html

import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.login.data.UserVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.long_

class UploadParams(private val local: LocalFile) : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(params: MutableMap<String, Any?>) {
        // UserVO.localVO may be null, and in that case long_ is given a null id.
        params.long_(UserVO.localVO?.id)
        params.bean(local.file)
    }
}
