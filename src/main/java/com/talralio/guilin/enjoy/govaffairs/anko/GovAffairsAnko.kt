/*
 * Typed getter and setter extension pairs over a string-keyed HashMap, where each pair shares one
 * key so that what a setter stores its getter reads back. Getters return a default (-1L, an empty
 * string, or a GovAffairVo of zeros and empty strings) when the key is missing or holds a value of
 * another type.
 */
package com.talralio.guilin.enjoy.govaffairs.anko

import com.talralio.guilin.enjoy.base.ankos.getArrayList
import com.talralio.guilin.enjoy.govaffairs.been.GovAffairVo
import com.talralio.guilin.enjoy.govaffairs.been.GovAffairsTypeBean

import java.util.ArrayList
import java.util.HashMap

fun HashMap<String, Any>.govTypeId(id: Long) {
    put("gov_type_id",id)
}

fun HashMap<String, Any>.govTypeId(): Long {
    // The safe cast means an Int stored under this key reads back as -1L rather than being
    // widened.
    return this["gov_type_id"] as? Long ?: -1L
}

fun HashMap<String, Any>.govTitle(id: String) {
    put("gov_title",id)
}

fun HashMap<String, Any>.govTitle(): String {
    return this["gov_title"] as? String ?: ""
}

fun HashMap<String, Any>.govBean(id: GovAffairVo) {
    put("gov_bean",id)
}

fun HashMap<String, Any>.govBean(): GovAffairVo {
    return  this["gov_bean"] as? GovAffairVo ?: GovAffairVo(0, "", "", "", 0, "", 0)
}

fun HashMap<String, Any>.govId(id: Long) {
    put("gov_id",id)
}

fun HashMap<String, Any>.govId(): Long {
    return  this["gov_id"] as? Long ?:-1L
}

fun HashMap<String, Any>.govAffairsList () = getArrayList<GovAffairVo>("gov_affairs_been")
/**
 * A null list leaves any existing entry in place, and the call returns null.
 */
fun HashMap<String, Any>.govAffairsList(list:ArrayList<GovAffairVo>?) = list?.let { put("gov_affairs_been",list)}

fun HashMap<String, Any>.govAffairsTypeList () = getArrayList<GovAffairsTypeBean>("gov_affairs_type_list")
fun HashMap<String, Any>.govAffairsTypeList(list:ArrayList<GovAffairsTypeBean>?) = list?.let { put("gov_affairs_type_list",list)}
