package com.talralio.mediapro.module.videoLive.network

/**
 * 红包数据
 */
data class LiveRedEnvelopePostData(val liveId: Long,
                                   //红包类型
                                   var type: LiveTypeENUM,
                                   //总金额
                                   var totalScore: Int,
                                   //份数
                                   var total: Int,
                                   //分配方式
                                   var grantType: GrantTypeENUM,
                                   //随机最小值
                                   var randomMinScore: Int,
                                   //随机最大值
                                   var randomMaxScore: Int)
