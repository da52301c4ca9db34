/*
 * Stores a news source as a LitePal row and also serves it as a SOURCE filter option. Gson reads
 * the JSON field "id" into sourceId. The two spinner fields stay out of the table, and toSaveSQL
 * upserts the row asynchronously.
 */
package com.talralio.mediapro.module.news.making.data

import com.google.gson.annotations.SerializedName

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

data class NewsMakingSourceSQL(
    @SerializedName("id") val sourceId: Long, // 投稿对应的ID
    val name: String,
    val sourceUrl: String,
    val description: String,
    val status: String,
    val updateUserId: Long,
    val updateTime: Long
) : INewsFilter, LitePalSupport() {

    /**
     * 希望不导入到数据库的数据
     */
    @Column(ignore = true)
    override var spinnerSTEP: Int = 0
    /**
     * Starts as sourceId and is not stored, so choosing this option carries the source's ID.
     */
    @Column(ignore = true)
    override var spinnerID: Long = sourceId

    override val text: String get() = name
    override val filterENUM: NewsFilterENUM get() = NewsFilterENUM.SOURCE

    /**
     * Matches on sourceId, so an existing row for this source is updated rather than duplicated.
     * The callback fires once the background write completes.
     */
    fun toSaveSQL(callback: () -> Unit) {
        /**
         * saveOrUpdateAsync()是异步方法
         */
        saveOrUpdateAsync("sourceId = ?", sourceId.toString()).listen {
            callback()
        }
    }


}
