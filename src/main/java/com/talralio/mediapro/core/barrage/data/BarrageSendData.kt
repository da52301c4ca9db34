/*
 * Packs one outgoing barrage message: create gives it a random UUID and passes message, color and
 * font size to BarrageContentData, with defaults of size 12, color #ffffff and a null position.
 */
package com.talralio.mediapro.core.barrage.data

import com.talralio.mediapro.module.videoLive.data.BarrageContentData
import com.alribex.library.utils.KJsonUtils
import java.util.UUID

data class BarrageSendData(val uuid: String, val position: Long?, private val data: BarrageContentData) {
    companion object {
        fun create(message: String, fontSize: Int = 12, color: String = "#ffffff", position: Long? = null): BarrageSendData {
            val uuid = UUID.randomUUID().toString()
            val data = BarrageContentData(message, color, fontSize)
            return BarrageSendData(uuid, position, data)
        }
    }

    /**
     * Recomputed by KJsonUtils.toJson on every read, because this getter has no backing field.
     */
    val content: String
        get() = KJsonUtils.toJson(data)
}
