/*
 * Setter/getter extension pairs for on-demand (vod) values under fixed keys in a HashMap<String,
 * Any>, plus a Bundle pair for a VodIndexBean. Map getters use as? casts and fall back to defaults
 * instead of null: -1L for the two ids, and zero/empty beans for the rest.
 */
package com.talralio.guilin.enjoy.video.anko

import android.os.Bundle
import com.talralio.guilin.enjoy.video.been.CollectionChannelBean
import com.talralio.guilin.enjoy.video.been.vodBean.VodIndexBean
import com.talralio.guilin.enjoy.video.been.vodBean.VodType
import java.util.HashMap

/**
 * 点播类型Id
 */
fun HashMap<String, Any>.getVodTypeId(type: Long) {
    this["get_vod_type_id"] = type
}

/**
 * Returning -1L on a miss keeps an unset type id apart from a stored 0.
 */
fun HashMap<String, Any>.getVodTypeId() = this["get_vod_type_id"] as? Long ?: -1L


/**
 * 点播根Id
 */
fun HashMap<String, Any>.getVodRootId(type: Long) {
    this["get_vod_root_id"] = type
}

fun HashMap<String, Any>.getVodRootId() = this["get_vod_root_id"] as? Long ?: -1L


/**
 * 频道收藏
 */
fun HashMap<String, Any>.getCollectionChannelBean(type: CollectionChannelBean) {
    this["get_collection_channel_bean"] = type
}

fun HashMap<String, Any>.getCollectionChannelBean() =
    this["get_collection_channel_bean"] as? CollectionChannelBean ?: CollectionChannelBean(
        0,
        0,
        "",
        "",
        "",
        "",
        ""
    )

/**
 * 点播类型
 */
fun HashMap<String, Any>.getVodType(type: VodType) {
    this["get_vod_type"] = type
}

/**
 * The default VodType is rebuilt on each miss, so callers get a new object each time.
 */
fun HashMap<String, Any>.getVodType() =
    this["get_vod_type"] as? VodType ?: VodType("", 0, 0)

/**
 * 首页列表bean
 */
fun HashMap<String, Any>.getIndexVod(type: VodIndexBean) {
    this["get_index_vod"] = type
}

fun HashMap<String, Any>.getIndexVod() =
    this["get_index_vod"] as? VodIndexBean ?: VodIndexBean("", "", "", "", "", 0)

/**
 * Bundle 中的首页列表bean
 */
fun Bundle.vodIndexBean() = getParcelable<VodIndexBean>("vod_index_bean")
/**
 * Pairs with the reader above on the "vod_index_bean" key; that reader returns null when the key
 * is absent.
 */
fun Bundle.vodIndexBean(bean: VodIndexBean) = putParcelable("vod_index_bean", bean)
