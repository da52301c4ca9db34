/*
 * Typed getter and setter for a list of ImageType stored in a String-to-Any map under
 * "image_type_list".
 */
@file:JvmName("ImageTypeKt")

package com.talralio.guilin.enjoy.images.bean

import com.talralio.guilin.enjoy.base.ankos.getArrayList

import java.util.ArrayList
import java.util.HashMap

fun HashMap<String,Any>.imageTypeList(): ArrayList<ImageType> = getArrayList<ImageType>("image_type_list")

/**
 * A null list leaves the map unchanged and returns null. Otherwise it returns put's previous
 * value.
 */
fun HashMap<String,Any>.imageTypeList(list: ArrayList<ImageType>?): Any? =
        list?.let { put("image_type_list", it) }
