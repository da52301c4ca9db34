/*
 * Extension functions store and read complaint data under fixed string keys, either as Parcelables
 * in a Bundle or as plain values in a HashMap. Each key has a setter overload that takes the value
 * and a getter overload with no arguments. The Bundle keys and the map keys differ, so a getter
 * only finds what its own kind of setter stored.
 */
package com.talralio.guilin.enjoy.complaint.anko

import android.os.Bundle
import com.talralio.guilin.enjoy.complaint.bean.ComplaintBean
import com.talralio.guilin.enjoy.complaint.bean.ComplaintType

// Complaint Bean
fun Bundle.complaintBean(): ComplaintBean? = getParcelable("complaint_bean")

fun Bundle.complaintBean(bean: ComplaintBean) = putParcelable("complaint_bean", bean)

/**
 * A null bean stores nothing, so any earlier value under this key stays in place.
 */
fun HashMap<String, Any>.complaintBean(type: ComplaintBean?) = type?.let { put("get_complaint_bean", it) }

/**
 * A missing key or a value of another type yields a bean with two empty strings instead of null.
 */
fun HashMap<String, Any>.complaintBean(): ComplaintBean = this["get_complaint_bean"] as? ComplaintBean ?: ComplaintBean("", "")

// Complaint Reason
fun HashMap<String, Any>.complaintReason(type: String) {
    put("get_complaint_reason", type)
}

fun HashMap<String, Any>.complaintReason(): String = this["get_complaint_reason"] as? String ?: ""

// Complaint Type
fun Bundle.complaintType(): ComplaintType? = getParcelable("complaint_type")

fun Bundle.complaintType(bean: ComplaintType) = putParcelable("complaint_type", bean)

fun HashMap<String, Any>.complaintType(type: ComplaintType) {
    put("get_complaint_type", type)
}

fun HashMap<String, Any>.complaintType(): ComplaintType = this["get_complaint_type"] as? ComplaintType ?: ComplaintType("")
