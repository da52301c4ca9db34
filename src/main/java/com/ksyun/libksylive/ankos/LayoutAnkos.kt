/*
 * Extension helpers that build child layout params for RelativeLayout and LinearLayout, with both
 * dimensions defaulting to MATCH_PARENT.
 */
package com.ksyun.libksylive.ankos

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

fun RelativeLayout.params(
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    vararg rules: Int
): RelativeLayout.LayoutParams {
    val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(width, height)
    // Each rule is added without an anchor view, so only rules relative to the parent fit here.
    rules.forEach {
        layoutParams.addRule(it)
    }
    return layoutParams
}

fun LinearLayout.params(
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    weight: Float = 1f
): LinearLayout.LayoutParams {
    val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(width, height)
    // Weight is set only when a dimension is 0. For example, params(0, WRAP_CONTENT) gets weight
    // 1f, but params(MATCH_PARENT, WRAP_CONTENT, 2f) ignores the 2f.
    if (width == 0 || height == 0) {
        layoutParams.weight = weight
    }
    return layoutParams
}
