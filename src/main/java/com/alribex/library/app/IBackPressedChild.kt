/*
 * Contract for a child object that handles back-key presses.
 */
package com.alribex.library.app

/**
 * 描述：处理返回键的子接口
 */
interface IBackPressedChild {
    fun onBackPressed():Boolean
}
