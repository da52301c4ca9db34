/*
 * Video strategy whose string-returning uploads default to an empty string, leaving a
 * callback-based File upload to implement.
 */
package com.talralio.mediapro.module.news.making.util.video

import android.net.Uri
import com.chinalwb.are.strategies.VideoStrategy
import java.io.File

interface VideoInterface:VideoStrategy{

    override fun uploadVideo(uri: Uri?): String {
        return ""
    }

    override fun uploadVideo(videoPath: String?): String {
        return ""
    }

    fun uploadVideo(file: File, callback: (String) -> Unit)

}
