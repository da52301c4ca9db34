/*
 * A pushed channel record: parent link, name, optional icon and extension, sort order and update
 * time.
 */
package com.talralio.mediapro.module.push.data

data class ChannelBasicPushData(
    val id: Long,
    val parentId: Long,
    val name: String,
    val icon: String?,
    val sort: Int,
    val extension: String?,
    val updateTime: Long,
)
