package com.alribex.library.utils

/**
 * 时间操作
 */
object KTimeUtils {
}
