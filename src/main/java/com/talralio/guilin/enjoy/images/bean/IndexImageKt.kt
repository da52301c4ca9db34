/*
 * Typed accessors for a list of IndexImage kept in a String-to-Any map under "image_list", and for
 * a single IndexImage kept in a Bundle under "indexImage".
 */
@file:JvmName("IndexImageKt")

package com.talralio.guilin.enjoy.images.bean

import android.os.Bundle

import com.talralio.guilin.enjoy.base.ankos.getArrayList

import java.util.ArrayList
import java.util.HashMap

fun HashMap<String,Any>.indexImages(): ArrayList<IndexImage> = getArrayList<IndexImage>("image_list")

fun HashMap<String,Any>.indexImages(list: ArrayList<IndexImage>?): Any? =
        list?.let { put("image_list", it) }


/**
 * Throws if the Bundle lacks the entry or holds another type, because the result is cast without a
 * null check.
 */
fun Bundle.indexImages(): IndexImage = getSerializable("indexImage") as IndexImage

fun Bundle.indexImages(images: IndexImage) = putSerializable("indexImage", images)
