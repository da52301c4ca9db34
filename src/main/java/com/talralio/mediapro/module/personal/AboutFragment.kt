/*
 * Shows the about text in a WebView, first from the locally stored copy and then through the
 * network loader for "Personal.ABOUT". When the request completes, the local copy is read and
 * shown again, and pull-to-refresh reruns only the network step.
 */
package com.talralio.mediapro.module.personal

import android.os.Bundle
import android.webkit.WebView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.ankos2021.initialize
import com.talralio.mediapro.core.ankos2021.load
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.personal.data.AboutLocalVO

class AboutFragment : CFragment() {
    private lateinit var mWebView: WebView

    override val canRefresh = true

    override fun getContentViewResId() = R.layout.about_fragment

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        // Throws if the fragment has no root view at this point.
        mWebView = (view ?: throw Error()).findViewById(R.id.webView)
        mWebView.initialize()
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toRequestDataFromLocal { toRequestDataFromNetwork() }
    }

    private fun toRequestDataFromLocal(callback: (() -> Unit)? = null) {
        // When there is no local copy an empty string is loaded, so the page starts blank.
        mWebView.load(AboutLocalVO.read() ?: "")
        callback?.invoke()
    }

    private fun toRequestDataFromNetwork() {
        context?.loader("Personal.ABOUT")
            ?.failed { _, _ ->
                toStopRefreshOrLoadMore(false, false)
            }
            ?.completion {
                // Shows the local copy again and then ends the refresh with the first flag true;
                // on failure the refresh only ends, with that flag false.
                toRequestDataFromLocal()
                toStopRefreshOrLoadMore(true, false)
            }
            ?.request()
    }

    override fun toRefreshContent() {
        super.toRefreshContent()
        toRequestDataFromNetwork()
    }
}
