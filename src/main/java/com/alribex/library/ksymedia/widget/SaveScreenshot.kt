/*
 * Runs as an Anko background task. It grabs a bitmap from the layout's texture view and writes it
 * to the given file as a JPEG at quality 100. It then adds the file to the MediaStore image
 * collection under imageName and broadcasts a media-scan request for it. Failures are only
 * printed, and ShowScreenshotSaved is posted to the UI thread either way.
 */
package com.alribex.library.ksymedia.widget

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class SaveScreenshot(val layout: KSYMediaLayout,private val file:File,private val imageName:String):(AnkoAsyncContext<KSYMediaLayout>)->Unit{

     override fun invoke(receiver: AnkoAsyncContext<KSYMediaLayout>) {

        var out: FileOutputStream? = null
        // The capture happens outside the try, so an exception thrown by getScreenShot is not
        // caught here.
        val screenShot = layout.mTextureView.getScreenShot()
        try {
            out = FileOutputStream(file)
            screenShot.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            MediaStore.Images.Media.insertImage(layout.context.contentResolver, file.absolutePath, imageName, null)
            val uri = Uri.fromFile(file)
            layout.context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // out stays null if opening the file threw, so close is only attempted on a stream
            // that was created.
            if (null != out) {
                try {
                    out.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        receiver.uiThread(
            ShowScreenshotSaved(this)
        )
    }

}
