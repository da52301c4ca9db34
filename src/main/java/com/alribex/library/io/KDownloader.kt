/*
 * Downloads a URL into a directory by writing into a name.download temporary file, then renames it
 * to the final name once the body has been read to the end. download resolves the final name
 * according to SaveMode. downloadStart then takes the length of any existing temp file, requests
 * only the remaining bytes with an HTTP Range header through a KURLLoader, and appends the
 * streamed body. Progress and outcome go through the inherited inStart, inProgress, inComplete,
 * inPause and inError calls. The isPause flag is polled between reads, so a paused download keeps
 * its partial temp file for a later resume.
 */
package com.alribex.library.io

import android.os.Looper
import android.util.Log
import com.alribex.library.anko.response
import com.alribex.library.events.IKEventDispatcher
import com.alribex.library.events.IKEventListener
import com.alribex.library.events.KEvent
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/***
 *
 * . 下载文件, 先写入 .download 临时文件并支持断点续传, 下载完成后重命名为目标文件
 */
class KDownloader: KTransporter() {

    companion object {
        const val TAG = "KDownloader"
    }

    // 下载进度回调频率
    var progressUpdateTime = 200

    /**
     * Cover deletes an existing final file but keeps its .download temp file, so a partial
     * download resumes. Copy picks an unused numbered name instead.
     */
    enum class SaveMode {
        Cover,  // 覆盖
        Copy,   // 保存多个
    }

    /**
     * A null url or a null or empty fileName reports inError and returns without throwing. The
     * main-thread check runs only after the name is resolved, so in Cover mode an existing target
     * is already deleted before the exception is thrown.
     */
    @Throws(Exception::class)
    fun download(url: String?, fileName: String?, saveDir: String, mode: SaveMode = SaveMode.Cover) {
        println("KDownloader url=$url, fileName=$fileName, saveDir=$saveDir")

        if (url == null) {
            inError()
            return
        }
        if (fileName == null || fileName.isEmpty()) {
            inError()
            return
        }

        var trueName: String = fileName
        when (mode) {
            SaveMode.Cover -> {
                if (!deleteFile(saveDir, trueName)) {
                    inError()
                    return
                }
            }
            SaveMode.Copy -> {
                val newFileName = generateSaveFileName(saveDir, trueName)
                if (newFileName == null) {
                    inError()
                    return
                }
                trueName = newFileName
            }
        }

        // The same trueName always maps to the same temp file, which is what lets a later call
        // resume from it.
        val sampleName = "$trueName.download"

        if (Thread.currentThread().id == Looper.getMainLooper().thread.id) {
            throw Exception("can not apply in uiThread")
        }

        downloadStart(this, saveDir, sampleName, url, trueName)
    }

