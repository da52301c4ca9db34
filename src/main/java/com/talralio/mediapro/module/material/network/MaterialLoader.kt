/*
 * Routes string request keys to handlers that call material-library endpoints, by HTTP GET for
 * directory and list data and by multipart POST for uploads. Each handler sets its query or form
 * fields in a lambda and passes a Parser. The Parser's parse turns the raw response text into a
 * typed value with Gson, and its completion reports that value back through the helper. The batch
 * upload sends files one after another, keeps success and failure counters across the callbacks,
 * and reports both counts after the chain ends.
 */
package com.talralio.mediapro.module.material.network

import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.step
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.common.local.vo.UploadFileVO
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.material.data.DirInfo
import com.talralio.mediapro.module.material.data.MaterialVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.boolean__2
import com.alribex.library.anko.int_
import com.alribex.library.anko.intI
import com.alribex.library.anko.list
import com.alribex.library.anko.long__2
import com.alribex.library.anko.longAny
import com.alribex.library.anko.longAnyI
import com.alribex.library.anko.string
import com.alribex.library.anko.stringAny
import com.alribex.library.anko.stringAnyI
import com.alribex.library.app.pageAny
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.network.api.core.KNetwork
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import java.io.File

/**
 * 素材网络请求
 */
class MaterialLoader : CLoader(){


    override fun onRequest(
        helper: KLoader.Helper,
        key: String,
        params: Map<String, Any?>
    ) {
        // Keys are matched exactly, including case, so "MATERIAL.ROOT" and "Material.List" use
        // different styles; an unmatched key makes no call on the helper at all.
        when(key){
            // 获取素材库初始化数据
            "MATERIAL.ROOT" -> { toRequestMaterialRoot(helper, params) }
            // 获取素材列表
            "Material.List" -> { toGetMaterialList(helper, params) }
            // 根据目录 ID 获取文件列表
            "Material.FileList" -> { toGetFileByDirId(helper, params) }

            // 上传文件到素材库
            "Material.UploadFile" -> toUploadFile(helper, params)
            // 上传文件到素材库
            "Material.UploadFileList" -> toUploadFileGetToMaterial(helper, params)
            else -> {}
        }

    }

    /**
     * 获取素材库根目录信息
     */
    private fun toRequestMaterialRoot(helper : KLoader.Helper, params : Map<String, Any?>){
        // Only pageSize is taken from the Page bean; the directory path segment comes from
        // params.string() and is appended to the URL.
        val mPage = params.bean<Page>()
        helper.get("app/material/library/vo/${params.string()}",
            {
                this["pageSize"] = mPage.pageSize
            }, object : Parser<DirInfo>(){
            override fun parse(string: String, callback: (DirInfo?) -> Unit) {
                // Text that KJsonUtils.canUse rejects becomes null instead of being handed to
                // Gson.
                val mDirInfo = if(KJsonUtils.canUse(string)) Gson().fromJson(string, DirInfo::class.java) else null
                callback(mDirInfo)
            }

            override fun completion(flag : Boolean, msg : String?, data: DirInfo?) {
                // A null DirInfo is reported as a failure with a localized message, whether it
                // came from unusable text or from Gson; flag and msg are not checked.
                if(data == null){
                    failed(helper, context.getString(R.string.material_lib_loading_failed))
                    return
                }
                completion(helper){
                    bean(data)
                }

            }

        })

    }

    /**
     * 获取素材库列表
     */
    private fun toGetMaterialList(helper: KLoader.Helper, params: Map<String, Any?>) {
        val materialLibrary = params.string()
        helper.get("app/material/library/vo/list",{
                this["libraryType"] = materialLibrary
            }, object : Parser<ArrayList<MaterialVO>?>(){
                override fun parse(string: String, callback: (ArrayList<MaterialVO>?) -> Unit){
                    // The list starts empty, so the callback gets a non-null list even when the
                    // text is unusable. If a JSONException is thrown, the items added before it
                    // are kept.
                    val list = arrayListOf<MaterialVO>()
                    if(KJsonUtils.canUse(string)){
                        try {
                            val array = JSONArray(string)
                            val length = array.length()
                            for (index in 0 until length) {
                                val itemData = array.getString(index)
                                // A JSON null element reads back as the text "null" and is
                                // skipped. Every other element is parsed on its own, so [{…},
                                // null, {…}] yields two items.
                                if ("null" == itemData || null == itemData) continue
                                val item = if (KJsonUtils.canUse(itemData)) Gson().fromJson(itemData, MaterialVO::class.java) else null
                                item?.apply {
                                    list.add(this)
                                }
                            }
                        } catch (e: JSONException) { e.printStackTrace() }
                    }
                    callback(list)

                }

                override fun completion(flag : Boolean, msg : String?, data: ArrayList<MaterialVO>?) {
                    // The same data is sent both as a bean and as a list, and the list falls back
                    // to an empty list when data is null.
                    completion(helper){
                        bean(data)
                        list(data ?: arrayListOf())
                    }

                }
        })


    }


