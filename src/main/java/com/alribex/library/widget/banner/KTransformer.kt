/*
 * Holds a shared, process-wide table of page-transition classes for a ViewPager banner, with one
 * Class reference per effect rather than an instance. Each entry is a mutable var on a singleton,
 * so a reassignment from any caller changes what every later reader of that entry sees.
 */
package com.alribex.library.widget.banner

import androidx.viewpager.widget.ViewPager.PageTransformer

import com.alribex.library.widget.banner.transformer.AccordionTransformer
import com.alribex.library.widget.banner.transformer.BackgroundToForegroundTransformer
import com.alribex.library.widget.banner.transformer.CubeInTransformer
import com.alribex.library.widget.banner.transformer.CubeOutTransformer
import com.alribex.library.widget.banner.transformer.DefaultTransformer
import com.alribex.library.widget.banner.transformer.DepthPageTransformer
import com.alribex.library.widget.banner.transformer.FlipHorizontalTransformer
import com.alribex.library.widget.banner.transformer.FlipVerticalTransformer
import com.alribex.library.widget.banner.transformer.ForegroundToBackgroundTransformer
import com.alribex.library.widget.banner.transformer.RotateDownTransformer
import com.alribex.library.widget.banner.transformer.RotateUpTransformer
import com.alribex.library.widget.banner.transformer.ScaleInOutTransformer
import com.alribex.library.widget.banner.transformer.StackTransformer
import com.alribex.library.widget.banner.transformer.TabletTransformer
import com.alribex.library.widget.banner.transformer.ZoomInTransformer
import com.alribex.library.widget.banner.transformer.ZoomOutSlideTransformer
import com.alribex.library.widget.banner.transformer.ZoomOutTransformer

/**
 * As a Kotlin object, this table is created once on first access, and its fields live for the rest
 * of the process. Nothing resets them, so a built-in class comes back only if a caller assigns it
 * again.
 */
object KTransformer {

    /**
     * Typed as Class<out PageTransformer>, so only classes whose type argument is a non-null
     * PageTransformer subtype fit here.
     */
    var default: Class<out PageTransformer> = DefaultTransformer::class.java
    /**
     * This and every later entry use PageTransformer? as the bound, so any value assignable to
     * default can also be stored here. The property type itself is still non-null, so none of
     * these entries can hold null.
     */
    var accordion: Class<out PageTransformer?> = AccordionTransformer::class.java
    var backgroundToForeground: Class<out PageTransformer?> = BackgroundToForegroundTransformer::class.java
    var foregroundToBackground: Class<out PageTransformer?> =  ForegroundToBackgroundTransformer::class.java
    var cubeIn: Class<out PageTransformer?> = CubeInTransformer::class.java
    var cubeOut: Class<out PageTransformer?> = CubeOutTransformer::class.java
    var depthPage: Class<out PageTransformer?> = DepthPageTransformer::class.java
    var flipHorizontal: Class<out PageTransformer?> = FlipHorizontalTransformer::class.java
    var flipVertical: Class<out PageTransformer?> = FlipVerticalTransformer::class.java
    var rotateDown:  Class<out PageTransformer?> = RotateDownTransformer::class.java
    var rotateUp: Class<out PageTransformer?> = RotateUpTransformer::class.java
    var scaleInOut: Class<out PageTransformer?> = ScaleInOutTransformer::class.java
    var stack: Class<out PageTransformer?> = StackTransformer::class.java
    var tablet: Class<out PageTransformer?> = TabletTransformer::class.java
    var zoomIn: Class<out PageTransformer?> = ZoomInTransformer::class.java
    var zoomOut: Class<out PageTransformer?> = ZoomOutTransformer::class.java
    var zoomOutSlide: Class<out PageTransformer?> = ZoomOutSlideTransformer::class.java


}
