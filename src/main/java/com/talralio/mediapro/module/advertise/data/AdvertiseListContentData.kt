package com.talralio.mediapro.module.advertise.data

/**
 * 字段解释：
 * title：广告标题
 * showTypes:广告位置
 * imageNum:图片个数
 * imageUuids:图片uid
 */
data class AdvertiseListContentData(
        val title: String,
        val showTypes: Int,
        val imageNum: Int,
        val imageUuids: ArrayList<String>)
