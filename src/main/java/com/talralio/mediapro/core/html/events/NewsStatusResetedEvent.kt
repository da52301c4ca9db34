/*
 * An event that pairs a NewsMakingVO with the ApprovalResetENUM value naming its reset source.
 */
package com.talralio.mediapro.core.html.events

import com.talralio.mediapro.module.news.making.data.NewsMakingVO
import com.talralio.mediapro.module.videoLive.personal.enums.ApprovalResetENUM

data class NewsStatusResetedEvent(val data: NewsMakingVO, val from: ApprovalResetENUM)
