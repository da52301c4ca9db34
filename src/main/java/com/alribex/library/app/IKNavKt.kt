/*
 * Writes and reads an IKNav.TabBean in a Bundle under one fixed key.
 */
@file:JvmName("IKNavKt")

package com.alribex.library.app

import android.os.Bundle

fun Bundle.tabBean(bean: IKNav.TabBean) {
    putParcelable("__TabBean__", bean)
}

/**
 * Yields null when nothing is stored under that key.
 */
fun Bundle.tabBean(): IKNav.TabBean? = getParcelable("__TabBean__")
