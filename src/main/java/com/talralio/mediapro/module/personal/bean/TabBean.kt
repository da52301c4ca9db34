package com.talralio.mediapro.module.personal.bean

import com.talralio.mediapro.R

/**
 *
 * bean
 *
 */
data class TabBean(
    val type: PersonalColumnENUM,
    /** 未读消息数量 */
    var number: Int?
) {

    enum class PersonalColumnENUM(val stringId: Int, val iconId: Int) {
        /**
         * 积分
         */
        Score(R.string.personal_subtitle_score, R.drawable.personal_score),
        /**
         * 消息
         */
        News(R.string.personal_subtitle_message, R.drawable.personal_news),
        /**
         * 收藏
         */
        Collection(R.string.personal_subtitle_collect, R.drawable.personal_collection),
        /**
         * 缴费记录
         */
        PaymentRecord(R.string.personal_subtitle_fee_record, R.drawable.personal_payment_record),
        /**
         * 便民服务
         */
        Service(R.string.city_service, R.drawable.personal_service),
        /**
         * 我的活动
         */
        Activity(R.string.personal_subtitle_activity, R.drawable.personal_activity),
        /**
         * 上报爆料
         */
        BreakingNews(R.string.to_report_material, R.drawable.personal_report_material),
        /**
         * 关于我们
         */
        About(R.string.personal_subtitle_about, R.drawable.personal_about),
        /**
         * 积分商城
         */
        Shop(R.string.use_score_shop, R.drawable.personal_about),
        NewsMaking(R.string.news_making_title, R.drawable.personal_about)
    }
}
