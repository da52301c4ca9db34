/*
 * News with one optional image; hasImage only tests it for null.
 */
package com.talralio.guilin.enjoy.news.been

open class ImageNews : News() {
    var image: String? = null

    var isAdd = false;
    fun hasImage(): Boolean {
        return image != null
    }
}
