/*
 * Reports whether barrage, comments or rewards are switched on in a LiveSettingData.
 */
@file:JvmName("VideoLiveOnlineUserDataKt")

package com.talralio.mediapro.module.videoLive.data

fun LiveSettingData.isBarrageAble():Boolean = canBulletScreen == LiveSettingENUM.on

fun LiveSettingData.isCommentAble():Boolean = isComment == LiveSettingENUM.on

fun LiveSettingData.isRewardAble():Boolean = canReward == LiveSettingENUM.on
