package com.talralio.mediapro.module.praise.data

/**
 *被点赞对象回调对象
 */
data class PraiseCallbackVO(
        /**
         * 当前用户是否已经点赞
         */
        val isPraise: Boolean,
        /**
         * 点赞数
         */
        val praiseNum: Int,
        /**
         * 当前用户是否已经点踩
         */
        val isUnpraise: Boolean,
        /**
         * 点踩数
         */
        val unpraiseNum: Int
)
