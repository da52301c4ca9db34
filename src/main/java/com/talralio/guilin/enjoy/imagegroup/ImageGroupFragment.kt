/*
 * Shows a swipeable gallery of images in a KLoopView, filled either from URL lists carried in the
 * fragment's params or, in content mode, after the "to_read_detail" event is posted. onParseView
 * must bind mCommentNav before onParseViewComplete configures the toolbar, menu and comment bar,
 * and onImagesCallback installs a page helper before handing the list to the loop view. Each page
 * loads its picture through Glide, or through a plain ImageView for URLs containing "gif". Helpers
 * download a file into an external-storage cache and stream it into a LargeImageView, rebuild a
 * bitmap from 3000-pixel strips, and size an ImageView to the screen width.
 */
package com.talralio.guilin.enjoy.imagegroup

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragment
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.ImageBean
import com.talralio.guilin.enjoy.common.ankos.contentBeanI
import com.talralio.guilin.enjoy.common.ankos.hideComment
import com.talralio.guilin.enjoy.common.comment.ankos.serializable
import com.talralio.guilin.enjoy.common.comment.widget.CommentNav
import com.talralio.guilin.enjoy.complaint.anko.complaintBean
import com.talralio.guilin.enjoy.complaint.anko.complaintType
import com.talralio.guilin.enjoy.complaint.bean.ComplaintBean
import com.talralio.guilin.enjoy.complaint.bean.ComplaintType
import com.talralio.guilin.enjoy.imagegroup.bean.readerKey
import com.talralio.guilin.enjoy.imagegroup.bean.shareKey
import com.talralio.guilin.enjoy.imagegroup.bigImageView.XImageView
import com.talralio.guilin.enjoy.images.bean.IndexImage
import com.talralio.guilin.enjoy.scenic.anko.badUrlList
import com.talralio.guilin.enjoy.scenic.anko.isUrlList
import com.talralio.guilin.enjoy.scenic.anko.shareType
import com.talralio.guilin.enjoy.scenic.anko.title
import com.talralio.guilin.enjoy.scenic.anko.urlList
import com.talralio.guilin.enjoy.video.been.Live
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.alribex.library.anko.hide
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.index
import com.alribex.library.anko.load
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.show
import com.alribex.library.anko.string
import com.alribex.library.anko.visible
import com.alribex.library.widget.KLoopView
import com.alribex.library.widget.KToolbar

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ImageGroupFragment : CFragment() {
    /**
     * Assigned in onParseView; reading it earlier throws UninitializedPropertyAccessException, and
     * both onParseViewComplete and every page's createView read it.
     */
    private lateinit var mCommentNav: CommentNav

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return ImageGroupMgr()
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // The inflated layout must contain R.id.commentNav; a null view or a missing id fails the
        // cast to the non-null CommentNav type with an exception.
        mCommentNav = view?.findViewById(R.id.commentNav) as CommentNav
        mCommentNav.setCanCommentCurrent(false)
        mCommentNav.setCanCollectionCurrent(false)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setBackgroundColor(Color.TRANSPARENT)

        // URL-list mode builds the gallery locally; otherwise the toolbar menu and comment bar are
        // configured and the content is requested by event.
        if (params.isUrlList()) {
            toolbar?.setTitle(params.title(), KToolbar.Location.Left)

            val localImageUrlList = params.badUrlList()
            val urlList = params.urlList()
            val imgList = ArrayList<ImageBean>()

            // A non-empty badUrlList replaces urlList entirely: with badUrlList [a, b] and urlList
            // [x, y, z] the gallery has two pages, a and b, each with an empty description.
            if (localImageUrlList.isEmpty()) {
                urlList.forEach {
                    imgList.add(ImageBean(it, ""))
                }
            } else {
                localImageUrlList.forEach {
                    imgList.add(ImageBean(it, ""))
                }
            }

            // The index from params picks the first page shown.
            onImagesCallback(imgList, params.index())

            mCommentNav.hide()
        } else {
            toolbar?.inflateMenu(R.menu.content_detail_menu)
            val temp = params.contentBeanI()
            // The reward item is kept and retitled only when the wrapped content is a Live; for
            // any other content type it is removed from the menu.
            if (temp.any is Live) {
                toolbar?.menu?.findItem(R.id.reward)?.title = "打赏"
            } else {
                toolbar?.menu?.removeItem(R.id.reward)
            }

            if (params.hideComment()) {
                mCommentNav.hide()
            } else {
                // Share posts a payload event, message opens the comment screen with the same
                // params, and the attention, collect and to-comment types are received but do
                // nothing.
                mCommentNav.setCallback { type, param ->
                    when (type) {
                        "comment_nav_on_share_click" -> {
                            postEvent("to_share_content") {
                                // The block's receiver is cast to a HashMap before the three
                                // setters below run against it.
                                this as HashMap<String, Any?>
                                readerKey(params.shareKey())
                                serializable(params.serializable())
                                // Unlike the two values above, the share type comes from the
                                // callback's param rather than from the fragment's params.
                                shareType(param.shareType())
                            }
                        }
                        "comment_nav_on_message_click" -> {
                            openActivity("app/comment/activity", params)
                        }
                        "comment_nav_on_attention_click", "comment_nav_on_collect_click", "comment_nav_to_comment" -> {
                        }
                    }
                }
            }

            //  读取内容
            postEvent("to_read_detail")
        }

        setupByNavigation(mCommentNav)
    }

    /**
     * Only the complaint item is handled here; every other id gets just the superclass behaviour.
     */
    override fun onNavCallback(id: Int) {
        super.onNavCallback(id)

        when (id) {
            R.id.complaint -> {
                //  跳转到投诉页面。
                val contentBean = params.contentBeanI()
                val mBean = ComplaintBean("", "")
                val complaintType = ComplaintType("")

                // Only an IndexImage fills the table id, title and the "picture" type; any other
                // content opens the complaint screen with the empty strings set when the beans
                // were created.
                when (contentBean.any) {
                    is IndexImage -> {
                        mBean.mTabelID = (contentBean.any as IndexImage).globalKey
                        mBean.title = (contentBean.any as IndexImage).imgTitle
                        complaintType.type = "picture"
                    }
                }

                openActivity("app/complaint/activity/complaint", {
                    complaintType(complaintType)
                    complaintBean(mBean)
                })
            }
        }
    }

    /**
     * 显示图集图片
     * @param list 资源图片列表
     * @param index 初始显示的位置
     */
    fun onImagesCallback(list: ArrayList<ImageBean>, index: Int = 0) {
        // createView builds an empty page and update binds an ImageBean into it; the loop view
        // decides when each is called.
        loopView?.setItemHelper(object : KLoopView.ItemHelper(LayoutInflater.from(context)) {
            override fun createView(): View {
                val view = View.inflate(context, R.layout.layout_images_group_item, null)
                val describeText = view.findViewById(R.id.image_describe_text) as TextView
                describeText.movementMethod = ScrollingMovementMethod.getInstance()
                // Visibility is checked when a page is created, so pages created before the
                // comment bar changes visibility keep the earlier choice.
                if (!mCommentNav.visible) {
                    setupByNavigation(describeText)
                }
                return view
            }

            // position is zero-based and shown one-based: position 0 with duration 5 formats the
            // describe string with 1 and 5.
            override fun update(view: View, position: Int, duration: Int, bean: KLoopView.IBean) {
                if (context != null) {
                    if (bean is ImageBean) {
                        // On API 24 and later the description is parsed as HTML in legacy mode
                        // before formatting; older versions pass the raw string.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            (view.findViewById(R.id.image_describe_text) as TextView).htmlText(string(R.string.images_ground_describe, position + 1, duration, Html.fromHtml(bean.desc, Html.FROM_HTML_MODE_LEGACY)))
                        } else {
                            (view.findViewById(R.id.image_describe_text) as TextView).htmlText(string(R.string.images_ground_describe, position + 1, duration, bean.desc))
                        }
                        // Any occurrence of "gif" after the first character selects the animated
                        // branch: "a.gif" gives index 2, while a URL starting with "gif" gives 0
                        // and takes the bitmap branch. The animated branch loads bean.path, not
                        // bean.url.
                        val index = bean.url!!.indexOf("gif")
                        if (index > 0) {
                            (view.findViewById(R.id.image1) as ImageView).load(bean.path)
                            (view.findViewById(R.id.image1) as ImageView).show()
                            (view.findViewById(R.id.image) as XImageView).hide()
                        } else {
                            (view.findViewById(R.id.image1) as ImageView).hide()
                            (view.findViewById(R.id.image) as XImageView).show()
                            // 图片加载
                            Glide.with(context).load(bean.url).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                                    Log.e("resource", "width=${resource?.width},height=${resource?.height}")

                                    // A side strictly larger than 4096 enables page turning:
                                    // 1080x5000 enables it, 4096x4096 does not. A null resource
                                    // makes the !! throw.
                                    if (resource?.width!! > 4096 || resource.height > 4096) {
                                        (view.findViewById(R.id.image) as XImageView).canTurnThePage(true)
                                    } else {
                                        (view.findViewById(R.id.image) as XImageView).canTurnThePage(false)
                                    }

                                    (view.findViewById(R.id.image) as XImageView).setImage(resource)
                                }

                            })
                        }
                    }
                }
            }

        })
        // The item helper has to be set first so the loop view can create and bind pages for this
        // list.
        loopView?.setList(list, index)
    }


    /**
     * Removes an empty cached file, fetches the URL through LoadFileModel, writes the body to the
     * cache file in 2048-byte chunks and then gives the LargeImageView a stream over that file.
     */
    private fun downLoadFromNet(url: String, fileName: String, log: LargeImageView) {
        Log.e("-downLoadFromNet", url + "------------***************")
        var cacheFile = getCacheFile(url, fileName)
        // A zero-length leftover is deleted before this call downloads the file again.
        if ((cacheFile).exists() && cacheFile.length() <= 0) {
            trace("删除空文件！！")
            cacheFile.delete()
        }
        LoadFileModel.loadPdfFile(url, object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                Log.e("下载文件-->onResponse", url)
                var `is`: InputStream? = null
                val buf = ByteArray(2048)
                var len = 0
                var fos: FileOutputStream? = null
                try {
                    val body = response.body()
                    //获得文件流
                    `is` = body!!.byteStream()
                    // total feeds the progress figure below: 1024 bytes written of 4096 gives 25.
                    var total = body.contentLength()
                    val dir = getCacheDir(url)
                    if (!dir.exists()) {
                        dir.mkdirs()
                        Log.e("创建缓存目录： ", dir.toString())
                    }
                    val file = getCacheFile(url, fileName)
                    Log.e("创建缓存文件： ", file.toString())
                    if (!file.exists()) {
                        file.createNewFile()
                    }
                    // Opening a FileOutputStream truncates any earlier content of the file, so
                    // each download starts from an empty file.
                    fos = FileOutputStream(file)
                    var sum: Long = 0
                    // read returns -1 at end of stream, which ends the copy loop.
                    len = `is`?.read(buf) ?: -1
                    Log.e("len", len.toString())
                    while (len != -1) {
                        fos!!.write(buf, 0, len)
                        sum += len.toLong()
                        val progress = (sum * 1.0f / total * 100).toInt()
                        Log.e("写入缓存文件", file.name + "进度: " + progress)
                        len = `is`?.read(buf) ?: -1
                    }
                    fos.flush()
                    // 下载完成
                    Log.e("文件下载成功,准备展示文件。", "")

                    // The finally block closes only the network stream and the output stream, not
                    // this FileInputStream.
                    log.setImage(FileInputStream(file))
                } catch (e: Exception) {
                    Log.e("文件下载异常 = ", e.toString())
                } finally {
                    try {
                        `is`?.close()
                    } catch (e: IOException) {
                    }

                    try {
                        fos?.close()
                    } catch (e: IOException) {
                    }

                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.e("文件下载失败", "")
                // Deleting the file on a failed request keeps an incomplete download from being
                // found later.
                val file = getCacheFile(url, fileName)
                if (file.exists()) {
                    Log.e("删除下载失败文件", "")
                    file.delete()
                }
            }


        })

    }

    // 缓存文件夹
    private fun getCacheDir(url: String): File {
        // This is the same folder getCacheFile builds its paths in, so both must change together.
        return File(Environment.getExternalStorageDirectory().absolutePath + "/007/")
    }

    private fun getCacheFile(url: String, fileName: String): File {
        // The file name depends only on fileName, so equal names share one cache file regardless
        // of URL.
        val file = File(Environment.getExternalStorageDirectory().absolutePath + "/007/" + getFileName(fileName))
        Log.e("缓存文件 = ", file.toString())
        return file
    }

    private fun getFileName(url: String): String {
        // "b.jpg" becomes Md5Tool.hashKey("b.jpg") + ".jpg"; a name with no dot yields the hash
        // followed by a bare ".".
        return Md5Tool.hashKey(url) + "." + getFileType(url)
    }

    /**
     * Returns the text after the last dot: "photo.png" gives "png", "a.tar.gz" gives "gz", "name."
     * gives "", and an empty or dot-less string gives "".
     */
    private fun getFileType(paramString: String): String {
        if (TextUtils.isEmpty(paramString)) {
            trace("paramString---->null")
            return ""
        }
        trace("paramString:$paramString")
        var i = paramString.lastIndexOf('.')
        if (i <= -1) {
            trace("i <= -1")
            return ""
        }
        val paramString1 = paramString.substring(i + 1)
        trace("paramString.substring(i + 1)------>$paramString1")
        return paramString1
    }

    /**
     * Re-encodes the bitmap as PNG, decodes it back in horizontal strips with BitmapRegionDecoder,
     * draws the strips onto a new full-size ARGB_8888 bitmap and shows that in imageView.
     */
    private fun setBitmapToImg(resource: Bitmap, imageView: ImageView) {
        var bmp: Bitmap? = null

        try {
            val bot = ByteArrayOutputStream()
            resource.compress(Bitmap.CompressFormat.PNG, 100, bot)
            val datas = bot.toByteArray()

            val decoder = BitmapRegionDecoder.newInstance(ByteArrayInputStream(datas), true)
            val imgWidth = decoder.width
            val imgHeight = decoder.height

            val rect = Rect()
            val opts = BitmapFactory.Options()
            val height = 3000

            /*
			 * 将要生成的Bitmap按每块3000像素高分块，
			 * 不足3000的剩余部分作为最后一块
			 */
            val sum = imgHeight / height
            // With imgHeight 7500, sum is 2 and rest 1500, giving strips 0–3000, 3000–6000 and
            // 6000–7500; with imgHeight 2000, sum is 0.
            val rest = imgHeight % height

            var bMp: Array<Bitmap>? = null
            val bitmapList = ArrayList<Bitmap>()

            Log.e("sum", "sum=" + sum)
            Log.e("sum", "imgWidth=" + imgWidth)
            Log.e("sum", "opts=" + opts)

            if (sum == 0) {
                // For images under 3000 pixels high no strip is decoded and the original bitmap is
                // drawn as the only strip.
                bitmapList.add(resource)
            } else {
                for (i in 0..sum - 1) {
                    rect.set(0, i * height, imgWidth, (i + 1) * height)
                    bMp = arrayOf(decoder.decodeRegion(rect, opts))
                    bitmapList.add(bMp[0])
                }

                if (rest > 0) {
                    rect.set(0, sum * height, imgWidth, imgHeight)
                    bMp = arrayOf(decoder.decodeRegion(rect, opts))
                    bitmapList.add(bMp!![0])
                }
            }

            decoder.recycle()

            // The combined bitmap holds width × height × 4 bytes, as large as the original.
            bmp = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888)

            val canvas = Canvas(bmp)
            val paint = Paint()
            var iHeight = 0f

            // Strips are stacked top to bottom by adding each strip's height to the running y
            // offset.
            for (bitmap1 in bitmapList) {
                canvas.drawBitmap(bitmap1, 0f, iHeight, paint)
                iHeight += bitmap1.height.toFloat()
                // The input bitmap is skipped because it came from the caller; only strips decoded
                // here are recycled.
                if (bitmap1 !== resource) {
                    bitmap1.recycle()
                }
            }
            imageView.setImageBitmap(bmp)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps the picture's aspect ratio at screen width: a 540x300 picture on a 1080-pixel screen
     * gets a view height of 600. Only the height in the layout params changes.
     */
    fun fitImage(activity: Activity, imageView: ImageView, picWidth: Float, picHeight: Float) {
        val screenWidth = activity.windowManager.defaultDisplay.width
        val pictureViewHeight = screenWidth / picWidth * picHeight
        val pictureViewParams = imageView.layoutParams as ViewGroup.LayoutParams
        pictureViewParams.height = pictureViewHeight.toInt()
        imageView.layoutParams = pictureViewParams
    }

    private fun setupByNavigation(target: View?) {
    }

    /**
     * Layout holding the loop view and comment bar that onParseView searches.
     */
    override fun getContentViewResId(): Int {
        return R.layout.fragment_images_group
    }

    override fun getToolbarViewResId(): Int {
        return R.layout.k_toolbar
    }

    // 输出带线程号的跟踪日志，多条内容以"|||| "连接
    private fun trace(vararg messages: Any?) {
        var text: String? = null
        for (message in messages) {
            text = if (text == null) message?.toString() ?: "null" else text + "|||| " + message
        }
        // Messages are joined in order, so trace("a", 1, null) logs "a|||| 1|||| null", and a call
        // with no messages logs "null"; the tag is this fragment's toString().
        Log.i(toString(), " -->>  trace start thread=" + Thread.currentThread().id + "  <<--  (((" + (text ?: "null") + ")))   -->>  trace end  <<--")
    }
}
