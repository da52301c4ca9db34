/*
 * Pairs each kind of local content with a short string code, such as TYPE_IMAGE with img.
 */
package com.talralio.mediapro.module.local.bean

enum class LocalFileType(val type: String) {
    TYPE_TEXT("text"),
    TYPE_IMAGE("img"),
    TYPE_VIDEO("video");
}
