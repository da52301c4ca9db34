package com.talralio.mediapro.module.personal.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object FileUtil {
    /**
     * File URIs and URIs without a scheme give their path, content URIs the DATA column of the
     * first row; anything unresolvable gives "".
     */
    fun getRealFilePathFromUri(context: Context?, uri: Uri?): String {
        uri ?: return ""
        val scheme = uri.scheme
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme, ignoreCase = true)) return uri.path ?: ""
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme, ignoreCase = true)) return ""
        var data: String? = null
        context?.contentResolver?.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)?.use { cursor ->
            val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            if (cursor.moveToFirst() && index > -1) data = cursor.getString(index)
        }
        return data ?: ""
    }
}
