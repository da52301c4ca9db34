/*
 * Uploads a local image file for the rich-text editor and inserts the returned address into it as
 * a URL image span. uploadAndInsertImage starts an UploadImageTask. That task's onPreExecute shows
 * a progress dialog. doInBackground then calls upload, which sends the file through loader tagged
 * with the news module type. On completion the callback inserts the preview URL and dismisses the
 * dialog after a delay, while a failure shows a toast and dismisses it at once. The task reaches
 * the editor style only through a weak reference, so it never keeps that style alive.
 */
package com.talralio.mediapro.module.news.making.util.image

import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import android.widget.Toast
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.common.local.vo.UploadFileVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.chinalwb.are.Util
import com.chinalwb.are.spans.AreImageSpan
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.list
import com.alribex.library.anko.string
import java.io.File
import java.lang.ref.WeakReference

/**
 * 上传文件策略
 */
class ImageStrategy(val context: Context) : ImageStrategyInterface {


    override fun uploadAndInsertImage(file: File, areStyleImage: ARE_Style_Image) {
        // Uses the shared thread pool instead of the default serial executor, so several uploads
        // can run at the same time.
        UploadImageTask(areStyleImage, context).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            file
        )

    }

    override fun uploadAndInsertImage(uri: Uri, areStyleImage: ARE_Style_Image?) {
        TODO("Not yet implemented")
    }

    /**
     * 上传图片并将返回的地址插入编辑器的异步任务
     */
    private class UploadImageTask(
        styleImage: ARE_Style_Image?,
        val mContext: Context
    ) : AsyncTask<File, Int, String>() {

        /**
         * Each use calls get() again and handles null, because the style may be collected while
         * the upload is running.
         */
        var areStyleImage: WeakReference<ARE_Style_Image> = WeakReference(styleImage)
        private var dialog: ProgressDialog? = null
        override fun onPreExecute() {
            super.onPreExecute()
            if (dialog == null) {
                // The dialog is tied to the editor view's own context, while its message text
                // comes from mContext; passing true makes it an indeterminate spinner.
                dialog = ProgressDialog.show(
                    areStyleImage.get()?.editText?.context,
                    "", mContext.getString(R.string.upload_running), true
                )
            } else {
                dialog?.show()
            }
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            println("=============--------进度条：：：$values")
        }

        override fun doInBackground(vararg file: File?): String? {
            if (file.isNotEmpty()) {
                try {
                    upload(*file) {
                        // If the style has already been collected, the image is dropped but the
                        // dialog is still dismissed below.
                        if (areStyleImage.get() != null) {
                            areStyleImage.get()?.insertImage(it, AreImageSpan.ImageType.URL)
                        }
                        //防止进度条刚显示就消失，延遲3秒消失
                        if (dialog != null) {
                            Handler().postDelayed({
                                dialog?.dismiss()
                            }, 3000)
                        }
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            // The task result is always null; the image is inserted by the callback rather than
            // through the task's return value.
            return null
        }

        fun upload(vararg files: File?, callback: (String?) -> Unit) {
            println("=========--------执行的路径是：urls：$files")
            // Turns the vararg array into a List, which is the form passed to the list parameter
            // helper below.
            val list = files.map { it }
            // Sends the files with the news module type. The callback runs only on completion and
            // receives previewURL, which is null when the response has no file info. Failure
            // shows a toast and closes the progress dialog.
            loader(mContext, "Upload.File") { helper ->
                helper.params {
                    list(this, list)
                    string(this, ModuleTypeENUM.news.value)
                }.failed { _, _ ->
                    Toast.makeText(mContext, R.string.upload_fail, Toast.LENGTH_SHORT).show()
                    // Dismissed with no delay here, unlike the delayed dismissal that follows a
                    // successful upload.
                    dialog?.dismiss()
                }.completion {
                    // beanAny parses the response into UploadFileVO, and the safe calls pass null
                    // onward when any link in the chain is missing.
                    callback(beanAny<UploadFileVO>(it)?.fileInfo?.previewURL)
                }.request()
            }
        }

        private fun getFilePathByUri(context: Context?, uri: Uri?): String? {
            var path: String? = null
            if (null == context || null == uri) {
                return path
            }
            if (ContentResolver.SCHEME_FILE.equals(uri.scheme, ignoreCase = true)) {
                return uri.path
            }
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Util.GetPathFromUri4kitkat.getPath(context, uri)
            } else getPathKitkat(context, uri)
        }

        private fun getPathKitkat(context: Context, contentUri: Uri): String? {
            context.contentResolver.query(contentUri, null, null, null, null).use { c ->
                return if (null != c && c.moveToFirst()) {
                    val idx: Int = c.getColumnIndex(MediaStore.MediaColumns.DATA)
                    c.getString(idx)
                } else null
            }
        }
    }


}
