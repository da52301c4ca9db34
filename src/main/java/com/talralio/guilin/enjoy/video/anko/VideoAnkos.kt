/*
 * Setter/getter extension pairs that store video values under fixed keys in a HashMap<String,
 * Any>, plus a pair for a VideoIndexBean in a Bundle. Each map getter casts with as? and builds a
 * new zero/empty default when the key is missing or holds another type, so it never returns null.
 * A setter and its getter must use the same key string.
 */
package com.talralio.guilin.enjoy.video.anko

import android.os.Bundle
import com.talralio.guilin.enjoy.base.BaseCommentBean
import com.talralio.guilin.enjoy.video.been.CollectionVideoBean
import com.talralio.guilin.enjoy.video.been.videoBean.VideoIndexBean
import com.talralio.guilin.enjoy.video.been.videoBean.VideoType
import java.util.HashMap

/**
 * 视频收藏
 */
fun HashMap<String, Any>.getCollectionVideoBean(type: CollectionVideoBean) {
    this["get_collection_video_bean"] = type
}

fun HashMap<String, Any>.getCollectionVideoBean() =
    this["get_collection_video_bean"] as? CollectionVideoBean ?: CollectionVideoBean(
        0,
        0,
        "",
        "",
        "",
        "",
        ""
    )

fun HashMap<String, Any>.getCollectionVideoBeanId(type: Long) {
    this["get_collection_video_bean_id"] = type
}

/**
 * The cast needs a boxed Long; an Int put under this key by other code fails the cast and yields
 * 0L.
 */
fun HashMap<String, Any>.getCollectionVideoBeanId() =
    this["get_collection_video_bean_id"] as? Long ?: 0L


/**
 * 视频类型
 */
fun HashMap<String, Any>.getVideoType(content: VideoType) {
    this["get_video_type"] = content
}

fun HashMap<String, Any>.getVideoType() =
    this["get_video_type"] as? VideoType ?: VideoType("", 0)

/**
 * Bundle 中的视频列表项目
 */
fun Bundle.videoIndexBean() = getParcelable<VideoIndexBean>("video_index_bean")
/**
 * Writes under the key the Bundle reader above uses; unlike the map getters, that reader gives
 * null when nothing was put.
 */
fun Bundle.videoIndexBean(bean: VideoIndexBean) = putParcelable("video_index_bean", bean)

/**
 * 视频列表项目
 */
fun HashMap<String, Any>.getIndexVideo(type: VideoIndexBean) {
    this["get_index_video"] = type
}

fun HashMap<String, Any>.getIndexVideo() =
    this["get_index_video"] as? VideoIndexBean ?: VideoIndexBean("", "", 0, "", "", "", 0, 0)

/**
 * 评论
 */
fun HashMap<String, Any>.getCommentBean(type: BaseCommentBean) {
    this["get_comment_bean"] = type
}

/**
 * The fallback is a new bean of zeros and empty strings, built on every miss.
 */
fun HashMap<String, Any>.getCommentBean() =
    this["get_comment_bean"] as? BaseCommentBean ?: BaseCommentBean(
        0L,
        "",
        "",
        "",
        "",
        0L,
        "",
        "",
        "",
        0L,
        0,
        0,
        0,
        ""
    )
