/*
 * Describes one tab of the personal page. Its PersonalType selects a drawable and a string
 * resource, and the mutable, nullable number holds a count for the tab.
 */
package com.talralio.guilin.enjoy.personal.been

import com.talralio.guilin.enjoy.R

data class TabBean(
        val type: PersonalType,
        var number: Int?
) {

    /**
     * Neither when has an else branch, so adding a PersonalType constant stops compilation until a
     * branch is added here and in getNameResId.
     */
    fun getIconResId() = when (type) {
        PersonalType.Score -> R.drawable.personal_score
        PersonalType.News -> R.drawable.personal_news
        PersonalType.Collection -> R.drawable.personal_collection
        PersonalType.PaymentRecord -> R.drawable.personal_payment_record
        PersonalType.Activity -> R.drawable.personal_activity
        PersonalType.ReportMaterial -> R.drawable.personal_report_material
        PersonalType.About -> R.drawable.personal_about
        PersonalType.Service-> R.drawable.personal_service
    }

    fun getNameResId() = when (type) {
        PersonalType.Score -> R.string.personal_subtitle_score
        PersonalType.News -> R.string.personal_subtitle_message
        PersonalType.Collection -> R.string.personal_subtitle_collect
        PersonalType.PaymentRecord -> R.string.personal_subtitle_fee_record
        PersonalType.Activity -> R.string.personal_subtitle_activity
        PersonalType.ReportMaterial -> R.string.to_report_material
        PersonalType.About -> R.string.personal_subtitle_about
        PersonalType.Service -> R.string.city_service
    }


    /**
     * Declaration order sets the ordinals, so Service is 4 and Activity is 5. This differs from
     * the branch order in the when expressions above.
     */
    enum class PersonalType {
        Score, News, Collection, PaymentRecord, Service,Activity, ReportMaterial, About
    }


}
