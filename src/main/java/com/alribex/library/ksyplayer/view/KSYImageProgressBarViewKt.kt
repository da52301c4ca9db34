/*
 * Extension helpers configure the panel in one call and map volume and brightness levels onto
 * integer progress steps, switching the title and icon to match.
 */
@file:JvmName("KSYImageProgressBarViewKt")

package com.alribex.library.ksyplayer.view

import androidx.annotation.StringRes

import com.alribex.library.ksyplayer.R

import kotlin.math.min

fun KSYImageProgressBarView.initialize(@StringRes title: Int, icon: Int, max: Int) {
    setTitle(title)
    setIcon(icon)
    setMax(max)
}


var KSYImageProgressBarView.brightness: Float
    get() = progress.toFloat() / 16F
    set(value) {
        if (value <= 0F) progress = 0
        // There is no brightness icon: like the players' brightness panels, only the title shows.
        setTitle(R.string.ksyplayer_brightness)
        setIcon(0)
        // Brightness uses 16 steps per unit: 0.5 gives progress 8 and reads back as 0.5, while
        // anything above 2 is capped at 32.
        progress = (min(value, 2F) * 16).toInt()

    }
var KSYImageProgressBarView.volume: Float
    get() = progress.toFloat() / 8F
    set(value) {
        if (value <= 0F) {
            progress = 0
            setTitle(R.string.ksyplayer_volume_mute)
            setIcon(R.mipmap.ksyplayer_volume_mute)
        } else {
            setTitle(R.string.ksyplayer_volume)
            setIcon(R.mipmap.ksyplayer_volume)
        }
        // Volume uses 8 steps per unit: 1.5 gives 12 and reads back as 1.5, while 3 is capped at
        // 16.
        progress = (min(value, 2F) * 8).toInt()
    }
