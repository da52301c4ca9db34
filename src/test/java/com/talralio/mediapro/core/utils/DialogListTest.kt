/*
 * Shows two popups on a bare Robolectric activity. dialogList's two choices are found by their
 * label text in the dialog's view tree and one is tapped; popupList's window height is compared
 * with its content's measured height. find searches the tree depth-first and returns the first
 * TextView whose whole text equals the label.
 */
package com.talralio.mediapro.core.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alribex.library.enums.KGravity
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.core.popup.IPopupListItemData
import com.talralio.mediapro.core.popup.popupList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Popups: a list of choices (take a photo, pick from the gallery, …) hands the tapped one back and closes. */
@RunWith(RobolectricTestRunner::class)
class DialogListTest {
    private fun find(view: View, text: String): TextView? {
        if (view is TextView && view.text.toString() == text) return view
        // Returns as soon as a child's subtree yields a match, so the first hit in child order
        // wins.
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun theTappedChoiceIsHandedBackAndThePopupCloses() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        var chosen: CPopup? = null
        host.dialogList(KGravity.BOTTOM_SHEET, listOf(CPopup.FromCamera, CPopup.FromImage)) { chosen = it }.show()
        val dialog = ShadowDialog.getLatestDialog()
        val label = host.getString(R.string.from_image_lib)
        // The rows may be laid out after show(), so the label is polled for up to 2000 before it
        // is tapped.
        assertTrue(AppRun.waitFor(2000) { find(dialog.window!!.decorView, label) != null })
        assertTrue(AppRun.visibleText(dialog.window!!.decorView).contains(host.getString(R.string.from_camera)))

        find(dialog.window!!.decorView, label)!!.performClick()
        // The condition never holds, so this simply runs the looper for the full 300, letting the
        // click's callback and the dismiss finish.
        AppRun.waitFor(300) { false }
        assertEquals(CPopup.FromImage, chosen)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aPopupListWindowIsTallEnoughForAllItsRows() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Each item only has to supply iPopupListItemStr.
        val items = listOf("禁言", "踢出", "举报").map { object : IPopupListItemData { override val iPopupListItemStr = it } }
        val popup = host.window.decorView.popupList(items) { _, _ -> }
        val list = popup.contentView
        // UNSPECIFIED lets the list take its full natural height, which the popup's height must
        // equal for all three rows to fit.
        list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        assertEquals(list.measuredHeight, popup.height)
    }
}
