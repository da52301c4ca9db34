/*
 * Holds one vote record as received and adds properties derived for display. Being Serializable
 * lets it travel in a Bundle through the VoteKt helpers.
 */
package com.talralio.guilin.enjoy.vote.been

import com.alribex.library.utils.KStringUtils

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

class Vote(
        val id: Long,
        val name: String,
        val title: String,
        /**
         * 图片，多个地址使用','分割
         */
        private val header_imgs: String,
        private val start_time: String?,
        val end_time: String?,
        val broswer_count: Int,
        val vote_count: Int,
        val status: Int,
        val create_time: String,
        val create_user: String,
        val template_type: Int,
        val ip_vote_limit: Int,
        val user_vote_iimit: Int,
        val is_realse: Int) : Serializable
{
    // split keeps empty parts, so "" gives one empty entry rather than an empty list.
    val images get() = header_imgs.split(",")

    // Formats the parsed start_time as yyyy-MM-dd. A null start_time returns the literal
    // placeholder without parsing.
    val startTime
            get() = if (start_time != null) {
                val date = KStringUtils.convertTimeStringToDate(start_time)
                SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)
            } else {
                "--:--:--"
            }

    val endTime get() = run {
            val date = KStringUtils.convertTimeStringToDate(end_time ?: "--:--:--")
            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)
        }
}
