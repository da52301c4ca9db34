/*
 * Lets callers holding a nullable Context load banner items; a null context yields an empty list
 * at once, and in the else branch the context is smart-cast to non-null, so the member function
 * runs rather than this extension.
 */
package com.talralio.mediapro.core.interfaces

import android.content.Context

fun IBannerVO.iBannerLoadData( context: Context? , callback: (List<IBannerItemVO>) -> Unit) = when {
    context==null -> callback( arrayListOf())
    else  -> iBannerLoadData( context,callback)
}
