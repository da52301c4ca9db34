/*
 * Page transformers for the banner's ViewPager. transformPage first clears the rotation, scale,
 * pivot and translation left by the previous frame, then each subclass's onTransform applies its
 * effect for the page's position. Unless a subclass sets isPagingEnabled, a translationX of -width
 * * position cancels the pager's own scroll, so the page stays put and only the effect moves it.
 * Pages one or more pages away become transparent before onTransform runs, and subclasses may
 * overwrite any of these values.
 */
package com.alribex.library.widget.banner.transformer

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Base of the banner page transformers: resets the page, then lets a subclass move it by its
 * position (-1 left, 0 centre, 1 right).
 */
abstract class ABaseTransformer : ViewPager.PageTransformer {

    /**
     * Runs after the reset, so it only sets the properties its effect uses.
     */
    protected abstract fun onTransform(page: View, position: Float)

    protected open val hideOffscreenPages: Boolean get() = true

    /**
     * False pins each page in place; true leaves the pager's normal sliding.
     */
    protected open val isPagingEnabled: Boolean get() = false

    override fun transformPage(page: View, position: Float) {
        val width = page.width.toFloat()
        page.rotationX = 0f
        page.rotationY = 0f
        page.rotation = 0f
        page.scaleX = 1f
        page.scaleY = 1f
        page.pivotX = 0f
        page.pivotY = 0f
        page.translationY = 0f
        // With width 1080 and position 0.5, translationX is -540, which undoes the pager's
        // half-page shift.
        page.translationX = if (isPagingEnabled) 0f else -width * position
        // When true, every page is disabled and pages at |position| ≥ 1 get alpha 0; when false,
        // every page is enabled and opaque.
        if (hideOffscreenPages) {
            page.alpha = if (position <= -1f || position >= 1f) 0f else 1f
            page.isEnabled = false
        } else {
            page.isEnabled = true
            page.alpha = 1f
        }
        onTransform(page, position)
    }

    /**
     * Clamps from below: min(0.3f, 0.5f) gives 0.5f, and a value at or above min is returned as
     * is.
     */
    protected fun min(value: Float, min: Float): Float = if (value < min) min else value
}

class DefaultTransformer : ABaseTransformer() {
    override val isPagingEnabled: Boolean get() = true
    override fun onTransform(page: View, position: Float) {
        // Forces full opacity, undoing the base's hiding of off-screen pages.
        page.alpha = 1f
    }
}

class AccordionTransformer : ABaseTransformer() {
    override fun onTransform(page: View, position: Float) {
        // The page is squeezed toward its outer edge: at -0.25 it pivots on the left with scaleX
        // 0.75, and at 0.25 on the right with 0.75.
        page.pivotX = if (position < 0) 0f else page.width.toFloat()
        page.scaleX = if (position < 0) 1f + position else 1f - position
    }
}

class BackgroundToForegroundTransformer : ABaseTransformer() {
    override fun onTransform(page: View, position: Float) {
        val height = page.height.toFloat()
        val width = page.width.toFloat()
        // The left page keeps scale 1; the right page scales by |1 - position| but not below 0.5,
        // so 0.2 gives 0.8 and 0.7 gives 0.5.
        val scale = min(if (position < 0) 1f else Math.abs(1f - position), 0.5f)
        page.scaleX = scale
        page.scaleY = scale
        page.pivotX = width * 0.5f
        page.pivotY = height * 0.5f
        // The left page slides out by a full width * position; the right page gets a quarter of
        // the opposite shift.
        page.translationX = if (position < 0) width * position else -width * position * 0.25f
    }
}

class ForegroundToBackgroundTransformer : ABaseTransformer() {
    override fun onTransform(page: View, position: Float) {
        val height = page.height.toFloat()
        val width = page.width.toFloat()
        // Mirror of the above: the right page keeps scale 1 and the left page shrinks, not below
        // 0.5.
        val scale = min(if (position > 0) 1f else Math.abs(1f + position), 0.5f)
        page.scaleX = scale
        page.scaleY = scale
        page.pivotX = width * 0.5f
        page.pivotY = height * 0.5f
        page.translationX = if (position > 0) width * position else -width * position * 0.25f
    }
}

