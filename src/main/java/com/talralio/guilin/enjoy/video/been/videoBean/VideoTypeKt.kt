/*
 * Typed accessors that keep the selected video type, the type list and the category key in a
 * HashMap under fixed string keys.
 */
@file:JvmName("VideoTypeKt")

package com.talralio.guilin.enjoy.video.been.videoBean

import com.talralio.guilin.enjoy.base.ankos.getArrayList

/**
 * 视频类型
 */
fun HashMap<String, Any>.videoType(): VideoType = get("video_type") as VideoType

/**
 * The getter above uses a hard cast, so it throws if "video_type" is missing or holds another
 * type.
 */
fun HashMap<String, Any>.videoType(type: VideoType): Any? = put("video_type", type)

/**
 * 视频类型 列表
 */
fun HashMap<String, Any>.videoTypeList(): ArrayList<VideoType> = getArrayList<VideoType>("video_type_list")

fun HashMap<String, Any>.videoTypeList(list: ArrayList<VideoType>?): Any? =
    list?.let { put("video_type_list", it) }

/**
 * 分类 key
 */
fun HashMap<String, Any>.videoKey(): Long = (get("video_key") as? Long) ?: 0L

/**
 * The getter returns 0 when the key is missing or is not a Long.
 */
fun HashMap<String, Any>.videoKey(key: Long): Any? = put("video_key", key)
