/*
 * Routes complaint requests by a string key to one of six handlers, each of which reads a
 * complaint bean and reason text from the same params map. Each handler posts them to a server
 * path ending in the bean's mTabelID. An inline parser turns the server's status code into either
 * a completion carrying the server message or a string-resource error. The completed value then
 * goes back through the helper. Nothing is shared between calls except User.self, which is read
 * when each request body is built.
 */
package com.talralio.guilin.enjoy.complaint.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.talralio.guilin.enjoy.complaint.anko.complaintBean
import com.talralio.guilin.enjoy.complaint.anko.complaintReason
import com.alribex.library.anko.result
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo

/**
 * Acts as a CReader for complaint actions; the only entry point is onRequest, and all handlers are
 * private.
 */
class ComplaintReader : CReader() {
    /**
     * Called with a key naming the kind of content being reported; params must hold whatever
     * complaintBean and complaintReason read.
     */
    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any>) {
        // An unrecognised key matches no branch, so nothing is posted and neither helper callback
        // is reached.
        when (key) {
            "complaint.News" -> toComplaintNews(helper, params)
            "complaint.Video" -> toComplaintVideo(helper, params)
            "complaint.Live" -> toComplaintLive(helper, params)
            "complaint.Picture" -> toComplaintPicture(helper, params)
            "complaint.PictureLive" -> toComplaintPictureLive(helper, params)
            "complaint.Display" -> toComplaintDisplay(helper, params)
        }
    }

    /**
     * Reports a news item; the remaining handlers repeat this shape and differ mainly in the URL
     * prefix.
     */
    private fun toComplaintNews(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val bean = complaintBean(params)
        val reason = complaintReason(params)
        // The id is appended to the path and also sent in the body, so a bean with mTabelID 42
        // posts to news/complainNews/42 with mTabelID=42.
        helper.post("news/complainNews/" + "${bean.mTabelID}", {
            put("mTabelID", bean.mTabelID)
            // uiCode is read through a safe call, so with no signed-in user the value put for
            // user_id is null.
            put("user_id", User.self?.uiCode)
            put("title", bean.title)
            put("content", reason)
        }, object : ICReaderParser<String>() {
            // Maps the server status to an outcome; codes other than 1 and -1 to -4 call neither
            // complete nor error.
            override fun onParse(code: Int, msg: String, result: String?, complete: (String) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    // Success completes with msg, the server message, rather than the result
                    // payload.
                    1 -> complete(msg)
                    -4 -> error(R.string.complaint_error4)
                    -3 -> error(R.string.complaint_error3)
                    -2 -> error(R.string.complaint_error2)
                    -1 -> error(R.string.complaint_error1)
                }
            }

            // Hands the completed value to the helper, which delivers it to the caller via the
            // result extension.
            override fun onComplete(info: KRequestInfo, result: String?) {
                helper.onComplete(info) { result(this, result) }
            }
        })
    }

    /**
     * Same flow as the news handler, posting to the video complaint path.
     */
    private fun toComplaintVideo(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val bean = complaintBean(params)
        val reason = complaintReason(params)
        helper.post("video/complainVideo/" + "${bean.mTabelID}", {
            put("mTabelID", bean.mTabelID)
            put("user_id", User.self?.uiCode)
            put("title", bean.title)
            put("content", reason)
        }, object : ICReaderParser<String>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (String) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    1 -> complete(msg)
                    -4 -> error(R.string.complaint_error4)
                    -3 -> error(R.string.complaint_error3)
                    -2 -> error(R.string.complaint_error2)
                    -1 -> error(R.string.complaint_error1)
                }
            }

            // Forwards completion in the same way as the other handlers.
            override fun onComplete(info: KRequestInfo, result: String?) {
                helper.onComplete(info) { result(this, result) }
            }
        })
    }

    /**
     * Same flow, posting to the display complaint path; the error codes map to the same four
     * resources.
     */
    private fun toComplaintDisplay(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val bean = complaintBean(params)
        val reason = complaintReason(params)
        helper.post("display/complainDisplay/" + "${bean.mTabelID}", {
            put("mTabelID", bean.mTabelID)
            put("user_id", User.self?.uiCode)
            put("title", bean.title)
            put("content", reason)
        }, object : ICReaderParser<String>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (String) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    1 -> complete(msg)
                    -4 -> error(R.string.complaint_error4)
                    -3 -> error(R.string.complaint_error3)
                    -2 -> error(R.string.complaint_error2)
                    -1 -> error(R.string.complaint_error1)
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                helper.onComplete(info) { result(this, result) }
            }
        })
    }

    /**
     * Same flow, posting to the live complaint path.
     */
    private fun toComplaintLive(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val bean = complaintBean(params)
        val reason = complaintReason(params)
        helper.post("live/complainLive/" + "${bean.mTabelID}", {
            put("mTabelID", bean.mTabelID)
            put("user_id", User.self?.uiCode)
            put("title", bean.title)
            put("content", reason)
        }, object : ICReaderParser<String>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (String) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    1 -> complete(msg)
                    -4 -> error(R.string.complaint_error4)
                    -3 -> error(R.string.complaint_error3)
                    -2 -> error(R.string.complaint_error2)
                    -1 -> error(R.string.complaint_error1)
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                helper.onComplete(info) { result(this, result) }
            }
        })
    }

    /**
     * Same flow, posting to the picture complaint path.
     */
    private fun toComplaintPicture(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val bean = complaintBean(params)
        val reason = complaintReason(params)
        helper.post("picture/complainPicture/" + "${bean.mTabelID}", {
            put("mTabelID", bean.mTabelID)
            put("user_id", User.self?.uiCode)
            put("title", bean.title)
            put("content", reason)
        }, object : ICReaderParser<String>() {
            override fun onParse(code: Int, msg: String, result: String?, complete: (String) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    1 -> complete(msg)
                    -4 -> error(R.string.complaint_error4)
                    -3 -> error(R.string.complaint_error3)
                    -2 -> error(R.string.complaint_error2)
                    -1 -> error(R.string.complaint_error1)
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                helper.onComplete(info) { result(this, result) }
            }
        })
    }

    /**
     * Differs from the others in its path pattern and in the body key used for the id.
     */
    private fun toComplaintPictureLive(helper: KDelReader.Helper, params: HashMap<String, Any>) {
        val bean = complaintBean(params)
        val reason = complaintReason(params)
        // This path ends in a generic complain segment rather than a type-specific name, with the
        // id appended as in the other handlers.
        helper.post("pictureLive/complain/" + "${bean.mTabelID}", {
            // The id goes under the key id here, while every other handler sends it as mTabelID.
            put("id", bean.mTabelID)
            put("user_id", User.self?.uiCode)
            put("title", bean.title)
            put("content", reason)
        }, object : ICReaderParser<String>() {
            // Uses the same status mapping as the other handlers, so a -2 here shows
            // complaint_error2 exactly as it does for news.
            override fun onParse(code: Int, msg: String, result: String?, complete: (String) -> Unit, error: (Int) -> Unit) {
                when (code) {
                    1 -> complete(msg)
                    -4 -> error(R.string.complaint_error4)
                    -3 -> error(R.string.complaint_error3)
                    -2 -> error(R.string.complaint_error2)
                    -1 -> error(R.string.complaint_error1)
                }
            }

            override fun onComplete(info: KRequestInfo, result: String?) {
                helper.onComplete(info) { result(this, result) }
            }
        })
    }

}
