package com.talralio.mediapro.module.praise.enum_

import com.talralio.mediapro.R

/**
 * 点赞行为
 */
enum class PraiseActionENUM constructor(
        /**
         * 提交资源Id
         */
        val submit: Int,
        /**
         * 取消提交资源Id
         */
        val cancel: Int) {
    /**
     * 点赞
     */
    praise(R.string.praise_submitting, R.string.praise_cancel_submitting),
    /**
     * 点踩
     */
    unpraise(R.string.unpraise_submitting, R.string.unpraise_cancel_submitting)
}
