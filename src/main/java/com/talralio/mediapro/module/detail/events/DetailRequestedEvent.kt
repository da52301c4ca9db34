/*
 * Carries a module type and id, plus a Bundle of extras that callers read back as typed values.
 */
package com.talralio.mediapro.module.detail.events

import android.os.Bundle

import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import com.alribex.library.anko.serializableAny

import java.io.Serializable

/**
 * 当业务数据请求时触发
 */
data class DetailRequestedEvent(
    val type: ModuleTypeENUM,
    val id: Long,
    val extra: Bundle
) {

    /**
     * Both type and id must match, so the same type with another id gives false.
     */
    fun isUseAble(data: IDetailRequestVO): Boolean {
        if (data.getIDetailRequestTypeENUM() != type) return false
        return data.getIDetailRequestID() == id
    }

    companion object {
        fun create(
            type: ModuleTypeENUM,
            id: Long,
            with: Bundle.() -> Unit
        ): DetailRequestedEvent {
            val b = Bundle()
            // The caller's lambda fills a fresh Bundle before it is wrapped in the event.
            b.with()
            return DetailRequestedEvent(type, id, b)
        }
    }


    /**
     * Reified so T is known at runtime when the extra is read.
     */
    inline fun <reified T : Serializable> dataANY(): T? {
        return extra.serializableAny()
    }
}
