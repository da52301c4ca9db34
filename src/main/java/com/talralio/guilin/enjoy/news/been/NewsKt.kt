/*
 * Parses JSON into a News subtype, returning null when KJsonUtils.canUse rejects the text.
 */
package com.talralio.guilin.enjoy.news.been

import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson

private inline fun <reified T : News> parse(json: String): T? {
    return if (!KJsonUtils.canUse(json)) null
    else Gson().fromJson(json, T::class.java)
}
