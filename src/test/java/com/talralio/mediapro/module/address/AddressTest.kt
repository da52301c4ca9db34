/*
 * Drives the delivery address screens against the test server after signing in and opening them by
 * route from the personal tab. The list's RecyclerView and its KRecyclerAdapter's mList are read
 * directly. row waits for an address to appear in mList, scrolls to it and waits for its holder,
 * because off-screen rows have no view. Each change made through the add and edit forms is checked
 * twice: in the list's radio buttons or text, and in the default address the server returns to a
 * direct OkHttp call.
 */
package com.talralio.mediapro.module.address

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.address.data.AddressVO
import com.talralio.mediapro.module.login.UserRun
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Delivery addresses (opened as the pay screen opens them): list, add as default, edit, delete. */
@RunWith(RobolectricTestRunner::class)
class AddressTest {
    @Before
    fun server() {
        AppRun.server
    }

    /**
     * Each test starts from a fresh sign-in and a newly opened list screen.
     */
    private fun addresses(): Activity {
        AppRun.signIn()
        val home = UserRun.meTab()
        return AppRun.open(home, "APP.ROUTE.PERSONAL.ADDRESS.ACTIVITY")
    }

    private fun list(screen: Activity) = AppRun.all<RecyclerView>(screen.window.decorView).first()

    /**
     * The cast is unchecked; the adapter is taken to hold AddressVO rows.
     */
    @Suppress("UNCHECKED_CAST")
    private fun items(screen: Activity) = (list(screen).adapter as KRecyclerAdapter<AddressVO>).mList

    /** The row of the address whose text is [address], scrolled into view. */
    private fun row(screen: Activity, address: String): View {
        val list = list(screen)
        // The data is awaited first, because indexOfFirst gives -1 while the address is still
        // missing.
        AppRun.waitFor { items(screen).any { it.address == address } }
        val position = items(screen).indexOfFirst { it.address == address }
        list.scrollToPosition(position)
        // The holder exists only after the scroll has laid the row out.
        AppRun.waitFor(1000) { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun fill(form: Activity, name: String, phone: String, address: String) {
        form.findViewById<EditText>(R.id.receiver_name).setText(name)
        form.findViewById<EditText>(R.id.receiver_phone).setText(phone)
        form.findViewById<EditText>(R.id.receiver_address).setText(address)
    }

    /**
     * Asks the server directly with the Authorization value token-2, bypassing the app, so the
     * result shows what the server holds as the default.
     */
    private fun defaultAddress(): String = OkHttpClient().newCall(Request.Builder().url(AppRun.server.host() + "/MediaPro/aosa/app/address")
        .header("Authorization", "token-2").build()).execute().body!!.string()

    @Test
    fun addressesAreListedAddedAsDefaultEditedAndDeleted() {
        val screen = addresses()
        // At least two addresses come from the server, and one of them is already checked as the
        // default.
        assertTrue(AppRun.waitFor { items(screen).size >= 2 })
        assertTrue(row(screen, "广西桂林市秀峰区中山中路1号").findViewById<RadioButton>(R.id.radio_id).isChecked)

        screen.findViewById<View>(R.id.add_address_btn).performClick()
        val create = AppRun.next(screen)
        fill(create, "李四", "13900000001", "广西桂林市象山区新建路5号")
        // Turning is_default on makes the new address the default, which moves the checked radio
        // button away from the old one.
        create.findViewById<Switch>(R.id.is_default).isChecked = true
        create.findViewById<View>(R.id.save_btn).performClick()
        // isFinishing turning true marks the save as done.
        assertTrue(AppRun.waitFor { create.isFinishing })
        assertTrue(row(screen, "广西桂林市象山区新建路5号").findViewById<RadioButton>(R.id.radio_id).isChecked)
        assertFalse(row(screen, "广西桂林市秀峰区中山中路1号").findViewById<RadioButton>(R.id.radio_id).isChecked)
        assertTrue(defaultAddress().contains("新建路5号"))

        row(screen, "广西桂林市象山区新建路5号").findViewById<View>(R.id.edit_address).performClick()
        val edit = AppRun.next(screen)
        assertEquals("李四", edit.findViewById<EditText>(R.id.receiver_name).text.toString())
        edit.findViewById<EditText>(R.id.receiver_address).setText("广西桂林市象山区新建路6号")
        edit.findViewById<View>(R.id.save_btn).performClick()
        assertTrue(AppRun.waitFor { edit.isFinishing })
        // Waits until the edited text appears in the list.
        row(screen, "广西桂林市象山区新建路6号")
        assertTrue(defaultAddress().contains("新建路6号"))

        row(screen, "广西桂林市象山区新建路6号").findViewById<View>(R.id.delete_address).performClick()
        // Deleting asks for confirmation first; positive presses the dialog's confirm button.
        UserRun.positive(ShadowDialog.getLatestDialog())
        assertTrue(AppRun.waitFor { items(screen).none { it.address.contains("新建路6号") } })
        // After the delete, the server's default no longer holds either of the addresses this test
        // wrote.
        assertFalse(defaultAddress().contains("新建路"))
    }

    @Test
    fun anEditedPhoneShowsInItsRow() {
        val screen = addresses()
        row(screen, "广西桂林市秀峰区中山中路1号").findViewById<View>(R.id.edit_address).performClick()
        val edit = AppRun.next(screen)
        edit.findViewById<EditText>(R.id.receiver_phone).setText("13900000002")
        edit.findViewById<View>(R.id.save_btn).performClick()
        assertTrue(AppRun.waitFor { edit.isFinishing })
        // row is called inside the condition, so each poll looks up the row again while the list
        // refreshes after the edit screen closes.
        assertTrue(AppRun.waitFor(3000) { row(screen, "广西桂林市秀峰区中山中路1号").findViewById<TextView>(R.id.phone).text == "13900000002" })
    }

    @Test
    fun emptyNameIsRefusedAndABadPhoneByTheServer() {
        val screen = addresses()
        screen.findViewById<View>(R.id.add_address_btn).performClick()
        val create = AppRun.next(screen)
        fill(create, "", "13900000001", "广西桂林市")
        create.findViewById<View>(R.id.save_btn).performClick()
        // An empty receiver name is refused on the device before any request, so the toast is
        // there at once without waiting.
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast())
        fill(create, "李四", "123", "广西桂林市")
        create.findViewById<View>(R.id.save_btn).performClick()
        // A three-digit phone passes the local check and is refused by the server, so the test
        // waits for that message. The form stays open.
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "手机号格式错误" })
        assertFalse(create.isFinishing)
    }
}
