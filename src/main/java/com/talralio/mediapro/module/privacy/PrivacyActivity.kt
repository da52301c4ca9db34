package com.talralio.mediapro.module.privacy

import android.Manifest
import android.app.DownloadManager
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.ankos2021.initialize
import com.talralio.mediapro.core.ankos2021.permission
import com.talralio.mediapro.core.network.weight.loading
import com.talralio.mediapro.module.privacy.enums.PrivacyTypeENUM
import com.alribex.library.anko.alphaTo
import com.alribex.library.anko.boolean
import com.alribex.library.anko.getDiskCatchDir
import com.alribex.library.anko.getSdDir
import com.alribex.library.anko.serializable
import com.alribex.library.app.dialog
import com.alribex.library.widget.KToolbar

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PrivacyActivity : CActivity() {

    private val mHttpClient =
        OkHttpClient.Builder().connectTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
            .readTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
            .writeTimeout(10 * 1000L, TimeUnit.MILLISECONDS)
            .build()
    /**
     * Assigned in onParseView. onParseViewComplete calls loadUrl on it, so onParseView must have
     * run first.
     */
    private lateinit var mWebView: WebView
    private lateinit var mProgressBar: ProgressBar

    override fun getToolbarViewResId() = R.layout.k_toolbar

    override fun getContentViewResId() = R.layout.privacy_activity

    private var mDialogView: AlertDialog? = null

    /**
     * Reads params again on every call. The `as` cast throws if the value is not a
     * PrivacyTypeENUM. Both the page URL and the file names come from this enum.
     */
    fun getMPrivacyTypeENUM() = params.serializable() as PrivacyTypeENUM

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        val mDownloadBtn = findViewById<Button>(R.id.download_btn)
        // GONE removes the button from layout entirely, so with a false flag the page has no way
        // to start a download.
        mDownloadBtn.visibility = if (params.boolean()) View.VISIBLE else View.GONE
        mDownloadBtn.setOnClickListener {
            val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The confirmation dialog is built only inside the callbacks of permission and
            // toCheckPermissions for WRITE_EXTERNAL_STORAGE. Nothing is fetched until the user
            // presses the positive button.
            mDownloadBtn.context?.permission(R.string.permission_download, permissions) {
                toCheckPermissions(permissions, true) {
                    mDownloadBtn.dialog {
                        setTitle(R.string.title)
                        setMessage(getMPrivacyTypeENUM().downloadTipId)
                        setPositiveButton(R.string.k_alert_positive_text, false) { dialog, _, _ ->
                            this@PrivacyActivity.doAsync {
                                // The 100 ms pause runs on a background thread. The dialog is
                                // dismissed and the download started back on the UI thread through
                                // uiThread.
                                Thread.sleep(100)
                                uiThread {
                                    dialog?.dismiss()
                                    toDownloadPrivacyFile()
                                }
                            }
                        }
                        setNegativeButton(R.string.k_alert_negative_text)
                    }.show()
                }
            }
        }
        mProgressBar = findViewById(R.id.progress_bar)
        mWebView = findViewById(R.id.web_view)
        mWebView.initialize()
        mWebView.setWebChromeClient(object : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Once loading reaches 100, the progress bar fades to alpha 0 with a duration
                // argument of 5000. It is then set to GONE in the completion callback.
                if (newProgress >= 100) {
                    mProgressBar.alphaTo(5000, 0f) {
                        it.visibility = View.GONE
                    }
                }
            }
        })
    }

    fun toDownloadPrivacyFile() {
        // The loading dialog is shown before the request is queued, so every path through the
        // callbacks must dismiss it.
        mDialogView = loading(getString(R.string.downloading)).show()
        // enqueue returns at once, and OkHttp runs onFailure and onResponse on its own worker
        // threads. Because of that, each result dialog is wrapped in runOnUiThread.
        mHttpClient.newBuilder().build().newCall(Request.Builder().url(getMPrivacyTypeENUM().url).build()).enqueue(object : okhttp3.Callback {

            override fun onFailure(call: Call, e: IOException) {
                mDialogView?.dismiss()
                this@PrivacyActivity.runOnUiThread {
                    dialog {
                        setTitle(R.string.title)
                        setMessage(R.string.privacy_download_failed)
                        setPositiveButton(R.string.k_alert_negative_text)
                    }?.show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val activity = this@PrivacyActivity
                // From Android 10 (Q) the file goes into the shared Downloads collection through a
                // content Uri. Older versions write to a plain file path instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val values = ContentValues().apply {
                        put(MediaStore.Downloads.DISPLAY_NAME, activity.getString(activity.getMPrivacyTypeENUM().privacy_filename))
                        put(MediaStore.Downloads.DATE_TAKEN, System.currentTimeMillis())
                    }
                    // Inserting the name and timestamp creates an empty Downloads entry and
                    // returns its Uri. The bytes are streamed into it next.
                    val uri: Uri? = activity.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                    try {
                        val outputStream = activity.contentResolver.openOutputStream(uri!!)
                        val inputStream = response.body!!.byteStream()
                        outputStream?.use { stream ->
                            val buffer = ByteArray(1024 * 1024)
                            var readSize: Int
                            while (-1 != inputStream.read(buffer).also { readSize = it }) {
                                stream.write(buffer, 0, readSize)
                            }
                            stream.flush()
                            stream.close()
                            inputStream.close()
                            mDialogView?.dismiss()
                            activity.runOnUiThread {
                                activity.dialog {
                                    setTitle(R.string.title)
                                    setMessage(R.string.privacy_download_success)
                                    setPositiveButton(R.string.k_alert_positive_text)
                                }?.show()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mDialogView?.dismiss()
                        activity.runOnUiThread {
                            activity.dialog {
                                setTitle(R.string.title)
                                setMessage(R.string.privacy_download_failed)
                                setPositiveButton(R.string.k_alert_positive_text)
                            }?.show()
                        }
                    } finally {
                        // Runs on success and on any exception, so the response body is released
                        // either way.
                        response.body?.close()
                    }
                } else {
                    // Uses the getSdDir path when it is non-null. Otherwise it falls back to the
                    // application's getDiskCatchDir result.
                    val parentDir = activity.getSdDir()?.absolutePath ?: CApplication.self.getDiskCatchDir()
                    var inputStream: InputStream? = null
                    var outputStream: FileOutputStream? = null
                    try {
                        // Created if missing so the FileOutputStream below has a target. Its name
                        // comes from privacy_filename_sample, and the final name from
                        // privacy_filename.
                        val sampleFile = File(parentDir, activity.getString(activity.getMPrivacyTypeENUM().privacy_filename_sample)).apply {
                            if (!exists()) {
                                createNewFile()
                            }
                        }
                        val privacyFile = File(parentDir, activity.getString(activity.getMPrivacyTypeENUM().privacy_filename))
                        // Write into the sample file first, then rename it to the final name
                        inputStream = response.body!!.byteStream()
                        // false means overwrite, not append. Any bytes left from an earlier
                        // attempt are replaced instead of being added to.
                        outputStream = FileOutputStream(sampleFile, false)
                        val buffer = ByteArray(1024 * 1024)
                        var readSize: Int
                        while (-1 != inputStream.read(buffer).also { readSize = it }) {
                            outputStream.write(buffer, 0, readSize)
                        }
                        outputStream.flush()
                        outputStream.close()
                        inputStream.close()
                        // Only after this rename does the content appear under the final privacy
                        // file name.
                        sampleFile.renameTo(privacyFile)
                        // Looks up the MIME type from the final file's extension, for example
                        // "pdf" gives application/pdf. An unknown extension falls back to
                        // application/octet-stream. The file is then registered with
                        // DownloadManager using its name as both title and description, scannable
                        // by the media scanner, without a notification.
                        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(privacyFile.extension) ?: "application/octet-stream"
                        (activity.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager)
                            ?.addCompletedDownload(
                                privacyFile.name,
                                privacyFile.name,
                                true,
                                mimeType,
                                privacyFile.absolutePath,
                                privacyFile.length(),
                                false
                            )
                        // Dismissed here on the worker thread. The success dialog itself is posted
                        // to the UI thread.
                        mDialogView?.dismiss()
                        activity.runOnUiThread {
                            activity.dialog {
                                setTitle(R.string.title)
                                setMessage(R.string.privacy_download_success)
                                setPositiveButton(R.string.k_alert_positive_text)
                            }?.show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mDialogView?.dismiss()
                        activity.runOnUiThread {
                            activity.dialog {
                                setTitle(R.string.title)
                                setMessage(R.string.privacy_download_failed)
                                setPositiveButton(R.string.k_alert_positive_text)
                            }?.show()
                        }
                    } finally {
                        // Releases the streams when an exception stopped the copy partway. On the
                        // success path they were already closed above.
                        outputStream?.flush()
                        outputStream?.close()
                        inputStream?.close()
                    }
                }
            }
        })
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // Sets up the toolbar: a left-arrow navigation icon and a "back" title placed at the left.
        getToolbar()?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        getToolbar()?.setTitle(R.string.back, KToolbar.Location.Left)
        mWebView.loadUrl(getMPrivacyTypeENUM().url)
    }

}
