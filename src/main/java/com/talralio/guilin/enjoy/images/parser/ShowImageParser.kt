/*
 * Turns a server reply into a list of IndexImage for the complete callback, or into a string
 * resource id for the error callback. onParse chooses the path by code: 1 reads result as a JSON
 * array one element at a time, while -1 to -4 each report their own message. Any other code calls
 * neither callback.
 */
package com.talralio.guilin.enjoy.images.parser

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.io.CHttpParser
import com.talralio.guilin.enjoy.images.bean.IndexImage
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

/**
 * 类描述：获取所有风景图片的Json解析器
 */
abstract class ShowImageParser : CHttpParser<List<IndexImage>>() {
    override fun onParse(code: Int, msg: String, result: String?, complete: (List<IndexImage>) -> Unit, error: (Int) -> Unit) {
        when (code) {
            1 -> {
                val list = ArrayList<IndexImage>()
                if (KJsonUtils.canUse(result)) {
                    try {
                        val variousList = JSONArray(result)
                        for (i in 0 until variousList.length()) {
                            val variousListString = variousList.getString(i)
                            // getString returns a JSON null element as the text "null", so such
                            // elements are skipped rather than passed to Gson.
                            if ("null" == variousListString || variousListString == null) {
                                continue
                            }
                            //各个分类的一些图片信息
                            val page = if (KJsonUtils.canUse(variousListString)) Gson().fromJson(variousListString, IndexImage::class.java) else null
                            page?.let { list.add(it) }
                        }
                    } catch (e: JSONException) {
                        // A malformed array ends the loop here, but control still reaches complete
                        // below with the items parsed up to that point.
                        e.printStackTrace()
                    }

                }
                // This also runs when result fails the canUse check, giving an empty list. For
                // example, an array of two objects and one null gives a list of two.
                complete(list)
            }
            -1 -> error(R.string.show_image_by_type_error1)
            -2 -> error(R.string.show_image_by_type_error2)
            -3 -> error(R.string.show_image_by_type_error3)
            -4 -> error(R.string.show_image_by_type_error4)
        }
    }

}
