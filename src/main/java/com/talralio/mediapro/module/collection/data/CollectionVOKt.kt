/*
 * Reads extro the way getMoment does, but parses it as TimeRangeData and returns null when canUse
 * rejects it.
 */
@file:JvmName("CollectionVOKt")

package com.talralio.mediapro.module.collection.data

import com.talralio.mediapro.module.news.channel.data.TimeRangeData
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

val CollectionVO.timeRangeData: TimeRangeData?
    get() {
        val canUse = KJsonUtils.canUse(this.extro)
        if (!canUse) {
            return null
        }
        return Gson().fromJson(this.extro, TimeRangeData::class.java)
    }
