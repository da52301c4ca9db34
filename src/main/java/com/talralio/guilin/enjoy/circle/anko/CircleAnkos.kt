/*
 * Extension functions that store and read named values on Intents, Bundles and HashMap<String,
 * Any> parameter maps, each under a fixed string key. Setters and getters come in pairs that share
 * one key, and most getters fall back to a default ("", -1, an empty list, or "undefined" for
 * Bundle strings) when the key is absent or holds a value of another type. The same concept often
 * uses different keys on an Intent and on a map, so a value must be read through the same receiver
 * type it was written with.
 */
package com.talralio.guilin.enjoy.circle.anko

import android.content.Intent
import android.os.Bundle
import com.talralio.guilin.enjoy.base.ankos.getArrayList
import com.talralio.guilin.enjoy.base.ankos.getMutableList
import com.talralio.guilin.enjoy.circle.been.Circle
import com.talralio.guilin.enjoy.circle.been.CirclePraiseStatus
import com.talralio.guilin.enjoy.circle.been.Comment
import com.talralio.guilin.enjoy.circle.been.ImageBean
import com.talralio.guilin.enjoy.circle.been.VideoThumbnail
import com.talralio.guilin.enjoy.pictureLive.bean.PictureLiveBean
import java.io.File

/**
 * Returns the same Intent, so calls can be chained while building it.
 */
fun Intent.imageList(list: ArrayList<ImageBean>) = this.putParcelableArrayListExtra("image_list", list)

/**
 * An absent extra yields a new empty ArrayList rather than null, so callers can iterate without
 * checks.
 */
fun Intent.imageList() = this.getParcelableArrayListExtra<ImageBean>("image_list") ?: arrayListOf()

fun Intent.videoBeanList(list: ArrayList<VideoThumbnail>) = this.putParcelableArrayListExtra("video_bean_list", list)

fun Intent.videoBeanList() = this.getParcelableArrayListExtra<VideoThumbnail>("video_bean_list") ?: arrayListOf()

/**
 * Bundle.getString with a default returns "undefined" both when the key is missing and when it
 * maps to null.
 */
fun Bundle.imgFolderUrl(): String = this.getString("image_folder_url", "undefined")

fun Bundle.imgFolderUrl(url: String) {
    this.putString("image_folder_url", url)
}

fun Bundle.circleTime(): String = this.getString("circle_time", "undefined")

fun Bundle.circleTime(time: String) {
    this.putString("circle_time", time)
}

fun Bundle.circleContent(): String = this.getString("circle_content", "undefined")

fun Bundle.circleContent(time: String) {
    this.putString("circle_content", time)
}


/**
 * The safe cast checks only that the extra is an ArrayList, not the element type, so a list of
 * other objects passes here; a missing extra or a non-list gives an empty list.
 */
fun Intent.files() = (this.getSerializableExtra("files") as? ArrayList<File>) ?: arrayListOf()

fun Intent.files( files: ArrayList<File>): Intent = this.putExtra("files", files)

/**
 * HashMap.put returns the value previously stored under "files", or null if there was none.
 */
fun HashMap<String, Any>.files(files: ArrayList<File>) = this.put("files", files)

fun HashMap<String, Any>.files() = this.getArrayList<File>("files")

fun HashMap<String, Any>.circleIds() = this["circle_ids"] as? String ?: ""

fun HashMap<String, Any>.circleIds(ids: String) = this.put("circle_ids", ids)

fun HashMap<String, Any>.url() = this["__url__"] as? String ?: ""

fun HashMap<String, Any>.url(u: String) = this.put("__url__", u)

fun HashMap<String, Any>.imageUrl() = this["image_url"] as? String ?: ""

fun HashMap<String, Any>.imageUrl(ids: String) = this.put("image_url", ids)

fun HashMap<String, Any>.circleList(): MutableList<Circle> = this.getMutableList("circle_list")

/**
 * A null list is stored as a new empty ArrayList, so the "circle_list" key is always present after
 * this call.
 */
