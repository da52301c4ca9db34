/*
 * Stores radio values under fixed string keys, either in an Android Bundle or in a HashMap<String,
 * Any>, through getter and setter overloads that share one name. The Bundle id key differs from
 * the map id key, so an id put through one store is not found through the other. Several map
 * getters return a default instead of null.
 */
package com.talralio.guilin.enjoy.radio.anko

import android.os.Bundle
import com.talralio.guilin.enjoy.base.ankos.getArrayList
import com.talralio.guilin.enjoy.radio.been.Radio
import com.talralio.guilin.enjoy.radio.been.RadioCommentBean
import com.talralio.guilin.enjoy.radio.been.RadioCommentVo
import com.talralio.guilin.enjoy.radio.been.RadioDetailBean
import com.talralio.guilin.enjoy.radio.been.RadioDetailChildBean
import com.talralio.guilin.enjoy.radio.been.RadioListDetailsPageBean
import com.talralio.guilin.enjoy.radio.been.RadioStationInformationBean

fun Bundle.radioListDetailsPageBean(): RadioListDetailsPageBean? =
    getParcelable<RadioListDetailsPageBean?>("radio_list_details_pageBean")

fun Bundle.radioListDetailsPageBean(bean: RadioListDetailsPageBean) =
    putParcelable("radio_list_details_pageBean", bean)

fun Bundle.radioStationInformationBean(): RadioStationInformationBean? =
    getParcelable<RadioStationInformationBean?>("radio_station_information_bean")

fun Bundle.radioStationInformationBean(bean: RadioStationInformationBean) =
    putParcelable("radio_station_information_bean", bean)

fun Bundle.radio(): Radio? = getParcelable<Radio?>("_radio_")

fun Bundle.radio(bean: Radio) = putParcelable("_radio_", bean)

/**
 * Bundle.getLong returns 0 for a missing key, so callers get 0 rather than null when no id was
 * put.
 */
fun Bundle.radioId(): Long? = getLong("_radio_id")

fun Bundle.radioId(id: Long) = putLong("_radio_id", id)

fun HashMap<String, Any>.radio(type: Radio?) {
    // A null argument stores nothing and leaves any radio already under the key in place.
    if (null != type) put("_radio_", type)
}

fun HashMap<String, Any>.radio(): Radio? = (this["_radio_"] as? Radio)

fun HashMap<String, Any>.radioDetailBean(type: RadioDetailBean) {
    put("radio_Detail_bean", type)
}

/**
 * A missing key or a value of another type yields a placeholder built from -1 and empty strings.
 */
fun HashMap<String, Any>.radioDetailBean(): RadioDetailBean =
    (this["radio_Detail_bean"] as? RadioDetailBean) ?: RadioDetailBean(
        RadioDetailChildBean(-1, "", "", "", ""),
        null
    )

fun HashMap<String, Any>.radioId(id: Long) {
    put("radio_id", id)
}

/**
 * The safe cast matches the boxed Long the setter above stores, so after radioId(7) this returns
 * 7, and a missing key gives -1.
 */
fun HashMap<String, Any>.radioId(): Long = (this["radio_id"] as? Long) ?: -1

fun HashMap<String, Any>.radioList(): ArrayList<Radio> = this.getArrayList("_picture_radio_list")

/**
 * A null list is replaced by an empty one, so the key always holds a list after this call.
 */
fun HashMap<String, Any>.radioList(list: ArrayList<Radio>?) =
    put("_picture_radio_list", list ?: ArrayList<Radio>())

fun HashMap<String, Any>.radioCommentVo(bean: RadioCommentVo) {
    put("radio_comment_vo", bean)
}

fun HashMap<String, Any>.radioCommentVo(): RadioCommentVo =
    (this["radio_comment_vo"] as? RadioCommentVo) ?: RadioCommentVo(-1, -1, "", "", "", "", -1, "", -1, "", -1, -1, "", -1)

fun HashMap<String, Any>.radioCommentBean(bean: RadioCommentBean) {
    put("radio_comment_bean", bean)
}

/**
 * The fallback wraps the same placeholder comment that radioCommentVo() returns, with null as the
 * second argument.
 */
fun HashMap<String, Any>.radioCommentBean(): RadioCommentBean =
    (this["radio_comment_bean"] as? RadioCommentBean) ?: RadioCommentBean(RadioCommentVo(-1, -1, "", "", "", "", -1, "", -1, "", -1, -1, "", -1), null)

fun HashMap<String, Any>.radioCommentBeanList(): ArrayList<RadioCommentBean>? =
    this.getArrayList("_picture_radio_comment_bean_list")

fun HashMap<String, Any>.radioCommentBeanList(list: ArrayList<RadioCommentBean>?) =
    put("_picture_radio_comment_bean_list", list ?: ArrayList<RadioCommentBean>())
