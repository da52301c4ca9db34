/*
 * Serializable grade record with size and video-time values, a cover file and a default flag.
 */
package com.talralio.mediapro.module.login.data

import com.talralio.mediapro.core.sql.FileSQL
import java.io.Serializable

data class GradeVO(
    var id: Long,
    var name: String?,
    var videoSize: Int,
    var imageSize: Int,
    var videoTime: Int,
    var coverVO: FileSQL,
    val description: String?,
    var isDefault: Boolean
) : Serializable
