/*
 * Maps string keys to mutable lists of online user records.
 */
package com.talralio.mediapro.module.videoLive.data

class OnlineUserMap : HashMap<String, MutableList<VideoLiveOnlineUserData>>()
