package com.talralio.guilin.enjoy

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talralio.guilin.server.StubServer
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Runs the program as it runs on a device, under Robolectric: the server stand-in on 127.0.0.1, the app pointed at it
 * through the setting `guilin.server`, and helpers to wait for the screen and to read and save what it shows.
 */
object AppRun {
    val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty("guilin.server", it.host()) }
    }

    /**
     * Runs the main looper, its clock moving with the real one so that delayed work comes due and the network threads
     * can answer, until [done] holds or [millis] pass.
     */
    fun waitFor(millis: Long = 8000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** The text of every shown TextView below [view], in layout order. */
    fun visibleText(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val out = ArrayList<String>()
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) out.addAll(visibleText(view.getChildAt(i)))
        return out
    }

    fun visibleText(activity: Activity): List<String> = visibleText(activity.window.decorView)

    /** Draws the activity's window into a PNG file. */
    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
