@file:JvmName("KGlideUtilKt")

package com.alribex.library.glide

import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.alribex.library.R

/**
 * K Glide Util
 * Kotlin Extension Impl
 */

/**
 * 加载图片 - 工具
 * @param resId resId Int 资源id
 * @param radius radius Int 圆角弧度
 */
fun ImageView.load(
    resId: Int,
    radius: Int,
) {
    val builder = Glide.with(context).load(resId)
    val options = RequestOptions()
    if (radius > 0) {
        options.transform(RoundedCorners(radius))
    }
    builder.apply(options)
    // Clears the remembered url so that a later url load of the same address onto this view is not
    // skipped.
    setTag(R.id.k_glide_load_id, null)
    builder.into(this)
}

/**
 * 加载图片 - 工具
 * @param url url String? 图片地址
 * @param placeholder placeholder Int 默认图片 (资源加载失败时也会显示)
 * @param radius radius Int 圆角弧度
 * @param anim anim Boolean 是否要动画
 */
fun ImageView.load(
    url: String?,
    placeholder: Int = 0,
    radius: Int = 0,
    anim: Boolean = false
) {
    if (url == null) {
        // With no url, the placeholder is loaded as a plain resource with the same radius.
        load(placeholder, radius)
        return
    }
    // The tag holds the url last shown successfully on this view; the same url again returns
    // without a new request.
    if (getTag(R.id.k_glide_load_id) == url) return
    val options = RequestOptions()
    if (radius > 0) {
        // Crop first so the rounded corners fall on the visible edges.
        options.transform(CenterCrop(), RoundedCorners(radius))
    }
    if (placeholder != 0) {
        options.placeholder(placeholder)
        options.error(placeholder)
    }
    val builder = Glide.with(context).load(url)
    // Keeps the transformed result in the disk cache only and bypasses the memory cache.
    builder.skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    builder.apply(options)
    if (anim) {
        builder.transition(DrawableTransitionOptions.withCrossFade())
    }
    // The tag is cleared before loading and set only on success, so a failed or interrupted load
    // can be retried.
    setTag(R.id.k_glide_load_id, null)
    builder.into(object : DrawableImageViewTarget(this) {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            super.onResourceReady(resource, transition)
            Log.e("KGlideUtil", "onResourceReady width: ${resource.intrinsicWidth}, height: ${resource.intrinsicHeight}")
            setTag(R.id.k_glide_load_id, url)
        }
    })
}

/**
 * 加载图片 - 工具, 成功时回调图片宽高, 失败时回调 failed
 * @param url url String? 图片地址
 * @param placeholder placeholder Int 默认图片 (资源加载失败时也会显示)
 * @param circle circle Boolean 是否要圆形
 * @param log log Boolean 是否打印日志
 * @param anim anim Boolean 是否要动画
 */
fun ImageView.load(
    url: String?,
    placeholder: Int = 0,
    circle: Boolean = false,
    success: ((width: Int, height: Int) -> Unit)? = null,
    failed: (() -> Unit)? = null,
    log: Boolean = false,
    anim: Boolean = false
) {
    if (url == null) {
        // This call uses the resource overload. failed still fires even though the placeholder is
        // shown.
        load(placeholder, circle)
        failed?.invoke()
        return
    }
    // This overload never skips a repeated url; the tag is logged here, cleared before loading and
    // updated on success.
    if (log) {
        Log.e("KGlideUtil", getTag(R.id.k_glide_load_id).toString() + " " + url)
    }
    val options = RequestOptions()
    if (placeholder != 0) {
        options.placeholder(placeholder)
        options.error(placeholder)
    }
    if (circle) {
        options.circleCrop()
    }
    val builder = Glide.with(context).load(url)
    var builder1 = builder.skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .apply(options)
    if (anim) {
        builder1 = builder1.transition(DrawableTransitionOptions.withCrossFade())
    }
    setTag(R.id.k_glide_load_id, null)
    builder1.into(object : DrawableImageViewTarget(this) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            failed?.invoke()
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            super.onResourceReady(resource, transition)
            // Records the url for the early-return check in the other url overload.
            setTag(R.id.k_glide_load_id, url)
            success?.invoke(resource.intrinsicWidth, resource.intrinsicHeight)
        }
    })
}

/**
 * 加载图片 - 工具
 * @param resId resId Int 资源id
 * @param circle circle Boolean 是否要圆形
 */
fun ImageView.load(
    resId: Int,
    circle: Boolean,
) {
    val builder = Glide.with(context).load(resId)
    if (circle) {
        builder.circleCrop()
    }
    setTag(R.id.k_glide_load_id, null)
    builder.into(this)
}
