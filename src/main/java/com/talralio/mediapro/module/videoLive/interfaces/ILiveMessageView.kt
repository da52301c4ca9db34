/*
 * Supplies the resource context for messages and receives taps on user spans along with their
 * message.
 */
package com.talralio.mediapro.module.videoLive.interfaces

import android.content.Context

import com.talralio.mediapro.core.ankos2021.ClickableSpanData

interface ILiveMessageView {
    val iLiveMessageContext: Context
    fun iLiveMessageOnUserClicked(
        clickable: ClickableSpanData,
        data: ILiveMessageData,
    )
}
