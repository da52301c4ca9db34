/*
 * Extension getter and setter pairs on an Android Bundle and on a HashMap<String, Any?> store and
 * read scenic, banner, comment, share and video values under fixed string keys. Each value has a
 * write overload taking the value and a read overload with no arguments, so writer and reader must
 * use the same pair for the key to match. Bundle pairs use the platform's typed put and get calls.
 * Map pairs use plain put and a safe cast, so an absent or wrongly typed entry reads as null or a
 * default instead of throwing.
 */
package com.talralio.guilin.enjoy.scenic.anko

import android.os.Bundle
import com.talralio.guilin.enjoy.base.ankos.getArrayList
import com.talralio.guilin.enjoy.scenic.Detail
import com.talralio.guilin.enjoy.scenic.been.BannerImage
import com.talralio.guilin.enjoy.scenic.been.Message
import com.talralio.guilin.enjoy.scenic.been.Scenic
import com.talralio.guilin.enjoy.scenic.been.ScenicAllCommentBean
import com.talralio.guilin.enjoy.scenic.been.ScenicSpot
import com.talralio.guilin.enjoy.scenic.been.ScenicSpotCommentVo
import com.talralio.guilin.enjoy.scenic.been.ScenicSpotComments
import com.talralio.guilin.enjoy.scenic.weather.ScenicSpotWeather
import com.talralio.guilin.enjoy.video.been.vodBean.VodDetailListBean

fun Bundle.bannerImage() = getParcelable<BannerImage>("banner_image")
fun Bundle.bannerImage(bean: BannerImage) = putParcelable("banner_image", bean)

fun Bundle.weather() = getParcelable<ScenicSpotWeather>("weather")
/**
 * A null bean writes nothing, so any "weather" entry already in this Bundle is left in place.
 */
fun Bundle.weather(bean: ScenicSpotWeather?) {
    bean?.let { putParcelable("weather", bean) }
}

fun Bundle.scenicSpot() = getParcelable<ScenicSpot>("scenic_spot")
fun Bundle.scenicSpot(bean: ScenicSpot) = putParcelable("scenic_spot", bean)

fun Bundle.scenic() = getParcelable<Scenic>("scenic")
fun Bundle.scenic(bean: Scenic) = putParcelable("scenic", bean)

fun Bundle.scenicId() = getString("scenic_id")
fun Bundle.scenicId(bean: String) = putString("scenic_id", bean)

fun HashMap<String, Any?>.scenicList() = getArrayList<Scenic>("scenic_list")
/**
 * A null list leaves the map unchanged and the call returns null; otherwise it returns whatever
 * put returns for the replaced entry.
 */
fun HashMap<String, Any?>.scenicList(list: ArrayList<Scenic>?) = list?.let { put("scenic_list", list) }

fun HashMap<String, Any?>.bannerList() = getArrayList<BannerImage>("banner_list")
fun HashMap<String, Any?>.bannerList(list: ArrayList<BannerImage>?) = list?.let { put("banner_list", list) }
fun HashMap<String, Any?>.scenicId(content: String) {
    put("get_scenic_id", content)
}
/**
 * The map uses the key "get_scenic_id", not the Bundle's "scenic_id", so an id written with one
 * container's setter is not found by the other's getter.
 */
fun HashMap<String, Any?>.scenicId() = get("get_scenic_id") as? String ?: ""

// scenic foot state ankos
fun HashMap<String, Any?>.footState(type: Boolean) {
    put("get_foot_state", type)
}
/**
 * An absent or non-Boolean entry reads as false, the same as an explicitly stored false.
 */
fun HashMap<String, Any?>.footState() = get("get_foot_state") as? Boolean ?: false

fun HashMap<String, Any?>.footPrint(print: Int) = put("scenic_foot_print", print)
/**
 * The safe cast matches only a boxed Int, so a value stored under this key by other code as a Long
 * reads as 0.
 */
fun HashMap<String, Any?>.footPrint() = get("scenic_foot_print") as? Int ?: 0


fun HashMap<String, Any?>.scenicDetail() = get("scenic_detail") as? Detail
fun HashMap<String, Any?>.scenicDetail(detail: Detail?) = detail?.let { put("scenic_detail", detail) }

