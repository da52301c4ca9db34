package com.talralio.mediapro.module.login

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.talralio.guilin.enjoy.AppRun
import com.talralio.guilin.enjoy.module.home.HomeActivity
import com.talralio.mediapro.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** Shared steps of the user area's tests: Home on its Me tab and its rows, a shown text, a sent code, a dialog's positive button. */
object UserRun {
    /** Home, switched to its third tab (Me). */
    fun meTab(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The home's own tab strip is the last one (the News tab holds its channels' strip).
        val tabs = AppRun.all<TabLayout>(home.window.decorView).last()
        tabs.getTabAt(2)!!.select()
        AppRun.waitFor(1500) { false }
        return home
    }

    /** The Me tab's menu row showing [name], scrolled into view. */
    fun entry(home: HomeActivity, name: String): View {
        val me = home.supportFragmentManager.fragments.first { it is com.talralio.mediapro.module.personal.PersonalFragment }
        val list = me.requireView().findViewById<RecyclerView>(R.id.k_recycler_view)
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            AppRun.waitFor(100) { list.findViewHolderForAdapterPosition(position) != null }
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView
            if (AppRun.visibleText(row).contains(name)) return row
        }
        error("no entry $name: ${AppRun.visibleText(list)}")
    }

    /** The shown TextView whose text is [text]. */
    fun text(view: View, text: String): TextView {
        AppRun.waitFor(1000) { AppRun.all<TextView>(view).any { it.isShown && it.text.toString() == text } }
        return AppRun.all<TextView>(view).first { it.isShown && it.text.toString() == text }
    }

    /** The code the server sends to [to] (SMS or e-mail, printed by the stand-in) while [send] runs. */
    fun codeSentTo(to: String, send: () -> Unit): String {
        val out = System.out
        val sent = ByteArrayOutputStream()
        System.setOut(PrintStream(sent, true, "UTF-8"))
        try {
            send()
            check(AppRun.waitFor { sent.toString("UTF-8").contains("to $to:") }) { "no code sent to $to" }
        } finally {
            System.setOut(out)
        }
        return Regex("to ${Regex.escape(to)}: 验证码 (\\d+)").find(sent.toString("UTF-8"))!!.groupValues[1]
    }

    fun positive(dialog: Dialog) {
        when (dialog) {
            is AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            is android.app.AlertDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            is com.alribex.library.app.dialog.KDialog -> dialog.getButton(DialogInterface.BUTTON_POSITIVE)!!.performClick()
        }
    }

    /** User [id]'s score as the server's user centre reports it now. */
    fun score(id: Long): Long {
        val reply = OkHttpClient().newCall(Request.Builder().url(AppRun.server.host() + "/MediaPro/aosa/app/user/centre")
            .header("Authorization", "token-$id").build()).execute().body!!.string()
        return Regex("\"score\":(\\d+)").find(reply)!!.groupValues[1].toLong()
    }
}
