/*
 * Decides whether an item can be collected by checking that its module type appears in a fixed
 * list of nine ModuleTypeENUM values.
 */
@file:JvmName("ICollectionAbleKt")

package com.talralio.mediapro.module.collection.interfaces

import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM

/**
 * A new array is built on each read, and an indexOf result of -1 means the type is not supported.
 */
val ICollectionAble.iCollectionAble: Boolean
    get() =
      arrayOf(
          ModuleTypeENUM.moments,          //  矿山之声
          ModuleTypeENUM.scenicArea,       //  景区
          ModuleTypeENUM.news,             //  新闻
          ModuleTypeENUM.activity,         //  活动
          ModuleTypeENUM.pictureStory,     //  图说
          ModuleTypeENUM.radioLive,        //  直播电台
          ModuleTypeENUM.features,         //  专题
          ModuleTypeENUM.pictureLive,      //  图集
          ModuleTypeENUM.live              //  视频
      ).indexOf(this.iCollectionAbleType) >= 0
