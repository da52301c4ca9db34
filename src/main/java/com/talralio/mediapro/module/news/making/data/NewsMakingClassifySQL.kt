/*
 * Stores a news classification as a LitePal row and also serves it as a CLASSIFY filter option,
 * showing its name as the option text. The two spinner fields are kept out of the table. toSaveSQL
 * writes the row on a background thread and calls back when the write is done.
 */
package com.talralio.mediapro.module.news.making.data

import java.util.ArrayList

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

data class NewsMakingClassifySQL(
    val typeId: Long,
    val name: String,
    val parentId: Long,
    val type: String,
    val isStation: Boolean,
    val status: String,
    val updateTime: Long,
    val updateUserId: Long,
    val updateUsername: String,
    val description: String?,
    val roleIds: ArrayList<Long>
) : INewsFilter, LitePalSupport() {

    /**
     * 希望不导入到数据库的数据
     */
    @Column(ignore = true)
    override var spinnerSTEP: Int = 0
    /**
     * Starts as typeId, so choosing this option carries the classification's own ID.
     */
    @Column(ignore = true)
    override var spinnerID: Long = typeId

    override val text: String get() = name

    override val filterENUM: NewsFilterENUM get() = NewsFilterENUM.CLASSIFY

    /**
     * Upserts on typeId, so saving the same classification twice updates the existing row instead
     * of adding a second one. The callback runs only after the async save finishes.
     */
    fun toSaveSQL(callback: () -> Unit) {
        /**
         * saveOrUpdateAsync()是异步方法
         */
        saveOrUpdateAsync("typeId = ?", typeId.toString()).listen {
            callback()
        }
    }


}
