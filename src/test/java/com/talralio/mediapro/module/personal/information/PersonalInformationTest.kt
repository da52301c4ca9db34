/*
 * Tests the profile screen that opens from the Me tab header. The profile helper signs in and
 * reaches that screen. The user helper reads a user's stored record from the server. The dialog
 * helper returns the newest dialog's view tree. Each test changes something through the screens
 * and its dialogs, then checks both the visible text and the server record. The avatar test also
 * fakes the album and clip screens by handing results back to the profile activity.
 */
package com.talralio.mediapro.module.personal.information

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alribex.library.anko.serializable
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.login.UserRun
import com.talralio.mediapro.module.login.data.UserVO
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The profile screen (opened from the Me tab's header): avatar, nickname, e-mail, cancellation, cache, privacy. */
@RunWith(RobolectricTestRunner::class)
class PersonalInformationTest {
    @Before
    fun server() {
        AppRun.server
    }

    /**
     * Signs in as the given account, taps the Me tab header and returns the activity that tap
     * started.
     */
    private fun profile(account: String): Activity {
        AppRun.signIn(account)
        val home = UserRun.meTab()
        home.findViewById<View>(R.id.personal_info_layout).performClick()
        return AppRun.next(home)
    }

    /**
     * Uses an Authorization header of the form token-<id>; the tests read id 3 after acting as
     * aming.
     */
    private fun user(id: Long): String = OkHttpClient().newCall(Request.Builder().url(AppRun.server.host() + "/MediaPro/aosa/app/user/vo")
        .header("Authorization", "token-$id").build()).execute().body!!.string()

    /**
     * Must be called only after a dialog has shown, because the window is force-unwrapped.
     */
    private fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView

    @Test
    fun nicknameChangeIsSavedAndShown() {
        val info = profile("aming")
        info.findViewById<View>(R.id.nick_name_layout).performClick()
        dialog().findViewById<EditText>(R.id.new_nick_name).setText("阿明改名了")
        // UserRun.positive presses the dialog's confirming button.
        UserRun.positive(ShadowDialog.getLatestDialog())
        assertTrue(AppRun.waitFor { info.findViewById<TextView>(R.id.nickname_input).text == "阿明改名了" })
        assertTrue(user(3).contains("\"nickName\":\"阿明改名了\""))
    }

    @Test
    fun pickedAvatarIsClippedUploadedAndDownloads() {
        val info = profile("aming")
        // The storage permission is granted first, so the picker path is not stopped by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        info.findViewById<View>(R.id.user_image_layout).performClick()
        UserRun.text(dialog(), "从相册选择图片").performClick()
        // Waits up to 1000 ms for the album screen to be started for a result.
        AppRun.waitFor(1000) { shadowOf(info).peekNextStartedActivityForResult() != null }
        val album = shadowOf(info).nextStartedActivityForResult
        assertTrue(album.intent.component!!.className.endsWith("LocalAlbumActivity"))

        val picture = File(info.cacheDir, "picked.png")
        // A 300x300 PNG stands in for the picture chosen in the album.
        picture.outputStream().use { Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The album's answer is passed as a serializable list holding one image LocalFile, and
        // receiving it makes the profile start the clip screen.
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK,
            Intent().apply { serializable(arrayListOf(LocalFile(LocalFile.IMAGE, picture))) })
        val clip = shadowOf(info).nextStartedActivityForResult
        assertTrue(clip.intent.component!!.className.endsWith("ImageClipActivity"))
        // The clip screen's answer: the clipped picture's file uri (its own OK writes through a content resolver that
        // needs java.io opened to reflection on the test JVM).
        val clipped = File(info.cacheDir, "cropped_1.jpg")
        // The clipped result is a 200x200 JPEG, so it differs from the picked PNG.
        clipped.outputStream().use { Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(info).receiveResult(clip.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(clipped)))

        // The upload ends by storing the new file id in the local user's pic.
        assertTrue(AppRun.waitFor { UserVO.getLocalVO()?.pic != null })
        val pic = UserVO.getLocalVO()!!.pic!!
        assertTrue(user(3).contains(pic))
        val download = OkHttpClient().newCall(Request.Builder().url(AppRun.server.host() + "/MediaPro/aosa/file/download?fileUUID=$pic").build()).execute()
        // The download's byte count matches the clipped file, so the clipped picture is what was
        // uploaded, not the picked one.
        assertEquals(clipped.length(), download.body!!.bytes().size.toLong())
    }

    @Test
    fun emailIsBoundWithItsCodeAndUnbound() {
        val info = profile("aming")
        info.findViewById<View>(R.id.mail_box_layout).performClick()
        // The dialog's first two EditTexts are taken in order as the address and the code.
        val (email, code) = AppRun.all<EditText>(dialog())
        email.setText("aming@example.com")
        code.setText(UserRun.codeSentTo("aming@example.com") { UserRun.text(dialog(), "获取验证码").performClick() })
        UserRun.positive(ShadowDialog.getLatestDialog())
        val mail = info.findViewById<TextView>(R.id.mail_box)
        assertTrue(AppRun.waitFor { mail.text == "aming@example.com" })
        assertTrue(user(3).contains("\"email\":\"aming@example.com\""))

        // Tapping the entry again while an address is bound opens a dialog whose confirmation
        // unbinds it.
        info.findViewById<View>(R.id.mail_box_layout).performClick()
        UserRun.positive(ShadowDialog.getLatestDialog())
        // Once unbound, the field falls back to the R.string.wbd text and the server record no
        // longer holds the address.
        assertTrue(AppRun.waitFor { mail.text == info.getString(R.string.wbd) })
        assertTrue(!user(3).contains("aming@example.com"))
    }

    @Test
    fun accountCancellationNeedsTheSmsCodeAndDeletesTheAccount() {
        val info = profile("youke")
        info.findViewById<View>(R.id.logout_layout).performClick()
        val cancel = ShadowDialog.getLatestDialog()
        // Confirming with no code entered only shows a toast asking for the code and keeps the
        // account.
        UserRun.positive(cancel)
        assertTrue(AppRun.waitFor(1000) { ShadowToast.getTextOfLatestToast() == info.getString(R.string.login_input_code) })
        // The entry is tapped again, and the same dialog object, cancel, is used from here on.
        info.findViewById<View>(R.id.logout_layout).performClick()
        // 13800000004 is the phone number that receives youke's cancellation code.
        val code = UserRun.codeSentTo("13800000004") { UserRun.text(cancel.window!!.decorView, "获取验证码").performClick() }
        AppRun.all<EditText>(cancel.window!!.decorView).first().setText(code)
        UserRun.positive(cancel)
        // Success shows in a different, newer dialog, so the check requires the latest dialog to
        // no longer be cancel.
        assertTrue(AppRun.waitFor { ShadowDialog.getLatestDialog() != cancel && AppRun.visibleText(dialog()).contains(info.getString(R.string.exit_login_success)) })
        UserRun.positive(ShadowDialog.getLatestDialog())
        assertTrue(AppRun.waitFor(1000) { info.isFinishing })
        // Cancellation clears the local user, and the server then refuses youke's old credentials.
        assertNull(UserVO.getLocalVO())
        val login = OkHttpClient().newCall(Request.Builder().url(AppRun.server.host() + "/MediaPro/aosa/app/user/login")
            .post(FormBody.Builder().add("userAccount", "youke").add("password", "123456").build()).build()).execute().body!!.string()
        assertTrue(login, login.contains("\"flag\":false"))
    }

    @Test
    fun cacheIsClearedAndPrivacyOpens() {
        val info = profile("aming")
        info.findViewById<View>(R.id.clear_cache).performClick()
        // The count is read right after the click with no waiting, so clearing the cache must
        // finish synchronously.
        assertEquals(info.getString(R.string.zero), info.findViewById<TextView>(R.id.cache_number).text.toString())
        assertEquals(info.getString(R.string.sure_clear_cache_success), ShadowToast.getTextOfLatestToast())
        info.findViewById<View>(R.id.privacy).performClick()
        assertTrue(AppRun.visibleText(AppRun.next(info)).isNotEmpty())
    }
}
