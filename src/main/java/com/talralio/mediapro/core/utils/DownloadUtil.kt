/*
 * Downloads DownloadVO files with OkHttp, resuming from the partial `sample` file through an HTTP
 * Range header, appending the rest to it and renaming it to `info.file` when the stream ends. Each
 * enqueued call is stored in mCallsMap under `info.uuid`, which both stops a second request for
 * the same uuid and lets cancel() abort it. Progress flows from ProgressResponseBody's counting
 * source through a main-looper Handler to EventBus, while success, failure and pause events are
 * posted from the OkHttp callback. Every status change is followed by `info.toSaveSql()`.
 */
package com.talralio.mediapro.core.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.talralio.mediapro.core.vo.DownloadVO
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import okio.Source
import org.greenrobot.eventbus.EventBus
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Date
import java.util.concurrent.TimeUnit

object DownloadUtil {

    /**
     * Shared base client with 10 s connect, read and write timeouts; each download derives its own
     * client from it with newBuilder() to add the progress interceptor.
     */
    private val mHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout((10 * 1000).toLong(), TimeUnit.MILLISECONDS)
        .readTimeout((10 * 1000).toLong(), TimeUnit.MILLISECONDS)
        .writeTimeout((10 * 1000).toLong(), TimeUnit.MILLISECONDS)
        .build()
    const val CATCH = "CATCH"
    const val EXTERNAL = "EXTERNAL"
    /**
     * Entries are added when a call is enqueued and removed only by cancel() or a forced
     * download(), so a uuid stays present after its call has finished.
     */
    private val mCallsMap = hashMapOf<String, Call>()
    /**
     * Each item goes through the single-item overload with force = false.
     */
    fun download(list: List<DownloadVO>) {
        Log.e("DownloadUtil", "待下载文件: ${list.size}")
        list.forEach { download(it) }
    }

    /**
     * With force, the finished file is deleted and the uuid is dropped from mCallsMap, so the
     * running-call check below no longer returns early.
     */
    fun download(info: DownloadVO, force: Boolean = false) {
        // A null path returns before any status is reset or saved.
        val path = info.path ?: return
        val file = info.file
        if (force) {
            file.delete()
            mCallsMap.remove(info.uuid)
        }
        info.toResetStatus()
        Log.e("DownloadUtil", "${file.exists()} ${file.length()} ${info.status}")
        info.toSaveSql()
        // 如果文件已经存在
        if (info.status == DownloadVO.SUCCESS) {
            Log.e("DownloadUtil", "[ ${file.name} ]文件已经下载完成 ${Date()}")
            EventBus.getDefault().post(DownloadSuccessEvent(info, file))
            return
        } else if (info.status == DownloadVO.FAILED) {
            Log.e(
                "DownloadUtil",
                "[ ${file.name}( exists: ${file.exists()} length: ${file.length()} target.length: ${info.length} ) ]未下载完成 ${Date()}"
            )
            return
        }
        // 如果下载任务正在下载，并且未结束
        if (mCallsMap.containsKey(info.uuid)) {
            return
        }
        // The interceptor wraps every response body so reads are counted, starting from the
        // current length of `info.file`.
        val progressClient = mHttpClient.newBuilder().addNetworkInterceptor {
            val originalResponse = it.proceed(it.request())
            originalResponse.newBuilder().body(
                ProgressResponseBody(info, file.length(), originalResponse.body!!)
            ).build()
        }.build()
        val sample = info.sample
        // The start offset is the byte count already in `sample`; for example, 4096 saved bytes
        // and a length of 10000 give "bytes=4096-10000", so the server sends only the remainder.
        Log.e("DownloadUtil", "Range: bytes=${sample.length()}-${info.length}")
        val fixedRequest = Request.Builder()
            .addHeader("Range", "bytes=${sample.length()}-${info.length}")
            .url(path)
        info.status = DownloadVO.DOWNLOADING
        info.toSaveSql()
        val call = progressClient.newCall(fixedRequest.build())
        val uuid = info.uuid
        // The call is registered before enqueue so that cancel() can find it even before a
        // callback runs.
        mCallsMap[uuid] = call
        call.enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // A cancel that lands between enqueue and the response closes the response without
                // touching the file.
                if (info.status == DownloadVO.CANCEL) { response.close(); return }
                var inputStream: InputStream? = null
                // 1024 shl 10 = 1,048,576 bytes, a 1 MiB read buffer.
                val buf = ByteArray(1024 shl 10)
                var len: Int
                var fos: FileOutputStream? = null
                try {
                    inputStream = response.body!!.byteStream()
                    // Append mode continues the file after the bytes that the Range offset
                    // skipped.
                    fos = FileOutputStream(sample, true)
                    val total: Long = response.body!!.contentLength()
                    // The expected size is the body length plus the bytes already saved; for
                    // example, 5904 remaining and 4096 saved makes `info.length` 10000.
                    if (total + sample.length() != info.length) {
                        info.length = total + sample.length()
                        info.toSaveSql()
                    }
                    while (true) {
                        len = inputStream.read(buf)
                        if (-1 == len) break
                        // The status is checked before each chunk is written, so a cancel() from
                        // another thread stops the loop without writing the chunk it just read.
                        if (info.status == DownloadVO.CANCEL) {
                            break
                        }
                        fos.write(buf, 0, len)
                    }
                    // A paused download leaves `sample` partial, and its length becomes the next
                    // Range start; the finally block still closes the streams.
                    if (info.status == DownloadVO.CANCEL) {
                        EventBus.getDefault().post(DownloadPauseEvent(info))
                        return
                    }
                    fos.flush()
                    fos.close()
                    inputStream.close()
                    // The rename happens only after the streams are flushed and closed, so
                    // `info.file` appears only once the stream has ended.
                    sample.renameTo(info.file)
                    info.status = DownloadVO.SUCCESS
                    info.toSaveSql()
                    EventBus.getDefault().post(DownloadSuccessEvent(info, info.file))
                } catch (e: Exception) {
                    e.printStackTrace()
                    info.status = DownloadVO.FAILED
                    info.toSaveSql()
                    EventBus.getDefault().post(DownloadFailedEvent(info))
                } finally {
                    fos?.flush()
                    fos?.close()
                    inputStream?.close()
                }
            }

