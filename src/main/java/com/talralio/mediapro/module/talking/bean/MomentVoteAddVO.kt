/*
 * Pairs optional content with a Type, where Normal carries value 0 and Add carries value 1.
 */
package com.talralio.mediapro.module.talking.bean

data class MomentVoteAddVO(
        val type: Type,
        val content: String?
) {

    enum class Type(val value: Int) {
        Normal(0),
        Add(1)
    }

}
