/*
 * Gets and puts a VodIndexBean list in a HashMap under the "vod_list" key; a null list is never
 * stored.
 */
@file:JvmName("VodIndexBeanKt")

package com.talralio.guilin.enjoy.video.been.vodBean

import com.talralio.guilin.enjoy.base.ankos.getArrayList

import java.util.ArrayList
import java.util.HashMap

inline fun HashMap<String, Any>.vodList(): ArrayList<VodIndexBean> = getArrayList("vod_list")

inline fun HashMap<String, Any>.vodList(list: ArrayList<VodIndexBean>?) = list?.let { put("vod_list", it) }
