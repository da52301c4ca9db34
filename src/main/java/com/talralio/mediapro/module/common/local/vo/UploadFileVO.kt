/*
 * Carries upload progress with an optional file record; videoURL is null when there is no record.
 */
package com.talralio.mediapro.module.common.local.vo

import com.talralio.mediapro.core.sql.FileSQL

data class UploadFileVO(val schedule: String, val startSize: Long, val fileInfo: FileSQL?) {
    val videoURL: String?
        get() = fileInfo?.videoURL
}
