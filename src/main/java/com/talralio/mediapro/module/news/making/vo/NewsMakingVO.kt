/*
 * Carries one news item's editing data, including its column, source, channel, cover and status;
 * Gson fills it from JSON, and Serializable lets Java serialization write it.
 */
package com.talralio.mediapro.module.news.making.vo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson reads the JSON key "id" into newsId, binds the other fields by property name, and binds
 * status by enum constant name.
 */
data class NewsMakingVO(@SerializedName("id") val newsId:Long,
                        val columnId: Long,
                        val columnName: String,
                        val title: String,
                        val subTitle: String?,
                        val keywords: String?,
                        val author: String,
                        val sourceId: Long,
                        val source: String,
                        val channelId: Long,
                        val channel:String,
                        val coverUrl: String?,
                        val cover: String?,
                        val createTime: Long,
                        val updateTime: Long,
                        val status: NewsStatusENUM,
                        val summary: String?
):Serializable
