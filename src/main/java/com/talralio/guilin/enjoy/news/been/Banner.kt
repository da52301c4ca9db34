/*
 * A News item that holds images, starting with an empty list.
 */
package com.talralio.guilin.enjoy.news.been

class Banner :News(){
    var images  = arrayListOf<Image>()
    fun hasImages() = images.isNotEmpty()
}
