/*
 * Loads an advertisement's detail with a GET request and reports the parsed result through the
 * loader helper. onRequest routes by key: only the detail key starts a request, and any other key
 * does nothing. The request sends a long taken from params as the advertising id, plus the
 * device's unique id and a fixed client type. The parser builds AdvertiseDetailData with Gson only
 * when KJsonUtils accepts the string. Completion then reports failure for a null result, or passes
 * the data on as a bean.
 */
package com.talralio.mediapro.module.advertise.network

import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.advertise.data.AdvertiseDetailData
import com.alribex.library.anko.bean
import com.alribex.library.anko.getUniqueID
import com.alribex.library.anko.long
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class AdvertiseLoader : CLoader() {

    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        when (key) {
            "AppNETWORK.ADVERTISE.DETAIL" -> toRequestDetailData(helper,params)
        }
    }

    private fun toRequestDetailData(helper: KLoader.Helper, params: Map<String, Any?>) {
        helper.get("app/advertising",
                {
                    this.put("advertisingId",params.long())
                    this.put("deviceToken",context.getUniqueID())
                    this.put("clientType","android")
                },
                object : Parser<AdvertiseDetailData>(){
                    override fun parse(string: String, callback: (AdvertiseDetailData?) -> Unit) {
                        var data:AdvertiseDetailData?=null
                        if(KJsonUtils.canUse(string)){
                            data=Gson().fromJson(string, AdvertiseDetailData::class.java)
                        }
                        callback(data)
                    }

                    override fun completion(flag: Boolean, msg: String?, data: AdvertiseDetailData?) {
                        // A null here covers both a string KJsonUtils rejected and a null from
                        // Gson. The flag and msg arguments are never checked.
                        if(data==null){
                            failed(helper){}
                        }else{
                            completion(helper){ this.bean(data) }
                        }
                    }

                })
    }
}
