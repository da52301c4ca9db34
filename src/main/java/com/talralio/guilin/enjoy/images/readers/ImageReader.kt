/*
 * Serves image requests by mapping request keys to handlers that post to picture endpoints and
 * report back through helper.onComplete. The type-list and by-type fetches each have a callback
 * form that parses a JSON array into ImageType or IndexImage items, and a thin wrapper that puts
 * the list into the completion params. Root loading chains these two forms: the type list first,
 * then page one of the first type, with both results gathered into one map that is completed once.
 * Sharing posts one image's fields and ignores the response.
 */
package com.talralio.guilin.enjoy.images.readers

import com.talralio.guilin.enjoy.base.ankos.pageId
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.common.app.bean.IType
import com.talralio.guilin.enjoy.common.app.bean.iType
import com.talralio.guilin.enjoy.common.app.bean.iTypeBeanList
import com.talralio.guilin.enjoy.common.app.bean.iTypeList
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.images.bean.ImageType
import com.talralio.guilin.enjoy.images.bean.IndexImage
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

class ImageReader : CReader() {

    override fun onRequest(helper: KDelReader.Helper, key: String,
                           params: HashMap<String, Any>) {
        // An unmatched key runs no handler, so helper gets no completion for it.
        when (key) {
            "Image.ReadList" -> toReadTypeList(helper)
            "Image.Root" -> toReadRoot(helper)
            "Image.ReadListByType" -> toReadListByType(helper, params)
            "Image.ToShare" -> toShare(helper, params)
        }
    }

    // Loads the type list, then the first page of the first type
    private fun toReadRoot(helper: KDelReader.Helper) {
        // This map is shared by both nested callbacks, so the final completion carries the type
        // list and the first type's items together.
        val params: HashMap<String, Any> = HashMap()
        toReadTypeList(helper) { info, types ->
            params.iTypeList(types)
            // With no types, the second request is skipped and the map is completed holding only
            // the empty type list.
            if (types.isEmpty()) {
                helper.onComplete(info, params)
                return@toReadTypeList
            }
            val type = types[0]
            // The positional 10 and 1 bind to pageNum and pageId, which are posted as "pageNum"
            // and "page".
            toReadListByType(helper, type, 10, 1) { info2, items ->
                params.iType(type as IType)
                params.iTypeBeanList(items)
                // The completion uses the second request's info, so the type-list request's info
                // is not passed on.
                helper.onComplete(info2, params)
            }
        }
    }

    /**
     * Wraps the callback form and places the parsed types in the completion params under the
     * type-list entry.
     */
    private fun toReadTypeList(helper: KDelReader.Helper) {
        toReadTypeList(helper) { info, types ->
            helper.onComplete(info) {
                iTypeList(types)
            }
        }
    }

