/*
 * Uploads a file to an HTTP endpoint in sections, each a multipart/form-data POST carrying the
 * map's entries as text fields plus one slice of the file. The server's JSON reply drives the
 * loop: "success" false ends in an error, "uploadOver" true completes, and otherwise "uploaded"
 * becomes the next start offset. One path writes the body by hand over HttpURLConnection and
 * recurses once per section. The other reads blocks with getBlock and sends them through
 * KURLLoader with OkHttp bodies, continuing from an event listener. Both report through the
 * inherited inStart, inProgress, inPause, inComplete and inError, and check isPause before each
 * section.
 */
package com.alribex.library.io

import android.util.Log

import com.alribex.library.anko.result
import com.alribex.library.events.IKEventDispatcher
import com.alribex.library.events.IKEventListener
import com.alribex.library.events.KEvent

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * @describe 上传器
 */
open class KUploader : KTransporter() {

    /**
     * In milliseconds, applied to both the connect and read timeouts of the HttpURLConnection
     * path; applyUpload does not read it.
     */
    private var mTimeOut = TIME_OUT          // 超时时间

    /**
     * Only sent as the "Charset" request header; the body bytes come from toByteArray(), which in
     * Kotlin always encodes UTF-8.
     */
    private var mCharset = CHARSET           // 默认的编码

    /**
     * Upper bound in bytes for one section in both paths, and the array size getBlock allocates
     * per block.
     */
    private var mSectionSize = SECTION_SIZE  // 上传分段大小, 默认是 2M

    /**
     * 配置
     */
    fun init(timeOut: Int, charset: String, sectionSize: Int) {
        // Values are stored unchecked; a negative sectionSize makes getBlock's array allocation
        // throw.
        mTimeOut = timeOut
        mCharset = charset
        mSectionSize = sectionSize
    }

