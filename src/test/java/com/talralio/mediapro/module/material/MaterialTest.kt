/*
 * Checks the material library through its screens and the MaterialView picker, with each test
 * signed in as guilin. open() starts a route from a bare AppCompatActivity and returns the first
 * ResourceFragment of the screen it opens, and both the library test and the folder test read that
 * fragment's list. The common library lists the folder 风景图片. That folder entry, passed on as the
 * children route's extra, lists 象鼻山.png and the sub-folder 漓江. Two pictures uploaded through the
 * news-making screen must later appear in the picker. Checking a second picture in the picker must
 * uncheck the first.
 */
package com.talralio.mediapro.module.material

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.alribex.library.widget.KToolbar
import com.talralio.mediapro.R
import com.talralio.mediapro.module.common.local.LocalAlbumActivity
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.material.data.FileTypeEnum
import com.talralio.mediapro.module.material.widget.MaterialView
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.alribex.library.anko.serializable
import com.alribex.library.anko.serializableI
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.module.news.making.enum_.MaterialLibTypeENUM
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The material library: the common library shows its folders, and a folder opens on its pictures and sub-folders. */
@RunWith(RobolectricTestRunner::class)
class MaterialTest {
    @Before
    fun server() {
        AppRun.server
    }

    private fun open(route: String, extras: Bundle): ResourceFragment {
        // AppRun.open starts the route from the host activity with the given extras and returns
        // the screen that opened.
        val screen = AppRun.open(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get(), route, extras)
        // Throws if the opened screen is not a FragmentActivity or holds no ResourceFragment.
        return AppRun.fragments((screen as FragmentActivity).supportFragmentManager).filterIsInstance<ResourceFragment>().first()
    }

    @Test
    fun theCommonLibraryShowsItsFoldersAndAFolderItsPictures() {
        AppRun.signIn("guilin")
        // serializableI with MaterialLibTypeENUM.common chooses which library the resource screen
        // loads.
        val library = open("APP.ROUTE.MATERIAL.RESOURCE.ACTIVITY", Bundle().apply { serializableI(MaterialLibTypeENUM.common) })
        assertTrue(AppRun.waitFor { library.list.any { it.dirs?.name == "风景图片" } })

        // The folder entry found in the library list is itself passed on as the children screen's
        // extra.
        val folder = library.list.first { it.dirs?.name == "风景图片" }
        val children = open("APP.ROUTE.MATERIAL.CHILDREN.ACTIVITY", Bundle().apply { serializable(folder) })
        assertTrue(AppRun.waitFor { children.list.any { it.files?.name == "象鼻山.png" } })
        // Needs no wait, because the list was already filled when the wait above passed.
        assertTrue(children.list.any { it.dirs?.name == "漓江" })
    }

    @Test
    fun picturesUploadedFromNewsMakingAreOfferedFromThePersonLibrary() {
        AppRun.signIn("guilin")
        // Grants WRITE_EXTERNAL_STORAGE to the application before the upload flow runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val making = AppRun.open(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get(), "APP.ROUTE.NEWS.MAKING.ACTIVITY")
        // Pops every activity the making screen started for result while opening, so the one found
        // after the upload action is the album.
        while (shadowOf(making).nextStartedActivityForResult != null) Unit
        val toolbar = AppRun.all<KToolbar>(making.window.decorView).first()
        // Runs the upload menu item as if it were tapped.
        toolbar.menu.performIdentifierAction(R.id.upload_id, 0)
        assertTrue(AppRun.waitFor(3000) { shadowOf(making).peekNextStartedActivityForResult() != null })
        // Takes the album intent off the queue; receiveResult needs it to answer that exact
        // request.
        val album = shadowOf(making).nextStartedActivityForResult.intent
        assertEquals(LocalAlbumActivity::class.java.name, album.component?.className)
        // Names carry nanoTime so that they cannot already be in the person library.
        val names = listOf("upload-a-${System.nanoTime()}.png", "upload-b-${System.nanoTime()}.png")
        // Each file holds 100 bytes, 0 to 99, written to the cache directory and wrapped as
        // LocalFile.IMAGE.
        val files = names.map { LocalFile(LocalFile.IMAGE, File(making.cacheDir, it).apply { writeBytes(ByteArray(100) { b -> b.toByte() }) }) }
        // Returns RESULT_OK with the files as a serializable ArrayList, as the album would.
        shadowOf(making).receiveResult(album, Activity.RESULT_OK, Intent().apply { serializable(ArrayList(files)) })
        // upload_tip_i is formatted with 2, the number of files sent back.
        assertTrue(AppRun.waitFor { ShadowDialog.getLatestDialog()?.let { AppRun.visibleText(it.window!!.decorView) }
            ?.contains(making.getString(R.string.upload_tip_i, 2)) == true })

        // the person library's pictures, as the material picker (MaterialView) shows them
        MaterialView(making).show(FileTypeEnum.ImageType) {}
        // The picker's dialog is the latest one once show() has run.
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(AppRun.waitFor { AppRun.visibleText(picker).containsAll(names) })
    }

    @Test
    fun aSecondPictureCheckedInThePickerUnchecksTheFirst() {
        AppRun.signIn("guilin")
        MaterialView(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()).show(FileTypeEnum.ImageType) {}
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        // Selects the tab at index 1; the next wait expects 风景图片 to show on it.
        AppRun.all<TabLayout>(picker).first().getTabAt(1)!!.select()
        assertTrue(AppRun.waitFor { AppRun.visibleText(picker).contains("风景图片") })
        // Taps the first shown dir_id view whose own text contains 风景图片.
        AppRun.all<View>(picker).first { it.id == R.id.dir_id && it.isShown && "风景图片" in AppRun.visibleText(it) }.performClick()
        assertTrue(AppRun.waitFor { AppRun.visibleText(picker).containsAll(listOf("象鼻山.png", "日月双塔.png")) })
        // the shown checkbox of the grid cell that shows [name]
        fun box(name: String) = AppRun.all<CheckBox>(picker).first { box ->
            var cell: View = box
            // Walks up from the checkbox until its parent is the RecyclerView, so cell is the
            // whole grid item and its text names the picture.
            while (cell.parent !is RecyclerView) cell = cell.parent as View
            cell.isShown && name in AppRun.visibleText(cell)
        }
        box("象鼻山.png").performClick()
        box("日月双塔.png").performClick()
        // Lets 1000 ms pass so both clicks have settled before the states are read.
        AppRun.waitFor(1000) { false }
        assertTrue(box("日月双塔.png").isChecked)
        // Only the later checked picture stays checked.
        assertFalse(box("象鼻山.png").isChecked)
    }
}
