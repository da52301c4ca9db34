/*
 * Fills a Bundle that is flagged as holding a URL list, with the image URLs and the index of the
 * chosen image in that list.
 */
package com.talralio.guilin.enjoy.personal

import android.os.Bundle
import com.talralio.guilin.enjoy.scenic.anko.isUrlList
import com.talralio.guilin.enjoy.scenic.anko.urlList
import com.alribex.library.anko.index
import java.util.ArrayList

private class ImageListParams(private val imageUrls: ArrayList<String>, private val imageIndex: Int) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.isUrlList(true)
        bundle.urlList(imageUrls)
        bundle.index(imageIndex)
    }
}