    /**
     * generateFile returns an existing temp file untouched, so its length becomes the resume
     * offset; a freshly created temp file gives offset 0.
     */
    private fun downloadStart(downloader: KDownloader, saveDir: String, sampleName: String, url: String, trueName: String) {
        val file = downloader.generateFile(saveDir, sampleName)
        if (file == null) {
            downloader.inError()
            return
        }

        val position = file.length()

        var loader = KURLLoader()
        // Both HTTP error events only report inError, and the temp file stays on disk.
        loader.addEvent("k_on_http_error", object : IKEventListener {
            override fun onEvent(target: IKEventDispatcher, type: String, data: KEvent.Param) {
                downloader.inError()
            }
        })
        loader.addEvent("k_on_http_failed", object : IKEventListener {
            override fun onEvent(target: IKEventDispatcher, type: String, data: KEvent.Param) {
                downloader.inError()
            }
        })

        // One listener serves both the plain and the streaming response events, and it does all
        // file I/O on whatever thread the loader delivers on.
        val responseListener = object : IKEventListener {
            override fun onEvent(target: IKEventDispatcher, type: String, data: KEvent.Param) {
                val response = data.response()

                var output: FileOutputStream? = null
                var input: InputStream? = null
                var buffer = ByteArray(2048)

                println("KDownloader 文件名 $trueName, 临时文件名 $sampleName")

                try {
                    val body = response.body ?: throw Exception()
                    input = body.byteStream() ?: throw Exception()
                    // Total is the full file size when the server sends only the remaining length.
                    // With 1000 bytes on disk and a 500-byte body, total is 1500. An unknown
                    // length gives -1.
                    val total = if (body.contentLength() < 0) -1L else body.contentLength() + position

                    println("KDownloader 开始下载, threadId=${Thread.currentThread().id}, input=${input}, total=${total}, position=${position} ${body.contentLength()}")

                    downloader.inStart(trueName)

                    // An empty body on a resumed request means the temp file is already whole. For
                    // example, position 1000 with content length 0 gives total 1000, so the file
                    // is renamed without writing anything.
                    if (position == total) {
                        val doneFile = downloader.generateFile(saveDir, trueName)
                        if (doneFile != null && file.renameTo(doneFile)) {
                            downloader.inComplete()
                        } else {
                            downloader.inError()
                        }
                    } else {
                        downloader.inProgress(position, total)

                        // Append mode places the new bytes after the partial ones, matching the
                        // Range offset.
                        output = FileOutputStream(file, true)

                        var count = -1
                        var offset = position
                        var lastTime = 0L
                        while (input!!.read(buffer).also { count = it } != -1) {
                            output!!.write(buffer, 0, count)
                            offset += count

                            val time = System.currentTimeMillis()
                            // Because lastTime starts at 0, the first chunk always reports
                            // progress. After that, reports are throttled to one per
                            // progressUpdateTime milliseconds, 200 by default.
                            if (time - lastTime >= downloader.progressUpdateTime) {
                                println("KDownloader 当前进度 ${offset * 1F / total}")
                                downloader.inProgress(offset, total)
                                lastTime = time
                            }

                            // Pause is checked after each chunk is written, so at most one more
                            // 2048-byte buffer lands in the temp file after the flag is set.
                            if (downloader.isPause) {
                                println("KDownloader 跳出循环, 停止下载")
                                break
                            }
                        }

                        // The rename runs only when the stream ended without a pause. generateFile
                        // first creates an empty target file, and renameTo then moves the temp
                        // file onto it.
                        if (!downloader.isPause) {
                            output!!.flush()
                            loader.unregisterDispatcher()

                            println("KDownloader 下载完成, 改名")
                            val newFile = downloader.generateFile(saveDir, trueName)
                            if (newFile == null) {
                                println("KDownloader 创建文件出错 $saveDir/$trueName")
                                downloader.inError()
                            } else {
                                val result = file.renameTo(newFile)
                                if (!result) {
                                    println("KDownloader 下载完成, 重命名文件失败")
                                    downloader.inError()
                                } else {
                                    downloader.inComplete()
                                }
                            }
                        } else {
                            // The temp file is left in place, so the next download call resumes
                            // from its length.
                            println("KDownloader 调用暂停方法")
                            downloader.inPause()

                            loader.unregisterDispatcher()
                        }
                    }
                } catch (e: Exception) {
                    // Any failure, including a missing body, reports inError, and the partial temp
                    // file is kept.
                    println("KDownloader 下载出错 ${e.message}")
                    e.printStackTrace()
                    downloader.inError()
                } finally {
                    // Streams are closed on every path, including pause and error, and the loader
                    // is unregistered afterwards.
                    try {
                        input?.close()
                        output?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    loader.unregisterDispatcher()
                }
            }
        }
        loader.addEvent("k_on_http_response", responseListener)
        loader.addEvent("k_on_http_response_stream", responseListener)

        val header = hashMapOf<String, String>()
        header["Accept-Language"] = "zh-CN"
        header["Charset"] = "UTF-8"
        header["Range"] = "bytes=$position-"
        loader.get(url, header)
    }

    /**
     * Returns true when there is nothing to delete, so a missing target counts as success.
     */
    private fun deleteFile(dirPath: String, fileName: String): Boolean {
        val file = File(dirPath, fileName)
        if (file.exists()) {
            return file.delete()
        }
        return true
    }

    /**
     * Returns the existing file unchanged or a newly created empty one. It returns null if either
     * the directory or the file cannot be made.
     */
    fun generateFile(dirPath: String, fileName: String): File? {
        val file = File(dirPath, fileName)

        val dir = file.parentFile
        val result = generateDir(dir)
        if (result == null) {
            return null
        }

        if (file.exists()) {
            Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((文件已存在, 直接使用 $dirPath/$fileName)))   -->>  trace end  <<--")
            return file
        } else {
            Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((文件不存在, 创建新文件 $dirPath/$fileName)))   -->>  trace end  <<--")
            try {
                if (file.createNewFile()) {
                    return file
                }
            }  catch (e: IOException) {
                Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((文件不存在, 创建新文件 $dirPath/$fileName 出错)))   -->>  trace end  <<--")
                e.printStackTrace()
            }
        }

        return null
    }

    private fun generateDir(file: File): File? {
        if (file.exists()) {
            return file
        }

        // Collects each missing ancestor from the deepest upward. For /a/b/c with only /a present,
        // the list is [c, b].
        var parentList: MutableList<File> = mutableListOf()
        var current: File = file
        while (!current.exists()) {
            parentList.add(current)
            current = current.parentFile
        }

        // 从最外层开始逐级创建缺失的目录
        for (index in parentList.size - 1 downTo 0) {
            // Directories are created outermost first, and a single mkdir failure returns null,
            // leaving any directories already made in place.
            val parent = parentList[index]
            if (!parent.mkdir()) {
                return null
            }
        }

        return file
    }

    /**
     * Unlike generateDir, this creates only one missing directory level. Candidate names are
     * compared as plain strings against the directory listing, and a null listing is treated as
     * empty.
     */
    private fun generateSaveFileName(dirPath: String, fileName: String): String? {
        val dir = File(dirPath)
        if (!dir.exists()) {
            if (!dir.mkdir()) {
                return null
            }
        }

        val arr = dir.list()
        val list: MutableList<String> = mutableListOf()
        if (arr != null) {
            list.addAll(arr)
        }
        if (!list.contains(fileName)) {
            return fileName
        }

        val arr2 = getFileNameInfo(fileName)

        // The counter grows until a name is free. If video.mp4 and video(1).mp4 exist,
        // video(2).mp4 is returned; a name without a dot, such as readme, becomes readme(1).
        var i = 1
        while (true) {
            val newFileName: String
            if (arr2.size == 1) {
                newFileName = "${arr2[0]}($i)"
            } else {
                newFileName = "${arr2[0]}($i).${arr2[1]}"
            }
            if (!list.contains(newFileName)) {
                return newFileName
            }
            i++
        }
    }

    /***
     *
     * . 返回值会是长度为2的数组, 或者长度为1的数组
     */
    private fun getFileNameInfo(fileName: String): Array<String> {
        // Splits at the last dot, so archive.tar.gz gives [archive.tar, gz] and .nomedia gives an
        // empty base plus nomedia.
        val index = fileName.lastIndexOf(".")
        if (index < 0) {
            return arrayOf(fileName)
        }
        val fileName2 = fileName.substring(0, index)
        val fileType = fileName.substring(index + 1)
        return arrayOf(fileName2, fileType)
    }
}
