/*
 * Configures a WebView for showing HTML content and loads HTML strings into it. initialize must
 * run before a load that has a completion, because it stores the CommonWebClient under a view tag
 * that load later reads to register a one-time finish callback. load applies the same path and
 * video rewrites as the TextView html helper and resolves relative URLs against Url.baseURL().
 */
package com.talralio.mediapro.core.ankos2021

import android.os.Build
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.core.utils.CommonWebClient
import com.talralio.mediapro.core.utils.LogUtil

fun WebView.initialize(
    zoom: Int = 100
){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // From API 26 the view itself is made not focusable.
        setFocusable(View.NOT_FOCUSABLE)
    }
    settings.defaultTextEncodingName = "utf-8"
    settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING//自动矫正界面单位
    settings.allowFileAccess = false//比文件系统相关
    settings.allowContentAccess = false//比ContentResolver相关
    // zoom is a text size percentage; 100 leaves text unscaled.
    settings.textZoom = zoom
    settings.setSupportMultipleWindows(true)
    settings.domStorageEnabled = true//打开HTML中可使用window.localStorage
    settings.setGeolocationEnabled(true)//打开HTML中地理定位
    // The cache is never used; every resource is loaded from the network.
    settings.cacheMode = WebSettings.LOAD_NO_CACHE
    this.setTag(R.id.web_view_client_tag, CommonWebClient.bind(context, this, true))
}

fun WebView.load(
    content: String?,
    completion: (() -> Unit)? = null){
    val html = (content ?: "")
        .replace("/api/aosa/file/download","file/download")
        .replace("<video", "<video controlslist=\"nodownload\"")
    LogUtil.e(html)
    // The base URL lets the rewritten relative file/download paths resolve against the server.
    this.loadDataWithBaseURL(Url.baseURL(),
        html, "text/html", "UTF-8", null)
    if(completion != null){
        (this.getTag(R.id.web_view_client_tag) as? CommonWebClient)?.let {
            it.setOnFinishCallback {
                completion()
                // The callback clears itself after firing, so later page loads do not call
                // completion again.
                it.setOnFinishCallback(null)
            }
        }
    }
}
