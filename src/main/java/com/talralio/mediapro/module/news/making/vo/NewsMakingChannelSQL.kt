/*
 * Stores a news channel as a local database row and exposes it as a spinner entry for the channel
 * filter.
 */
package com.talralio.mediapro.module.news.making.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

// 频道 数据保存
data class NewsMakingChannelSQL(
    @SerializedName("id")
    val channelId: Long,
    val name: String,
    val description: String,
    val status: String,
    val updateUserId: Long,
    val updateTime: Long
) : LitePalSupport(),
    Serializable,
    INewsFilter {

    @Column(ignore = true)
    override var spinnerSTEP: Int = 0

    /**
     * This is not stored as a column, and it starts out equal to channelId.
     */
    @Column(ignore = true)
    override var spinnerID: Long = channelId


    override val filterENUM: NewsFilterENUM
        get() = NewsFilterENUM.CHANNEL

    override val text: String
        get() = name


    fun toSaveSQL(callback: () -> Unit) {
        // Updates the row with the same channelId or inserts one, then runs callback once the
        // async save reports back.
        saveOrUpdateAsync("channelId = ?", channelId.toString())
            .listen {
                callback()
            }
    }
}
