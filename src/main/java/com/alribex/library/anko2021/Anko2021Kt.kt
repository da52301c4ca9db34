/*
 * Resolves the theme's selectableItemBackground drawable for a Context or a View, puts a drawable
 * on a view's foreground, and measures the distance from a PointF to a point. Below API 23 a plain
 * View has no foreground setter, so the drawable goes to the background there. The FrameLayout
 * overloads always set the foreground.
 */
package com.alribex.library.anko2021

import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import kotlin.math.abs
import kotlin.math.sqrt

/*------------------------------ Selected ------------------------------*/
/**
 * 获取Selected
 */
fun Context.getSelectableItemBackground(): Drawable? {
    val typedValue = TypedValue()
    theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
    // A resourceId of 0 means the attribute did not resolve to a resource, for example when it
    // holds a raw color, so null is returned.
    return if (typedValue.resourceId != 0) {
        ContextCompat.getDrawable(this, typedValue.resourceId)
    } else {
        null
    }
}

/**
 * 获取当前主题的selectableItemBackground
 */
fun View.getSelectableItemBackground(): Drawable? {
    return context.getSelectableItemBackground()
}

/**
 * The distinct JVM names keep this getter and the function below from clashing with the View
 * extension function, which compiles to the same Java signature.
 */
val View.selectableItemBackground: Drawable? @JvmName("selectableItemBackgroundOf") get() = getSelectableItemBackground()
@JvmName("selectableItemBackgroundFor") fun getSelectableItemBackground(context: Context): Drawable? = context.getSelectableItemBackground()

fun View.toSetupForeground(drawable: Drawable?) {
    if (Build.VERSION.SDK_INT >= 23) {
        foreground = drawable
    } else {
        background = drawable
    }
}

fun View.toSetupForeground(@DrawableRes drawableId: Int) {
    toSetupForeground(ContextCompat.getDrawable(context, drawableId))
}

fun FrameLayout.toSetupForeground(drawable: Drawable?) {
    foreground = drawable
}

fun FrameLayout.toSetupForeground(@DrawableRes drawableId: Int) {
    toSetupForeground(ContextCompat.getDrawable(context, drawableId))
}

/*------------------------------ 两点之间的距离 ------------------------------*/
fun PointF.distanceOf(x: Float, y: Float): Double {
    val disX: Float = abs(x - this.x)
    val disY: Float = abs(y - this.y)
    // Each square is computed as a Float and then added as a Double: from (0,0) to (3,4) gives
    // 5.0.
    return sqrt((disX * disX).toDouble() + disY * disY)
}
