/*
 * Holds one news channel as read by Gson, including three feature switches whose wire keys differ
 * from their property names. Through IChannelVO it reports a fixed CHANNEL item type, whatever its
 * field values.
 */
package com.talralio.mediapro.module.news.channel.data

import com.talralio.mediapro.module.news.channel.enum_.ChannelStyleENUM
import com.talralio.mediapro.module.news.channel.enum_.LookTypeENUM
import com.talralio.mediapro.module.news.channel.interfaces.IChannelVO
import com.google.gson.annotations.SerializedName

data class NewsChannelVO(
    val id: Long,
    val name: String,
    val parentId: Long,
    val status: String,
    val navStyle: ChannelStyleENUM,
    val sort: Int,
    val icon: String?,
    private val htmlUrl: String? = null,
    private val htmlContent: String? = null,
    private val isDefault: Boolean = false,
    @SerializedName("headersSwitch")
    val useCarousel: Boolean = false,//头部轮播
    @SerializedName("childChannelSwitch")
    val useSubjects: Boolean = false,//主题
    @SerializedName("columnSwitch")
    val useColumn: Boolean = false,//栏目
    val updateTime: Long = 0,
    val searchSwitch: Boolean?,//搜索
) : IChannelVO {

    /**
     * Always CHANNEL for this class.
     */
    override val itemTYPE: LookTypeENUM get() {
        return LookTypeENUM.CHANNEL
    }
}
