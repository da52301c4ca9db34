/*
 * Handles the two activity request keys, sends the matching POST and turns the JSON reply into
 * beans. A list request posts the page index and ids from the params, parses the reply array item
 * by item into ActivityBean objects, and hands the list to helper.onComplete through activityList.
 * A detail request needs an ActivityBean in the params; its id fills the URL and body, and the
 * reply becomes an ActivityChildBean that create() turns into a ContentDetail. In both parsers,
 * response code 1 completes, while -1 and -2 report a string resource error.
 */
package com.talralio.guilin.enjoy.activities.readers

import android.util.Log
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.activities.anko.activityList
import com.talralio.guilin.enjoy.activities.been.ActivityBean
import com.talralio.guilin.enjoy.activities.been.ActivityChildBean
import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.ankos.pageIndex
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.ankos.contentDetail
import com.talralio.guilin.enjoy.common.content.bean.ContentDetail
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/**
 *  活动信息读取器
 */
class ActivitiesReader : CReader() {

    /**
     * Keys other than these two match no branch, so no request is made and no callback runs.
     */
    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any>) {
        when (key) {
            "Activities.List" -> toReadActivitiesList(helper, params)
            "Activities.Detail" -> toReadActivitiesDeatil(helper, params)
        }
    }

    /**
     * A null or non-ActivityBean value throws a RuntimeException, so a bad detail request fails
     * before anything is posted.
     */
    private fun checkActivities(serializable: Serializable?): ActivityBean = serializable as? ActivityBean
            ?: throw RuntimeException()

    /**
     *  活动信息列表读取
     */
    private fun toReadActivitiesList(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val pageIndex = params.pageIndex()
        val ids = params.ids()
        helper.post(
                url = "activity/index",
                body = {
                    this.put("pageNum", pageIndex)
                    this.put("ids", ids)
                },
                parser = object : ICReaderParser<ArrayList<ActivityBean>>() {
                    override fun onParse(code: Int, msg: String, result: String?, complete: (ArrayList<ActivityBean>?) -> Unit, error: (Int) -> Unit) {
                        // Logs the raw result together with the id of the thread running the
                        // parser.
                        val message = "*************-----result=$result------************"
                        Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($message)))   -->>  trace end  <<--")
                        // Codes other than 1, -1 and -2 call neither complete nor error.
                        when (code) {
                            1 -> {
                                // The list is created before the usability check, so an unusable
                                // result still completes with an empty list, not null.
                                val activities = ArrayList<ActivityBean>()
                                if (KJsonUtils.canUse(result)) {
                                    try {
                                        val json = JSONArray(result)
                                        val jsonCount = json.length()
                                        for (index in 0 until jsonCount) {
                                            val itemStr = json.getString(index)
                                            // A JSON null entry comes back from getString as the
                                            // text "null" and is skipped.
                                            if ("null" == itemStr || itemStr == null) continue
                                            // Entries that canUse rejects become null and are
                                            // dropped, so the list can be shorter than the array.
                                            val temp = (if (!KJsonUtils.canUse(itemStr)) null else Gson().fromJson(itemStr, ActivityBean::class.java))
                                            temp?.let {
                                                activities.add(it)
                                            }
                                        }
                                    } catch (e: JSONException) {
                                        // A JSONException stops the loop, but items added before
                                        // it stay in the list and are still passed to complete.
                                        e.printStackTrace()
                                    }
                                }
                                // For example, an array of three objects whose middle entry is
                                // null completes with a two-item list.
                                complete(activities)
                            }
                            -1 -> error(R.string.get_picture_live_list_error1)
                            -2 -> error(R.string.get_activity_error2)
                        }
                    }

                    override fun onComplete(info: KRequestInfo, result: ArrayList<ActivityBean>?) {
                        // The parsed list, possibly null, is attached through activityList inside
                        // the helper's completion block.
                        helper.onComplete(info, {
                            this.activityList(result)
                        })
                    }
                })
    }

    /**
     *  活动详情信息读取
     */
    private fun toReadActivitiesDeatil(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        // The params' content bean must hold an ActivityBean, otherwise checkActivities throws
        // here.
        val bean = checkActivities(params.contentBeanI().any)
        helper.post(
                url = "activity/${bean.id}",
                body = {
                    this.put("id", bean.id)
                    this.put("user_id", User.self?.uiCode)
                },
                parser = object : ICReaderParser<ContentDetail>() {
                    override fun onParse(code: Int, msg: String, result: String?, complete: (ContentDetail?) -> Unit, error: (Int) -> Unit) {
                        when (code) {
                            1 -> {
                                // An unusable result gives a null temp, so complete receives null
                                // instead of a ContentDetail.
                                val temp = (if (!KJsonUtils.canUse(result)) null else Gson().fromJson(result, ActivityChildBean::class.java))
                                complete(temp?.create())
                            }
                            -1 -> error(R.string.get_activity_details_error1)
                            -2 -> error(R.string.get_activity_details_error2)
                        }
                    }

                    override fun onComplete(info: KRequestInfo, result: ContentDetail?) {
                        // The ContentDetail, possibly null, is attached through contentDetail when
                        // the helper completes.
                        helper.onComplete(info, {
                            this.contentDetail(result)
                        })
                    }
                })
    }
}
