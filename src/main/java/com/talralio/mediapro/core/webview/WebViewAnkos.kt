/*
 * Builds the ByWebView from the builder, prepares its inner WebView with initialize, loads the
 * given content, and returns that ByWebView.
 */
package com.talralio.mediapro.core.webview

import com.talralio.mediapro.core.ankos2021.initialize
import com.talralio.mediapro.core.ankos2021.load

import me.jingbin.web.ByWebView

/**
 * 加载HTML
 */
fun ByWebView.Builder.load(content:String): ByWebView = get().apply {
    webView.initialize()
    webView.load(content)
}
