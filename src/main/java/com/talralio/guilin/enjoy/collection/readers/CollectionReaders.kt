/*
 * Serves three paged list requests for the current user's collected news, videos and channels.
 * onRequest dispatches on a request key to one of three methods. Each method posts the page
 * number, ids and user code to an endpoint, then parses the reply by status code into a bean list.
 * onComplete then stores that list in the helper's result map through the collection extension
 * setters.
 */
package com.talralio.guilin.enjoy.collection.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.ids
import com.talralio.guilin.enjoy.base.ankos.pageNum
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.collection.anko.collectionChannerBeanList
import com.talralio.guilin.enjoy.collection.anko.collectionNewsBeanList
import com.talralio.guilin.enjoy.collection.anko.collectionVideoBeanList
import com.talralio.guilin.enjoy.news.been.CollectionNewsBean
import com.talralio.guilin.enjoy.video.been.CollectionChannelBean
import com.talralio.guilin.enjoy.video.been.CollectionVideoBean
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException

class CollectionReaders : CReader() {
    /**
     * Keys not listed match no branch, so nothing is posted for them.
     */
    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any?>) {
        when (key) {
            "Collection.GetCollectionNewsList"      -> toGetCollectionNewsList(helper, params)
            "Collection.GetCollectionVideoList"     -> toGetCollectionVideoList(helper, params)
            "Collection.GetCollectionChannelList"   -> toGetCollectionChannelList(helper, params)
        }
    }

    /**
     * pageNum and ids come from the caller's params. user_id is sent as null when User.self is
     * null.
     */
    private fun toGetCollectionNewsList(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        val iPageNum = params.pageNum()
        val iIds = params.ids()

        helper.post("collection/showNewsList", {
            put("pageNum", iPageNum)
            put("user_id", User.self?.uiCode)
            put("ids", iIds)
        }, object : ICReaderParser<ArrayList<CollectionNewsBean>>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (ArrayList<CollectionNewsBean>) -> Unit, error: (Int) -> Unit) {
                // Status 1 parses the result, -3 counts as success with an empty list, and -1 and
                // -2 report a string resource through error.
                when (code) {
                    1  -> {
                        // Parse each non-null JSON array entry into a bean, skipping unusable ones
                        val list = ArrayList<CollectionNewsBean>()
                        if (KJsonUtils.canUse(result)) {
                            // The try spans the whole loop, so a JSONException stops parsing at
                            // that entry while the beans already added are kept. For example,
                            // [{…}, null, {…}] yields two beans, with the null entry skipped.
                            try {
                                val array = JSONArray(result!!)
                                val length = array.length()
                                for (i in 0 until length) {
                                    // org.json returns a JSON null element as the text "null", so
                                    // it is filtered by string comparison.
                                    val string = array.getString(i)
                                    if ("null" != string && string != null) {
                                        // Entries that KJsonUtils.canUse rejects become null and
                                        // are dropped; each accepted entry is mapped by a fresh
                                        // Gson onto CollectionNewsBean.
                                        val bean = if (!KJsonUtils.canUse(string)) null else Gson().fromJson(string, CollectionNewsBean::class.java)
                                        if (bean != null) {
                                            list.add(bean)
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        // Status 1 always ends in complete, with an empty list when result is
                        // unusable or is not a JSON array.
                        complete(list)
                    }
                    -1 -> error(R.string.show_news_error1)
                    -2 -> error(R.string.get_collection_news_error2)
                    -3 -> complete(ArrayList())
                    else -> { }
                }
            }

            // The lambda runs against the helper's result map, where the news setter stores
            // result, turning null into an empty list.
            override fun onComplete(info: KRequestInfo, result: ArrayList<CollectionNewsBean>?) {
                helper.onComplete(info) { collectionNewsBeanList(result) }
            }
        })
    }

    /**
     * Same flow as the news request, but posting to collection/showVideoList and mapping entries
     * onto CollectionVideoBean.
     */
    private fun toGetCollectionVideoList(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        val iPageNum = params.pageNum()
        val iIds = params.ids()

        helper.post("collection/showVideoList", {
            put("pageNum", iPageNum)
            put("user_id", User.self?.uiCode)
            put("ids", iIds)
        }, object : ICReaderParser<ArrayList<CollectionVideoBean>>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (ArrayList<CollectionVideoBean>) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    1  -> {
                        // Parse each non-null JSON array entry into a bean, skipping unusable ones
                        val list = ArrayList<CollectionVideoBean>()
                        if (KJsonUtils.canUse(result)) {
                            try {
                                val array = JSONArray(result!!)
                                val length = array.length()
                                for (i in 0 until length) {
                                    val string = array.getString(i)
                                    if ("null" != string && string != null) {
                                        // Like the news parser, this keeps only entries accepted
                                        // by KJsonUtils.canUse and builds each bean with a new
                                        // Gson.
                                        val bean = if (!KJsonUtils.canUse(string)) null else Gson().fromJson(string, CollectionVideoBean::class.java)
                                        if (bean != null) {
                                            list.add(bean)
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        // Reached for status 1 even when parsing fails partway, passing whatever
                        // beans were collected.
                        complete(list)
                    }
                    -1 -> error(R.string.show_video_by_type_error1)
                    -2 -> error(R.string.show_collection_video_error2)
                    -3 -> complete(ArrayList())
                    else -> { }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<CollectionVideoBean>?) {
                // Stores the parsed list through the video setter, with null becoming an empty
                // list.
                helper.onComplete(info) { collectionVideoBeanList(result) }
            }
        })
    }

    /**
     * Same flow again, posting to collection/showDisplayList and mapping entries onto
     * CollectionChannelBean.
     */
    private fun toGetCollectionChannelList(helper: KDelReader.Helper, params: HashMap<String, Any?>) {
        val iPageNum = params.pageNum()
        val iIds = params.ids()

        helper.post("collection/showDisplayList", {
            put("pageNum", iPageNum)
            put("user_id", User.self?.uiCode)
            put("ids", iIds)
        }, object : ICReaderParser<ArrayList<CollectionChannelBean>>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (ArrayList<CollectionChannelBean>) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    1  -> {
                        // Parse each non-null JSON array entry into a bean, skipping unusable ones
                        val list = ArrayList<CollectionChannelBean>()
                        if (KJsonUtils.canUse(result)) {
                            try {
                                val array = JSONArray(result!!)
                                val length = array.length()
                                for (i in 0 until length) {
                                    val string = array.getString(i)
                                    if ("null" != string && string != null) {
                                        val bean = if (!KJsonUtils.canUse(string)) null else Gson().fromJson(string, CollectionChannelBean::class.java)
                                        if (bean != null) {
                                            list.add(bean)
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        // The channel list is completed the same way, with an empty list when
                        // nothing could be parsed.
                        complete(list)
                    }
                    -1 -> error(R.string.show_video_by_type_error1)
                    -2 -> error(R.string.show_collection_video_error2)
                    -3 -> complete(ArrayList())
                    else -> { }
                }
            }

            override fun onComplete(info: KRequestInfo, result: ArrayList<CollectionChannelBean>?) {
                // Stores the parsed list through the channel setter, with null again becoming an
                // empty list.
                helper.onComplete(info) { collectionChannerBeanList(result) }
            }
        })
    }
}
