/*
 * News holding a mutable list of image URLs; hasImages means non-empty.
 */
package com.talralio.guilin.enjoy.news.been

import java.util.ArrayList

open class Images : News() {
    val urls = ArrayList<String>()
    fun hasImages(): Boolean {
        return urls.isNotEmpty()
    }
}
