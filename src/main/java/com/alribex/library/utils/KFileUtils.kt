/*
 * Creates folders and timestamp-named media files under the external storage root, and shrinks
 * images in two stages. compressImgSize scales a decoded bitmap down to fit inside a pixel box.
 * compressImgByQuality then re-encodes it as JPEG at lower and lower quality until it fits a size
 * limit in KB. The compressImg overloads chain the two stages and save the result under the source
 * file's name. saveImgFile and the quality overloads do their work inside anko doAsync, so their
 * results arrive through callbacks.
 */
package com.alribex.library.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Environment
import android.util.DisplayMetrics
import com.alribex.library.anko.getWindow
import com.alribex.library.anko.updatePhotoMedia
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object KFileUtils {

    /**
     * 創建文件夾：用于本地存放圖片等
     * @return File 文件夾路徑 file.path
     */
    fun createFolder(name:String): File {
        // The folder sits directly under the external storage root. The result of mkdirs is
        // ignored, so the returned File may not exist if creation failed.
        val dcimFile = File(Environment.getExternalStorageDirectory(),
               name)
        if (!dcimFile.exists()){
            dcimFile.mkdirs()
        }
        return dcimFile
    }

    /**
     * 創建文件
     */
    fun createFile(folder:String, name:String) : File {
        val dcimFile = createFolder(folder)
        val file = File(dcimFile, name)
        // An existing file is reused as it is and is overwritten by later writes.
        if (!file.exists()){
            file.createNewFile()
        }
        return file
    }
    /**
     * 創建文件名稱用當前時間命名
     */
    private fun createTimeStamp():String{
        // Names have one-second resolution: two files created in the same second and folder get
        // the same name and end up as the same file.
        val sf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
        return sf.format(Date())
    }
    /**
     * 創建圖片文件
     */
    fun createJpgFile(folder: String): File {
        return createFile(folder, "IMG_".plus(createTimeStamp()).plus(".jpg"))
    }

    /**
     * 創建圖片文件
     */
    fun createPngFile(folder: String): File {
        return createFile(folder, "IMG_".plus(createTimeStamp()).plus(".png"))
    }
    /**
     * 創建視頻文件
     */
    fun createMp4File(folder: String): File {
        return createFile(folder, "VIDEO_".plus(createTimeStamp()).plus(".mp4"))
    }

    /**
     * 保存圖片到SD卡上，并更新媒體庫，展示對應圖片相冊
     * @param context 上下文
     * @param bitmap 產生的圖片
     * @param folder 保存圖片所在的文件夾
     * @param scanMedia 是否更新媒體庫，展示對應圖片相冊
     * @param callback 執行回調
     */
    fun saveImgFile(context: Context, bitmap: Bitmap,
                    folder: String,
                    scanMedia: Boolean = false,
                    callback: (file: File?) -> Unit) {
        // Encoding and writing run on a background thread; callbacks are posted to the UI thread
        // through uiThread.
        doAsync {
            var file = createJpgFile(folder)
            try {
                FileOutputStream(file).use { fileOutputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)//1~100
                    fileOutputStream.flush()
                }
                // The callback is posted before the optional media scan runs.
                uiThread {
                    callback(file)
                }
                if (scanMedia) {
                    context.updatePhotoMedia(file)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A partly written file is deleted, so a failure leaves no broken JPEG behind, and
                // the callback receives null.
                if (file.exists()){
                    file.delete()
                }
                uiThread {
                    callback(null)
                }
            }

        }
    }

    /**
     * 解碼圖片文件，并且壓縮到屏幕尺寸
     * @param context 上下文
     * @param file 需要解碼壓縮的圖片文件
     * @return 壓縮后的圖片，文件無法解碼時為 null
     */
    fun compressImgSizeByScreen(context: Context, file:File) :Bitmap? {
        val metrics = DisplayMetrics()
        // If any link in the safe-call chain is null, metrics keep their default values.
        context.getWindow()?.windowManager?.defaultDisplay?.getMetrics(metrics)
        System.out.println("compressImgSizeByScreen width=" + metrics.widthPixels + ", height=" + metrics.heightPixels)
       return compressImgSize(file, metrics.widthPixels, metrics.heightPixels)
    }

    /**
     * 解碼圖片文件，并且壓縮到對應的尺寸
     * @param file 需要解碼壓縮的圖片文件
     * @param maxW 目標的寬
     * @param maxH 目標的高
     * @return 壓縮后的圖片，文件無法解碼時為 null
     */
    fun compressImgSize(file:File, maxW:Int = 1080, maxH:Int = 1920) :Bitmap? {
        val options = BitmapFactory.Options()
        System.out.println("file.length()=" + file.length())
        // inJustDecodeBounds is left unset, so this decodes every pixel and also fills
        // outWidth/outHeight. A file that cannot be decoded (missing, corrupt or not an image)
        // gives null.
        var bitmap = BitmapFactory.decodeFile(file.absolutePath, options) ?: return null

        val outWidth = options.outWidth
        val outHeight = options.outHeight

        val btWidth = outWidth.toFloat()
        val btHeight = outHeight.toFloat()
        val maxW = maxW.toFloat()
        val maxH = maxH.toFloat()
        // 縮放因子
        val scale = if (btWidth / btHeight > maxW / maxH){
            maxW / btWidth
        }else{
            maxH / btHeight
        }
        // 使用Matrix對圖片進行縮放
        val matrix = Matrix()
        // Capping at 1 keeps small images from being enlarged: 800x600 gives 1.35, which is capped
        // to 1.
        matrix.postScale(minOf(scale, 1f), minOf(scale, 1f))
        // 根據原圖寬高生成按上面Matrix對圖像進行縮放后的圖片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, outWidth, outHeight, matrix, true)
        return bitmap
    }

    /**
     * 壓縮圖片并保存到 saveAs 文件夾
     */
    fun compressImg(context: Context, file:File, saveAs:String, max:Int){
        // Uses the default 1080x1920 bounds. An undecodable file returns without writing anything.
        val bitmap = compressImgSize(file) ?: return
        compressImgByQuality(context, bitmap, max, saveAs, file.name){
        }
    }

    /**
     * 壓縮圖片并保存到 parent 目錄，完成后回調；文件無法解碼時回調 null
     */
    fun compressImg(context: Context?, file:File, parent:File, max:Int, callback:(File?)->Unit){
        // For an undecodable file, the callback is invoked with null and its Unit result is
        // returned.
        val bitmap = compressImgSize(file) ?: return callback(null)
        compressImgByQuality(context, bitmap, max, parent, file.name, callback)
    }

    fun compressImgByQuality(context: Context?, bitmap: Bitmap, max: Int, parent:File, name:String, callback:(File?)->Unit){
        // A null context returns without invoking the callback.
        if (context == null)return
        context.doAsync {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            var quality = 100
            // Size is counted in whole KB by integer division. For example, with max=200, 205000
            // bytes gives 200, so the loop stops. Quality steps through 90, 80 and so on down to 0
            // at most.
            while(stream.toByteArray().size/1024 > max && quality > 0){
                //循环判断如果压缩后图片是否大于max kb,大于继续压缩
                quality -= 10
                System.out.println("compressImgByQuality size=" + stream.toByteArray().size + " stream.toByteArray().size / 1024="+stream.toByteArray().size / 1024)
                System.out.println("compressImgByQuality quality=" + quality)
                stream.reset()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)//这里压缩quality%，把压缩后的数据存放到stream中
            }

            // Writes straight into parent without creating it. A missing directory throws an
            // IOException, which the catch turns into a null result.
            val  pictureFile = File(parent, name)

            val result = try {
                FileOutputStream(pictureFile).use { fos ->
                    fos.write(stream.toByteArray())
                    fos.flush()
                }
                pictureFile
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
            // Unlike saveImgFile, this callback runs on the background thread.
            callback(result)
        }
    }
        /**
     * 按質量壓縮圖片并保存到 saveAs 文件夾
     * @param context 上下文
     * @param bitmap 需要壓縮的圖片
     * @param max 目標大小（kb）
     * @param saveAs 保存圖片所在的文件夾
     * @param name 文件名
     * @param callback 執行回調（不會被調用）
     */
    fun compressImgByQuality(context: Context, bitmap: Bitmap, max: Int, saveAs:String, name:String, callback:(Bitmap)->Unit) {
        context.doAsync {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            var quality = 100
            // Steps of 5 allow up to 20 re-encodes, and the final quality can reach 0.
            while(stream.toByteArray().size/1024 > max && quality > 0){
                //循环判断如果压缩后图片是否大于max kb,大于继续压缩
                quality -= 5
                System.out.println("compressImgByQuality size=" + stream.toByteArray().size + " stream.toByteArray().size / 1024="+stream.toByteArray().size / 1024)
                System.out.println("compressImgByQuality quality=" + quality)
                stream.reset()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)//这里压缩quality%，把压缩后的数据存放到stream中
            }

            // createFolder makes sure the directory exists; a file with the same name is
            // overwritten.
            var file = File(createFolder(saveAs), name)
             FileOutputStream(file).use { fos ->
                 fos.write(stream.toByteArray())
                 fos.flush()
             }

        }
    }
}
