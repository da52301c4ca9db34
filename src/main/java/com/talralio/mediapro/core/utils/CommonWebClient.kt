/*
 * A WebViewClient that serves paths under /assets/ from the app's assets and serves URLs
 * containing the file-download marker as JPEG images, downloading each one once into the external
 * cache under an MD5-of-URL name. bind creates the client, installs it on the WebView and, if
 * asked, turns on JavaScript and registers the image interface. After each page load,
 * onPageFinished injects a script that resizes images, wires double-click to that interface when
 * it exists, then runs the finish callback. Call bind before loading content so every request goes
 * through the interception.
 */
package com.talralio.mediapro.core.utils

import android.content.Context
import android.net.http.SslError
import android.util.Log
import android.webkit.MimeTypeMap
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewAssetLoader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/**
 * WebViewAssetLoader方式加载本地内容, 拦截请求
 *
 *  - 本地文件目录： /assets/
 *  - 下载的图片缓存在外部缓存目录
 */

class CommonWebClient(val context: Context) : WebViewClient() {

    /**
     * Set through setOnFinishCallback and invoked at the end of every onPageFinished, after the
     * image script has been sent.
     */
    private var mFinishCallback: (() -> Unit)? = null
    private var mAssetLoader: WebViewAssetLoader
    /**
     * The digest is read as an unsigned number in hex; padStart restores dropped leading zeros, so
     * a digest starting with byte 0x0a still yields 32 characters.
     */
    private fun md5(input: String) =
        BigInteger(1, MessageDigest.getInstance("MD5").digest(input.toByteArray()))
            .toString(16).padStart(32, '0')

    init {

        // Requests outside /assets/ make the loader return null, which lets the WebView load them
        // itself.
        mAssetLoader = WebViewAssetLoader.Builder()
            .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(context))
            .build()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        LogUtil.e("CommonWebClient::shouldOverrideUrlLoading 1 url=>${request?.url}")
        return super.shouldOverrideUrlLoading(view, request)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        LogUtil.e("CommonWebClient::shouldOverrideUrlLoading 2 url=>$url")
        return true
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        Log.e("CommonWebClient", "url=>${request?.url}")
        return request?.url?.let {
            val id = it.toString()
            if (!id.contains("/file/download?fileUUID=")) {
                // For .js paths the MIME type is forced to text/javascript; the response is null
                // for paths outside /assets/.
                return mAssetLoader.shouldInterceptRequest(it).apply {
                    //js文件设置MIME类型
                    if (it.path?.endsWith(".js") == true && this != null) this.mimeType = "text/javascript"
                }
            }
            return try {
                var name = md5(id) + ".jpg"
                var cache = File(view?.context?.externalCacheDir, name)
                // A zero-length cache file counts as missing, so the image is downloaded again.
                if (cache.exists() && cache.length() == 0L) {
                    cache.delete()
                }
                if (!cache.exists()) {
                    // Adding the thread id gives each thread its own temp file, so parallel
                    // requests for the same URL don't write into one file.
                    name = md5(id) + "." + Thread.currentThread().id + ".catch"
                    val temp = File(view?.context?.externalCacheDir, name)
                    if (temp.exists()) {
                        temp.delete()
                    }
                    val urlConnection = URL(id).openConnection() as HttpURLConnection
                    try {
                        urlConnection.connectTimeout = 5000
                        urlConnection.requestMethod = "GET"
                        urlConnection.doInput = true
                        // On any other status nothing is written, so opening the missing cache
                        // below throws and the catch falls back to the asset loader.
                        if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                            temp.createNewFile()
                            FileOutputStream(temp).use { fos ->
                                urlConnection.inputStream.use { input ->
                                    val buffer = ByteArray(1024)
                                    var len: Int
                                    while ((input.read(buffer).also { len = it }) != -1) {
                                        fos.write(buffer, 0, len)
                                    }
                                }
                            }
                            // 临时文件重命名为缓存文件, 失败时直接读取临时文件
                            val t = temp.renameTo(File(cache.parentFile, cache.name))
                            // If the rename fails, the temp file is served instead of the cache
                            // name.
                            if (!t) cache = temp
                        }
                    } finally {
                        urlConnection.disconnect()
                    }
                } else {
                    Log.e("CommonWebClient", "文件存在 ${cache.name} ${cache.length()}")
                }
                val fis = FileInputStream(cache)
                // The MIME type always comes from the "jpg" extension, whatever the downloaded
                // bytes are.
                WebResourceResponse(MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpg"), "UTF-8", fis)
            } catch (e: Exception) {
                Log.e("CommonWebClient", "${e.message}")
                // For a download URL this gives null unless its path is under /assets/.
                mAssetLoader.shouldInterceptRequest(it)
            }
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        handler?.cancel() // Android默认的处理方式
        super.onReceivedSslError(view, handler, error)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // The script reads window.imagelistener, which exists only when bind registered the
        // interface with imageClick set.
        view?.loadUrl(
            "javascript: (function() {   var images = document.getElementsByTagName('img');   var listener = window.imagelistener;    for(i = 0; i < images.length; i++) {       images[i].style.maxWidth = '100%';       images[i].style.height = 'auto';       images[i].style.textAlign = 'center';       if (listener == undefined) continue;        images[i].ondblclick = function() {           listener.showImage(this.src)       }   }})()"
        )
        mFinishCallback?.invoke()
    }

    /**
     * Passing null, the default, removes the callback.
     */
    fun setOnFinishCallback(callback: (() -> Unit)? = null) {
        mFinishCallback = callback
    }

    companion object {

        /**
         * 绑定请求拦截器
         *
         * @param view      [WebView]
         */
        fun bind(context: Context, view: WebView, imageClick: Boolean): CommonWebClient {
            val client = CommonWebClient(context)
            view.webViewClient = client
            if (imageClick) {
                /** 查看图片实现方式 */
                view.settings.javaScriptEnabled = true
                // This name must match window.imagelistener in the script injected by
                // onPageFinished.
                view.addJavascriptInterface(ImageViewJavascriptInterface(context), "imagelistener")
            }
            return client
        }
    }
}
