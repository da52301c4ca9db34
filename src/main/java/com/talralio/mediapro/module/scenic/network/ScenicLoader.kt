/*
 * Serves scenic-area data requests. onRequest maps a string key to one private method, and each
 * method sends a GET or POST through the KLoader.Helper with its query fields and a Parser object.
 * The Parser's parse turns the raw response text into a value object with Gson, or builds a list
 * element by element from a JSON array, and hands the result to its callback. Its completion then
 * returns the result to the caller through this loader's completion(helper) block, either as bean
 * or as list. The home request is the one composite path: it issues Scenic.Recommend, reports that
 * list through progress, and only then issues Scenic.LIST.
 */
package com.talralio.mediapro.module.scenic.network

import android.util.Log
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.comment.enum_.CommentLimitENUM
import com.talralio.mediapro.module.scenic.data.FootprintCallbackVO
import com.talralio.mediapro.module.scenic.data.ProductListCallbackVO
import com.talralio.mediapro.module.scenic.data.ScenicDetailVO
import com.talralio.mediapro.module.scenic.data.ScenicImageVO
import com.talralio.mediapro.module.scenic.data.ScenicListVO
import com.talralio.mediapro.module.scenic.data.ScenicPosterVO
import com.talralio.mediapro.module.scenic.vo.WeatherData
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.list
import com.alribex.library.anko.listAny
import com.alribex.library.anko.long__2
import com.alribex.library.anko.string
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

/**
 * ScenicLoader extends CLoader and holds no state of its own; each request's context travels in
 * the helper and params passed to onRequest.
 */
class ScenicLoader : CLoader() {

    /**
     * Keys are matched exactly and case-sensitively, so "SCENIC.IMAGES" must be sent in capitals
     * while the other keys start with "Scenic."; an unmatched key falls to the else branch, which
     * returns Unit without sending a request or calling back through the helper.
     */
    override fun onRequest(
        helper: KLoader.Helper,
        key: String,
        params: Map<String, Any?>
    ) = when (key) {
        "Scenic.HOME" -> toRequestScenicHomeData(helper)
        "Scenic.Recommend" -> toRequestRecommendScenicList(helper)
        "Scenic.LIST" -> toRequestScenicList(helper, params)
        "Scenic.ItemVo" -> toRequestScenicDetail(helper, params)

        "SCENIC.IMAGES" -> toRequestImageList(helper, params)
        "Scenic.Product.List" -> toRequestProductList(helper, params)
        "Scenic.Weather" -> toGetWeather(helper, params)
        "Scenic.IsWant" -> toIsWant(helper, params)
        "Scenic.IsFootprint" -> toIsFootprint(helper, params)

        else -> Unit
    }

    /**
     * 请求景区列表
     * @param helper Helper 传参载体
     */
    @Suppress("UNCHECKED_CAST")
    private fun toRequestScenicList(helper: KLoader.Helper, params: Map<String, Any?>) {
        // Page is read out of params with beanAny; when none is supplied, page is null and
        // pageIndex is sent as null.
        val page = params.beanAny<Page>()

        val callback = object : Parser<ScenicListVO>() {
            override fun parse(string: String, callback: (ScenicListVO?) -> Unit) {
                // A body that KJsonUtils.canUse rejects yields null rather than an exception, so
                // completion may receive null data and pass it on as the bean.
                val data = if (KJsonUtils.canUse(string)) Gson().fromJson(string, ScenicListVO::class.java) else null
                callback(data)
            }
            override fun completion(flag: Boolean, msg: String?, data: ScenicListVO?) {
                this@ScenicLoader.completion(helper) {
                    bean(data)
                }
            }
        }
        helper.get("app/scenic/area/search", {
            this["pageIndex"] = page?.pageIndex
            // The page size is fixed at 15 per request; callers only choose the page index.
            this["pageSize"] = 15
        }, callback)

    }

