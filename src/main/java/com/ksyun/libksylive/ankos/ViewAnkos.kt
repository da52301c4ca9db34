/*
 * Resolves the theme's selectableItemBackground attribute into a drawable, for a Context and,
 * through its context, for a View.
 */
package com.ksyun.libksylive.ankos

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat

val Context.ripple: Drawable?
    get() {
        val attrs = TypedValue()
        theme.resolveAttribute(android.R.attr.selectableItemBackground, attrs, true)
        // A resourceId of 0 means the attribute resolved to no resource, so null is returned
        // instead of loading one.
        return if (attrs.resourceId != 0) ContextCompat.getDrawable(this, attrs.resourceId) else null
    }

val View.ripple: Drawable?
    get() {
        return context.ripple
    }
