/*
 * Time-range choices shown in a spinner and used as a news filter. Each constant pairs a string
 * resource for its label with a query value, which is null for all. text reads the label from the
 * application each time it is asked, and filterENUM marks every constant as a TIME filter.
 */
package com.talralio.mediapro.module.personal.bean

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.ankos.ISpinnerVO
import com.talralio.mediapro.module.news.making.data.INewsFilter
import com.talralio.mediapro.module.news.making.data.NewsFilterENUM
import com.alribex.library.anko.string

import org.litepal.annotation.Column

enum class TimeFilterENUM(private val textResId: Int, val value: String?):ISpinnerVO,
        INewsFilter {

    // 全部
    all(R.string.time_all, null),
    // 一年前
    yearAgo(R.string.time_year_ago, "yearAgo"),
    // 一年以内
    oneYear(R.string.time_year_one, "oneYear"),
    // 半年内
    halfYear(R.string.time_year_half, "halfYear"),
    // 3个月内
    threeMonths(R.string.time_months_three, "threeMonths"),
    // 1个月内
    oneMonths(R.string.time_month_one, "oneMonths"),
    // 1周内
    week(R.string.time_week, "week");

    /**
     * Enum constants are singletons, so these mutable fields are shared by every user. ignore =
     * true keeps them out of LitePal columns.
     */
    @Column(ignore = true)
    override var spinnerID: Long = 0
    @Column(ignore = true)
    override var spinnerSTEP: Int = 0

    override val text: String get() = CApplication.self.getString(textResId)
    override val filterENUM: NewsFilterENUM = NewsFilterENUM.TIME

    // 时间轴
    companion object {
        /**
         * Builds a new list on each call. The order runs from all and week up to yearAgo, not the
         * order of declaration.
         */
        fun getList(): ArrayList<TimeFilterENUM> {
            val list = ArrayList<TimeFilterENUM>()
            list.add(all)
            list.add(week)
            list.add(oneMonths)
            list.add(threeMonths)
            list.add(halfYear)
            list.add(oneYear)
            list.add(yearAgo)
            return list
        }
    }
}
