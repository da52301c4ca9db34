/*
 * Holds one block record for a user: its start and end times, the users who placed and ended it, a
 * status and a description. Outside code can read only the id and the derived blocking flag.
 */
package com.talralio.mediapro.module.login.data

import java.io.Serializable

data class UserBlock(
        val id: Long,
        private val userId: Long,
        private val startTime: Long,
        private val endTime:Long,
        private val blockUserId: Long,
        private val endUserId: Long,
        private val status:StatusENUM,
        private val description: String
) : Serializable
{
    /**
     * prohibiting：封禁状态
     * end：已结束状态
     * concelled：已撤销状态
     */
    enum class StatusENUM(val text: String) {
        prohibiting("prohibiting"),
        end("end"),
        concelled("concelled")
    }

    // Returns true only for prohibiting; end and concelled both give false, so a lifted or revoked
    // block reads as not blocking.
    val blocking get()=status==StatusENUM.prohibiting
}
