/*
 * Map action that writes the given image URL into a HashMap through imageUrl, and leaves the map
 * untouched when the URL is null.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.circle.anko.imageUrl

class ImageUrlMapper(private val result: String?) : (HashMap<String, Any>) -> Unit {

    override fun invoke(map: HashMap<String, Any>) {
        map.run {
            result?.run { imageUrl(result) }
        }
    }

}
