/*
 * Shows one vote's detail page in a WebView. The WebView is looked up once the layout is parsed.
 * After parsing completes, the vote from the launch parameters is turned into a page URL and
 * loaded with caching off and JavaScript on.
 */
package com.talralio.guilin.enjoy.vote

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragment
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.vote.been.vote

class VoteDetailFragment : CFragment() {

    override fun getContentViewResId(): Int {
        return R.layout.vote_detail_fragment
    }

    private lateinit var mWebView: WebView

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        mWebView = view?.findViewById<View>(R.id.webView) as WebView
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        val vote = params.vote()

        // The vote and user go in the fragment part, e.g. vote id 42 gives
        // .../jsp/vote.jsp#vote=42&user=<uiCode>.
        val url = UrlI.voteUrl + "/jsp/vote.jsp#vote=${vote.id}&user=${User.self?.uiCode}"

        mWebView.apply {
            // The cache is cleared and then bypassed, so each open fetches the current page.
            clearCache(true)
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            settings.javaScriptEnabled = true
            settings.defaultTextEncodingName = "utf-8"
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            loadUrl(url)
            webViewClient = InnerWebViewClient()
        }
    }

    inner class InnerWebViewClient : WebViewClient()

}
