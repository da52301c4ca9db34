/*
 * Contract for a parent that accepts one nullable back-press child.
 */
package com.alribex.library.app

/**
 * 描述：处理返回键的父接口
 */
interface IBackPressedRoot {
    fun setBackPressedChild(child: IBackPressedChild?)
}
