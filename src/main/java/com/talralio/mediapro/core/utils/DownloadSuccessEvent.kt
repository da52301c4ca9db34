/*
 * Event carrying the finished DownloadVO and its resulting File.
 */
package com.talralio.mediapro.core.utils

import com.talralio.mediapro.core.vo.DownloadVO

import java.io.File

data class DownloadSuccessEvent(val target: DownloadVO, val file: File)
