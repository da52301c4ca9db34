/*
 * Describes a view that can show barrage messages. It exposes an open flag, an optional video
 * object, a time value and a way to add a message.
 */
package com.alribex.library.gsy.barrage.interfaces

interface IBarrageTargetView {

    var isBarrageOpen: Boolean

    val iBarrageTargetVO: IGsyVideoVO?

    val isBarrageAble: Boolean

    val iBarrageTime: Long

    /**
     * @param send 是否是自己发送的
     */
    fun toAddBarrageData(message: String, size: Int = 12, color: Int = -1, send: Boolean = false)
}

/**
 * This shorthand always passes send = true, which marks the message as sent by the caller.
 */
fun IBarrageTargetView.toAddBarrageData(message: String, size: Int = 12, color: Int = -1) {
    toAddBarrageData(message, size, color, true)
}
