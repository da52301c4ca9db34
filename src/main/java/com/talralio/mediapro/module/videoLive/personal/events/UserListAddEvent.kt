/*
 * Carries one online user to add to a live session's user list.
 */
package com.talralio.mediapro.module.videoLive.personal.events

import com.talralio.mediapro.module.videoLive.data.VideoLiveOnlineUserData

data class UserListAddEvent(val user: VideoLiveOnlineUserData)
