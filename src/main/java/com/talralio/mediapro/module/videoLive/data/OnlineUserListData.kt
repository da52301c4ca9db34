/*
 * Holds the online users of one live room for one status, stored in the shared ListDynamicData
 * registry.
 */
package com.talralio.mediapro.module.videoLive.data

class OnlineUserListData : ListDynamicData<VideoLiveOnlineUserData>(
    ArrayList(),
    RequestStatusENUM.STAND_BY,
) {
    companion object {
        /**
         * The key contains both the room id and the status name, so each status of a room gets its
         * own entry.
         */
        private fun forKey(liveId: Long, status: VideoLiveOnlineUserStatus): String {
            return "__video__live__online__user__liveId_${liveId}__status_${status.name}__"
        }

        /**
         * Returns null when nothing is stored under the key or the stored list is another type.
         */
        fun get(liveId: Long, status: VideoLiveOnlineUserStatus): OnlineUserListData? {
            return ListDynamicData.get<VideoLiveOnlineUserData>(forKey(liveId, status)) as? OnlineUserListData
        }
    }
}
