/*
 * Typed put/get extension pairs for live-stream values on a HashMap<String, Any>, each pair
 * sharing one fixed key; a getter returns "" when its key is missing or holds a non-String.
 */
package com.talralio.guilin.enjoy.video.anko

import java.util.HashMap

/**
 * 分享积分
 */
fun HashMap<String, Any>.rewardScore(score: String) {
    this["get_reward_score"] = score
}

fun HashMap<String, Any>.rewardScore() = this["get_reward_score"] as? String ?: ""

/**
 * 标题
 */
fun HashMap<String, Any>.liveTitle(title: String) {
    this["get_live_title"] = title
}

fun HashMap<String, Any>.liveTitle() = this["get_live_title"] as? String ?: ""

/**
 * 直播id
 */
fun HashMap<String, Any>.liveMTableId(id: String) {
    this["get_live_mTable_id"] = id
}

fun HashMap<String, Any>.liveMTableId() = this["get_live_mTable_id"] as? String ?: ""
