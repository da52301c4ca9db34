/*
 * Parses list content from JSON and checks whether a detail's HTML body is blank.
 */
@file:JvmName("AdvertiseDataKt")

package com.talralio.mediapro.module.advertise.data

import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

val AdvertiseData.detail: AdvertiseListContentData?
    get() = if (!KJsonUtils.canUse(listContent)) null else Gson().fromJson(listContent, AdvertiseListContentData::class.java)

val AdvertiseDetailData.isEmpty: Boolean
    get() = when (type) {
        // Null or whitespace counts as empty, e.g. "  " trims to "".
        AdvertiseTypeENUM.htmlUrl -> htmlUrl?.trim()?.isEmpty() ?: true
        AdvertiseTypeENUM.htmlContent -> htmlContent?.trim()?.isEmpty() ?: true
    }
