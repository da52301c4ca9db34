/*
 * Stores and reads picture-live values in an Android Bundle and in a HashMap<String, Any> under
 * fixed string keys, with each setter paired to a getter that uses the same key. A value comes
 * back only if its setter ran first. Otherwise each getter returns a fallback instead of throwing:
 * it reads with a safe cast (as?) and an elvis default, so a missing key and a value of another
 * type give the same result. Setters that accept a nullable list store an empty list for null.
 */
package com.talralio.guilin.enjoy.pictureLive.anko

import android.os.Bundle
import com.talralio.guilin.enjoy.base.ankos.getArrayList
import com.talralio.guilin.enjoy.base.ankos.getMutableList
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveAllCommentBean
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveBannerBean
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveBean
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveCommentVo
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveDetailBean
import com.talralio.guilin.enjoy.scenic.been.ChangePraiseResult

/**
 * Returns null when the Bundle holds no Parcelable under this key; the overload below writes the
 * same key.
 */
fun Bundle.pictureLiveBean(): PictureLiveBean? {
  return getParcelable<PictureLiveBean>("picture_live_bean")
}

fun Bundle.pictureLiveBean(bean: PictureLiveBean) {
  putParcelable("picture_live_bean", bean)
}

// 排序方式
fun HashMap<String, Any>.sort(sort: String) {
  // HashMap.put replaces any earlier entry, so the last sort set before reading wins.
  put("get_picture_live_sort", sort)
}

/**
 * On a map where the sort setter has never run, this returns "".
 */
fun HashMap<String, Any>.sort(): String = get("get_picture_live_sort") as? String ?: ""

// set PictureLiveBean
fun HashMap<String, Any>.pictureLiveBean(bean: PictureLiveBean) {
  // The getter below reads this key and builds a placeholder bean from -1, 0 and empty strings
  // when it is unset, so callers never receive null.
  put("get_picture_live_bean", bean)
}

// get PictureLiveBean
fun HashMap<String, Any>.pictureLiveBean(): PictureLiveBean =
  get("get_picture_live_bean") as? PictureLiveBean
      ?: PictureLiveBean(-1, "", "", "", 0, "", "", -1, -1)

// set PictureLiveDetailBean
fun HashMap<String, Any>.pictureLiveDetailBeanList(list: List<PictureLiveDetailBean>?) = put("get_picture_live_detail_bean_list", list ?: arrayListOf<PictureLiveDetailBean>())

// get PictureLiveDetailBean
fun HashMap<String, Any>.pictureLiveDetailBeanList(): List<PictureLiveDetailBean> = getMutableList("get_picture_live_detail_bean_list")


// set Banner
fun HashMap<String, Any>.withBanner(value: Boolean) = put("with_banner", value)

// getBanner
fun HashMap<String, Any>.withBanner(): Boolean = this["with_banner"] as? Boolean
    ?: false


// set Banner List
fun HashMap<String, Any>.pictureLiveDetailBannerList(list: ArrayList<PictureLiveBannerBean>?) = put("get_picture_live_detail_banner_list", list
    ?: arrayListOf<PictureLiveBannerBean>())

// get Banner List
fun HashMap<String, Any>.pictureLiveDetailBannerList(): ArrayList<PictureLiveBannerBean> = getArrayList("get_picture_live_detail_banner_list")


// 设置评论的Bean
fun HashMap<String, Any>.pictureLiveAllCommentBean(type: PictureLiveAllCommentBean) {
  // The getter below reads the same key.
  put("get_comment_bean", type)
}

// 获取评论的Bean
fun HashMap<String, Any>.pictureLiveAllCommentBean(): PictureLiveAllCommentBean {
  // When the key is unset, a new placeholder is built on every call: a comment vo filled with
  // empty strings and -1, wrapped with null as the second argument.
  return get("get_comment_bean") as? PictureLiveAllCommentBean ?: PictureLiveAllCommentBean(
      PictureLiveCommentVo("", "", "", ""
          , "", -1, "", -1, "", -1, -1, "", -1, -1), null)
}

