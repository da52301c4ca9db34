/*
 * Builds LayoutParams for a child of a given parent, with one extension overload per parent type
 * so that Kotlin picks the params class that matches the receiver's static type; the receiver is
 * used only for that choice and is never read. Every overload fills the parent by default, with
 * MATCH_PARENT in both dimensions and zero margins. params edits a view's current params in place
 * and stores them back.
 */
package com.talralio.mediapro.core.ankos2021

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * Gravity defaults to TOP, and margins are applied before the weight check. For example, width = 0
 * with weight = 1F sets weight 1, while width and height both MATCH_PARENT with weight = 1F leave
 * weight at its default, as does weight = 0F.
 */
fun <T : LinearLayout> T.toGenerateLayoutParams(
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    gravity: Int = Gravity.TOP,
    weight: Float = 0F,
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0): LinearLayout.LayoutParams{
    return LinearLayout.LayoutParams(width, height).apply {
        this.gravity = gravity
        this.setMargins(left, top, right, bottom)
        // weight only applies when one dimension is left to be measured by weight
        if ((width == 0 || height == 0) && weight != 0F)this.weight = weight
    }
}

fun <T : FrameLayout> T.toGenerateLayoutParams(
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    gravity: Int = Gravity.TOP,
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0): FrameLayout.LayoutParams{
    return FrameLayout.LayoutParams(width, height).apply {
        this.gravity = gravity
        this.setMargins(left, top, right, bottom)
    }
}

fun <T : RelativeLayout> T.toGenerateLayoutParams(
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0): RelativeLayout.LayoutParams{
    return RelativeLayout.LayoutParams(width, height).apply {
        this.setMargins(left, top, right, bottom)
    }
}

fun <T : CollapsingToolbarLayout> T.toGenerateLayoutParams(
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0): CollapsingToolbarLayout.LayoutParams{
    return CollapsingToolbarLayout.LayoutParams(width, height).apply {
        this.setMargins(left, top, right, bottom)
    }
}

fun <T : AppBarLayout> T.toGenerateLayoutParams(
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0): AppBarLayout.LayoutParams{
    return AppBarLayout.LayoutParams(width, height).apply {
        this.setMargins(left, top, right, bottom)
    }
}

fun <T : CoordinatorLayout> T.toGenerateLayoutParams(
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0): CoordinatorLayout.LayoutParams{
    return CoordinatorLayout.LayoutParams(width, height).apply {
        this.setMargins(left, top, right, bottom)
    }
}

/**
 * This is the fallback for any other ViewGroup, and it is also chosen when the receiver is typed
 * only as ViewGroup. It builds MarginLayoutParams so the margins are kept, but the declared return
 * type hides them, so a caller must cast to read them back.
 */
fun <T : ViewGroup> T.toGenerateLayoutParams(
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0): ViewGroup.LayoutParams{
    return ViewGroup.MarginLayoutParams(width, height).apply {
        this.setMargins(left, top, right, bottom)
    }
}

/**
 * Passes the view's existing params to block, or new MATCH_PARENT ViewGroup.LayoutParams when none
 * are set yet, then assigns them back. The assignment is what stores newly created params, and
 * through setLayoutParams it requests a new layout after in-place edits.
 */
fun <T: View> T.params(block: (ViewGroup.LayoutParams)-> Unit){
    val lp = layoutParams ?: ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    block(lp)
    layoutParams = lp
}
