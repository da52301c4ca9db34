/*
 * Covers confirming receipt of an exchange record and then reviewing the goods with one album
 * picture, checking the result on the server. The records list's adapter is read through a lambda
 * so every check sees its current data. The album is never run: the request it was started for is
 * answered with one PNG written into the cache directory. get reads the goods and the uploaded
 * file back from the server, so the review text and the picture's size are compared with what was
 * stored.
 */
package com.talralio.mediapro.module.shop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.anko.int
import com.alribex.library.anko.serializable
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.widget.KToolbar
import com.talralio.guilin.enjoy.AppRun
import com.talralio.mediapro.R
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.login.UserRun
import com.talralio.mediapro.module.shop.data.GoodsExchangeRecordVO
import com.talralio.mediapro.module.shop.enums.ExchangeStatusENUM
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Confirming receipt in the exchange records, then reviewing the goods with a picture from the album. */
@RunWith(RobolectricTestRunner::class)
class ReviewTest {
    @Before
    fun server() {
        AppRun.server
    }

    /**
     * Calls the server directly with OkHttp and a fixed Authorization header, outside the app's
     * network code.
     */
    private fun get(path: String) = OkHttpClient().newCall(Request.Builder().url(AppRun.server.host() + "/MediaPro/aosa/" + path)
        .header("Authorization", "token-2").build()).execute()

    @Test
    fun receivedGoodsAreReviewedWithAPicture() {
        // The review's loader also writes its files into a form field through Gson, which reflects into java.io.File:
        // on the test JVM that needs java.io opened (surefire argLine), as Android's runtime allows it.
        AppRun.signIn()
        val home = UserRun.meTab()
        val records = AppRun.open(home, "APP.ROUTE.SHOP.RECORD.ACTIVITY")
        val list = AppRun.all<RecyclerView>(records.window.decorView).first()
        @Suppress("UNCHECKED_CAST")
        val items = { (list.adapter as? KRecyclerAdapter<GoodsExchangeRecordVO>)?.mList.orEmpty() }
        assertTrue(AppRun.waitFor { items().any { it.id == 2L } })
        val index = items().indexOfFirst { it.id == 2L }
        // Taps the confirm-receipt text in record 2's row, and the dialog's positive button then
        // confirms it.
        AppRun.all<TextView>(list.findViewHolderForAdapterPosition(index)!!.itemView).first { it.text == "确认收货" }.performClick()
        UserRun.positive(ShadowDialog.getLatestDialog())
        // The record at the same index must turn done before the review is opened for it.
        assertTrue(AppRun.waitFor { items()[index].status == ExchangeStatusENUM.done })

        // The records list opens the review so for a done record.
        records.toOpenActivity("APP.ROUTE.SHOP.COMMENT.ACTIVITY", { serializable(items()[index]); int(index) }, records)
        val review = AppRun.next(records)
        // Storage permission is granted before the grid is tapped, as the album choice comes after
        // that tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val grid = AppRun.all<RecyclerView>(review.window.decorView).first()
        // The first grid cell opens the dialog that offers the album.
        grid.getChildAt(0).performClick()
        UserRun.text(ShadowDialog.getLatestDialog().window!!.decorView, "从相册选择图片").performClick()
        val album = shadowOf(review).nextStartedActivityForResult
        val picture = File(review.cacheDir, "rice.png")
        // A 64 by 64 PNG is written into the cache directory as the chosen picture. Its byte
        // length is compared with the download at the end.
        picture.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The result carries a serializable list holding one LocalFile image, answering the intent
        // the album was started with.
        shadowOf(review).receiveResult(album.intent, Activity.RESULT_OK,
            Intent().apply { serializable(arrayListOf(LocalFile(LocalFile.IMAGE, picture))) })
        // The grid grows to 2 entries once the picture is taken in.
        assertTrue(AppRun.waitFor(1000) { (grid.adapter as KRecyclerAdapter<*>).mList.size == 2 })

        review.findViewById<EditText>(R.id.circle_add_content).setText("米粉很好吃")
        AppRun.all<KToolbar>(review.window.decorView).first().menu.performIdentifierAction(R.id.circle_release, 0)
        assertTrue(AppRun.waitFor { AppRun.visibleText(ShadowDialog.getLatestDialog().window!!.decorView).contains(review.getString(R.string.goods_comment_success)) })

        val goods = get("app/goods/vo?goodsId=2").body!!.string()
        assertTrue(goods, goods.contains("米粉很好吃"))
        // The first fileUUID after the review text is taken as the review's picture. Its download
        // must have the same length as the written file.
        val uuid = Regex("\"fileUUID\":\"(\\w+)\"").find(goods.substringAfter("米粉很好吃"))!!.groupValues[1]
        assertEquals(picture.length(), get("file/download?fileUUID=$uuid").body!!.bytes().size.toLong())
    }
}
