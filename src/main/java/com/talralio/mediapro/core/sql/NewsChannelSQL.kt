/*
 * Stores a news channel as a LitePal table row and as a Gson-parsed server object. The
 * SerializedName keys map the JSON switch fields onto local property names. The companion queries
 * read only rows whose status is "enable", either blocking or through LitePal's async listener.
 * update copies a newer copy's display fields onto an existing instance but does not save it.
 */
package com.talralio.mediapro.core.sql

import com.talralio.mediapro.module.news.channel.enum_.ChannelStyleENUM
import com.talralio.mediapro.module.news.channel.enum_.LookTypeENUM
import com.talralio.mediapro.module.news.channel.interfaces.IChannelVO
import com.google.gson.annotations.SerializedName
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

//————————————————————————————————————————————————————————————————————————————————
//  文章板块
//————————————————————————————————————————————————————————————————————————————————
data class NewsChannelSQL(
    @SerializedName("id") val channelId: Long = 0,
    var name: String = "",
    val parentId: Long = 0,
    var status: String = "",
    var navStyle: String = "",
    var sort: Int = 0,
    var icon: String? = null,                   //图标
    var htmlUrl: String? = null,
    var htmlContent: String? = null,
    var isDefault: Boolean = false,             //是否是默认的
    @SerializedName("headersSwitch")
    var useCarousel: Boolean = false,           //是否使用顶部轮播图
    @SerializedName("childChannelSwitch")
    var useSubjects: Boolean = false,           //是否使用二级板块
    @SerializedName("columnSwitch")
    var useColumn: Boolean = false,             //是否使用专栏
    var updateTime: Long = 0,                   //数据更新时间
    @SerializedName("searchSwitch")
    var useSearch: Boolean = false,             //是否可以搜索
    var extension: String?                      //扩展的数据（JSON）
) : LitePalSupport(), IChannelVO {
    companion object {
        /**
         * 查询板块信息
         * @param channelId 板块ID
         * @return 板块信息
         */
        fun find(channelId: Long): NewsChannelSQL? {
            // Returns the first enabled row whose channelId matches, or null when there is none;
            // the true flag asks LitePal to load associations eagerly.
            return LitePal.where(
                "channelId = ${channelId} and status = ?",
                "enable"
            )
                .findFirst(NewsChannelSQL::class.java, true)
        }

        /**
         * 异步查询板块信息
         * @param channelId 板块ID
         * @param callback 回调板块信息
         */
        fun findAsync(channelId: Long, callback: (NewsChannelSQL?) -> Unit) {
            // Runs the same query as find on LitePal's background executor and passes the result,
            // possibly null, to callback inside the listener.
            LitePal.where(
                "channelId = ${channelId} and status = ?",
                "enable"
            )
                .findFirstAsync(NewsChannelSQL::class.java, true)
                .listen {
                    callback(it)
                }
        }

        /***
         * 所有子板块
         * @param parentId 父板块的ID
         */
        fun subjects(
            parentId: Long,
            except: ChannelStyleENUM? = null,
            callback: (List<NewsChannelSQL>) -> Unit
        ) {
            // Children come back sorted by sort ascending, so a sort of 1 is listed before a sort
            // of 2; only enabled rows whose parentId matches are included.
            LitePal
                .order("sort asc")
                .where("parentId = ${parentId} and status = ?", "enable")
                .findAsync(NewsChannelSQL::class.java, true)
                .listen {
                    // When except is given, children whose navStyle equals that enum's name are
                    // dropped, e.g. textNav children under a textNav parent.
                    if (except != null) {
                        callback(it.filter { sql -> sql.navStyle != except.name })
                    } else {
                        // Without except, a null result is turned into an empty list so callback
                        // never gets null on this branch.
                        callback(it ?: arrayListOf())
                    }
                }
        }
    }

    /**
     * Every instance reports the CHANNEL look type, whatever its navStyle.
     */
    override val itemTYPE: LookTypeENUM get() {
        return LookTypeENUM.CHANNEL
    }

    /***
     * 更新数据
     */
    fun update(target: NewsChannelSQL?) {
        // A null target leaves this instance unchanged.
        target ?: return

        // channelId and parentId are vals and are not copied; htmlUrl, htmlContent, isDefault and
        // extension also keep their current values.
        this.status = target.status
        this.name = target.name //名字
        this.navStyle = target.navStyle //样式
        this.sort = target.sort
        this.icon = target.icon
        this.useCarousel = target.useCarousel
        this.useSubjects = target.useSubjects
        this.useColumn = target.useColumn
        this.updateTime = target.updateTime
        this.useSearch = target.useSearch
    }
}
