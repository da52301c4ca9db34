/*
 * Holds one goods record with stock, price, discount, comment count and description; only the
 * comment count can change after construction. Detail request code sees it through its id and
 * name.
 */
package com.talralio.mediapro.module.shop.data

import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.detail.interfaces.IDetailRequestVO
import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM
import java.io.Serializable

/**
 * 商品信息表
 */
data class GoodsVO(
    /**
     * 主键
     */
    val id: Long,
    /**
     * 名称
     */
    val name: String,
    /**
     * 封面视图
     */
    val coverVO: FileSQL?,
    /**
     * 库存总数
     */
    val total: Long,
    /**
     * 剩余库存
     */
    val number: Long,
    /**
     * 售价
     */
    val price: Long,
    /**
     * 折扣
     */
    val discount: Double,
    /**
     * 评论数
     */
    var commentCount: Int,
    /**
     * 描述
     */
    val description: String
) : Serializable, IDetailRequestVO {
    override fun getIDetailRequestID(): Long =
        id
    /**
     * Always reports the goods module type, whatever the record holds.
     */
    override fun getIDetailRequestTypeENUM(): ModuleTypeENUM =
        ModuleTypeENUM.goods
    override fun getIDetailRequestTitle(): String =
        name

}
