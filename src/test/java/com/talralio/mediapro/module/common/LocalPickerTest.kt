/*
 * Tests the local media pickers and the clip screen in Robolectric, where the media store starts
 * empty. Screens are opened by route from the AppRun host, with a "limit" extra that caps how many
 * items may be picked. The image picker receives a hand-built LocalFolder of temporary files, and
 * its result intent is read through the activity shadow. The resource test drives ResourceCenter's
 * sheet, catches the album launch, and feeds back a fake result to check which paths reach the
 * callback.
 */
package com.talralio.mediapro.module.common

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.serializableI
import com.alribex.library.widget.KToolbar
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.core.resource.ResourceCenter
import com.talralio.mediapro.core.resource.enums.ResourceFromENUM
import com.talralio.mediapro.module.common.clip.ClipENUM
import com.talralio.mediapro.module.common.local.LocalAlbumActivity
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.local.bean.LocalFolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The local pickers: over an empty media store they list nothing and show the pick limit; a folder's images are picked
 * within the limit and handed back; the clip screen shows the shape asked for.
 */
@RunWith(RobolectricTestRunner::class)
class LocalPickerTest {
    @Before
    fun server() {
        AppRun.server
    }

    /**
     * Every screen in this class is launched from AppRun's host activity.
     */
    private fun from() = AppRun.host()

    @Test
    fun pickersOverAnEmptyStoreListNothingAndShowTheLimit() {
        val album = AppRun.open(from(), "APP.ROUTE.LOCAL.ALBUM.ACTIVITY", Bundle().apply { putInt("limit", 1) })
        // The condition never holds, so this pauses a full second to let the album finish scanning
        // the empty store.
        AppRun.waitFor(1000) { false }
        assertTrue(AppRun.visibleText(album).contains(album.getString(R.string.title_local_album)))
        // The adapter item counts of every list are summed, with a missing adapter counting as 0,
        // so no list anywhere may show an album.
        assertEquals(0, AppRun.all<RecyclerView>(album.window.decorView).sumOf { it.adapter?.itemCount ?: 0 })

        val videos = AppRun.open(from(), "APP.ROUTE.LOCAL.VIDEO_FILE.ACTIVITY", Bundle().apply { putInt("limit", 1) })
        // The selected-count label shows picked over limit: 0 picked of the limit 1.
        assertTrue(AppRun.waitFor { AppRun.visibleText(videos).contains("已选择(0/1)") })
    }

    @Test
    fun imagePickerReturnsThePickedImageOfItsFolder() {
        // The temporary file is deleted and recreated as a directory, which gives a unique empty
        // folder.
        val dir = File.createTempFile("album", "").also { it.delete(); it.mkdirs() }
        // One-byte files are enough, since only the folder's listing is checked and not the image
        // content.
        val folder = LocalFolder(dir).apply { listOf("a.png", "b.png").forEach { addImage(File(dir, it).also { f -> f.writeBytes(ByteArray(1)) }) } }
        val images = AppRun.open(from(), "APP.ROUTE.LOCAL.IMAGE_FILE.ACTIVITY", Bundle().apply {
            putInt("limit", 1)
            serializable(folder)
        })
        val grid = AppRun.all<RecyclerView>(images.window.decorView).first()
        // Two children means one grid cell for each image the folder holds.
        assertTrue(AppRun.waitFor { grid.childCount == 2 })
        grid.getChildAt(0).findViewById<CompoundButton>(R.id.checkbox).performClick()
        val toolbar = AppRun.all<KToolbar>(images.window.decorView).first()
        // After one pick the label reads 1 of the limit 1, which shows the pick was counted.
        assertTrue(AppRun.waitFor(2000) { toolbar.menu.getItem(0).title == "已选择(1/1)" })
        // The selected menu action returns the picks; the assertions below expect the screen to
        // finish with RESULT_OK.
        toolbar.menu.performIdentifierAction(R.id.selected, 0)
        assertTrue(images.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(images).resultCode)
        // The result intent carries the picks as an ArrayList of LocalFile.
        val picked = shadowOf(images).resultIntent.serializableAny<ArrayList<LocalFile>>()!!
        assertEquals(1, picked.size)
        // The pick must come from the folder that was passed in.
        assertTrue(picked[0].file.parentFile == dir)
    }

    @Test
    fun theResourceListOpensTheAlbumAndHandsBackThePathOfTheLocalImagePicked() {
        // The permission is granted up front so the flow reaches the sheet and the album instead
        // of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A bare AppCompatActivity, set up through its lifecycle, is the only host ResourceCenter
        // gets.
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var paths: List<String>? = null
        ResourceCenter.resource(screen, listOf(ResourceFromENUM.IMAGE_LOCAL)) { paths = it }
        // The list of sources appears as the most recent dialog.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        val local = screen.getString(R.string.resource_local_image)
        assertTrue(AppRun.waitFor { AppRun.all<TextView>(sheet).any { it.text == local } })
        AppRun.all<TextView>(sheet).first { it.text == local }.performClick()
        // The launch may arrive a little later, so peek polls without consuming it, and the next
        // line consumes it.
        assertTrue(AppRun.waitFor(3000) { shadowOf(screen).peekNextStartedActivityForResult() != null })
        val album = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(LocalAlbumActivity::class.java.name, album.component?.className)
        val picture = File(screen.cacheDir, "picked.png").apply { writeBytes(ByteArray(1)) }
        // This plays the album's reply: one LocalFile inside an OK result, delivered to the screen
        // that asked for it.
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, Intent().apply { serializable(arrayListOf(LocalFile(LocalFile.IMAGE, picture))) })
        // The callback gets the picked file's absolute path as the only item in the list.
        assertEquals(listOf(picture.absolutePath), paths)
    }

    @Test
    fun clipShowsTheShapeAskedForAndCancelCloses() {
        val file = File.createTempFile("clip", ".png")
        // A real 40 by 40 PNG is written, so the clip screen has an image it can decode.
        file.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val clip = AppRun.open(from(), "APP.ROUTE.IMAGES.CLIP.ACTIVITY", Bundle().apply {
            serializable(ClipENUM.CIRCLE_200)
            serializableI(LocalFile(LocalFile.IMAGE, file))
        })
        // CIRCLE_200 selects the first clip layout and hides the second one.
        assertEquals(View.VISIBLE, clip.findViewById<View>(R.id.clipViewLayout1).visibility)
        assertEquals(View.GONE, clip.findViewById<View>(R.id.clipViewLayout2).visibility)
        clip.findViewById<View>(R.id.btn_cancel).performClick()
        // Cancel closes the clip screen; no result is checked here.
        assertTrue(clip.isFinishing)
    }
}
