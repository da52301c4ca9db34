/*
 * Subclasses AreVideoSpan only to change its HTML output, passing every constructor argument
 * straight to the parent span.
 */
package com.talralio.mediapro.core.html.editor.util.video

import android.content.Context
import android.graphics.Bitmap

import com.talralio.mediapro.core.html.editor.spans.AreVideoSpan

class AreVideo_Span(
    context: Context,
    bitmap: Bitmap,
    videoPath: String,
    videoUrl: String
) : AreVideoSpan(context, bitmap, videoPath, videoUrl) {

    /**
     * Builds a video tag whose uri attribute takes videoPath, not videoUrl, with a fixed 320 by
     * 240 size, dark background and player controls.
     */
    override fun getHtml(): String =
        StringBuffer()
            .append("<video style=\"background: #0f0f0f\" uri=\"").append(videoPath)
            .append("\" width=320\"")
            .append("\" height=240\"")
            .append("\" controls=\"controls\">")
            .append(" ")
            .append("</video>")
            .toString()
}