class CubeInTransformer : ABaseTransformer() {
    override val isPagingEnabled: Boolean get() = true
    override fun onTransform(page: View, position: Float) {
        page.pivotX = if (position > 0) 0f else page.width.toFloat()
        page.pivotY = 0f
        // A page at 0.5 turns -45° about its left edge; one at -0.5 turns 45° about its right
        // edge.
        page.rotationY = -90f * position
    }
}

class CubeOutTransformer : ABaseTransformer() {
    override val isPagingEnabled: Boolean get() = true
    override fun onTransform(page: View, position: Float) {
        page.pivotX = if (position < 0f) page.width.toFloat() else 0f
        page.pivotY = page.height * 0.5f
        // Turns about the edge shared with the centre page: at -1 the page is at -90° about its
        // right edge.
        page.rotationY = 90f * position
    }
}

class DepthPageTransformer : ABaseTransformer() {
    override val isPagingEnabled: Boolean get() = true
    override fun onTransform(page: View, position: Float) {
        // Pages at or left of centre slide normally at full size; pages in (0, 1] stay pinned,
        // fade and shrink. At 0.5 the scale is 0.875 and alpha 0.5.
        if (position <= 0f) {
            page.translationX = 0f
            page.scaleX = 1f
            page.scaleY = 1f
        } else if (position <= 1f) {
            val scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position))
            page.alpha = 1 - position
            page.pivotY = 0.5f * page.height
            page.translationX = page.width * -position
            page.scaleX = scaleFactor
            page.scaleY = scaleFactor
        }
    }

    companion object {
        private const val MIN_SCALE = 0.75f
    }
}

class FlipHorizontalTransformer : ABaseTransformer() {
    override fun onTransform(page: View, position: Float) {
        val rotation = 180f * position
        // 180° per page; past 90° (|position| > 0.5) the page shows its back and is made
        // transparent, so 0.6 gives 108° and alpha 0.
        page.alpha = if (rotation > 90f || rotation < -90f) 0f else 1f
        page.pivotX = page.width * 0.5f
        page.pivotY = page.height * 0.5f
        page.rotationY = rotation
    }
}

class FlipVerticalTransformer : ABaseTransformer() {
    override fun onTransform(page: View, position: Float) {
        val rotation = -180f * position
        page.alpha = if (rotation > 90f || rotation < -90f) 0f else 1f
        page.pivotX = page.width * 0.5f
        page.pivotY = page.height * 0.5f
        // Same as the horizontal flip but about the X axis, with the sign reversed.
        page.rotationX = rotation
    }
}

class RotateDownTransformer : ABaseTransformer() {
    override val isPagingEnabled: Boolean get() = true
    override fun onTransform(page: View, position: Float) {
        val width = page.width.toFloat()
        val height = page.height.toFloat()
        page.pivotX = width * 0.5f
        page.pivotY = height
        // -15 × -1.25 gives 18.75° per page about the bottom centre, so position 1 turns 18.75°.
        page.rotation = ROT_MOD * position * -1.25f
    }

    companion object {
        private const val ROT_MOD = -15f
    }
}

class RotateUpTransformer : ABaseTransformer() {
    override val isPagingEnabled: Boolean get() = true
    override fun onTransform(page: View, position: Float) {
        val width = page.width.toFloat()
        page.pivotX = width * 0.5f
        page.pivotY = 0f
        page.translationX = 0f
        // -15° per page about the top centre: position 1 turns -15°.
        page.rotation = ROT_MOD * position
    }

    companion object {
        private const val ROT_MOD = -15f
    }
}

class ScaleInOutTransformer : ABaseTransformer() {
    override fun onTransform(page: View, position: Float) {
        page.pivotX = if (position < 0) 0f else page.width.toFloat()
        page.pivotY = page.height / 2f
        // Like the accordion but on both axes about the vertical centre: 0.4 gives scale 0.6
        // pinned to the right edge.
        val scale = if (position < 0) 1f + position else 1f - position
        page.scaleX = scale
        page.scaleY = scale
    }
}

class StackTransformer : ABaseTransformer() {
    override fun onTransform(page: View, position: Float) {
        // Left pages slide away with the pager; pages from centre rightward stay pinned, so the
        // next page is uncovered beneath.
        page.translationX = if (position < 0) 0f else -page.width * position
    }
}

