/*
 * Fetches a page with Jsoup on a background thread with Anko doAsync, removes its scripts,
 * rewrites its images, disables its links and loads the string from toHandleDocument into the
 * WebView on the UI thread. Images are given a placeholder source and an onclick that calls a
 * JavaScript bridge object by the name in Js2JavaInterfaceName. If the fetch fails, a fixed
 * message is loaded instead.
 */
package com.talralio.mediapro.core.utils

import android.webkit.WebView
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL

object HTML {

    /**
     * The onclick code calls `window.<this name>.setImgSrc`, so it only works if an object is
     * registered on the WebView under this name.
     */
    private const val Js2JavaInterfaceName = "JsUseJava"

    /**
     * The local name is the last path segment of `src`: "images/photo.jpg" gives "photo.jpg". GIF
     * images are removed, and every other image gets the placeholder asset, with the local path
     * kept in `src_link` and the original in `ori_link`.
     */
    internal fun toHandleImgClickEvt(document: Document) {
        val linkQueues = ArrayList<String>()
        document.getElementsByTag("img").forEach {
            val srcLink = it.attr("src")
            linkQueues.add(srcLink)
            val fileName = File(srcLink).name
            if (fileName.endsWith(".gif")) {
                it.remove()
                return@forEach
            }
            val consLink = "file:///data/data/com.talralio.mediapro/files/$fileName"
            it.attr("src", "file:///android_asset/web_logo.png")
            it.attr("src_link", consLink)
            it.attr("ori_link", srcLink)
            it.attr("onclick", "window.$Js2JavaInterfaceName.setImgSrc('$consLink')")
        }
    }

    internal fun toHandleDocument(document: Document): String {
        return ""
    }

    internal fun toRemoveHyperLinks(document: Document) {
        // 处理超链接标签
        val anchorer = document.getElementsByTag("a")
        // Only `href` is removed, so the link text still shows but cannot be followed.
        anchorer.forEach { it.removeAttr("href") }
    }

    fun parse(view: WebView, url: String) {
        doAsync {
            var doc: Document? = null
            try {
                // 15 s timeout; both caught exceptions are ignored and leave `doc` null.
                doc = Jsoup.parse(URL(url), 15 * 1000)
            } catch (e: MalformedURLException) {
            } catch (e: IOException) {
            }

            if (doc == null) {
                // The WebView is touched only inside uiThread, since this block runs off the main
                // thread.
                uiThread {
                    view.loadDataWithBaseURL(null, "未发现数据...", "text/html", "utf-8", null)
                }
                return@doAsync
            }

            // 移除所有脚本
            val scripts = doc.select("script")
            scripts?.remove()

            // 处理图片
            toHandleImgClickEvt(doc)
            // 处理超链接
            toRemoveHyperLinks(doc)

            val html = toHandleDocument(doc)

            uiThread {
                view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
            }
        }
    }
}
