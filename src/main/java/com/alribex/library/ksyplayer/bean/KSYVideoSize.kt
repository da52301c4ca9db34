/*
 * Holds a mutable video width and height; ratio divides width by height, e.g. 1920x1080 gives
 * about 1.78, and is null unless both sides are positive.
 */
package com.alribex.library.ksyplayer.bean

/**
 * 视频大小
 */
data class KSYVideoSize(var width: Int = 0, var height: Int = 0) {

    val enabled: Boolean
        get() = width > 0 && height > 0

    val ratio: Float?
        get() = if (!enabled) null else width.toFloat() / height

    fun equal(width: Int, height: Int): Boolean {
        return this.width == width && this.height == height
    }

    fun setup(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

}
