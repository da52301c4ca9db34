/*
 * Typed getter and setter pairs over fixed string keys for Intent extras, Bundle arguments and a
 * HashMap<String, Any> used as a shared value bag. Each pair reads and writes the same key, so a
 * value stored through a setter comes back through its matching getter. The map getters that cast
 * with as? fall back to 0, an empty string or a new bean when the key is missing or holds another
 * type.
 */
package com.talralio.guilin.enjoy.personal.anko

import android.content.Intent
import android.os.Bundle
import com.talralio.guilin.enjoy.base.ankos.getMutableList
import com.talralio.guilin.enjoy.personal.been.MessageResultBean
import com.talralio.guilin.enjoy.personal.been.PersonalScoreBean
import com.talralio.guilin.enjoy.personal.been.UserNewsBean

fun Intent.imageUrl(s: String) = putExtra("image_url", s)

fun Intent.imageUrl() = getStringExtra("image_url") ?: ""

/**
 * Only a boxed Int matches: storing 5 reads back 5, but a Long 5L under the same key fails the as?
 * Int cast and reads back 0.
 */
fun HashMap<String, @ParameterName(name = "msg_count") Any>.messageCount() =
        get("message_count") as? Int ?: 0

fun HashMap<String, @ParameterName(name = "msg_count") Any>.messageCount(count: Int) =
        put("message_count", count)

/**
 * The setter below always stores a Long, but an Int put straight into the map under circle_number
 * fails this cast and reads back as 0L.
 */
fun HashMap<String, @ParameterName(name = "circle_num") Any>.circleNum(): Long =
        get("circle_number") as? Long ?: 0L

fun HashMap<String, @ParameterName(name = "circle_num") Any>.circleNum(count: Long) =
        put("circle_number", count)

fun HashMap<String, @ParameterName(name = "email_name") Any>.emailName() =
        get("email_name") as? String ?: ""

/**
 * A null name leaves the map untouched and returns null; otherwise the call returns the value the
 * key held before.
 */
fun HashMap<String, @ParameterName(name = "email_name") Any>.emailName(name: String?) =
        name?.let { put("email_name", it) }

fun HashMap<String, @ParameterName(name = "email_code") Any>.emailCode() =
        get("email_code") as? String ?: ""

/**
 * Unlike the expression-bodied setters, this one and userCode return Unit, so put's previous value
 * is dropped.
 */
fun HashMap<String, @ParameterName(name = "email_code") Any>.emailCode(code: String) {
    put("email_code", code)
}

fun HashMap<String, @ParameterName(name = "userCode") Any>.userCode() =
        get("user_code") as? String ?: ""

fun HashMap<String, @ParameterName(name = "userCode") Any>.userCode(code: String) {
    put("user_code", code)
}

//个人消息列表
fun HashMap<String, @ParameterName(name = "user_news_list") Any>.userNewsList(): MutableList<UserNewsBean> =
        getMutableList("get_user_news_list")

/**
 * Null is stored as an empty ArrayList, so the key is always present after this call.
 */
fun HashMap<String, @ParameterName(name = "user_news_list") Any>.userNewsList(list: List<UserNewsBean>?) =
        put("get_user_news_list", list ?: ArrayList<UserNewsBean>())

fun HashMap<String, @ParameterName(name = "personal_news_ids") Any>.personalNewsIds() =
        get("personal_news_ids") as? String ?: ""

fun HashMap<String, @ParameterName(name = "personal_news_ids") Any>.personalNewsIds(ids: String) =
        put("personal_news_ids", ids)

/**
 * A missing or wrongly typed entry yields a fresh UserNewsBean of zeros and empty strings on each
 * call.
 */
fun HashMap<String, @ParameterName(name = "personal_news") Any>.personalNews() =
        get("personal_news") as? UserNewsBean ?: UserNewsBean(0L, 0L, 0, 0L, "", "", "", "", "", 0)

fun HashMap<String, @ParameterName(name = "personal_news") Any>.personalNews(ids: UserNewsBean) =
        put("personal_news", ids)

fun Bundle.userNewsBean(): UserNewsBean = getParcelable<UserNewsBean>("user_news_bean")

fun Bundle.userNewsBean(bean: UserNewsBean) {
    putParcelable("user_news_bean", bean)
}

/**
 * Bundle.getInt yields 0 for a key that was never put, which reads the same as position 0.
 */
fun Bundle.personalNewsPosition() = getInt("personal_news_position")

fun Bundle.personalNewsPosition(position: Int) {
    putInt("personal_news_position", position)
}

//评论or点赞的消息列表
fun HashMap<String, @ParameterName(name = "message_result_bean") Any>.messageResultBean() =
        get("message_result_bean") as? MessageResultBean ?: MessageResultBean(0, 0)

fun HashMap<String, @ParameterName(name = "message_result_bean") Any>.messageResultBean(ids: MessageResultBean) =
        put("message_result_bean", ids)

fun HashMap<String, @ParameterName(name = "personal_score_bean_list") Any>.personalScoreBeanList(): MutableList<PersonalScoreBean>? =
        getMutableList("personal_score_bean_list")

fun HashMap<String, @ParameterName(name = "personal_score_bean_list") Any>.personalScoreBeanList(list: List<PersonalScoreBean>?) =
        put("personal_score_bean_list", list ?: ArrayList<PersonalScoreBean>())
