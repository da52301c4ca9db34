package com.talralio.mediapro.module.personal.bean

/**
 * rootType may be null, but type must always hold a ScoreType.
 */
data class ScoreVo(
    val id: Long,//主键
    val userId : Long,//用户主键
    val score : Long,//积分
    val createTime : Long,//创建时间
    val detail : String,//详情
    val rootId : Long,//对象主键
    val rootType : ModuleTypeENUM?,//对象类型
    val userName : String,//用户名
    val type : ScoreType//类型
)
