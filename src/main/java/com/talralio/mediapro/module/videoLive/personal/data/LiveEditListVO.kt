/*
 * Pairs a CLoader page descriptor with a list of live edit entries.
 */
package com.talralio.mediapro.module.videoLive.personal.data

import com.talralio.mediapro.core.network.CLoader

data class LiveEditListVO(val page: CLoader.Page, val list: ArrayList<LiveEditVO>)