class TabletTransformer : ABaseTransformer() {
    override fun onTransform(page: View, position: Float) {
        // 30° per page, positive on the left and negative on the right: -0.5 gives 15°.
        val rotation = (if (position < 0) 30f else -30f) * Math.abs(position)
        // Replaces the base's pinning offset, so the page slides with the pager, shifted by how
        // far the rotation moves its corner.
        page.translationX = getOffsetX(rotation, page.width, page.height)
        page.pivotX = page.width * 0.5f
        page.pivotY = 0f
        page.rotationY = rotation
    }

    /**
     * The companion matrix, camera and array are shared by every instance, and each call
     * overwrites them.
     */
    private fun getOffsetX(rotation: Float, width: Int, height: Int): Float {
        OFFSET_MATRIX.reset()
        // save and restore keep the camera's rotation from piling up across calls.
        OFFSET_CAMERA.save()
        OFFSET_CAMERA.rotateY(Math.abs(rotation))
        OFFSET_CAMERA.getMatrix(OFFSET_MATRIX)
        OFFSET_CAMERA.restore()
        // Moving the origin to the page centre and back makes the rotation turn about the centre.
        OFFSET_MATRIX.preTranslate(-width * 0.5f, -height * 0.5f)
        OFFSET_MATRIX.postTranslate(width * 0.5f, height * 0.5f)
        OFFSET_TEMP_FLOAT[0] = width.toFloat()
        OFFSET_TEMP_FLOAT[1] = height.toFloat()
        OFFSET_MATRIX.mapPoints(OFFSET_TEMP_FLOAT)
        // Returns how far the corner (width, height) moved in x, signed by the direction of
        // rotation.
        return (width - OFFSET_TEMP_FLOAT[0]) * if (rotation > 0.0f) 1.0f else -1.0f
    }

    companion object {
        private val OFFSET_MATRIX = android.graphics.Matrix()
        private val OFFSET_CAMERA = android.graphics.Camera()
        private val OFFSET_TEMP_FLOAT = FloatArray(2)
    }
}

class ZoomInTransformer : ABaseTransformer() {
    override fun onTransform(page: View, position: Float) {
        // The page shrinks as it leaves the centre from either side: |position| 0.3 gives scale
        // 0.7.
        val scale = if (position < 0) position + 1f else Math.abs(1f - position)
        page.scaleX = scale
        page.scaleY = scale
        page.pivotX = page.width * 0.5f
        page.pivotY = page.height * 0.5f
        page.alpha = if (position < -1f || position > 1f) 0f else 1f - (scale - 1f)
    }
}

class ZoomOutTransformer : ABaseTransformer() {
    override fun onTransform(page: View, position: Float) {
        // The page grows as it leaves: position 0.5 gives scale 1.5 and alpha 0.5, and ±1 gives
        // alpha 0.
        val scale = 1f + Math.abs(position)
        page.scaleX = scale
        page.scaleY = scale
        page.pivotX = page.width * 0.5f
        page.pivotY = page.height * 0.5f
        page.alpha = if (position < -1f || position > 1f) 0f else 1f - (scale - 1f)
        if (position == -1f) {
            // At exactly -1, this replaces the base's +width offset with -width.
            page.translationX = page.width * -1f
        }
    }
}

class ZoomOutSlideTransformer : ABaseTransformer() {
    override fun onTransform(page: View, position: Float) {
        if (position >= -1 || position <= 1) {
            val height = page.height.toFloat()
            val width = page.width.toFloat()
            // Scale is 1 - |position| but not below 0.85: 0.1 gives 0.9 and 0.5 gives 0.85.
            val scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position))
            val vertMargin = height * (1 - scaleFactor) / 2
            val horzMargin = width * (1 - scaleFactor) / 2
            page.pivotY = 0.5f * height
            page.pivotX = 0.5f * width
            // Replaces the base's pinning offset: with width 1000, height 1600 and scale 0.9, the
            // margins are 50 and 80, so a left page moves 50 - 40 = 10.
            page.translationX = if (position < 0) horzMargin - vertMargin / 2 else -horzMargin + vertMargin / 2
            page.scaleX = scaleFactor
            page.scaleY = scaleFactor
            // Maps scale 0.85..1 onto alpha 0.5..1: scale 0.9 gives about 0.67.
            page.alpha = MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)
        }
    }

    companion object {
        private const val MIN_SCALE = 0.85f
        private const val MIN_ALPHA = 0.5f
    }
}
