package com.talralio.mediapro.module.praise.interfaces

import com.talralio.mediapro.module.praise.data.PraiseCallbackVO

/**
 * 点赞接口
 */
interface IPraiseAble {
    /**
     * id
     */
    val iPraiseAbleID:Long
    /**
     * type
     */
    val iPraiseAbleType: String
    /**
     * 当前点赞状态
     */
    val iPraiseAbleIs: Boolean
    /**
     * 当前点踩状态
     */
    val iPraiseAbleIsUn: Boolean
    /**
     * 当前点赞数
     */
    val iPraiseAblePraiseNum: Int
    /**
     * 当前点踩数
     */
    val iPraiseAbleUnPraiseNum: Int
    /**
     * 点赞是否可用
     */
    val iPraiseAblePraiseCan: Boolean
        get() = true
    /**
     * 点踩是否可用
     */
    val iPraiseAbleUnPraiseCan: Boolean
        get() = true
    /**
     * 点赞或点踩回调更新
     *  @param vo the [PraiseCallbackVO]
     * */
    fun iPraiseAbleUpdate(vo: PraiseCallbackVO) {}

}
