/*
 * Extension getter and setter pairs pass a content bean, its detail and a comment flag through a
 * Bundle or a HashMap. Each pair uses one fixed string key, so a value stored by one overload is
 * read back by its twin. The flag reads false when its key is absent.
 */
package com.talralio.guilin.enjoy.common.ankos

import android.os.Bundle
import android.os.Parcelable
import com.talralio.guilin.enjoy.common.content.bean.ContentBeanI
import com.talralio.guilin.enjoy.common.content.bean.ContentDetail

/**
 * 保存内容实体类接口到Bundle
 */
fun Bundle.contentBeanI(bean: ContentBeanI) {
    // The bean must also implement Parcelable, because it is cast to Parcelable before it is
    // stored.
    putParcelable("__content_bean_i__", bean as Parcelable)
}

/**
 * 读取Bundle的内容实体类接口
 */
fun Bundle.contentBeanI(): ContentBeanI = getParcelable<Parcelable>("__content_bean_i__") as ContentBeanI

/**
 * 保存内容实体类接口到HashMap
 */
fun HashMap<String, Any>.contentBeanI(bean: ContentBeanI) = put("__content_bean_i__", bean)

/**
 * 读取HashMap的内容实体类接口
 */
fun HashMap<String, Any>.contentBeanI(): ContentBeanI = get("__content_bean_i__") as ContentBeanI

/**
 * 获取HashMap的内容实体类数据
 */
fun HashMap<String, Any>.contentDetail() = get("__content_detail__")
        .let {
            // A missing key or a value of another type gives null instead of throwing, unlike the
            // direct cast in contentBeanI().
            if (it is ContentDetail) it else null
        }

/**
 * 保存内容实体类到HashMap
 */
fun HashMap<String, Any>.contentDetail(detail: ContentDetail?)
        = detail?.let { put("__content_detail__", detail) }

/**
 * 从Bundle中读取，内容是否可以评论
 *
 * 详情界面，往评论界面跳转，判断是否可以评论
 */
fun Bundle.hideComment() = getBoolean("__content_can_comment__", false)

/**
 * 保存，内容是否可以评论到Bundle
 *
 * 详情界面，往评论界面跳转，判断是否可以评论
 */
fun Bundle.hideComment(bool: Boolean) = putBoolean("__content_can_comment__", bool)
