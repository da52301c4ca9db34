/*
 * Lets a Kotlin lambda serve as this view's click listener.
 */
@file:JvmName("BarrageViewKt")

package com.alribex.library.gsy.barrage

import android.view.View

fun BarrageView.setOnClickListener(callback: (v: View) -> Unit) =
    this.setOnClickListener { callback(it) }
