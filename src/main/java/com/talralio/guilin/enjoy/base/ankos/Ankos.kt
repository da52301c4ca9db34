/*
 * Extension functions give typed getters and setters over fixed string keys in Bundle, Intent and
 * HashMap<String, Any> payloads, so callers share one key name per value. The map getters cast
 * with as? and fall back to 0, an empty string or null when the key is absent or holds another
 * type. Setters that take nullable objects skip the put when given null. The Bundle and Intent
 * getters return non-null types without a fallback, so the entry has to be present.
 */
package com.talralio.guilin.enjoy.base.ankos

import android.content.Intent
import android.os.Bundle

import com.talralio.guilin.enjoy.base.been.ImageBean
import com.talralio.guilin.enjoy.base.been.Images
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.io.Page
import com.talralio.guilin.enjoy.login.bean.UserLoginBean
import com.talralio.guilin.enjoy.version.bean.Version

//images 扩展
fun Bundle.images() = this.getParcelable("images") as Images
/**
 * Writes under the key that images() reads, and that getter casts without a null check.
 */
fun Bundle.images(images: Images) = this.putParcelable("images", images)

//image 扩展
fun Bundle.getList(): ArrayList<ImageBean> = this.getParcelableArrayList<ImageBean>("imageBeanList")
fun Bundle.getList(list: ArrayList<ImageBean>) = this.putParcelableArrayList("imageBeanList", list)

//map 追加集合
fun HashMap<String, Any>.append(map: HashMap<String, Any>) {
    for (entry in map.entries) {
        this[entry.key] = entry.value
    }
}

//扩展 userId
fun Intent.userId(id: String): Intent = this.putExtra("user_id", id)
/**
 * The extra has to exist, because an absent one fails when returned as a non-null String.
 */
fun Intent.userId(): String = this.getStringExtra("user_id")

fun Bundle.userId(id: String) = this.putString("user_id", id)
fun Bundle.userId(): String = this.getString("user_id")

fun HashMap<String, Any>.userId() = this["user_id"] as? String ?: ""
/**
 * A null id is stored as an empty string, which matches the getter's fallback.
 */
fun HashMap<String, Any>.userId(id: String?) = put("user_id", id ?: "")

//page_num 扩展
fun HashMap<String, Any>.pageNum() = this["page_num"] as? Int ?: 0
/**
 * Stored boxed as Int; pageNum() gives 0 if the value is missing or of another type, such as a
 * Long.
 */
fun HashMap<String, Any>.pageNum(num: Int) = put("page_num", num)

//page_id 扩展
fun HashMap<String, Any>.pageId() = this["page_id"] as? Int ?: 0
fun HashMap<String, Any>.pageId(id: Int) = put("page_id", id)

//pager 扩展
fun HashMap<String, Any>.pager() = this["pager"] as? Page
/**
 * Returns null and leaves the map untouched when page is null; otherwise returns the value put
 * replaced.
 */
fun HashMap<String, Any>.pager(page: Page?) = page?.let { put("pager", page) }

//mutableList扩展
fun <T> HashMap<String, Any>.getMutableList(key: String) = this[key] as? MutableList<T> ?: arrayListOf<T>()
//arrayList扩展
fun <T> HashMap<String, Any>.getArrayList(key: String) = this[key] as? ArrayList<T> ?: arrayListOf<T>()

//text 扩展
fun HashMap<String, Any>.text() = this["__text__"] as? String ?: ""
fun HashMap<String, Any>.text(value: String) = put("__text__", value)

//ids 扩展
fun HashMap<String, Any>.ids() = this["__ids__"] as? String ?: ""
fun HashMap<String, Any>.ids(ids: String) = put("__ids__", ids)

//user 扩展
fun HashMap<String, Any>.user() = this["user"] as? User
fun HashMap<String, Any>.user(u: User?) = u?.let { put("user", u) }

//loginBean 扩展
fun HashMap<String, Any>.loginBean() = this["user_login_bean"] as? UserLoginBean
fun HashMap<String, Any>.loginBean(u: UserLoginBean?) = u?.let { put("user_login_bean", u) }

//pageIndex 扩展
fun HashMap<String, Any>.pageIndex() = this["page_index"] as? Int ?: 0
fun HashMap<String, Any>.pageIndex(index: Int) = put("page_index", index)

//pageSize 扩展
fun HashMap<String, Any>.pageSize() = this["page_size"] as? Int ?: 0
fun HashMap<String, Any>.pageSize(index: Int) = put("page_size", index)

//commentType 扩展
fun HashMap<String, Any>.commentType() = this["comment_type_"] as? Int ?: 0
fun HashMap<String, Any>.commentType(index: Int) = put("comment_type_", index)

//版本
fun HashMap<String, Any>.versionBean() = this["version_bean"] as? Version
fun HashMap<String, Any>.versionBean(bean: Version?) = bean?.let { put("version_bean", bean) }

//bean泛型定义
fun <T> HashMap<String, Any>.bean(): T? = this["__bean__"] as? T?