            // Connection-level errors reach here instead of onResponse and are reported like read
            // errors: status FAILED, saved, then DownloadFailedEvent.
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                Log.e("DownloadUtil", "onFailure ${Unit}")
                info.status = DownloadVO.FAILED
                info.toSaveSql()
                EventBus.getDefault().post(DownloadFailedEvent(info))
            }
        })
    }

    /**
     * The CANCEL status is saved before the call is cancelled, so the read loop and the onResponse
     * check see it; if no call is registered, only the status changes.
     */
    fun cancel(info: DownloadVO?) {
        if (info == null) return
        info.status = DownloadVO.CANCEL
        info.toSaveSql()
        val remove = mCallsMap.remove(info.uuid) ?: return
        remove.cancel()
    }

    /**
     * Delegates content type and length to the wrapped body and counts the bytes read through its
     * source.
     */
    class ProgressResponseBody(
        val info: DownloadVO,
        var position: Long,
        val body: ResponseBody
    ) : ResponseBody() {

        private var mBufferedSource: BufferedSource? = null

        override fun contentType(): MediaType? {
            return body.contentType()
        }

        override fun contentLength(): Long {
            return body.contentLength()
        }

        /**
         * The counting source is built once and cached, so repeated source() calls share one
         * stream and one running position.
         */
        override fun source(): BufferedSource {
            return mBufferedSource ?: run {
                mBufferedSource = toCreateResource(body.source()).buffer(); mBufferedSource!!
            }
        }

        private fun toCreateResource(source: Source): Source {
            return object : ForwardingSource(source) {
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val bytesRead = super.read(sink, byteCount)
                    // The end-of-stream read returns -1 and adds nothing, so `position` never
                    // moves backwards.
                    position += if (bytesRead == -1L) 0L else bytesRead
                    // 当前下载的位置
                    val h = mHandler.obtainMessage(UPDATE)
                    // `total` is the wrapped body's length; progress is `position` / `total`, for
                    // example 2952 of 5904 gives 0.5, and a zero total gives 0 rather than
                    // dividing by zero.
                    val total = contentLength()
                    // 总的进度
                    val finish = position == total
                    val progress =
                        (if (total == 0L) 0f else position.toFloat() / total.toFloat())
                    Log.e(
                        "DownloadUtil",
                        "progress=${progress} ${finish} ${total}"
                    )
                    h.obj = DownloadProgressEvent(info, position, total)
                    // One message is sent per read, and the Handler turns it into a
                    // DownloadProgressEvent on the main thread.
                    mHandler.sendMessage(h)
                    return bytesRead
                }
            }
        }

        /**
         * Bound to the main looper, so EventBus progress posts come from the main thread no matter
         * which thread reads the body; any other message object is ignored.
         */
        internal val mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    UPDATE -> {
                        val data = (msg.obj as? DownloadProgressEvent) ?: return
                        EventBus.getDefault().post(data)
                    }
                }
            }
        }
    }

    /**
     * Message `what` code shared by the sending source and the handler.
     */
    private const val UPDATE = 1
}