    /**
     * 获取推荐景区列表 用户轮播图的数据
     * @param helper Helper 传参载体
     */
    @Suppress("UNCHECKED_CAST")
    private fun toRequestRecommendScenicList(helper: KLoader.Helper) {
        val callback = object : Parser<ArrayList<ScenicPosterVO>>() {
            override fun parse(string: String, callback: (ArrayList<ScenicPosterVO>?) -> Unit) {
                // The list is created before the usability check, so the callback always gets a
                // non-null list, which is empty when the body is rejected.
                val data = ArrayList<ScenicPosterVO>()
                if (KJsonUtils.canUse(string)) {
                    try {
                        val array = JSONArray(string)
                        var i = 0

                        val outLen = array.length()
                        while (i < outLen) {
                            // getString yields each element as text, so an object element comes
                            // back as its JSON source and is parsed again below with Gson.
                            val item = array.getString(i)
                            // Null elements are skipped; for example, an array of three entries
                            // whose middle one is null produces a list of two posters.
                            if ("null" != item && item != null) {
                                val vo = if (KJsonUtils.canUse(item)) Gson().fromJson(item, ScenicPosterVO::class.java) else null
                                if (vo != null) {
                                    data.add(vo)
                                }
                            }
                            i++
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                callback(data)
            }

            override fun completion(flag: Boolean, msg: String?, data: ArrayList<ScenicPosterVO>?) {
                this@ScenicLoader.completion(helper) {
                    // The fallback to a new list means list is never handed null, even if parse
                    // delivered null.
                    list(data ?: ArrayList<ScenicPosterVO>())
                }
            }
        }
        helper.get("app/scenic/area/poster/list", callback)

    }

    /**
     * 景区详情
     * @param helper Helper 传参载体
     */
    private fun toRequestScenicDetail(helper: KLoader.Helper, params: Map<String, Any?>) {
        // The area id comes from params through long__2 and is sent as scenicAreaId.
        val id = params.long__2()

        val callback = object : Parser<ScenicDetailVO>() {
            override fun parse(string: String, callback: (ScenicDetailVO?) -> Unit) {
                val data = if (KJsonUtils.canUse(string)) Gson().fromJson(string, ScenicDetailVO::class.java) else null
                callback(data)
            }

            override fun completion(flag: Boolean, msg: String?, data: ScenicDetailVO?) {
                this@ScenicLoader.completion(helper) {
                    bean(data)
                }
            }
        }

        helper.get("app/scenic/area/vo", {
            this["scenicAreaId"] = id
            // Besides the area, the detail request asks for comments of the WHOLE type, limited to
            // a commentSize of three.
            this["type"] = CommentLimitENUM.WHOLE.text
            this["commentSize"] = 3
        }, callback)

    }

    /**
     * 景区主页
     * @param helper Helper 传参载体
     */
    private fun toRequestScenicHomeData(helper: KLoader.Helper) {
        // Home data is assembled from two sequential loader calls; a failure in either one is
        // forwarded to helper.failed, and the chain stops there.
        loader("Scenic.Recommend")
            .failed { _, result ->
                helper.failed(result)
            }
            .completion {
                // The recommend result is read as a list, defaulting to an empty one, and is
                // reported through progress rather than completion, so the caller receives it
                // before the second request finishes.
                val extraData = it.listAny<ScenicDetailVO>() ?: ArrayList()
                progress(helper) {
                    list(extraData)
                }

                // the scenic list is requested only after the recommend list has arrived
                loader("Scenic.LIST")
                    .failed { _, result ->
                        helper.failed(result)
                    }
                    .completion {
                        completion(helper) {
                            // The Scenic.LIST result is passed through untyped with beanAny, and
                            // this completion is what ends the home request.
                            bean(it.beanAny<Any>())
                        }
                    }
                    .request()
            }
            .request()
    }

    /**
     * 景区图片列表
     */
    @Suppress("UNCHECKED_CAST")
    private fun toRequestImageList(helper: KLoader.Helper, params: Map<String, Any?>) {
        // The image list uses the same element-by-element array parsing as the poster list, so
        // null entries are dropped and a parse error delivers the items read so far.
        helper.get("app/scenic/area/images", {
            this["scenicAreaId"] = params.long__2()
        }, object : Parser<ArrayList<ScenicImageVO>>() {
            override fun parse(string: String, callback: (ArrayList<ScenicImageVO>?) -> Unit) {
                val data = ArrayList<ScenicImageVO>()
                if (KJsonUtils.canUse(string)) {
                    try {
                        val array = JSONArray(string)
                        var i = 0

                        val outLen = array.length()
                        while (i < outLen) {
                            val item = array.getString(i)
                            if ("null" != item && item != null) {
                                val vo = if (KJsonUtils.canUse(item)) Gson().fromJson(item, ScenicImageVO::class.java) else null
                                if (vo != null) {
                                    data.add(vo)
                                }
                            }
                            i++
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                callback(data)
            }

            override fun completion(flag: Boolean, msg: String?, data: ArrayList<ScenicImageVO>?) {
                this@ScenicLoader.completion(helper) {
                    list(data ?: ArrayList<ScenicImageVO>())
                }
            }
        })
    }

    /**
     * 景区商品列表
     */
    @Suppress("UNCHECKED_CAST")
    private fun toRequestProductList(helper: KLoader.Helper, params: Map<String, Any?>) {
        val id = params.long__2()
        // Products are searched by area id alone, and the whole response is decoded into one
        // ProductListCallbackVO rather than into a list.
        helper.get("app/scenic/area/product/search", {
            this["scenicAreaId"] = id
        }, object : Parser<ProductListCallbackVO>() {
            override fun parse(string: String, callback: (ProductListCallbackVO?) -> Unit) {
                val data = if (KJsonUtils.canUse(string)) Gson().fromJson(string, ProductListCallbackVO::class.java) else null
                callback(data)
            }

            override fun completion(flag: Boolean, msg: String?, data: ProductListCallbackVO?) {
                this@ScenicLoader.completion(helper) {
                    bean(data)
                }
            }
        })
    }

    /**
     * 天气
     */
    @Suppress("UNCHECKED_CAST")
    private fun toGetWeather(helper: KLoader.Helper, params: Map<String, Any?>) {
        val id = params.long__2()
        println("=============传给后端的景区id----------》》》"+id)
        helper.get("app/scenic/area/weather", {
            this["scenicAreaId"] = id
        }, object : Parser<WeatherData>() {
            override fun parse(string: String, callback: (WeatherData?) -> Unit) {
                val data = if (KJsonUtils.canUse(string)) Gson().fromJson(string, WeatherData::class.java) else null
                callback(data)
            }

            // This is the only request here that overrides failed: it first reports the failure
            // description to the helper through this loader's failed, then returns whatever the
            // base Parser's failed decides.
            override fun failed(code: Int, describe: String?, result: String?): Boolean {
                this@ScenicLoader.failed(helper, describe)
                return super.failed(code, describe, result)
            }

            override fun completion(flag: Boolean, msg: String?, data: WeatherData?) {
                this@ScenicLoader.completion(helper) {
                    bean(data)
                }
            }
        })
    }

    /**
     * 想去接口
     */
    @Suppress("UNCHECKED_CAST")
    private fun toIsWant(helper: KLoader.Helper, params: Map<String, Any?>) {
        val id = params.long__2()
        // The id and the flag both come from the same params map; params.string() supplies the
        // value sent as want.
        val string = params.string()

        helper.post("app/scenic/area/want", {
            this["scenicAreaId"] = id
            this["want"] = string
        }, object : Parser<String>() {
            override fun parse(string: String, callback: (String?) -> Unit) {
                // The raw response is logged at error level before parsing.
                Log.e("IsWant",string)
                // Gson decodes the body as a JSON string value, and a body that canUse rejects
                // delivers null to completion.
                val data = if (KJsonUtils.canUse(string)) Gson().fromJson(string, String::class.java) else null
                callback(data)
            }

            override fun completion(flag: Boolean, msg: String?, data: String?) {
                this@ScenicLoader.completion(helper) {
                    bean(data)
                }
            }
        })
    }
    /**
     * 足迹接口
     */
    @Suppress("UNCHECKED_CAST")
    private fun toIsFootprint(helper: KLoader.Helper, params: Map<String, Any?>) {
        val id = params.long__2()
        val string = params.string()

        // The footprint request mirrors the want request, with the same id source and a string
        // flag sent as footprint via POST, but its response is decoded into FootprintCallbackVO.
        helper.post("app/scenic/area/footprint", {
            this["scenicAreaId"] = id
            this["footprint"] = string
        }, object : Parser<FootprintCallbackVO>() {
            override fun parse(string: String, callback: (FootprintCallbackVO?) -> Unit) {
                val data = if (KJsonUtils.canUse(string)) Gson().fromJson(string, FootprintCallbackVO::class.java) else null
                callback(data)
            }

            override fun completion(flag: Boolean, msg: String?, data: FootprintCallbackVO?) {
                this@ScenicLoader.completion(helper) {
                    bean(data)
                }
            }
        })
    }
}
