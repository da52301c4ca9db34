/*
 * Contract for handling decoded QR text and reporting success and an optional serializable result
 * through a callback.
 */
package com.alribex.library.app.qr

import java.io.Serializable

/**
 * 二维码结果处理
 */
interface IQrResultObj : Serializable {
    fun handle(activity: QrCodeActivity, data: String, callback: (success: Boolean, resultObj: Serializable?) -> Unit)
}
