/*
 * Serves the "Wx.SendCode" key by posting the caller's code param to api/user/loginByWX. The
 * parser hands the raw reply string on unchanged, and completion goes through helper.onComplete.
 */
package com.talralio.guilin.enjoy.wxapi

import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo

class WXReader : CReader() {

    /**
     * Keys other than "Wx.SendCode" are ignored.
     */
    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any>) {
        when (key) {
            "Wx.SendCode" -> helper.post("api/user/loginByWX", {
                put("code", params["code"])
            }, object : ICReaderParser<String?>() {

                override fun onParse(code: Int, msg: String, result: String?, complete: (String?) -> Unit, error: (Int) -> Unit) {
                    // There is no parsing step: the reply body, null or not, becomes the result.
                    complete(result)
                }

                override fun onComplete(info: KRequestInfo, result: String?) {
                    helper.onComplete(info){

                    }
                }
            })
        }
    }
}
