package com.talralio.mediapro.module.talking.events

/**
 * 投票项相关事件键
 */
object MomentEvent {

    /**
     * 点击编辑投票项
     */
    const val EDIT_MOMENT_VOTE_ITEM: String = "k_recycler_holder_item_edit_moment_vote_item"

    /**
     * 删除投票项
     */
    const val REMOVE_MOMENT_VOTE_ITEM: String = "k_recycler_holder_item_remove_moment_vote_item"
}