    /**
     * Both root loading and the plain type-list handler go through this overload; the callback
     * always receives a non-null list.
     */
    private fun toReadTypeList(
            helper: KDelReader.Helper,
            callback: ((KRequestInfo, ArrayList<ImageType>) -> Unit)) {
        helper.post("picture/showType",
                {},
                object : ICReaderParser<ArrayList<ImageType>>() {
                    override fun onParse(code: Int, msg: String, result: String?,
                                         complete: ((ArrayList<ImageType>) -> Unit),
                                         error: ((Int) -> Unit)) {
                        // Only -1 and 1 are handled; any other code calls neither complete nor
                        // error.
                        when (code) {
                            -1 -> error(R.string.news_type_error)
                            1 -> {
                                val items = ArrayList<ImageType>()
                                // If result is not usable JSON text, an empty list is completed.
                                if (KJsonUtils.canUse(result)) {
                                    try {
                                        val jsonArray = JSONArray(result)
                                        for (i in 0 until jsonArray.length()) {
                                            val data = jsonArray.getString(i)
                                            // JSON null elements come back from getString as the
                                            // text "null" and are skipped.
                                            if (data == "null" || data == null) {
                                                continue
                                            }
                                            val item: ImageType? = if (KJsonUtils.canUse(data)) {
                                                Gson().fromJson(data, ImageType::class.java)
                                            } else {
                                                null
                                            }
                                            if (item != null) {
                                                items.add(item)
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                }
                                complete(items)
                            }
                        }
                    }

                    override fun onComplete(info: KRequestInfo, result: ArrayList<ImageType>?) {
                        // A null result is replaced by an empty list.
                        callback(info, result ?: ArrayList())
                    }
                })
    }

    /**
     * Type, page number and page id all come from the request params and are forwarded unchanged.
     */
    private fun toReadListByType(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        toReadListByType(
                helper,
                params.iType(),
                pageNum = params.pageNum(),
                pageId = params.pageId()) { info, items ->
            helper.onComplete(info) {
                iTypeBeanList(items)
            }
        }
    }

    /**
     * Public entry used by root loading and by the params wrapper; unlike the type-list form, its
     * callback may receive null.
     */
    fun toReadListByType(
            helper: KDelReader.Helper, type: IType, pageNum: Int,
            pageId: Int, callback: ((KRequestInfo, ArrayList<IndexImage>?) -> Unit)) {
        // The type key is used both as the last path segment and as the "pictureType" body field.
        val key = type.typeKey
        helper.post(
                "picture/index/" + key,
                {
                    put("pageNum", pageNum)
                    put("pictureType", key)
                    put("page", pageId)
                },
                object : ICReaderParser<ArrayList<IndexImage>>() {
                    override fun onParse(code: Int, msg: String, result: String?,
                                         complete: ((ArrayList<IndexImage>) -> Unit),
                                         error: ((Int) -> Unit)) {
                        // Codes -1 to -4 each map to their own error string; any code other than
                        // these and 1 produces no completion.
                        when (code) {
                            -1 -> error(R.string.show_image_by_type_error1)
                            -2 -> error(R.string.show_image_by_type_error2)
                            -3 -> error(R.string.show_image_by_type_error3)
                            -4 -> error(R.string.show_image_by_type_error4)
                            1 -> {
                                val items = ArrayList<IndexImage>()
                                // Parsing matches the type-list parser: null or unusable elements
                                // are dropped, and a JSONException keeps the partial list.
                                if (KJsonUtils.canUse(result)) {
                                    try {
                                        val jsonArray = JSONArray(result)
                                        for (i in 0 until jsonArray.length()) {
                                            val data = jsonArray.getString(i)
                                            if (data == "null" || data == null) {
                                                continue
                                            }
                                            val item: IndexImage? = if (KJsonUtils.canUse(data)) {
                                                Gson().fromJson(data, IndexImage::class.java)
                                            } else {
                                                null
                                            }
                                            if (item != null) {
                                                items.add(item)
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }

                                }
                                complete(items)
                            }
                        }
                    }

                    override fun onComplete(info: KRequestInfo, result: ArrayList<IndexImage>?) {
                        // The result is forwarded as is, without a null check.
                        callback(info, result)
                    }

                })
    }

    private fun toShare(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // Params must hold a serializable IndexImage; otherwise a RuntimeException is thrown
        // before any request is posted.
        val item = params.serializable() as? IndexImage ?: throw  RuntimeException()
        // The image key goes in the path and again in the "pictureKey" body field.
        helper.post("picture/sharePicture/" + item.imgKey,
                {
                    put("pictureKey", item.imgKey)
                    put("imgTitle", item.imgTitle)
                    put("imgSHDate", item.imgSHDate)
                },
                object : ICReaderParser<String>() {
                    // This parser calls neither complete nor error, so no code in the response
                    // leads anywhere.
                    override fun onParse(code: Int, msg: String,
                                         result: String?,
                                         complete: ((String) -> Unit),
                                         error: ((Int) -> Unit)) {
                    }

                    // Nothing here calls helper.onComplete, so the share outcome is not reported
                    // back to the requester.
                    override fun onComplete(info: KRequestInfo, result: String?) {}

                })
    }


}
