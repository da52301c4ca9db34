/*
 * Animates this view between 0 and minus the keyboard height as the keyboard opens and closes, and
 * reports each change to the optional callback.
 */
@file:JvmName("KeyboardChangeListenerKt")

package com.alribex.library.keyboard

import android.view.View
import com.alribex.library.anko.animateY

/**
 *
 * 配合滑动使用，获取键盘信息
 */
fun View.scrollByKeyboard(callback: ((isOpen:Boolean)->Unit)?=null) {
    var lastHeight = 0
    KeyboardChangeListener().with(this).onKeyboardChanged { isOpen, keyHeight ->
        callback?.invoke(isOpen)
        // The height is remembered because a close event reports 0.
        if(isOpen) lastHeight = keyHeight
        val s = if(isOpen) 0 else -lastHeight
        val e = if(isOpen) -keyHeight else 0
        this.animateY(s,e,150L)
    }
}
