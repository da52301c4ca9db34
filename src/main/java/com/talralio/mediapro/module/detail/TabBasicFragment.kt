/*
 * Shows a title, an optional description and optional HTML content from an IDetailBasicData in
 * params. It also sets the toolbar background's transparency from a boolean flag. onParseView
 * binds the three lateinit views. onParseViewComplete then fills them, hiding the description or
 * WebView when its part is empty.
 */
package com.talralio.mediapro.module.detail

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.ankos2021.html
import com.talralio.mediapro.core.ankos2021.initialize
import com.talralio.mediapro.core.ankos2021.load
import com.talralio.mediapro.module.detail.interfaces.IDetailBasicData
import com.alribex.library.anko.serializableAny

class TabBasicFragment: CFragment() {

    private lateinit var mTitleView: TextView
    private lateinit var mDescView: TextView
    private lateinit var mWebView: WebView

    override fun getContentViewResId(): Int {
        return R.layout.detail_tab_basic_fragment
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mTitleView = requireView().findViewById(R.id.title_text)
        mDescView = requireView().findViewById(R.id.desc_text)
        mWebView = requireView().findViewById(R.id.web_view)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        val isTransparent = params.getBoolean("toolbar.transparent", false)
        // With true the alpha is 0, fully transparent; with false it is 255, opaque. A null
        // toolbar or background skips the change.
        toolbar?.background?.alpha = if (isTransparent) 0 else 255

        // With no data the method returns early, leaving the views as laid out. Data of another
        // type throws ClassCastException.
        val data = params.serializableAny() as IDetailBasicData? ?: return
        mTitleView.text = data.getIDetailBasicDataTitle()
        toUpdateDesc(data.getIDetailBasicDataDesc())
        toUpdateWebData(data.getIDetailBasicHtmlStr())
    }

    private fun toUpdateDesc(desc: String?) {
        // isNullOrEmpty means a whitespace-only description such as " " is still shown, unlike the
        // HTML check below.
        if (desc.isNullOrEmpty()) {
            mDescView.visibility = View.GONE
        } else {
            mDescView.visibility = View.VISIBLE
            // The description goes through the html extension rather than plain text assignment.
            mDescView.html(desc)
        }
    }

    private fun toUpdateWebData(html: String?) {
        // isNullOrBlank hides the WebView for null, "" or "  ". The WebView is only initialized
        // when there is content to load.
        if (html.isNullOrBlank()) {
            mWebView.visibility = View.GONE
        } else {
            mWebView.initialize()
            mWebView.load(html)
        }
    }
}
