package com.talralio.mediapro.module.personal.bean

import com.talralio.mediapro.core.network.CLoader
import java.util.ArrayList

//分页列表
data class ScoreList(val list : ArrayList<ScoreVo>?, val page : CLoader.Page)
