/*
 * Event carrying the DownloadVO whose download failed.
 */
package com.talralio.mediapro.core.utils

import com.talralio.mediapro.core.vo.DownloadVO

data class DownloadFailedEvent(val target: DownloadVO)
