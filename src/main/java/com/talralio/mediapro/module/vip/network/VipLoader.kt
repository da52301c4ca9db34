/*
 * Handles VIP requests by key, either fetching the grade list or exchanging points for a grade.
 * The list request parses a JSON array of grades, expands each grade into view objects through
 * convert(), and hands the result to completion as a list. The exchange request posts the chosen
 * goods id and parses a UserGrade reply. On success it updates the local user with the grade and
 * writes it back. On failure it passes the server's message to failed.
 */
package com.talralio.mediapro.module.vip.network

import android.util.Log

import com.talralio.mediapro.core.ankos2021.step
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.login.data.GradeVO
import com.talralio.mediapro.module.login.data.UserGrade
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.vip.data.VipGoodsVO
import com.talralio.mediapro.module.vip.data.VipGoodsViewVO
import com.talralio.mediapro.module.vip.data.VipGradeVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanI
import com.alribex.library.anko.list
import com.alribex.library.anko.string
import com.alribex.library.network.api.core.KLoader
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

import org.json.JSONArray
import org.json.JSONException

class VipLoader : CLoader() {

    /**
     * An unknown key returns here, so this method sends no request for it.
     */
    override fun onRequest(helper: KLoader.Helper, key: String, params: Map<String, Any?>) {
        when (key) {
            /**获取会员等级列表*/
            "VIP.GOODS_LIST" -> toRequestVipGoodsList(helper)
            /**兑换VIP会员*/
            "VIP.GOODS_EXCHANGE" -> toExchangeVip(helper, params)

            else -> return
        }
    }

    private fun toRequestVipGoodsList(helper: KLoader.Helper) {
        helper.get(
            "app/grade/list",
            object : CLoader.Parser<List<VipGoodsViewVO>>() {

                override fun parse(string: String, callback: (List<VipGoodsViewVO>?) -> Unit) {
                    Log.e("VipLoader", "data is $string")
                    val vos: MutableList<VipGoodsViewVO> = mutableListOf()
                    val tmp: MutableList<VipGradeVO> = mutableListOf()
                    // If the body fails canUse, tmp stays empty and the callback still receives an
                    // empty list.
                    if (KJsonUtils.canUse(string)) {
                        try {
                            val array = JSONArray(string)
                            val length = array.length()
                            for (i in 0 until length) {
                                val itemString: String? = array.getString(i)
                                // skip "null" entries and entries that fail to parse
                                if ("null" != itemString && itemString != null) {
                                    // Entries that fail canUse become null and are dropped instead
                                    // of stopping the loop.
                                    val vo = if (!KJsonUtils.canUse(itemString)) null
                                    else Gson().fromJson(itemString, VipGradeVO::class.java)
                                    if (vo != null) {
                                        tmp.add(vo)
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            // A JSONException ends the loop early, but the grades already added to
                            // tmp are still converted.
                            e.printStackTrace()
                        }
                    }
                    // vos gathers each grade's convert() output as step calls run, and the
                    // callback gets vos only from step's completion. For example, grades that
                    // yield 3 and 2 views give a list of 5.
                    tmp.step(
                        run = { _, item, next ->
                            vos.addAll(item.convert())
                            next()
                        },
                        completion = { callback(vos) })
                }

                override fun completion(
                    flag: Boolean,
                    msg: String?,
                    data: List<VipGoodsViewVO>?
                ) {
                    // A null result is replaced by an empty list, so list always receives a value.
                    this@VipLoader.completion(helper) { list(data ?: mutableListOf()) }
                }
            })
    }

    private fun toExchangeVip(helper: KLoader.Helper, params: Map<String, Any?>) {
        //获取会员类型信息
        val vip = params.bean<VipGoodsVO>()
        // grade is only used after a successful exchange, to update the local user.
        val grade = params.beanI<GradeVO>()
        helper.post("app/grade/exchange",
            { put("gradeScoreId", vip.id) },
            object : CLoader.Parser<UserGrade?>() {

                // A body that fails canUse becomes null, which completion reports as a failure.
                override fun parse(string: String, callback: (UserGrade?) -> Unit) {
                    callback(
                        if (!KJsonUtils.canUse(string)) null
                        else Gson().fromJson(string, UserGrade::class.java)
                    )
                }

                override fun failed(code: Int, describe: String?, result: String?): Boolean {
                    // The server's describe text is forwarded as the failure message.
                    this@VipLoader.failed(helper) { string(describe) }
                    return true
                }

                override fun completion(flag: Boolean, msg: String?, data: UserGrade?) {
                    // A null UserGrade is reported through failed with no message, and the local
                    // user is left unchanged.
                    if (data == null) {
                        this@VipLoader.failed(helper) {}
                        return
                    }
                    //在本地配置会员信息
                    UserVO.localVO?.setup(grade, data)?.write()
                    // If localVO is null, the safe calls skip setup and write, but success is
                    // still reported here.
                    this@VipLoader.completion(helper)
                }
            })
    }
}
