/*
 * Supplies the ID and live status of a picture live content source.
 */
package com.talralio.mediapro.module.pictureLive.interfaces

import com.talralio.mediapro.module.videoLive.enums.LiveSTATUS

interface IPictureLiveContentAble {

    val iPictureLiveContentAbleId: Long
    val iPictureLiveContentAbleStatus: LiveSTATUS

}
