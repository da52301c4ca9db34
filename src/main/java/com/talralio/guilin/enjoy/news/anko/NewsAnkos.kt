/*
 * Getter and setter pairs that store news data under fixed string keys, either in a
 * HashMap<String?, Any?> or in an Android Bundle. A value must be written and read with the same
 * pair, because the key text lives only inside these functions. Most map readers return a
 * placeholder object when the key is missing or holds another type, so callers get a non-null
 * bean. The list setters leave the map unchanged when given null.
 */
package com.talralio.guilin.enjoy.news.anko

import android.os.Bundle
import com.talralio.guilin.enjoy.base.BaseCommentBean
import com.talralio.guilin.enjoy.base.ankos.getArrayList
import com.talralio.guilin.enjoy.news.been.CollectionNewsBean
import com.talralio.guilin.enjoy.news.been.CollectionNewsVo
import com.talralio.guilin.enjoy.news.been.IndexNews
import com.talralio.guilin.enjoy.news.been.NavigationNewsBean
import com.talralio.guilin.enjoy.news.been.NewsType

/**
 * Reads the list that the setter below stores under "news_type_list"; how the element type is
 * checked is up to getArrayList.
 */
fun HashMap<String?,Any?>.newsTypeList()
        = getArrayList<NewsType> ("news_type_list")

/**
 * A null list skips the put, so the result is null; otherwise the result is the value the key held
 * before.
 */
fun HashMap<String?,Any?>.newsTypeList(list: ArrayList<NewsType>?)
        = list?.let{ put("news_type_list", it) }


fun HashMap<String?,Any?>.newsList()
        = getArrayList<IndexNews> ("news_list")

@Suppress("UNCHECKED_CAST")
fun HashMap<String?,Any?>.newsList(list: ArrayList<IndexNews>?)
        = list?.let{ put ("news_list", it)}

// ----------------------分割线---------------------------------------------------------------

fun HashMap<String?, Any?>.newsTypeBean(): NewsType
        = this["news_type_bean"] as? NewsType ?: NewsType("", 0)

fun HashMap<String?, Any?>.newsTypeBean(content: NewsType)
        = this.put("news_type_bean", content)


/**
 * Unlike its neighbours, this uses a hard cast: a missing key, or an Int such as 3 stored instead
 * of 3L, throws instead of returning a default.
 */
fun HashMap<String?, Any?>.newsType(): Long
        = this["news_type"] as Long

fun HashMap<String?, Any?>.newsType(type: Long)
        = this.put("news_type", type)

/**
 * Returns null if the Bundle has no entry or the entry is not an IndexNews.
 */
fun Bundle.indexNews(): IndexNews?
        = this.getSerializable("index_news") as? IndexNews

fun Bundle.indexNews(bean: IndexNews) {
    this.putSerializable("index_news", bean)
}


/**
 * Returns a placeholder with empty strings and zeros instead of null.
 */
fun HashMap<String?,Any?>.indexNews(): IndexNews
        = this["index_news"] as? IndexNews ?: IndexNews("","",0,"","","",0)

fun HashMap<String?,Any?>.indexNews(type: IndexNews) {
    this.put("index_news" , type)
}


/**
 * Takes a map with non-null keys, so it cannot be called on the HashMap<String?, Any?> used by the
 * other functions.
 */
fun HashMap<String, Any?>.getCommentBean(): BaseCommentBean
        = this["get_comment_bean"] as? BaseCommentBean
        ?: BaseCommentBean(
            0,
            "",
            "",
            "",
            "",
            0,
            "",
            "",
            "",
            0,
            0,
            0,
            0,
            ""
        )

fun HashMap<String, Any?>.getCommentBean(type: BaseCommentBean) {
    this["get_comment_bean"] = type
}

/**
 * Falls back to -1. An Int stored here, for example 5, fails the Long cast and also gives -1.
 */
fun HashMap<String?,Any?>.collectionNewsId(): Long
        = this["get_collection_news_id"] as? Long ?: -1

fun HashMap<String?,Any?>.collectionNewsId(type: Long) {
    this.put("get_collection_news_id",type)
}

/**
 * The fallback wraps a zeroed CollectionNewsVo and has no comment list.
 */
fun HashMap<String?,Any?>.collectionNewsBean(): CollectionNewsBean
        = this["collection_news_bean"] as? CollectionNewsBean ?: CollectionNewsBean(CollectionNewsVo(0,0,"","","","","",0),null)

fun HashMap<String?,Any?>.collectionNewsBean(type: CollectionNewsBean) {
    this.put("collection_news_bean",type)
}

/**
 * Bundle.getLong gives 0 when the key is missing, so 0 cannot be told apart from "not set".
 */
fun Bundle.NewsKeyIds(): Long
        = this.getLong("news_key_ids")

fun Bundle.NewsKeyIds(id: Long) {
    this.putLong("news_key_ids", id)
}

/**
 * Returns null when the key is missing.
 */
fun Bundle.NewsName(): String?
        = this.getString("news__name")

fun Bundle.NewsName(string: String) {
    this.putString("news__name",string)
}

fun HashMap<String?,Any?>.NavigationNewsBeanList()
        = getArrayList<NavigationNewsBean> ("navigation_news_bean_list")

fun HashMap<String?,Any?>.NavigationNewsBeanList(list: ArrayList<NavigationNewsBean>?)
        = list?.let{ put("navigation_news_bean_list", it) }
