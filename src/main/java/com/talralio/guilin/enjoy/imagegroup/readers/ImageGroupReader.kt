/*
 * Loads an image group's detail and toggles a praise on a comment by posting to the server through
 * the helper. onRequest picks a handler by key. Each handler reads its inputs from the params map,
 * fills the form fields in a lambda and passes an ICReaderParser. The parser's onParse turns the
 * response code and result string into a typed value or a string resource error. onComplete then
 * hands that value to helper.onComplete, where imageList or praiseBean attaches it.
 */
package com.talralio.guilin.enjoy.imagegroup.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.been.ImageBean
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.base.been.imageList
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.images.bean.AllImageBean
import com.talralio.guilin.enjoy.images.bean.IndexImage
import com.talralio.guilin.enjoy.news.been.PraiseBean
import com.talralio.guilin.enjoy.news.been.praiseBean
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

class ImageGroupReader : CReader() {
    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any?>) {
        // A key matching neither branch sends no request and produces no callback at all.
        when (key) {
            "Image.ReadDetail" -> this.toReadImageSpeakDetail(helper, params)
            "Image.ToChangePraise" -> this.toChangePraise(helper, params)
        }
    }

    /**
     * 请求图片组详情
     */
    private fun toReadImageSpeakDetail(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        // 请求参数信息
        val serializable = serializable(params)
        // 马上判断一次类型是否正确的
        if (serializable !is IndexImage) throw RuntimeException("ImageGroupBean包含资源不正确")
        // 请求服务器
        helper.post("picture/showPicture/${serializable.imgKey}",
                {
                    // The image key goes into both the path and this field; when User.self is
                    // null, user_id is put as null.
                    put("pictureKey", serializable.imgKey)
                    put("mTabelID", serializable.mTabelID)
                    put("user_id", User.self?.uiCode)
                },
                object : ICReaderParser<ArrayList<ImageBean>?>() {
                    override fun onParse(
                            code: Int,
                            msg: String,
                            result: String?,
                            complete: (ArrayList<ImageBean>?) -> Unit,
                            error: (Int) -> Unit) {
                        // Only codes 1 and -1 are handled; any other code calls neither complete
                        // nor error.
                        when (code) {
                            1 -> {
                                // 有数据
                                val list = ArrayList<AllImageBean>()
                                // If the result fails KJsonUtils.canUse, the list stays empty and
                                // complete receives an empty list rather than null.
                                if (KJsonUtils.canUse(result)) {
                                    try {
                                        // Each array element is read as its own JSON string and
                                        // parsed on its own. A JSONException ends the whole loop,
                                        // so entries added before it are kept and later ones are
                                        // lost.
                                        JSONArray(result).apply {
                                            for (n in 0 until length()) {
                                                // 开始转换成需要数据类型
                                                val string: String? = getString(n)
                                                // Elements that are JSON null, the literal "null" or
                                                // rejected by canUse are skipped, not treated as
                                                // errors. For example, an array of four elements
                                                // with one null yields three beans.
                                                if ("null" != string && string != null) {
                                                    (if (KJsonUtils.canUse(string)) Gson().fromJson(string, AllImageBean::class.java) else null)
                                                            ?.let {
                                                                // 保存数据
                                                                list.add(it)
                                                            }
                                                }
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        e.printStackTrace()
                                    }
                                }
                                // Only imgPath and imgContent of each AllImageBean are copied
                                // over, in array order.
                                complete(ArrayList<ImageBean>().apply {
                                    // 转换数据
                                    list.forEach {
                                        add(ImageBean(it.imgPath, it.imgContent))
                                    }
                                })
                            }
                            -1 -> error(R.string.get_image_type_error)
                        }
                    }

                    override fun onComplete(info: KRequestInfo, result: ArrayList<ImageBean>?) {
                        // 发生变化的消息
                        helper.onComplete(info) {
                            // The list is stored through imageList on the receiver that
                            // helper.onComplete supplies.
                            imageList(this, result)
                        }
                    }
                })
    }

    /**
     * 变更点赞
     */
    private fun toChangePraise(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        // Infix to nests to the left, giving ((vo to code) to name) to type. So
        // value.first.first.first is the comment, value.first.first.second the user code,
        // value.first.second the user name and value.second the praise type. The code and name are
        // null when User.self is null.
        commentVo(params).let { vo ->
            // 评论、用户编号、用户名、点赞类型
            vo to User.self?.uiCode to User.self?.uiName to praiseType(params)
        }
                .let { value ->
                    // 请求服务器
                    helper.post("comment/changePraise",
                            {
                                put("comment_id", value.first.first.first.id)
                                put("user_id", value.first.first.second)
                                put("praise_type", value.second)
                                put("user_name", value.first.second)
                            },
                            object : ICReaderParser<PraiseBean?>() {
                                override fun onParse(
                                        code: Int,
                                        msg: String,
                                        result: String?,
                                        complete: (PraiseBean?) -> Unit,
                                        error: (Int) -> Unit) {
                                    // Codes 1, -1, -2 and -3 are handled; any other code calls
                                    // neither complete nor error.
                                    when (code) {
                                        // 成功
                                        1 -> {
                                            // Code 1 with an unusable result completes with null.
                                            complete(if (KJsonUtils.canUse(result)) Gson().fromJson(result, PraiseBean::class.java) else null)
                                        }
                                        -3 -> error(R.string.news_change_praise_error3)
                                        -2 -> error(R.string.news_change_praise_error2)
                                        -1 -> error(R.string.news_change_praise_error1)
                                    }
                                }

                                override fun onComplete(info: KRequestInfo, result: PraiseBean?) {
                                    // praiseBean runs only for a non-null result, so a null parse
                                    // leaves the receiver without a praise bean.
                                    helper.onComplete(info) { result?.let { praiseBean(this, it) } }
                                }
                            })
                }
    }
}