fun HashMap<String, Any>.circleList(list: MutableList<Circle>?) = this.put("circle_list", list
        ?: arrayListOf<Circle>())

/**
 * Uses the same "circle_list" key as circleList, so in one map writing either list replaces the
 * other.
 */
fun HashMap<String, Any>.picturLiveList(): MutableList<PictureLiveBean> = this.getMutableList("circle_list")

fun HashMap<String, Any>.picturLiveList(list: MutableList<PictureLiveBean>?) = this.put("circle_list", list
        ?: arrayListOf<PictureLiveBean>())

/**
 * A hard cast: it throws if "circle" is missing or holds a non-Circle value, so call hasCircle
 * first when the map may lack it.
 */
fun HashMap<String, Any>.circle() = this["circle"] as Circle

/**
 * A null argument leaves the map untouched and returns null; otherwise it returns the previous
 * value.
 */
fun HashMap<String, Any>.circle(value: Circle?) = value?.let { this.put("circle", it) }

fun HashMap<String, Any>.hasCircle() = this.containsKey("circle")

/**
 * Only a boxed Long matches; an Int stored under "circle_id", e.g. put("circle_id", 5), fails the
 * cast and reads as -1.
 */
fun HashMap<String, Any>.circleId() = this["circle_id"] as? Long ?: -1L

fun HashMap<String, Any>.circleId(id: Long) = this.put("circle_id", id)

fun Intent.content(content: String): Intent = this.putExtra("content", content)

fun Intent.content() = this.getStringExtra("content") ?: ""

fun HashMap<String, Any>.content() = this["content"] as? String ?: ""

fun HashMap<String, Any>.content(value: String) = this.put("content", value)

/**
 * Returns -1 when no Int is stored, which callers can use to tell "no position" apart from index
 * 0.
 */
fun HashMap<String, Any>.position() = this["position"] as? Int ?: -1

fun HashMap<String, Any>.position(pos: Int) = this.put("position", pos)

/**
 * On an Intent the position travels as a String, unlike the Int kept in the map, so the two cannot
 * be exchanged directly.
 */
fun Intent.position(position: String): Intent = this.putExtra("position", position)

fun Intent.position() = this.getStringExtra("position") ?: ""

fun HashMap<String, Any>.comment(comment: Comment) = this.put("comment", comment)

/**
 * Like circle(), this throws if "comment" is absent or not a Comment.
 */
fun HashMap<String, Any>.comment() = this["comment"] as Comment

fun HashMap<String, Any>.circleCommentId() = this["circle_comment_id"] as? Long ?: -1L

fun HashMap<String, Any>.circleCommentId(id: Long) = this.put("circle_comment_id", id)

/**
 * The key has a double underscore and is not the map's "circle_id"; getLong returns 0 when the key
 * is absent, not -1.
 */
fun Bundle.circleId() = this.getLong("circle__id")

fun Bundle.circleId(id: Long) {
    this.putLong("circle__id", id)
}

fun HashMap<String, Any>.commentUserId() = this["comment_user_id"] as? String ?: ""

fun HashMap<String, Any>.commentUserId(id: String) = this.put("comment_user_id", id)

fun HashMap<String, Any>.praiseType(type: String) = this.put("praise_type", type)

fun HashMap<String, Any>.praiseType() = this["praise_type"] as? String ?: ""

fun HashMap<String, Any>.commentUserName() = this["comment_user_name"] as? String ?: ""

fun HashMap<String, Any>.commentUserName(name: String) = this.put("comment_user_name", name)

fun HashMap<String, Any>.username() = this["user_name"] as? String ?: ""

fun HashMap<String, Any>.username(name: String) = this.put("user_name", name)

fun HashMap<String, Any>.password() = this["password"] as? String ?: ""

fun HashMap<String, Any>.password(password: String) = this.put("password", password)

fun HashMap<String, Any>.passwordI() = this["password_i"] as? String ?: ""