    /**
     * 根据素材目录 ID 获取文件列表
     */
    private fun toGetFileByDirId(helper: KLoader.Helper, params: Map<String, Any?>) {
        val userId              = params.longAny()
        val dirId               = params.longAnyI()
        val fileName            = params.stringAny()
        val fileTypes           = params.stringAnyI()
        val isWhole             = params.boolean__2()
        // The page may be null.
        val page                = params.pageAny<Page>()
        helper.get("app/material/library/dir/vo",{
                this["userId"]      = userId
                this["dirId"]       = dirId
                this["fileName"]    = fileName
                this["fileTypes"]   = fileTypes
                this["isWhole"]     = isWhole
                this["pageIndex"]   = page?.pageIndex
                // The elvis applies to page?.pageSize, so both a null page and a null pageSize
                // send 20, while pageIndex is sent as null in the first case.
                this["pageSize"]    = page?.pageSize?: 20
            }, object : Parser<DirInfo?>(){
                override fun parse(string: String, callback: (DirInfo?) -> Unit) {
                    System.out
                        .println("===========获取文件夹信息：${string}")
                    callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, DirInfo::class.java) else null)
                }

                // Unlike the root request, a null DirInfo is still passed to completion rather
                // than to failed.
                override fun completion(flag : Boolean, msg : String?, data: DirInfo?) {
                    completion(helper){
                        bean(data)
                    }

                }
        })


    }


    /**
     * 上传文件到素材库
     */
    private fun toUploadFileGetToMaterial(helper : KLoader.Helper, params : Map<String, Any?>){
        val userId = params.long__2()
        // Each LocalFile's file is copied into a new list, and the uploads follow the order of the
        // params list.
        val files = arrayListOf<File>().apply { addAll(params.list<LocalFile>().map {
            it.file
        }) }

        // Both counters are captured by the per-file callbacks and only read in the end block.
        var succeed = 0
        var failed = 0

        // 逐一上传
        files.step({position, item, next ->

            val name = item.name
            // The size and modification time are read before posting. By java.io.File rules, a
            // missing file gives 0 for both.
            val fileSize = item.length()
            val lastModify = item.lastModified()

            helper.post("app/material/file", KNetwork.FileList("file", arrayListOf(item)),
                {
                    this["userId"]      = userId
                    this["fileName"]    = name
                    this["fileSize"]    = fileSize
                    this["lastModify"]  = lastModify
                    // A startSize of 0 sends the file from its first byte, with the same form
                    // fields as the single-file upload.
                    this["startSize"]   = 0
                }, object : Parser<UploadFileVO?>(){
                    override fun parse(string: String, callback: (UploadFileVO?) -> Unit)
                            = callback(if (KJsonUtils.canUse(string)) Gson().fromJson(string, UploadFileVO::class.java) else null)

                    // A failure increments failed and still calls next, so one bad file does not
                    // stop the chain.
                    override fun failed(code: Int, describe: String?, result: String?): Boolean {
                        failed ++
                        next()
                        return true
                    }

                    override fun completion(flag: Boolean, msg: String?, data: UploadFileVO?) {
                        // Progress carries the position of the file that just finished, before
                        // moving on to the next one.
                        progress(helper){
                            int_(position)
                        }
                        // Success is counted even when data is null. For three files where only
                        // the second fails, the end block sends succeed 2 and failed 1.
                        succeed ++
                        next()
                    }

                }
            )



        },{
            // This runs after the last file's callback calls next. The success count goes out via
            // int_ and the failure count via intI.
            completion(helper){
                int_(succeed)
                intI(failed)
            }

        })




    }




    /**
     * 从本地上传文件到素材库
     */
    private fun toUploadFile(helper : KLoader.Helper, params : Map<String, Any?>){
        val userId = params.long__2()
        // A plain File bean is expected here, unlike the LocalFile list used by the batch upload.
        val file = params.bean<File>()

        val name = file.name
        val fileSize = file.length()
        val lastModify = file.lastModified()
        helper.post("app/material/file", KNetwork.FileList("file", arrayListOf(file)),
            {
                this["userId"]      = userId
                this["fileName"]    = name
                this["fileSize"]    = fileSize
                this["lastModify"]  = lastModify
                this["startSize"]   = 0
            }, object : Parser<UploadFileVO?>(){
                override fun parse(string: String, callback: (UploadFileVO?) -> Unit) {
                    val mUploadFileVO = if(KJsonUtils.canUse(string)) Gson().fromJson(string, UploadFileVO::class.java) else null
                    callback(mUploadFileVO)
                }

                override fun completion(
                    flag: Boolean,
                    msg: String?,
                    data: UploadFileVO?
                ) {
                    // A null parse result is reported through failed with an empty block;
                    // otherwise the UploadFileVO is returned as the bean.
                    if(data == null){
                        failed(helper){}
                        return
                    }
                    completion(helper){
                        bean(data)
                    }

                }
            }
        )
    }
}
