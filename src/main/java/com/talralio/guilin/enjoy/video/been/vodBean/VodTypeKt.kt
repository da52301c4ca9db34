/*
 * Keeps one VodType under "vod_type" and a list of VodType under "vod_type_list" in a HashMap; the
 * list setter skips null.
 */
@file:JvmName("VodTypeKt")

package com.talralio.guilin.enjoy.video.been.vodBean

import com.talralio.guilin.enjoy.base.ankos.getArrayList

import java.util.ArrayList
import java.util.HashMap

/**
 * If the key is absent or holds a value of another type, the cast throws.
 */
inline fun HashMap<String, Any>.vodType(): VodType = get("vod_type") as VodType

inline fun HashMap<String, Any>.vodType(type: VodType) = put("vod_type", type)

inline fun HashMap<String, Any>.vodTypeList(): ArrayList<VodType> = getArrayList("vod_type_list")

inline fun HashMap<String, Any>.vodTypeList(list: ArrayList<VodType>?) = list?.let { put("vod_type_list", it) }
