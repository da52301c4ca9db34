/*
 * Fetches the newest Android version. For the key "Version.ReadApkVersion" it posts to the version
 * endpoint and parses the reply into a Version. It then passes that result to helper.onComplete
 * with a block that calls versionBean. Any other key is ignored.
 */
package com.talralio.guilin.enjoy.version.readers

import com.talralio.guilin.enjoy.base.ankos.versionBean
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.version.bean.Version
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

class VersionReader : CReader() {

    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any>) {
        when (key) {
            "Version.ReadApkVersion" -> {
                println("VersionReader 读取版本信息")
                helper.post("version/getNewAndroidVersion", {}, object : ICReaderParser<Version>() {

                    override fun onParse(code: Int, msg: String, result: String?, complete: (Version?) -> Unit, error: (Int?) -> Unit) {
                        println("VersionReader code=$code, msg=$msg result=$result")
                        // Code 1 with usable JSON gives a Version. Code 1 with unusable JSON, or
                        // code -1, gives null. Any other code, such as 0, calls neither complete
                        // nor error.
                        when (code) {
                            1 -> complete(when (KJsonUtils.canUse(result)) {
                                // Gson maps JSON fields onto Version by property name; if the JSON
                                // is malformed, fromJson throws.
                                true -> Gson().fromJson<Version>(result, Version::class.java)
                                else -> null
                            })
                            -1 -> complete(null)
                            else -> {
                            }
                        }
                    }

                    override fun onComplete(info: KRequestInfo, result: Version?) {
                        println("VersionReader 读取版本信息完成 result=$result")
                        helper.onComplete(info) {
                            versionBean(result)
                        }
                    }
                })
            }
        }
    }

}
