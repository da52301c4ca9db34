/*
 * Carries the clicked track item, or null.
 */
package com.talralio.mediapro.module.news.video.events

import com.talralio.mediapro.module.news.video.interfaces.IVideoTrackVO

data class TrackSetupClickTargetEvent(val target: IVideoTrackVO?)
