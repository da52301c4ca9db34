package com.talralio.mediapro.module.material.data

import com.talralio.mediapro.core.network.CLoader
import java.util.ArrayList

/**
 * Description: 文件夹
 */
data class DirInfo(
    val crumbs: ArrayList<CrumbsVO>,

    val page: CLoader.Page,

    val dirList: ArrayList<DirVO>?,

    val fileList: ArrayList<MaterialFileInfoVO>?,
)
