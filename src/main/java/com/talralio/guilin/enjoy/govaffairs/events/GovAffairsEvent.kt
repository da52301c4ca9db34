/*
 * String keys for sharing a government affair and for choosing a category.
 */
package com.talralio.guilin.enjoy.govaffairs.events

object GovAffairsEvent {
    /**
     * 分享政务
     */
    const val TO_SHARE_GOV_AFFAIR = "to_share_gov_affair"
    /**
     * 政务分类被选择
     */
    const val ON_GOV_TYPE_SELECTED = "on_gov_type_selected"
}