fun HashMap<String, Any>.passwordI(password: String) = this.put("password_i", password)

fun HashMap<String, Any>.passwordII() = (this["password_ii"] as? String) ?: ""

fun HashMap<String, Any>.passwordII(password: String) = this.put("password_ii", password)

fun Intent.circleType(type: String): Intent = this.putExtra("circle_type", type)

fun Intent.circleType() = this.getStringExtra("circle_type") ?: ""

fun HashMap<String, Any>.circleType() = this["circle_type"] as? String ?: ""

fun HashMap<String, Any>.circleType(type: String) = this.put("circle_type", type)

/**
 * Returns null when no CirclePraiseStatus is stored, so callers must handle the missing case
 * themselves.
 */
fun HashMap<String, Any>.circlePraiseStatus() = this["circle_praise_status"] as? CirclePraiseStatus

fun HashMap<String, Any>.circlePraiseStatus(status: CirclePraiseStatus?) = status?.let { this.put("circle_praise_status", it) }

/**
 * The Intent key is camelCase "completeTitle", while the map version below uses "complete_title".
 */
fun Intent.completeTitle(completeTitle: String): Intent = this.putExtra("completeTitle", completeTitle)

fun Intent.completeTitle() = this.getStringExtra("completeTitle") ?: ""

fun HashMap<String, Any>.completeTitle() = this["complete_title"] as? String ?: ""

fun HashMap<String, Any>.completeTitle(completeTitle: String) = this.put("complete_title", completeTitle)

fun Intent.abbreviationTitle(abbreviationTitle: String): Intent = this.putExtra("abbreviationTitle", abbreviationTitle)

fun Intent.abbreviationTitle() = this.getStringExtra("abbreviationTitle") ?: ""

fun HashMap<String, Any>.abbreviationTitle() = this["abbreviation_title"] as? String ?: ""

fun HashMap<String, Any>.abbreviationTitle(abbreviationTitle: String) = this.put("abbreviation_title", abbreviationTitle)

fun Intent.videoPath(videoPath: String): Intent = this.putExtra("videoPath", videoPath)

fun Intent.videoPath() = this.getStringExtra("videoPath") ?: ""

fun HashMap<String, Any>.videoPath() = this["video_path"] as? String ?: ""

fun HashMap<String, Any>.videoPath(videoPath: String) = this.put("video_path", videoPath)

fun Intent.author(author: String): Intent = this.putExtra("author", author)

fun Intent.author() = this.getStringExtra("author") ?: ""

/**
 * The map keeps the author under "_author_", while the Intent uses "author".
 */
fun HashMap<String, Any>.author() = this["_author_"] as? String ?: ""

fun HashMap<String, Any>.author(author: String) = this.put("_author_", author)

fun Intent.nickname(nickname: String): Intent = this.putExtra("nickname", nickname)

fun Intent.nickname() = this.getStringExtra("nickname") ?: ""

/**
 * The map key is "nick_name", while the Intent key is "nickname".
 */
fun HashMap<String, Any>.nickname() = this["nick_name"] as? String ?: ""

fun HashMap<String, Any>.nickname(nickname: String) = this.put("nick_name", nickname)


fun Intent.tel(tel: String): Intent = this.putExtra("tel", tel)

fun Intent.tel() = this.getStringExtra("tel") ?: ""

fun HashMap<String, Any>.tel() = this["tel"] as? String ?: ""

fun HashMap<String, Any>.tel(tel: String) = this.put("tel", tel)

/**
 * Unlike most pairs here, the Intent and the map both use the key "QQ".
 */
fun Intent.QQ(qq: String): Intent = this.putExtra("QQ", qq)

fun Intent.QQ() = this.getStringExtra("QQ") ?: ""

fun HashMap<String, Any>.QQ() = this["QQ"] as? String ?: ""

fun HashMap<String, Any>.QQ(qq: String) = this.put("QQ", qq)
