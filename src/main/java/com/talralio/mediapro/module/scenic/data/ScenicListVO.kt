package com.talralio.mediapro.module.scenic.data

import com.talralio.mediapro.core.network.CLoader

/**
 * 景区列表
 */
data class ScenicListVO(val page: CLoader.Page, val list:ArrayList<ScenicVO>)
