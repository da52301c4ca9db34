/*
 * Turns a server reply into a list of ImageType through the same element-by-element parse of a
 * JSON array. Code 1 passes the collected items to complete, and -1 reports get_image_type_error
 * through error. Any other code calls neither callback.
 */
package com.talralio.guilin.enjoy.images.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.images.bean.ImageType
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

/**
 * 类描述：风景图类型的JSON解析器
 */
abstract class ShowImageTypeParser : CHttpParser<List<ImageType>>() {

    override fun onParse(code: Int, msg: String, result: String?, complete: (List<ImageType>) -> Unit, error: (Int) -> Unit) {
        when (code) {
            1 -> {
                val list = ArrayList<ImageType>()
                if (KJsonUtils.canUse(result)) {
                    try {
                        val variousList = JSONArray(result)
                        for (i in 0 until variousList.length()) {
                            val variousListString = variousList.getString(i)
                            // A JSON null element reads back as the string "null" and is skipped
                            // before it reaches Gson.
                            if ("null" == variousListString || variousListString == null) {
                                continue
                            }
                            //各个分类的一些图片信息
                            val page = if (KJsonUtils.canUse(variousListString)) Gson().fromJson(variousListString, ImageType::class.java) else null
                            page?.let { list.add(it) }
                        }
                    } catch (e: JSONException) {
                        // After a parse failure, the loop stops but complete still receives the
                        // entries read before it.
                        e.printStackTrace()
                    }

                }
                // An unusable result ends up here as an empty list, not as an error callback.
                complete(list)
            }
            -1 -> error(R.string.get_image_type_error)
        }

    }
}