// 设置PictureLive id
fun HashMap<String, Any>.pictureLiveId(id: String) {
  put("get_picture_live_id", id)
}

// 获取PictureLive id
fun HashMap<String, Any>.pictureLiveId(): String {
  // Returns "" until the setter above has stored an id.
  return get("get_picture_live_id") as? String ?: ""
}

// 设置评论的BeanList
fun HashMap<String, Any>.pictureLiveCommentBeanList(list: List<PictureLiveAllCommentBean>?) = put("get_picture_live_comment_bean_list", list
    ?: arrayListOf<PictureLiveAllCommentBean>())

// 获取评论的BeanList
fun HashMap<String, Any>.pictureLiveCommentBeanList(): List<PictureLiveAllCommentBean>? = getMutableList("get_picture_live_comment_bean_list")

// set PictureLiveCommentVo
fun HashMap<String, Any>.pictureLiveCommentBeanVo(type: PictureLiveCommentVo) {
  put("get_comment_vo_bean", type)
}

// get PictureLiveCommentVo
fun HashMap<String, Any>.pictureLiveCommentBeanVo(): PictureLiveCommentVo {
  // Like the comment-bean getter, this constructs a fresh placeholder vo on each call when nothing
  // is stored.
  return get("get_comment_vo_bean") as? PictureLiveCommentVo ?: PictureLiveCommentVo("", "", "", "", "", -1, "", -1, "", -1, -1, "", -1, -1)
}

// set topic comment id
fun HashMap<String, Any>.topicCommentId(id: String?) {
  // A null id is stored as "", so the getter cannot tell a null id from an empty one.
  put("get_topic_comment_id", id ?: "")
}

// get topic comment id
fun HashMap<String, Any>.topicCommentId(): String {
  return get("get_topic_comment_id") as? String ?: ""
}

// set topic comment user
fun HashMap<String, Any>.topicCommentUser(id: String?) {
  // A null user is stored as "", the same value the getter returns when the key is missing.
  put("get_topic_comment_user", id ?: "")
}

// get topic comment user
fun HashMap<String, Any>.topicCommentUser(): String {
  return get("get_topic_comment_user") as? String ?: ""
}

// set topic comment root id
fun HashMap<String, Any>.topicCommentRootId(id: String?) {
  // A null root id is stored as "", so reading it afterwards gives "" rather than null.
  put("get_topic_comment_root_id", id ?: "")
}

// get topic comment root id
fun HashMap<String, Any>.topicCommentRootId(): String {
  return get("get_topic_comment_root_id") as? String ?: ""
}


// set ChangePraiseType
fun HashMap<String, Any>.changePraiseType(type: String) {
  put("change_praise_type", type)
}

// get ChangePraiseType
fun HashMap<String, Any>.changePraiseType(): String {
  return get("change_praise_type") as? String ?: ""
}

// set ChangePraiseResult
fun HashMap<String, Any>.changePraiseResult(bean: ChangePraiseResult?) = bean?.let {
  // With a null bean nothing is stored and the call returns null. Otherwise it returns the result
  // of put, which is the value previously held under this key.
  put("get_comment_vo_bean", it)
}

// get ChangePraiseResult
fun HashMap<String, Any>.changePraiseResult(): ChangePraiseResult? {
  // Returns null when the key is missing or holds something other than a ChangePraiseResult.
  return get("get_comment_vo_bean") as? ChangePraiseResult
}

// set rewardPictureLiveTile
fun HashMap<String, Any>.rewardPictureLiveTile(type: String) {
  put("reward_picture_live_tile", type)
}

// get rewardPictureLiveTile
fun HashMap<String, Any>.rewardPictureLiveTile(): String {
  // Returns "" until a title has been set.
  return get("reward_picture_live_tile") as? String ?: ""
}

// set rewardPictureLiveId
fun HashMap<String, Any>.rewardPictureLiveId(id: String) {
  put("reward_picture_live_id", id)
}

// get rewardPictureLiveId
fun HashMap<String, Any>.rewardPictureLiveId(): String {
  // Returns "" until the setter above has stored an id.
  return get("reward_picture_live_id") as? String ?: ""
}
