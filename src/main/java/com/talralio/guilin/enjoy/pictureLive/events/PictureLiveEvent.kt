/*
 * Declares three string constants that serve as event-type keys for picture-live share, comment
 * and reward actions.
 */
package com.talralio.guilin.enjoy.pictureLive.events

object PictureLiveEvent {
    const val ToSharePictureLive = "to_share_picture_live"
    const val AddPictureLiveComment = "add_picture_live_comment"
    const val PictureLiveReward = "picture_live_reward"
}
