package com.talralio.guilin.enjoy.scenic.been

import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.scenic.weather.ScenicSpotWeather

/**
 *  Describe: 景点详情实体类
 */
open class ScenicDetailBean constructor(
        val scenicSpot: ScenicSpot,
        val scenicSpot_weather: ScenicSpotWeather,
        val scenicSpot_images: ArrayList<ScenicSpotImages>,
        val scenicSpot_Comments: ArrayList<CommentVo>?,
        val scenicSpot_products: ArrayList<ScenicSpotProducts>?
)
