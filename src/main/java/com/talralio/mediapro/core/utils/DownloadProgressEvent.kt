/*
 * Event carrying a DownloadVO's progress as a position and a duration.
 */
package com.talralio.mediapro.core.utils

import com.talralio.mediapro.core.vo.DownloadVO

data class DownloadProgressEvent(val target: DownloadVO, val position: Long, val duration: Long)
