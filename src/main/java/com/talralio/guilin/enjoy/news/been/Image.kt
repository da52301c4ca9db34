/*
 * A News entry that holds one optional image URL, null by default.
 */
package com.talralio.guilin.enjoy.news.been

data class Image(val url: String? = null) : News()