    /**
     * 输出跟踪日志, 多个参数以 "|||| " 连接
     */
    private fun trace(vararg args: Any?) {
        var text: String? = null
        for (arg in args) {
            // Joins the arguments in order, with null shown as "null": trace("a", null, 3) gives
            // "a|||| null|||| 3".
            text = if (text == null) arg?.toString() ?: "null" else "$text|||| $arg"
        }
        // The log tag is this object's toString().
        Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($text)))   -->>  trace end  <<--")
    }

    /**
     * @describe 进行上传操作
     * @param file 要上传的文件
     * @param param 参数集合
     * @param requestUrl 上传请求路径
     */
    open fun upload(file: File, param: KStringMap, requestUrl :String?) {
        // A null URL ends the upload with an error before inStart is ever raised.
        if (requestUrl == null) {
            trace("upload(file, param, requestUrl), requestUrl 为无效路径")
            inError()
            return
        }
        // first = true makes inStart fire once for the whole file, not once per section.
        upload(file, param, requestUrl, true)
    }

    /**
     * @describe 进行上传操作
     * @param file 要上传的文件
     * @param param 请求相关参数
     * @param requestUrl 上传请求路径
     */
    private fun upload(file: File, param: KStringMap, requestUrl :String, first: Boolean) {
        // Checked at the start of every section, recursive ones included, so a pause stops before
        // the next request while param keeps the last "start".
        if (isPause) {
            inPause()
            return
        }
        // Precondition: param must hold a String under "fileName"; it names the file part and is
        // passed to inStart.
        val fileName = param["fileName"] as String
        if (first) inStart(fileName)
        // A fresh boundary is generated for every section request.
        val BOUNDARY = UUID.randomUUID().toString()  // 边界标识 随机生成
        try {
            val url = URL(requestUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.readTimeout = mTimeOut
            connection.connectTimeout = mTimeOut
            connection.doInput = true  // 允许输入流
            connection.doOutput = true // 允许输出流
            connection.useCaches = false  // 不允许使用缓存
            connection.requestMethod = "POST"  // 请求方式
            connection.setRequestProperty("Charset", mCharset)  // 设置编码
            connection.setRequestProperty("connection", "keep-alive")
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=$BOUNDARY")
            // With no "start" entry, the upload begins at byte 0.
            val start = if (param["start"] != null) param["start"]!!.toLong() else 0L  // 开始位置
            // "end" is start plus the section size, not clamped to the file length: start 0 gives
            // end 2097152 even for a 1000-byte file. Like "start" later, it is written back into
            // the caller's map.
            param.add("end", start + mSectionSize)  // 结束位置
            val builder = StringBuilder()
            val params = param.entries
            // Every map entry, "fileName", "start" and "end" included, becomes its own text part
            // ahead of the file part.
            params.forEach {
                val k = it.key
                val v = it.value
                builder.append("--")
                        .append(BOUNDARY)
                        .append("\r\n")
                        .append("Content-Disposition: form-data; name=\"$k\"\r\n")
                        .append("Content-Type: text/plain; charset=utf-8\r\n")
                        .append("Content-Transfer-Encoding: 8bit\r\n")
                        .append("\r\n")
                        .append(v)
                        .append("\r\n")
                // Logs the whole accumulated header on each iteration, not just the current field.
                trace("upload param = $builder")
            }
            // Only the file part's headers are built here; its raw bytes are streamed after them.
            builder.append("--")
                    .append(BOUNDARY)
                    .append("\r\n")
                    .append("Content-Disposition: form-data; name=\"file\"; filename=\"$fileName\"\r\n")
                    .append("Content-Type: application/octet-stream; charset=utf-8\r\n")
                    .append("\r\n")
            val outputStream = DataOutputStream(connection.outputStream)
            outputStream.write(builder.toString().toByteArray())
            val inputStream = FileInputStream(file)
            try {
                val bytes = ByteArray(1024)
                // skip may move fewer bytes than asked if the file is shorter, so realStart is
                // what gets logged.
                val realStart = inputStream.skip(start)
                trace("[$fileName]开始上传, 开始位置:$realStart")
                var len: Int = 0
                var total: Long = 0  // 一段一传, 不超过分段大小
                while ((inputStream.read(bytes)).let { len = it;it != -1 }) {
                    // The chunk that would overflow the section is dropped, not written. With a
                    // 2097152-byte section, 2048 full 1024-byte chunks fit and the 2049th read
                    // breaks; the server's "uploaded" then says where the next section starts.
                    if (total + len > mSectionSize) break
                    outputStream.write(bytes, 0, len)
                    total += len
                }
                trace("结束位置:${realStart + total}, 文件大小:${file.length()}")
            } finally {
                inputStream.close()
            }
            // The CRLF ends the file part, then the "--boundary--" line closes the whole body.
            outputStream.write("\r\n".toByteArray())  // 请求结束标志
            val end = "--$BOUNDARY--" + "\r\n"
            outputStream.write(end.toByteArray())
            outputStream.flush()
            // Reading the response code sends the request and blocks until the server answers.
            val responseCode = connection.responseCode
            trace("response code:$responseCode")
            // Only status 200 is parsed; any other code ends with inError(0).
            if (responseCode == 200) {
                val responseBuilder = StringBuilder()
                val responseStream = connection.inputStream
                val reader = BufferedReader(InputStreamReader(responseStream, "UTF-8"))
                var line = reader.readLine()
                while (line != null) {
                    responseBuilder.append(line)
                    responseBuilder.append("\n")
                    line = reader.readLine()
                }
                reader.close()
                trace("result=$responseBuilder")
                val json = JSONObject(responseBuilder.toString())
                // A reply without a boolean "success" throws JSONException, caught below as an
                // error.
                val isSuccess = json.getBoolean("success") // 是否成功
                if (!isSuccess) {
                    trace("success=false")
                    inError(0)
                    return
                }
                // A missing "uploadOver" counts as not finished.
                val isOver = if (json.has("uploadOver")) json.getBoolean("uploadOver") else false
                if (isOver) {  // 完成
                    trace("[$fileName]文件上传完成")
                    inComplete(json)
                    return
                }
                // "uploaded" is taken as the server's total byte count and becomes the next
                // section's start.
                val uploaded = json.getLong("uploaded") // 已上传的大小
                inProgress(uploaded, file.length())
                param.add("start", uploaded) // 开始位置
                // Continues synchronously with first = false, so each section adds one stack frame
                // until completion, error or pause.
                upload(file, param, requestUrl, false)
                return
            }
            trace("request error")
            inError(0)
        } catch (e: IOException) {
            e.printStackTrace()
            inError(0)
        } catch (e: JSONException) {
            e.printStackTrace()
            // 解析异常！
            inError(0)
        }
    }

    /**
     * 进行上传文件操作
     * @param file 要上传的文件
     * @param offset 开始位置
     * @param url 服务器地址
     * @param params 参数
     * @param startKey   开始位置 key
     * @param endKey   结束位置 key
     * */
    fun upload(file: File, offset: Long, url: String?,
               params: KStringMap, startKey: String = "start", endKey: String = "end") {
        if (url == null) {
            trace("url can not null")
            inError()
            return
        }
        var totalRead = offset
        val totalSize = file.length()
        val blockSize = mSectionSize
        val urlLoader = KURLLoader()
        try {
            val name = file.name  // 文件名称
            val listener = object : IKEventListener {
                override fun onEvent(target: IKEventDispatcher, type: String, data: KEvent.Param) {
                    // This runs on the loader's thread, so a throw below ends the upload as an error here.
                    try {
                        // Error and failure events, and a blank or unsuccessful reply, all throw
                        // so the single catch below reports inError().
                        when (type) {
                            "k_on_http_error", "k_on_http_failed" -> throw RuntimeException()
                            "k_on_http_response" -> {
                                val result = data.result()
                                if (result.isBlank()) throw RuntimeException()
                                val jsonObject = JSONObject(result)
                                val success = jsonObject.getBoolean("success")
                                if (!success || !jsonObject.getBoolean("success")) throw RuntimeException()
                                // A missing "uploadOver" counts as not finished.
                                if (if (jsonObject.has("uploadOver")) jsonObject.getBoolean("uploadOver") else false) {
                                    inComplete(jsonObject)
                                    urlLoader.unregisterDispatcher()
                                } else {
                                    // The server's "uploaded" value becomes the next offset for
                                    // applyUpload, sent through a new loader, since a loader drops its
                                    // listeners once its response is posted.
                                    totalRead = jsonObject.getLong("uploaded")
                                    inProgress(totalRead, totalSize)
                                    applyUpload(KURLLoader(), this, totalRead, totalSize, file, blockSize, params, startKey, endKey, name, url)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Also catches JSONException for missing keys and any exception thrown
                        // while applyUpload starts the next section.
                        e.printStackTrace()
                        inError()
                    }
                }
            }
            // This path starts with an empty name, unlike the other upload path.
            inStart("")
            applyUpload(urlLoader, listener, totalRead, totalSize, file, blockSize, params, startKey, endKey, name, url)
        } catch (e: IOException) {
            e.printStackTrace()
            inError()
            urlLoader.unregisterDispatcher()
        }
    }

    /**
     * Sends one block starting at total as an OkHttp multipart request; its reply reaches the
     * listener, which calls back here for the next block.
     */
    private fun applyUpload(urlLoader: KURLLoader, listener: IKEventListener, total: Long, totalSize: Long, file: File, blockSize: Int,
                            map:KStringMap, startKey: String, endKey: String, fileName: String, url: String) {
        if (isPause) {
            inPause()
            urlLoader.unregisterDispatcher()
            return
        }
        // When total is already at or past the file size, no request is sent and no callback
        // fires.
        if (total < totalSize) {
            // A null block, from end of file or a read error, ends the upload with an error.
            val bytes = getBlock(total, file, blockSize) ?: run {
                inError()
                urlLoader.unregisterDispatcher()
                return
            }
            // Unlike the HttpURLConnection path, end is the real end of the data sent: total
            // 4194304 with 805696 bytes read gives end 5000000.
            val end = total + bytes.size
            // These entries overwrite the previous section's values in the caller's map.
            map.add(startKey, total)
            map.add(endKey, end)
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            addParams(builder, map)
            val boundary = UUID.randomUUID().toString()  // 边界标识 随机生成
            builder.addFormDataPart("file", fileName, RequestBody.create("application/octet-stream".toMediaTypeOrNull(), bytes))
            // The same listener is registered on whichever loader is passed in, for all three
            // event types.
            urlLoader.addEvent("k_on_http_error", listener)
            urlLoader.addEvent("k_on_http_failed", listener)
            urlLoader.addEvent("k_on_http_response", listener)
            urlLoader.execute(Request.Builder().url("$url").post(builder.build()).build())
        }
    }

    companion object {
        /**
         * Ten seconds, since HttpURLConnection timeouts are in milliseconds.
         */
        const val TIME_OUT = 10 * 1000   // 超时时间
        const val CHARSET = "utf-8"      // 设置编码
        /**
         * 2097152 bytes per section.
         */
        const val SECTION_SIZE = 2 * 1024 * 1024  // 上传分段大小
        private fun getMediaType(boundary: String) = "multipart/form-data; boundary=$boundary".toMediaTypeOrNull()

        /**
         * 获取 长度为 blockSize 的字节数组
         * @param offset    开始位置
         * @param file
         * @param blockSize   每个分段的长度
         * */
        fun getBlock(offset: Long, file: File, blockSize: Int): ByteArray? {
            var byteArray: ByteArray? = ByteArray(blockSize)
            // Opened outside the try, so a missing file throws FileNotFoundException to the
            // caller, while read errors below return null.
            val fileAccess = RandomAccessFile(file, "r")
            try {
                fileAccess.seek(offset)
                // One read of up to blockSize bytes from offset.
                val i = fileAccess.read(byteArray)
                // 读取的长度小于 blockSize, 需要剪切
                if (i == -1) {
                    // -1 means offset is at or past the end of the file.
                    byteArray = null
                } else if (i != blockSize) {
                    // A short read is trimmed to its length: a 5000000-byte file read at 4194304
                    // with blockSize 2097152 gives 805696 bytes.
                    val newByteArray = ByteArray(i)
                    System.arraycopy(byteArray, 0, newByteArray, 0, i)
                    byteArray = newByteArray
                }
            } catch (e: IOException) {
                // Read errors come back as null, which applyUpload reports as an error.
                byteArray = null
                e.printStackTrace()
            } finally {
                try {
                    fileAccess.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            return byteArray
        }

        /**
         * 添加参数
         * */
        private fun addParams(builder: MultipartBody.Builder, params: Map<String, String>?) {
            // A null or empty map adds no parts.
            if (params == null) {
                return
            }
            if (params.isEmpty()) {
                return
            }
            // Each entry becomes one text form field, in the map's iteration order.
            for ((k, v) in params) {
                builder.addFormDataPart(k, v)
            }
        }
    }
}
