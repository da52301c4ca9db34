/*
 * Activity that implements the WeChat SDK event handler. Each request or response callback shows a
 * short toast naming the callback and then finishes the activity. Its onCreate adds nothing beyond
 * CActivity.
 */
package com.talralio.guilin.enjoy.wxapi

import android.os.Bundle
import android.widget.Toast
import com.talralio.mediapro.core.CActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信分享回调
 */
class SSDKWXEntryActivity : CActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onReq(baseReq: BaseReq) {
        Toast.makeText(this, "SSDKWXEntryActivity::onReq", Toast.LENGTH_SHORT).show()
        // Finishing here closes the screen as soon as the event has been shown.
        finish()
    }

    override fun onResp(baseResp: BaseResp) {
        Toast.makeText(this, "SSDKWXEntryActivity::onResp", Toast.LENGTH_SHORT).show()
        finish()
    }

}
