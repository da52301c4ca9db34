/*
 * Holds one goods exchange record, which can be serialized, and lets the user cancel it or confirm
 * receipt. Both actions open a confirmation dialog. The status request, carrying this record's id
 * and the target status, is sent only after the positive button is pressed. On completion the
 * caller's callback runs, then an ExchangeStateUpdatedEvent is posted on the default EventBus.
 */
package com.talralio.mediapro.module.shop.data

import android.content.Context
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.sql.FileSQL
import com.talralio.mediapro.module.shop.enums.ExchangeStatusENUM
import com.talralio.mediapro.module.shop.events.ExchangeStateUpdatedEvent
import com.alribex.library.anko.bean
import com.alribex.library.anko.long_
import com.alribex.library.anko.string
import com.alribex.library.app.dialog
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

/**
 * 兑换记录
 */
data class GoodsExchangeRecordVO(
    //交易ID
    val id: Long,
    val goodsId: Long,
    val userId: Long,
    val tradingTime: Long,//交易时间
    var status: ExchangeStatusENUM,
    val goodName: String,
    val coverInfo: FileSQL?,
    val price: Long,
    val discount: Double,
    val description: String,
    var comment: String,//留言
    val userName:String?,//用户名
    val userAddress:String?,//用户地址
    val phone:String?,//电话号码
    val byMail:Boolean,
):Serializable{
    /**
     * Returns without doing anything when context is null; otherwise asks to move the record to
     * cancellation, with the goods name in the prompt.
     */
    fun cancel(context: Context?, callback:()->Unit){
        context ?: return
        toUpdateStatus(
            context,
            R.string.goods_exchange_cancel_ing,
            context.getString(R.string.goods_exchange_cancel_tip,goodName),
            ExchangeStatusENUM.cancellation,
            callback
        )
    }

    fun confirm(context: Context?, callback:()->Unit){
        context ?: return
        toUpdateStatus(
            context,
            R.string.goods_exchange_receive_confirm_ing,
            context.getString(R.string.goods_exchange_receive_confirm),
            ExchangeStatusENUM.done,
            callback
        )
    }


    /**
     * The negative button only dismisses the dialog, so no request is made; loading is the
     * resource id shown while the request runs.
     */
    private fun toUpdateStatus(context: Context, loading:Int, message:String, status:ExchangeStatusENUM, callback:()->Unit){
        context.dialog{
            setTitle(R.string.k_alert_title)
            setMessage(message)
            setPositiveButton(R.string.k_alert_positive_text, true){ _, _, _ ->
                context.loader(
                    loading,
                    "Personal.Score.Record.Status"
                ) { helper ->
                    helper.params {
                        long_(id)
                        string(status.type)
                    }.completion {
                        // The callback runs before the event is posted, and this instance's status
                        // is left unchanged; listeners get the record rebuilt from the response.
                        callback()
                        EventBus.getDefault().post(ExchangeStateUpdatedEvent(it.bean<GoodsExchangeRecordVO>()))
                    }.request()
                }
            }
            setNegativeButton(R.string.k_alert_negative_text)
        }.show()
    }

}
