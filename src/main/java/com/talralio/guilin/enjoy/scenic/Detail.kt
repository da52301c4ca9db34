/*
 * Holds the data for one scenic spot's detail screen and flattens it into a single list of Bean
 * rows for display. The rows come in this order: the description wrapped as a Describe, then the
 * related products, then the comments.
 */
package com.talralio.guilin.enjoy.scenic

import com.talralio.guilin.enjoy.base.been.Bean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.scenic.been.ScenicSpot
import com.talralio.guilin.enjoy.scenic.been.ScenicSpotImages
import com.talralio.guilin.enjoy.scenic.been.ScenicSpotProducts
import com.talralio.guilin.enjoy.scenic.weather.ScenicSpotWeather

import java.io.Serializable

/**
 * 景点详情的bean
 */
data class Detail(
        //id
        val id: String,
        //名字
        val name: String,
        //介绍
        private val describe: String,
        val went: Int,
        //图片
        val image: ArrayList<ScenicSpotImages>,
        val hasFootprint: Boolean,
        //相关的点
        val scenicSpot_products: ArrayList<ScenicSpotProducts>?,
        //评论
        var messages: ArrayList<CommentVo>?,
        //天气
        val weather: ScenicSpotWeather?,
        //地址
        val scenicSpot: ScenicSpot?
) : Serializable {

    /**
     * 获取列表
     */
    val list: List<Bean>
        get() {
            // A new list is built on every read, so a later change to messages shows up on the
            // next access.
            val list = ArrayList<Bean>()
            // The description always goes first, so the list has at least one row even when
            // products and messages are null.
            list.add(Describe(describe))
            if (scenicSpot_products != null) {
                list.addAll(scenicSpot_products)
            }
            // Because messages is a var, it is copied to a local so the null check can smart-cast
            // it.
            val messages = this.messages
            if (messages != null) {
                list.addAll(messages)
            }
            return list
        }
}
