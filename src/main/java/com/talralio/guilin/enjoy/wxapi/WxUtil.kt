/*
 * Starts the "Wx.SendCode" request that WXReader serves, and signals the callback once the read
 * completes.
 */
package com.talralio.guilin.enjoy.wxapi

import android.webkit.ValueCallback
import com.alribex.library.reader.api.core.KModel

object WxUtil {

    fun sendCode(code: String, callback: ValueCallback<String>) {
        KModel.create("Wx.SendCode").withParams {
            put("code", code)
        }.onReadComplete {
            callback.onReceiveValue("")
        }
    }
}
