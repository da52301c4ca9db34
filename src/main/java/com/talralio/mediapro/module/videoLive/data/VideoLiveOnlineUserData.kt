/*
 * Holds one online viewer of a live stream, identified by live id, user id, device type and device
 * token. Entries are patched in place through update, while equal matches one device session and
 * sameuser matches a user on any device.
 */
package com.talralio.mediapro.module.videoLive.data

import com.talralio.mediapro.core.CApplication

data class VideoLiveOnlineUserData(
    val liveId: Long,


    val userId: Long,

    internal val userName: String,

    val userPic: String?,


    var status: VideoLiveOnlineUserStatus,


    var online: Boolean = false,


    val deviceToken: String,


    val type: DeviceTypeENUM,


    val createTime: Long,

    val updateTime: Long
) : IDynamicListItemData {

    override val iDynamicListItemTime: Long get() {
        return createTime
    }


    val username: String get() = userName
    /**
     * Gives the name then the device type's string resource in brackets, as name[type title];
     * needs CApplication.self to exist.
     */
    val fullname: String get() = "$userName[${CApplication.self.getString(type.titleResId)}]"


    /**
     * Copies only status and online, keeping identity fields, and returns this same instance.
     */
    fun update(data: VideoLiveOnlineUserData):VideoLiveOnlineUserData{
        status = data.status
        online = data.online
        return this
    }

    fun equal(data: VideoLiveOnlineUserData): Boolean {
        return equal(data.liveId,data.userId,data.type,data.deviceToken)
    }

    fun equal(liveId: Long, userId: Long, type: DeviceTypeENUM,deviceToken: String): Boolean {
        return this.liveId == liveId && this.userId == userId && this.type == type && this.deviceToken == deviceToken
    }

    fun sameuser(data: VideoLiveOnlineUserData): Boolean {
        return  liveId == data.liveId && userId == data.userId
    }
}
