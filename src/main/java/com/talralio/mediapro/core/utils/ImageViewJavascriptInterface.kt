/*
 * Bridges WebView JavaScript to native code through showImage. A non-null image address becomes
 * the only ImageGroupItemVO in a list, which is sent at index 0 inside a serializable
 * ImageGroupRequestVO to the images route, opened with Direction.BOTTOM.
 */
package com.talralio.mediapro.core.utils

import android.content.Context
import android.webkit.JavascriptInterface
import com.talralio.mediapro.module.imagegroup.data.ImageGroupItemVO
import com.talralio.mediapro.module.imagegroup.data.ImageGroupRequestVO
import com.alribex.library.anko.Direction
import com.alribex.library.anko.serializable
import com.alribex.library.anko.toOpenActivity

class ImageViewJavascriptInterface(val context: Context) {

    @JavascriptInterface
    fun showImage(current: String?) {
        // A null argument from JavaScript returns without opening anything.
        current ?: return
        val list = ArrayList<ImageGroupItemVO>()
        list.add(ImageGroupItemVO(current, null))
        toOpenActivity("APP.ROUTE.IMAGES.ACTIVITY", {
            serializable(
                ImageGroupRequestVO(list, 0, null, null, null)
            )
        }, Direction.BOTTOM)
    }
}
