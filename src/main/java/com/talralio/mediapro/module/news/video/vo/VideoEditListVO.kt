/*
 * Pairs a list of video edit entries with a CLoader.Page value.
 */
package com.talralio.mediapro.module.news.video.vo

import com.talralio.mediapro.core.network.CLoader

import java.util.ArrayList

data class VideoEditListVO(val page: CLoader.Page, val list: ArrayList<VideoEditVO>)
