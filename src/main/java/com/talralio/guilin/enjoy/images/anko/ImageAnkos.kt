/*
 * Stores and reads two entries of a parameter map. Each reader falls back to a default when the
 * entry is missing or has the wrong type.
 */
package com.talralio.guilin.enjoy.images.anko

import com.talralio.guilin.enjoy.images.bean.IndexImage
import java.util.HashMap

fun HashMap<String,Any>.getImageTypeId(content: Long) {
    this["get_image_type_id"] = content
}

fun HashMap<String,Any>.getImageTypeId() : Long {
    // An entry that holds an Int instead of a Long also gives -1.
    return this["get_image_type_id"] as? Long ?: -1L
}

fun HashMap<String,Any>.getAllImageTypeId(content: IndexImage ) {
    this["get_all_image_type_id"] = content
}

fun HashMap<String,Any>.getAllImageTypeId() : IndexImage {
    return this["get_all_image_type_id"] as? IndexImage ?: IndexImage("", "", "", 0L, "")
}
