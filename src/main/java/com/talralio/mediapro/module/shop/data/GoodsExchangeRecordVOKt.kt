/*
 * Builds a receiver summary for an exchange record: a labelled line for each of name, phone and
 * address that is present, then a labelled trading time shown as date and time.
 */
package com.talralio.mediapro.module.shop.data

import android.text.SpannableStringBuilder
import com.talralio.mediapro.R
import com.talralio.mediapro.core.ankos2021.text
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.date

val GoodsExchangeRecordVO.intro: SpannableStringBuilder
    get() {

        val userName = userName
        val phone = phone
        val userAddress = userAddress
        val tradingTime = tradingTime
        //拼装收货人、电话、地址与兑换时间
        return SpannableStringBuilder().also {
            // Records that a line has been written, so a newline goes only between lines; with
            // only phone set, the result is the phone line, a newline, then the time line.
            var shown = false
            if(userName != null){
                shown = true
                it.text(R.string.exchange_receiver)
                it.text(userName)
            }
            if(phone != null){
                if(shown){
                    it.text("\n")
                }
                shown = true
                it.text(R.string.exchange_phone_number_i)
                it.text(phone)
            }
            if(userAddress != null){
                if(shown){
                    it.text("\n")
                }
                shown = true
                it.text(R.string.exchange_receiver_address)
                it.text(userAddress)
            }
            // The time line is always added; when all three fields are null it stands alone, with
            // no leading newline.
            if(shown){
                it.text("\n")
            }
            it.text(R.string.exchange_receiver_time)
            it.text(tradingTime.date(DateFormatKEY.YYYYMMDD_HHMMSS))
        }
    }
