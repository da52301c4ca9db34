package com.talralio.mediapro.module.personal.browse.vo

import com.talralio.mediapro.core.network.CLoader

/**
 * 浏览记录列表
 */
data class BrowseRecordData(val list: ArrayList<BrowseRecordVo>,val page: CLoader.Page)
