package com.alribex.library.ksyplayer.utils

import android.app.Activity
import android.provider.Settings
import android.view.WindowManager

/**
 * Screen brightness of the player window (0..1): a vertical swipe changes it from the level at
 * the swipe's start.
 */
object Display {

    // Brightness when the current swipe began; -1 until a swipe starts.
    private var mStartLight = -1f
    private var mCurrentLight = 0f

    /**
     * The window's brightness, or the system brightness when the window follows the system.
     */
    fun getSystemBrightness(activity: Activity): Float {
        val windowLight = activity.window.attributes.screenBrightness
        if (windowLight >= 0) return windowLight
        val systemLight = try {
            Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
        } catch (e: Settings.SettingNotFoundException) {
            128
        }
        mCurrentLight = systemLight / 255f
        return mCurrentLight
    }

    /**
     * A swipe of the full [height] changes the brightness by 1.
     *
     * @return the new brightness
     */
    fun changeLight(activity: Activity, height: Int, dy: Float, attrs: WindowManager.LayoutParams): Float {
        if (mStartLight < 0) mStartLight = getSystemBrightness(activity)
        val light = (mStartLight + dy / height).coerceIn(0.01f, 1f)
        setLight(activity, light, attrs)
        return light
    }

    /**
     * Ends the swipe.
     *
     * @return the brightness it ended at
     */
    fun getCurrentLight(): Float {
        mStartLight = -1f
        return mCurrentLight
    }

    fun setLight(activity: Activity, light: Float, attrs: WindowManager.LayoutParams) {
        mCurrentLight = light
        attrs.screenBrightness = light
        activity.window.attributes = attrs
    }
}
