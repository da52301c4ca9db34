/*
 * Gives a holder's Context from its itemView, also callable from Java as getHolderContext.
 */
@file:JvmName("KRecyclerHolderKt")

package com.alribex.library.app.recycler

import android.content.Context

val <T> KRecyclerHolder<T>.context: Context
    get() {
        return itemView.getContext()
    }

@JvmName("getHolderContext") fun <T> KRecyclerHolder<T>.getContext(): Context = context
