package com.alribex.library.app.dialog

import android.content.Context
import android.util.TypedValue
import com.alribex.library.enums.KGravity
import com.google.android.material.R

/**
 * Returns a theme resource id: bottom sheets use the Material bottom sheet theme, all other
 * gravities use the library's alert dialog theme.
 */
fun resolveDialogTheme(
    context: Context,
    resId: Int,
    gravity: KGravity
): Int = when (gravity) {
    KGravity.BOTTOM_SHEET -> {
        var tempThemeResId = resId
        // 0 means no theme was given.
        if (tempThemeResId == 0) {
            // If the provided theme is 0, then retrieve the dialogTheme from our theme
            val outValue = TypedValue()
            tempThemeResId =
                if (context.theme.resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
                    // BottomSheetDialog attribute exist get the theme res Id
                    outValue.resourceId
                } else {
                    // Else, return a default theme
                    R.style.Theme_Design_Light_BottomSheetDialog
                }
        }
        tempThemeResId
    }
    else -> {
        // A package id in the top byte means resId is already a real resource id
        if (resId ushr 24 and 0xff < 1) {
            // Resolve the alert dialog theme attribute to a resource id
            val typedValue = TypedValue()
            // If the attribute is missing, resourceId stays 0.
            context.theme.resolveAttribute(com.alribex.library.R.attr.alertDialogTheme, typedValue, true)
            typedValue.resourceId
        } else {
            resId
        }
    }
}
