/*
 * Shows HTML in a TextView after rewriting download paths and adding controlslist="nodownload" to
 * video tags; null becomes empty.
 */
package com.talralio.mediapro.core.ankos2021

import android.widget.TextView

import com.alribex.library.anko.htmlText

fun TextView.html(content: String?){
    this.htmlText((content ?: "")
        .replace("/api/aosa/file/download","file/download")
        .replace("<video", "<video controlslist=\"nodownload\""))
}
