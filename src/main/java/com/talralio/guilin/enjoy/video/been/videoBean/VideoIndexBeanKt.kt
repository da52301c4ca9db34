/*
 * Gets and puts the video list in a HashMap under "video_list"; passing a null list stores nothing
 * and returns null.
 */
@file:JvmName("VideoIndexBeanKt")

package com.talralio.guilin.enjoy.video.been.videoBean

import com.talralio.guilin.enjoy.base.ankos.getArrayList

fun HashMap<String, Any>.videoList(): ArrayList<VideoIndexBean> = getArrayList<VideoIndexBean>("video_list")

fun HashMap<String, Any>.videoList(list: ArrayList<VideoIndexBean>?): Any? =
    list?.let { put("video_list", it) }
