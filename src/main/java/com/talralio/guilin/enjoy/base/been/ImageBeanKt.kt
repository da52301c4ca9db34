/*
 * An ImageBean list is stored and read under "image_list", and a null list is never stored.
 */
package com.talralio.guilin.enjoy.base.been

import com.talralio.guilin.enjoy.base.ankos.getArrayList

fun HashMap<String,Any>.imageList():ArrayList<ImageBean> = this.getArrayList("image_list")
fun HashMap<String,Any>.imageList(list:ArrayList<ImageBean>?)= list?.let { put("image_list",it) }
