/*
 * Handles the "Upload.File" request key by posting files to file/upload as a multipart list and
 * turning the reply into an UploadFileVO. onRequest dispatches by key and ignores any other key.
 * The parser then reports either a failure or a completion back through the loader, using the same
 * helper.
 */
package com.talralio.mediapro.module.common.local.network

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.common.local.vo.UploadFileVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.list
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.network.api.core.KNetwork
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import java.io.File

class UploadFileLoader : CLoader() {
    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        when (key) {
            "Upload.File" -> toUploadFile(helper, params)
        }
    }

    private fun toUploadFile(helper: KLoader.Helper, params: Map<String, Any?>) {
        // Expects at least one File in params: every form field below is read from list[0], while
        // the whole list goes as the file part.
        val list = params.list<File>()
        println("========----传给后端的参数：$list----" + list[0].lastModified() + "--" + list[0].name + "--" + list[0].length() + "--" + list[0].absolutePath)
        helper.post("file/upload", KNetwork.FileList("file", list), {
            put("file", list[0].lastModified())
            put("fileName", list[0].name)
            put("fileSize", list[0].length())
            put("filePath", list[0].canonicalPath)
            put("lastModify", list[0].lastModified())
            put("startSize", 0)
            put("businessEnum", "material")
        }, object : CLoader.Parser<UploadFileVO?>() {
            override fun parse(string: String, callback: (UploadFileVO?) -> Unit) {
                println("========-----------string：：："+string)
                // When KJsonUtils.canUse rejects the reply, null is passed on instead of running
                // Gson.
                callback(if (!KJsonUtils.canUse(string)) null else Gson().fromJson(string, UploadFileVO::class.java))
            }

            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                // Passes the describe text to the loader's failed and returns true.
                this@UploadFileLoader.failed(helper, describe)
                return true
            }

            override fun completion(flag: Boolean, msg: String?, data: UploadFileVO?) {
                this@UploadFileLoader.completion(helper) {
                    bean(data)
                }
            }
        })
    }
}
