/*
 * Holds one purchasable VIP goods entry for a grade, with its price, discount, validity period and
 * sale window. It is Serializable so it can be passed between components.
 */
package com.talralio.mediapro.module.vip.data

import java.io.Serializable

data class VipGoodsVO (
        /**
         * 主键ID
         */
        val id: Long,
        /**
         * 名称
         */
        val name: String,
        /**
         * 用户等级
         */
        val gradeId: Long,
        /**
         * 折扣
         */
        val discount: Float,
        /**
         * 单位
         */
        val unit: String,
        /**
         * 有效期
         */
        val effectiveTime: Int,
        /**
         * 开始时间
         */
        val startTime: Long,
        /**
         * 结束时间
         */
        val endTime: Long,
        /**
         * 描述
         */
        val description: String?,
        /**
         * 价格
         */
        val price: Int
                      ): Serializable {
        /**
         * Multiplies, then truncates toward zero. For example, price 999 with discount 0.8 gives
         * 799.2, returned as 799.
         */
        val current: Int get() = (price * discount).toInt()
}
