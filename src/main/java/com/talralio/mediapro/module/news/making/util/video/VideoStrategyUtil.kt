/*
 * Uploads videos given by uri on a background thread and inserts them into the editor using the
 * returned URL. uploadAndInsertVideo starts an UploadVideoTask, which shows a progress dialog
 * before it runs. The task resolves each uri to a local file and sends the files with the news
 * module type through loader. On completion, it calls insertVideo on the style with the returned
 * videoURL and dismisses the dialog 3 seconds later. A failure or an unparsable response dismisses
 * the dialog at once.
 */
package com.talralio.mediapro.module.news.making.util.video

import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.common.local.vo.UploadFileVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.chinalwb.are.Util
import com.chinalwb.are.strategies.VideoStrategy
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Video
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.list
import com.alribex.library.anko.string
import java.io.File
import java.lang.ref.WeakReference

/**
 * 用于插入视频的策略
 */
class VideoStrategyUtil(val context: Context) : VideoStrategy {

    private class UploadVideoTask(areStyleVideo: ARE_Style_Video?, val mContext: Context) :
        AsyncTask<Uri, Int, String>() {

        var dialog :ProgressDialog ?= null

        /**
         * Held weakly so the task does not keep the style reachable. If the style is gone when the
         * upload completes, nothing is inserted.
         */
        var areStyleVideo: WeakReference<ARE_Style_Video> = WeakReference(areStyleVideo)

        override fun onPreExecute() {
            super.onPreExecute()
            if (dialog == null) {
                // 上传等待框
                dialog = ProgressDialog.show(
                    areStyleVideo.get()?.editText?.context, "",
                    "Uploading image. Please wait...",
                    true
                )
            } else {
                dialog!!.show()
            }
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            println("=============--------进度条：：："+values)
        }

        override fun doInBackground(vararg uris: Uri?): String? {
            println("=============-----------dddddddddd:::"+uris[0])
            // All uris are uploaded, but only the first uri is paired with the returned URL when
            // inserting.
            if (uris.isNotEmpty()) {
                try {
                    upload(*uris){s->
                        if (areStyleVideo.get() != null) {
                            areStyleVideo.get()?.insertVideo(uris[0], s)
                        }
                        if (dialog != null) {
                            // The dialog stays up for 3000 ms after the insert before it is
                            // dismissed.
                            Handler().postDelayed({
                                dialog?.dismiss()
                            }, 3000)
                        }
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            // The result is always null. Insertion happens in the upload callback, not in
            // onPostExecute.
            return null
        }


        /**
         *
         *  进行网络请求
         *
         */
        fun upload(vararg uris: Uri?, callback:(String)->Unit ){
            // Null uris and uris whose path cannot be resolved are dropped, so settingList may be
            // empty.
            val settingList = uris.map {
                getFilePathByUri(mContext,it)?.run {
                    File(this)
                }
            }.filterNotNull()
            mContext.loader("Upload.File"){ helper ->
                helper.params {
                    // Request params are the file list followed by the module type value.
                    list(settingList)
                    string(ModuleTypeENUM.news.value)
                }.failed { code, msg ->
                    dialog?.dismiss()
                }.completion {
                    // The response is parsed as UploadFileVO and its videoURL goes to the
                    // callback. If parsing yields null, only the dialog is dismissed.
                    it.beanAny<UploadFileVO>()?.also {
                        callback(it.videoURL)
                    } ?: dialog?.dismiss()
                }.request()
            }
        }


        private fun getFilePathByUri(context: Context?, uri: Uri?): String? {
            if (context == null || uri == null) {
                return null
            }
            // File-scheme uris use their path directly. Other uris go through Util's resolver on
            // API 19 and above, and through a MediaStore query below that.
            return if (ContentResolver.SCHEME_FILE.equals(uri.scheme, ignoreCase = true)) {
                uri.path
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Util.GetPathFromUri4kitkat.getPath(context, uri)
                } else {
                    getPathKitkat(context, uri)
                }
            }
        }

        private fun getPathKitkat(context: Context, contentUri: Uri): String? {
            // The DATA column of the first row is returned. A null or empty cursor gives null, and
            // use closes the cursor.
            val cursor =  context.contentResolver.query(contentUri, null, null, null,
                null)
            cursor?.use {
                return if (cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA))
                } else null
            }
            return null

        }

    }

    /**
     * 上传url--->接口方法
     */
    override fun uploadVideo(uri: Uri?): String {
        TODO("Not yet implemented")
    }

    /**
     * 上传local file
     */
    override fun uploadVideo(videoPath: String?): String {
        TODO("Not yet implemented")
    }


    fun uploadAndInsertVideo(uri: Uri?, areStyleVideo: ARE_Style_Video?) {
        // THREAD_POOL_EXECUTOR lets this upload run in parallel with other AsyncTasks instead of
        // queuing on the serial default.
        UploadVideoTask(areStyleVideo, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri)
    }

}
