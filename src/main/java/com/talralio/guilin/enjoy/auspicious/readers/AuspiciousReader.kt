/*
 * Serves the "Auspicious.Detail" request by posting to the showMascot endpoint, parsing the JSON
 * result into an Auspicious record and saving it locally. onRequest picks the handler by key, and
 * the parser's onParse turns the result code into an error string resource, a save or no action.
 * onComplete prints every stored record and then hands the request info back to the helper.
 */
package com.talralio.guilin.enjoy.auspicious.readers

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.auspicious.been.Auspicious
import com.talralio.guilin.enjoy.base.models.CReader
import com.talralio.guilin.enjoy.base.models.ICReaderParser
import com.alribex.library.reader.api.core.KDelReader
import com.alribex.library.reader.api.core.KRequestInfo
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

import org.litepal.crud.DataSupport

class AuspiciousReader : CReader() {

    override fun onRequest(helper: KDelReader.Helper, key: String, params: HashMap<String, Any>) {
        // Any other key is ignored, so no request is posted for it.
        when (key) {
            "Auspicious.Detail" -> {
                toReadAuspiciousInfo(helper)
            }
        }
    }

    private fun toReadAuspiciousInfo(helper: KDelReader.Helper) {
        println("AuspiciousReader 请求 ${System.currentTimeMillis()}")
        helper.post("mascot/showMascot",
            {}, object : ICReaderParser<Unit>() {
            override fun onParse(
                code: Int,
                msg: String,
                result: String?,
                complete: (Unit) -> Unit,
                error: (Int) -> Unit
            ) {
                // Code -1 reports failure through a string resource and code 1 stores the record;
                // any other code calls neither complete nor error.
                when (code) {
                    -1 -> {
                        error(R.string.auspicious_failed)
                    }
                    1 -> {
                        // A result that KJsonUtils rejects gives a null bean, so nothing is saved
                        // but complete still runs.
                        val bean = if (KJsonUtils.canUse(result)) {
                            Gson().fromJson(result, Auspicious::class.java)
                        } else null
                        // Keep the locally stored "viewed" flag for an already known record
                        bean?.apply {
                            DataSupport.where("beanId=?", beanId.toString())
                                .findFirst(Auspicious::class.java)?.also {
                                    view = it.view
                                } ?: run {
                                view = false
                            }
                            // LitePal updates the rows that match this beanId or inserts a new row
                            // when none match.
                            saveOrUpdate("beanId=?", beanId.toString())
                        }
                        complete(Unit)
                    }
                    else -> {
                        //DO nothing
                    }
                }
            }

            override fun onComplete(info: KRequestInfo, result: Unit?) {
                // Runs after parsing and logs the whole stored table, not just the new record.
                println("AuspiciousReader result=${DataSupport.findAll(Auspicious::class.java)}")
                helper.onComplete(info)
            }
        })
    }

}
