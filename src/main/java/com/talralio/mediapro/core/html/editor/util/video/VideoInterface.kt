/*
 * Extends VideoStrategy so implementers must supply only the File upload, since both inherited
 * upload methods default to returning an empty string.
 */
package com.talralio.mediapro.core.html.editor.util.video

import android.net.Uri

import com.talralio.mediapro.core.html.editor.strategies.VideoStrategy

import java.io.File

interface VideoInterface : VideoStrategy {

    override fun uploadVideo(videoUri: Uri): String {
        return ""
    }

    override fun uploadVideo(videoPath: String): String {
        return ""
    }

    /**
     * Hands its result to the callback instead of returning it.
     */
    fun uploadVideo(videoFile: File, callback: (String) -> Unit)
}
