/*
 * Holds a live id and a count as one value with generated equality.
 */
package com.talralio.mediapro.module.videoLive.events

data class LiveUpdateOnlineCountEvent(val liveId:Long,val count:Int)
