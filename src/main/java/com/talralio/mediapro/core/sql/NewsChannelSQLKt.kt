/*
 * Derives display flags from a channel's navStyle string by comparing it with ChannelStyleENUM
 * names, and reads the extension JSON for model-style channels. isRadioLive and isScenicArea both
 * use extensionData and only inspect it when navStyle is modelNav.
 */
@file:JvmName("NewsChannelSQLKt")

package com.talralio.mediapro.core.sql

import com.talralio.mediapro.module.news.channel.enum_.ChannelStyleENUM
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

/**是否可搜索（有些样式不可搜索）*/
val NewsChannelSQL.isSearchAble: Boolean
    get() {
        // Scroll, list and icon styles are never searchable, so navStyle "listNav" with useSearch
        // true still gives false.
        return !arrayOf(
            ChannelStyleENUM.scrollNav.name,
            ChannelStyleENUM.listNav.name,
            ChannelStyleENUM.iconNav.name
        ).contains(navStyle) && useSearch
    }

/**
 * 是否为文本看点
 */
val NewsChannelSQL.isTextNav: Boolean
    get() {
        return navStyle == ChannelStyleENUM.textNav.name
    }

/**获取频道样式*/
val NewsChannelSQL.channelStyle: ChannelStyleENUM
    get() {
        // valueOf throws IllegalArgumentException when navStyle matches no enum name, including
        // the empty default.
        return ChannelStyleENUM.valueOf(this.navStyle)
    }

/**
 * 获取子板块中需排除的样式
 */
val NewsChannelSQL.exceptStyle: ChannelStyleENUM?
    get() {
        // Only textNav parents exclude a style, and it is their own style; this value is meant for
        // subjects' except argument.
        if (this.isTextNav) {
            return ChannelStyleENUM.textNav
        }
        return null
    }

/**获取扩展数据*/
val NewsChannelSQL.extensionData: ChannelExtensionData?
    get() {
        if (!KJsonUtils.canUse(this.extension)) {
            return null
        }

        // A new Gson parses the string on every read, so the result is not cached between calls.
        return Gson().fromJson(this.extension, ChannelExtensionData::class.java)
    }

/**
 * 是否为电台直播板块
 */
val NewsChannelSQL.isRadioLive: Boolean
    get() {
        if (this.navStyle == ChannelStyleENUM.modelNav.name) {
            // Missing or unusable extension JSON means the channel is not treated as radio live.
            val data = extensionData ?: return false

            return data.modelNavType == ModuleTypeENUM.radioLive
        }

        return false
    }

/**
 * 是否为景区板块
 */
val NewsChannelSQL.isScenicArea: Boolean
    get() {
        if (this.navStyle == ChannelStyleENUM.modelNav.name) {
            val data = extensionData ?: return false

            return data.modelNavType == ModuleTypeENUM.scenicArea
        }

        return false
    }
