/*
 * Channel record parsed by Gson (JSON "id" becomes channelId) and stored with LitePal, exposed as
 * a CHANNEL filter entry showing its name.
 */
package com.talralio.mediapro.module.news.making.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

data class NewsMakingChannelSQL(
        @SerializedName("id")
        val channelId: Long,
        val name: String,
        val description: String,
        val status: String,
        val updateUserId: Long,
        val updateTime: Long
) : LitePalSupport(), INewsFilter
, Serializable {

	// Ignored columns are kept only in memory; spinnerID starts equal to channelId.
	@Column(ignore = true)
	override var spinnerSTEP: Int = 0

	@Column(ignore = true)
	override var spinnerID: Long = channelId

	override val filterENUM: NewsFilterENUM
		get() = NewsFilterENUM.CHANNEL

	override val text: String
		get() = name

    public fun toSaveSQL(callback: () -> Unit) {
		// Updates the row with a matching channelId, or inserts a new one; the callback runs after
		// the async save finishes.
		saveOrUpdateAsync("channelId = ?", channelId.toString())
				.listen {
					callback()
				}
	}
}
