/*
 * Extension functions store and fetch a PraiseBean in a string-keyed map under the fixed key
 * to_get_praise_bean. The setter logs a trace line tagged with the map's toString() before putting
 * the value. The getter returns PraiseBean(-1, -1) when the key is missing or holds another type.
 */
package com.talralio.guilin.enjoy.news.been

import android.util.Log

import java.util.HashMap

fun HashMap<String, Any>.praiseBean(type: PraiseBean) {
    val messages = arrayOf<Any?>("*******************-------getPraiseBean=$type----------**************")
    // Joins all messages with "|||| " into one trace line
    var text: String? = null
    for (message in messages) {
        text = if (text == null) message?.toString() ?: "null" else text + "|||| $message"
    }
    Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((${text ?: "null"})))   -->>  trace end  <<--")
    put("to_get_praise_bean", type)
}

fun HashMap<String, Any>.praiseBean(): PraiseBean {
    return get("to_get_praise_bean") as? PraiseBean ?: PraiseBean(-1, -1)
}
