/*
 * Describes one downloadable file that LitePal stores, keyed by uuid. The file name, download
 * address and cache-directory files are worked out from uuid and suffix each time they are read.
 * toResetStatus matches the stored status to what is on disk, toSaveSql writes the row by uuid,
 * and find reads it back.
 */
package com.talralio.mediapro.core.vo

import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.network.Url
import com.alribex.library.anko.getDiskCatchDir

import java.io.File

import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

data class DownloadVO(

    val uuid:String,
    val suffix:String,
    var length:Long,
    var status: String = WAITING,

): LitePalSupport(){

    //文件真名称
    val name get() = "$uuid.$suffix"

    //下载地址
    val path get() = Url.source(uuid)

    //文件
    val file get() = File(CApplication.self.getDiskCatchDir(), name)

    //样本文件
    val sample get() = File(CApplication.self.getDiskCatchDir(), "$name.sample")

    //重置状态
    fun toResetStatus(){

        val file = file

        //没有文件
        if (file.exists().not()) {
            status = WAITING
            return
        }

        //下载完毕
        if (file.length() == length) {
            status = SUCCESS
            return
        }

        //文件太小
        if (file.length() < length) {
            status = DOWNLOADING
            return
        }

        //失败不修复
        if (status == FAILED) {
            return
        }

        status = DOWNLOADING

    }

    //存到数据库
    fun toSaveSql(){
        // Updates the rows whose uuid matches, or inserts a new row if none match, so a uuid is
        // not saved twice.
        saveOrUpdate("uuid=?", uuid)
    }

    companion object{
        const val WAITING:String = "WAITING"
        const val DOWNLOADING:String = "DOWNLOADING"
        const val SUCCESS:String = "SUCCESS"
        const val FAILED:String = "FAILED"
        const val CANCEL:String = "CANCEL"

        /**
         * Returns the first row with this uuid, or null if there is none.
         */
        fun find(uuid: String): DownloadVO? = LitePal.where("uuid=?", uuid).findFirst(DownloadVO::class.java)

    }

}
