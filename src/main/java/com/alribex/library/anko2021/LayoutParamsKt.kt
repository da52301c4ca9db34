/*
 * Builds LayoutParams for a given parent container type, with MATCH_PARENT size and zero margins
 * by default. The receiver only selects the overload and the params subtype; the result is not
 * attached to anything, so the caller passes it to addView or assigns it to a child's
 * layoutParams. The params block instead edits a view's own params in place and reassigns them.
 * Only the LinearLayout and FrameLayout builders set gravity, and only the LinearLayout builder
 * can set weight.
 */
package com.alribex.library.anko2021

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * gravity is the child's layout gravity inside the LinearLayout, and it defaults to TOP.
 */
fun LinearLayout.toGenerateLayoutParams(width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                                        height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                                        gravity: Int = Gravity.TOP,
                                        weight: Float = 0F,
                                        leftMargin: Int = 0,
                                        topMargin: Int = 0,
                                        rightMargin: Int = 0,
                                        bottomMargin: Int = 0): LinearLayout.LayoutParams {
    val params = LinearLayout.LayoutParams(width, height)
    params.gravity = gravity
    params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
    // Weight is applied only when one dimension is 0 and weight is nonzero. With width = 0 and
    // weight = 1F the child gets weight 1. With width = MATCH_PARENT and weight = 1F the weight
    // stays at the constructor default of 0.
    if ((width == 0 || height == 0) && weight != 0F) {
        params.weight = weight
    }
    return params
}

/**
 * Also sets layout gravity; the other FrameLayout fields keep their constructor defaults.
 */
fun FrameLayout.toGenerateLayoutParams(width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                                       height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                                       gravity: Int = Gravity.TOP,
                                       leftMargin: Int = 0,
                                       topMargin: Int = 0,
                                       rightMargin: Int = 0,
                                       bottomMargin: Int = 0): FrameLayout.LayoutParams {
    val params = FrameLayout.LayoutParams(width, height)
    params.gravity = gravity
    params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
    return params
}

/**
 * No layout rules are added, so the child is placed at the parent's top-left until the caller adds
 * rules.
 */
fun RelativeLayout.toGenerateLayoutParams(width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                                          height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                                          leftMargin: Int = 0,
                                          topMargin: Int = 0,
                                          rightMargin: Int = 0,
                                          bottomMargin: Int = 0): RelativeLayout.LayoutParams {
    val params = RelativeLayout.LayoutParams(width, height)
    params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
    return params
}

/**
 * Collapse mode and parallax multiplier keep their constructor defaults.
 */
fun CollapsingToolbarLayout.toGenerateLayoutParams(width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                                                   height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                                                   leftMargin: Int = 0,
                                                   topMargin: Int = 0,
                                                   rightMargin: Int = 0,
                                                   bottomMargin: Int = 0): CollapsingToolbarLayout.LayoutParams {
    val params = CollapsingToolbarLayout.LayoutParams(width, height)
    params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
    return params
}

/**
 * Scroll flags keep their constructor default, so the child does not scroll with the bar unless
 * the caller sets them.
 */
fun AppBarLayout.toGenerateLayoutParams(width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                                        height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                                        leftMargin: Int = 0,
                                        topMargin: Int = 0,
                                        rightMargin: Int = 0,
                                        bottomMargin: Int = 0): AppBarLayout.LayoutParams {
    val params = AppBarLayout.LayoutParams(width, height)
    params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
    return params
}

/**
 * No behavior, gravity or anchor is set on the returned params.
 */
fun CoordinatorLayout.toGenerateLayoutParams(width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                                             height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                                             leftMargin: Int = 0,
                                             topMargin: Int = 0,
                                             rightMargin: Int = 0,
                                             bottomMargin: Int = 0): CoordinatorLayout.LayoutParams {
    val params = CoordinatorLayout.LayoutParams(width, height)
    params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
    return params
}

/**
 * Returns MarginLayoutParams, but the declared type hides the margins, so a caller must cast to
 * read or change them.
 */
fun ViewGroup.toGenerateLayoutParams(width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                                     height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                                     leftMargin: Int = 0,
                                     topMargin: Int = 0,
                                     rightMargin: Int = 0,
                                     bottomMargin: Int = 0): ViewGroup.LayoutParams {
    val params = ViewGroup.MarginLayoutParams(width, height)
    params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
    return params
}

/*------------------------------ params ------------------------------*/
inline fun <T : View> T.params(block: ViewGroup.LayoutParams.() -> Unit) {
    val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    params.block()
    layoutParams = params
}

/**
 * HorizontalScrollView extends FrameLayout, so this more specific receiver wins the overload
 * choice. The result is MarginLayoutParams with no gravity, not FrameLayout params.
 */
fun HorizontalScrollView.toGenerateLayoutParams(width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                                                height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
                                                leftMargin: Int = 0,
                                                topMargin: Int = 0,
                                                rightMargin: Int = 0,
                                                bottomMargin: Int = 0): ViewGroup.LayoutParams {
    val params = ViewGroup.MarginLayoutParams(width, height)
    params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
    return params
}
