/*
 * Wraps one VideoLiveDetailVO; equality follows that object's own equals method.
 */
package com.talralio.mediapro.module.videoLive.events

import com.talralio.mediapro.module.videoLive.data.VideoLiveDetailVO

data class LiveDetailSuccessEvent(val data: VideoLiveDetailVO)
