package com.alribex.library.anko

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import java.io.File

/**
 * The extension properties of KAnkos and KFileAnkos under the getter names some callers use, and
 * the getter functions under property names.
 */
fun Context.getWindow(): Window? = window
fun Context.getRoot(): ViewGroup? = root
fun Context.getActivity(): Activity? = activity
fun Context.getOrientation(): Int = orientation
fun Context.setOrientation(value: Int) { orientation = value }
@JvmName("getOrientationOf") fun getOrientation(context: Context): Int = context.orientation
@JvmName("setOrientationOf") fun setOrientation(context: Context, value: Int) { context.orientation = value }
fun getScreenWidth(context: Context): Int = context.screenWidth
fun Context.getDiskCatchDir(): String = diskCatchDir
fun Context.getSdDir(): File? = sdDir
fun Context.getVersionName(): String? = versionName
val Context.statusBarHeight: Int get() = getStatusBarHeight()
val Context.uniqueID: String get() = getUniqueID()
val <T : View> T.visible: Boolean get() = getVisible()
fun Long.timeString(): String = time()
fun color(context: Context, resId: Int): Int = context.color(resId)

/**
 * Moves the view's translationY from start to end (pixels) over duration milliseconds.
 */
fun View.animateY(start: Int, end: Int, duration: Long) {
    ValueAnimator.ofInt(start, end).apply {
        this.duration = duration
        addUpdateListener { translationY = (it.animatedValue as Int).toFloat() }
    }.start()
}
