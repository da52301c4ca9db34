/*
 * Extension functions let a HashMap<String, Any> act as a result bag, with one getter and setter
 * pair per collected-item list, each bound to a fixed string key. The readers' onComplete
 * callbacks call the setters to store a finished request's list. Code reading results can then
 * fetch the list back by calling the matching getter.
 */
package com.talralio.guilin.enjoy.collection.anko

import com.talralio.guilin.enjoy.base.ankos.getMutableList
import com.talralio.guilin.enjoy.news.been.CollectionNewsBean
import com.talralio.guilin.enjoy.video.been.CollectionChannelBean
import com.talralio.guilin.enjoy.video.been.CollectionVideoBean

///////////////////////////////收藏新闻列表////////////////////////////////////
fun HashMap<String, Any>.collectionNewsBeanList(): MutableList<CollectionNewsBean>? {
    // Reads back the list stored by the matching setter below; getMutableList does the lookup and
    // conversion.
    return getMutableList("collection_news_bean_list")
}

fun HashMap<String, Any>.collectionNewsBeanList(list: MutableList<CollectionNewsBean>?): Any? {
    // A null list is stored as a new empty ArrayList, so this key never holds null. The value
    // returned is what HashMap.put gives: the previous value under the key, or null.
    return put("collection_news_bean_list", list ?: kotlin.collections.ArrayList<CollectionNewsBean>())
}

///////////////////////////////收藏视频列表////////////////////////////////////
fun HashMap<String, Any>.collectionVideoBeanList(): MutableList<CollectionVideoBean>? {
    return getMutableList("collection_video_bean_list")
}

fun HashMap<String, Any>.collectionVideoBeanList(list: MutableList<CollectionVideoBean>?): Any? {
    return put("collection_video_bean_list", list ?: kotlin.collections.ArrayList<CollectionVideoBean>())
}

///////////////////////////////收藏频道列表////////////////////////////////////
fun HashMap<String, Any>.collectionChannerBeanList(): MutableList<CollectionChannelBean>? {
    return getMutableList("collection_video_bean_list")
}

/**
 * As with the other setters, a null list is replaced by an empty ArrayList before it is stored.
 */
fun HashMap<String, Any>.collectionChannerBeanList(list: MutableList<CollectionChannelBean>?): Any? {
    return put("collection_video_bean_list", list ?: kotlin.collections.ArrayList<CollectionChannelBean>())
}
