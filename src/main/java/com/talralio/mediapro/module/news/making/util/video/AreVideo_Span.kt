/*
 * Subclasses the editor's video span so that, when content is exported as HTML, the video becomes
 * a video element with controls and a 320 by 240 size, pointing at the span's videoPath.
 */
package com.talralio.mediapro.module.news.making.util.video

import android.content.Context
import android.graphics.Bitmap

import com.chinalwb.are.spans.AreVideoSpan

class AreVideo_Span (context: Context, bitmapDrawable: Bitmap, videoPath: String, videoUrl: String) : AreVideoSpan(context, bitmapDrawable, videoPath, videoUrl) {

    override fun getHtml(): String {
        return StringBuffer("<video style=\"background: #0f0f0f\" uri=\"").append(videoPath).append("\" width=320\"")
                .append("\" height=240\"")
                .append("\" controls=\"controls\">")
                .append(" ")
                .append("</video>").toString()
    }
}