fun HashMap<String, Any?>.scenicMessage(type: Message) {
    put("get_scenic_message", type)
}
/**
 * An absent entry yields a new placeholder Message with zero, empty or -1 fields rather than null,
 * so callers must inspect the fields to detect it.
 */
fun HashMap<String, Any?>.scenicMessage() = get("get_scenic_message") as? Message
        ?: Message(0L, "", "", "", "", -1L, "", 0, "", 0, -1L, "", "", -1)

fun HashMap<String, Any?>.scenicComment(comment: ScenicSpotComments?) = comment?.let {
    put("scenic_comment", comment)
}

fun HashMap<String, Any?>.scenicComment() = get("scenic_comment") as? ScenicSpotComments

fun HashMap<String, Any?>.shareType(type: String) {
    put("share_type", type)
}
fun HashMap<String, Any?>.shareType() = get("share_type") as? String ?: ""

fun HashMap<String, Any?>.allCommentBean(type: ScenicAllCommentBean) {
    put("get_comment_bean", type)
}
/**
 * As with scenicMessage, a missing bean becomes a placeholder whose comment fields are empty
 * strings or -1 and whose second argument is null.
 */
fun HashMap<String, Any?>.allCommentBean() = get("get_comment_bean") as? ScenicAllCommentBean
        ?: ScenicAllCommentBean(ScenicSpotCommentVo("", "", "", "", "", -1L, "", -1L, "", -1, -1, "", -1, -1L), null)

fun Bundle.title(string: String) {
    putString("title", string)
}

fun Bundle.title(): String {
    val string = getString("title", "")
    return string
}

fun Bundle.isUrlList(z: Boolean) {
    putBoolean("is_url_list", z)
}

fun Bundle.isUrlList(): Boolean {
    return getBoolean("is_url_list", false)
}

fun Bundle.urlList(list: ArrayList<String>) {
    putStringArrayList("url_list", list)
}

/**
 * A missing list returns a new empty list that is not put into the Bundle, so adding to it does
 * not change the Bundle.
 */
fun Bundle.urlList(): ArrayList<String> {
    return getStringArrayList("url_list") ?: ArrayList()
}

fun Bundle.badUrlList(list: ArrayList<String>) {
    putStringArrayList("bad_url_list", list)
}

fun Bundle.badUrlList(): ArrayList<String> {
    // This uses the same empty-list fallback as urlList under the "bad_url_list" key.
    return getStringArrayList("bad_url_list") ?: ArrayList()
}


/**
 * This uses the same "url_list" key name as the Bundle pair, but the map and a Bundle hold
 * separate entries.
 */
fun HashMap<String, Any?>.urlList(list: ArrayList<String>) = put("url_list", list)
fun HashMap<String, Any?>.urlList() = getArrayList<String>("url_list")
fun HashMap<String, Any?>.badUrlList(list: ArrayList<String>) = put("bad_url_list", list)
fun HashMap<String, Any?>.badUrlList() = getArrayList<String>("bad_url_list")

fun HashMap<String, Any?>.scenicAllCommentBeanList(): ArrayList<ScenicAllCommentBean>? = getArrayList<ScenicAllCommentBean>("scenic_all_comment_bean_list")
fun HashMap<String, Any?>.scenicAllCommentBeanList(list: ArrayList<ScenicAllCommentBean>?) = list?.let { put("scenic_all_comment_bean_list", list) }

fun HashMap<String, Any?>.vodId(id: String) {
    put("_vod_id", id)
}
fun HashMap<String, Any?>.vodId() = get("_vod_id") as? String ?: ""

fun HashMap<String, Any?>.vodMtableId(id: String) {
    put("_vod_MtableId", id)
}
fun HashMap<String, Any?>.vodMtableId() = get("_vod_MtableId") as? String ?: ""


fun HashMap<String, Any?>.vodDetailBeanList() = getArrayList<VodDetailListBean>("vod_detail_list_bean")
fun HashMap<String, Any?>.vodDetailBeanList(list: ArrayList<VodDetailListBean>?) = list?.let { put("vod_detail_list_bean", list) }
