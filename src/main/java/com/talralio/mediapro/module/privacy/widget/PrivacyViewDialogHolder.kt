/*
 * Shows a privacy policy page inside a dialog. toCreateView makes a WebView nearly as tall as the
 * screen. onCreateViewComplete configures it, loads the url of the given PrivacyTypeENUM and
 * routes further navigation to an external browser. The type is fixed at construction, so one
 * holder shows one page.
 */
package com.talralio.mediapro.module.privacy.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.talralio.mediapro.R
import com.talralio.mediapro.module.privacy.enums.PrivacyTypeENUM
import com.alribex.library.app.dialog.helper.KViewHelper
import org.jetbrains.anko.dip
import java.lang.reflect.InvocationTargetException

class PrivacyViewDialogHolder(context: Context, val type: PrivacyTypeENUM) : KViewHelper(context) {

    private lateinit var mWebView: WebView

    override fun toCreateView(context: Context): View {
        return WebView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.resources.displayMetrics.heightPixels - dip(200)
            )
        }
    }

    override fun onCreateViewComplete(view: View) {
        super.onCreateViewComplete(view)

        mWebView = view as WebView

        try {
            // The setter is called by reflection; if the method is missing or the call fails, the
            // exception is printed and setup continues.
            val clazz = mWebView.settings.javaClass
            val method = clazz.getMethod(
                    "setAllowUniversalAccessFromFileURLs",
                    java.lang.Boolean.TYPE
            )

            method.invoke(mWebView.settings, false)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }

        mWebView.settings.defaultTextEncodingName = "utf-8"
        mWebView.loadUrl(type.url)
        mWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest?
            ): Boolean {
                // A null request returns false, which leaves the WebView to load it itself.
                val uri = request?.url ?: return false

                // Any other navigation opens a browser chooser instead, and returning true keeps
                // the WebView on the current page.
                Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(uri.toString())
                }.also {
                    context.startActivity(
                            Intent.createChooser(
                                    it,
                                    context.getString(R.string.select_browser)
                            )
                    )
                }
                return true
            }
        }
    }

}
