/*
 * Reads and writes named string entries on a Bundle, and one string entry on a map, each under its
 * own fixed key. A value is found only when the same pair of getter and setter is used on both
 * sides.
 */
package com.talralio.guilin.enjoy.imagegroup.bean

import android.os.Bundle

fun Bundle.imagesKey(): String = getString("__images_key__")
fun Bundle.imagesKey(key: String) = putString("__images_key__", key)

fun Bundle.commentListKey(): String = getString("__comment_list_key__")
fun Bundle.commentListKey(key: String) = putString("__comment_list_key__", key)

fun Bundle.contentCommentKey(): String = getString("__content_comment_key__")
fun Bundle.contentCommentKey(key: String) = putString("__content_comment_key__", key)

fun Bundle.commentReplyKey(): String = getString("__comment_reply_key__")
fun Bundle.commentReplyKey(key: String) = putString("__comment_reply_key__", key)

/**
 * This key ends in one underscore, unlike the others, so writing it by hand with two underscores
 * will not match.
 */
fun Bundle.commentDeleteKey(): String = getString("__comment_delete_key_")
fun Bundle.commentDeleteKey(key: String) = putString("__comment_delete_key_", key)

fun Bundle.shareKey(): String = getString("__content_share_key__")
fun Bundle.shareKey(key: String) {
    putString("__content_share_key__", key)
}

/**
 * Unlike the map readers in ImageGroupAnkos, this cast has no fallback: a missing or non-String
 * entry throws.
 */
fun HashMap<String, Any?>.readerKey(): String = get("reader_key") as String
/**
 * Returns what put returns, the value held under the key before this call.
 */
fun HashMap<String, Any?>.readerKey(key: String): Any? {
    return put("reader_key", key)
}
