/*
 * Shows an image gallery screen: a request object read from the fragment params fetches the
 * gallery details, and the result fills the toolbar title, a looping pager of image pages and a
 * comment bar. onParseView must run before onParseViewComplete, because the two lateinit views it
 * looks up are used by everything after it. The fetched data is posted onto mImgLayout's UI queue,
 * and each page's Glide target then takes mImgLayout's width and height as its size. Each page
 * shows a caption and either a GIF in image1 or a static image drawn into an XImageView. When a
 * load fails, a tappable tip reruns update for that page; when data is missing, a dialog finishes
 * the activity.
 */
package com.talralio.mediapro.module.imagegroup

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.module.comment.weight.CommentNav
import com.talralio.mediapro.module.imagegroup.bean.IImageGroupDetailVO
import com.talralio.mediapro.module.imagegroup.bean.IImageGroupRequestVO
import com.talralio.mediapro.module.imagegroup.data.ImageGroupItemVO
import com.talralio.mediapro.module.imagegroup.large.XImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.alribex.library.anko.getScreenWidth
import com.alribex.library.anko.hide
import com.alribex.library.anko.htmlText
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.show
import com.alribex.library.anko.string
import com.alribex.library.app.dialog
import com.alribex.library.glide.load
import com.alribex.library.widget.KLoopView
import com.alribex.library.widget.KToolbar
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * 图集页面
 */
class ImageGroupFragment : CFragment() {

    /**
     * Set in onParseView; reading it earlier, for example through judgeBackPressedNeedBack, throws
     * because it is lateinit.
     */
    private lateinit var mCommentNav: CommentNav

    /**
     * 设置 Layout
     */
    override fun getToolbarViewResId(): Int = R.layout.k_toolbar
    override fun getContentViewResId(): Int = R.layout.imagegroup_fragment
    /**
     * Its width and height size every static-image Glide target, and it also carries the posted UI
     * update.
     */
    lateinit var mImgLayout: View

    /**
     * 创建完毕
     */
    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Throws if the fragment's root view does not exist yet, rather than leaving the lateinit
        // fields unset.
        mImgLayout = (view ?: throw Error()).findViewById<View>(R.id.image_layout)
        mCommentNav = (view ?: throw Error()).findViewById(R.id.commentNav)
        // Starts hidden; toUpdateDATA later passes the comment, collection and share flags to
        // setup.
        mCommentNav.visibility = View.GONE
        mCommentNav.setUseCommentListView(true)
    }

    /**
     * 创建完毕之后,处理一些事件
     */
    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        getToolbar()?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        getToolbar()?.setBackgroundColor(Color.TRANSPARENT)
        // A missing or undeserializable request leaves nothing to show, so the exit dialog is
        // offered instead.
        val vo = params.serializableAny<IImageGroupRequestVO>()
        if (vo == null) {
            showExitDialog(this)
            return
        }
        // When the fragment is no longer attached, it returns silently and shows no dialog.
        val context = this.context ?: return
        vo.iImageGroupRequestData(context) {
            if (it == null) {
                showExitDialog(this)
            } else {
                // Posting queues the update on the UI thread behind pending work, so the views and
                // mImgLayout's size are ready when toUpdateDATA runs.
                mImgLayout.post {
                    toUpdateDATA(it)
                }
            }
        }
    }

    /**
     * Scales the view's height to keep the picture's aspect ratio at full screen width, e.g.
     * screen 1080, picture 800x600 gives 1080 / 800 * 600 = 810. A picWidth of zero gives
     * infinity, which toInt turns into Int.MAX_VALUE.
     */
    fun fitImage(imageView: ImageView, picWidth: Float, picHeight: Float) {
        val height = getScreenWidth(CApplication.self).div(picWidth).times(picHeight)
        val params = imageView.layoutParams
        params.height = height.toInt()
        imageView.layoutParams = params
    }

    /**
     * The comment bar's own back handling decides the result, so an open comment list can consume
     * the press.
     */
    override fun judgeBackPressedNeedBack(): Boolean {
        return mCommentNav.onBackPressed()
    }

    /**
     * 显示退出的 Dialog
     */
    private fun showExitDialog(fragment : ImageGroupFragment) {
        // If dialog returns null, nothing is shown and the screen stays open.
        fragment.dialog {
            setTitle(R.string.k_alert_title)
            setMessage(R.string.no_data_tip)
            setPositiveButton(R.string.back) { _, _, _ ->
                fragment.activity?.finish()
            }
        }?.show()
    }

    /**
     * 更新 展示信息
     */
    private fun toUpdateDATA(data: IImageGroupDetailVO) {
        // Falls back to the "back" string when the gallery has no title.
        getToolbar()?.setTitle(data.iImageGroupTitle ?:
        context?.getString(R.string.back), KToolbar.Location.Left)
        // Opens the pager at the page the data marks as current.
        onImagesCallback(data.iImageGroupLIST, data.iImageGroupCurrentIndex) //更新 图集列表
        mCommentNav.setup(data.iImageGroupCommentAble,data.iImageGroupCollectionAble,data.iImageGroupShareAble) //更新 评论等列表
    }

    /**
     * 图片集合获取完毕
     */
    private fun onImagesCallback(
            list: List<ImageGroupItemVO>, index: Int = 0) {
        // When sLoopView is null, neither the helper nor the list is set and the page stays empty.
        sLoopView?.setItemHelper(object : KLoopView.ItemHelper(LayoutInflater.from(context)) {
            override fun toCreateView(): View {
                val view = View.inflate(context, R.layout.imagegroup_item, null)
                val textView = view.findViewById<TextView>(R.id.image_describe_text)
                // Both indicators start hidden; update shows the loading view once a bean is
                // bound.
                view.findViewById<View>(R.id.loading_view).hide()
                view.findViewById<View>(R.id.ksy_error_tip).hide()
                // Lets a long caption scroll inside its TextView instead of being cut off.
                textView.movementMethod = ScrollingMovementMethod.getInstance()
                return view
            }
            // Shows the retry tip; tapping it reruns update with the same arguments, which
            // restarts the whole load for that page.
            fun error(
                    view: View,
                    position: Int,
                    duration: Int,
                    bean: KLoopView.IBean
                ) {
                view.findViewById<View>(R.id.loading_view).hide()
                view.findViewById<View>(R.id.ksy_error_tip).show()
                view.findViewById<View>(R.id.ksy_error_tip).setOnClickListener {
                    update(
                            view,
                            position,
                            duration,
                            bean
                    )
                }
            }

            // Clears both indicators once an image has arrived.
            fun success(view: View) {
                view.findViewById<View>(R.id.loading_view).hide()
                view.findViewById<View>(R.id.ksy_error_tip).hide()
            }
            override fun update(
                view: View,
                position: Int,
                duration: Int,
                bean: KLoopView.IBean
            ) {
                // Beans of any other type are ignored, and the page keeps whatever it showed
                // before.
                if (bean is ImageGroupItemVO) {
                    val desp = bean.desc
                    val textView = view.findViewById<TextView>(R.id.image_describe_text)
                    // On N and above, desc is parsed from HTML in legacy mode before formatting;
                    // older versions pass the raw string. The position is shown 1-based, e.g.
                    // position 2 prints 3 beside duration.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        textView.htmlText(if (null != desp)
                            string(R.string.images_ground_describe_i, position + 1, duration, Html.fromHtml(desp,Html.FROM_HTML_MODE_LEGACY))
                        else
                            string(R.string.images_ground_describe, position + 1, duration))
                    } else {
                        textView.htmlText(if (null != desp)
                            string(R.string.images_ground_describe_i, position + 1, duration, desp)
                        else
                            string(R.string.images_ground_describe, position + 1, duration))
                    }
                    // Picks the GIF path when "gif" appears anywhere after the first character of
                    // the URL, including in a path or query. A null URL gives -1, and a URL
                    // starting with "gif" gives 0, so both take the static path.
                    if ((bean.url?.indexOf("gif") ?: -1) > 0) {
                        view.findViewById<View>(R.id.loading_view).show()
                        view.findViewById<View>(R.id.ksy_error_tip).hide()
                        view.findViewById<View>(R.id.image1).show()
                        // Loads through the library's load extension; its callbacks switch the
                        // indicators.
                        view.findViewById<ImageView>(R.id.image1).load(
                            bean.url,
                            success = { _, _ ->
                                success(view)
                            },
                            failed = {
                                error(view, position, duration, bean)
                            },
                        )
                        view.findViewById<View>(R.id.image).hide()
                    } else {
                        view.findViewById<View>(R.id.image1).hide()
                        view.findViewById<View>(R.id.image).show()
                        view.findViewById<View>(R.id.loading_view).show()
                        view.findViewById<View>(R.id.ksy_error_tip).hide()
                        // The cast throws if the layout's image view is not an XImageView.
                        val imageView = view.findViewById<View>(R.id.image) as XImageView
                        // Skips the memory cache and stores only the decoded resource on disk.
                        // mImgLayout must already have a positive width and height, since Glide's
                        // CustomTarget rejects other sizes.
                        Glide.with(imageView)
                            .load(bean.url)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .transition(DrawableTransitionOptions.withCrossFade()).into(object : CustomTarget<Drawable>(mImgLayout.width, mImgLayout.height) {
                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                    success(view)
                                    // XImageView takes a Bitmap, so the drawable is redrawn into
                                    // one first.
                                    imageView.setImage(DrawableToBitmap(resource))
                                }

                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    super.onLoadFailed(errorDrawable)
                                    error(view, position, duration, bean)
                                }

                                // Left empty, so the XImageView keeps its last bitmap when Glide
                                // clears this target.
                                override fun onLoadCleared(placeholder: Drawable?) {
                                }
                            }
                            )
                    }
                }
            }
        })
        sLoopView?.setList(list, index)
    }

    companion object {
        /**
         * Draws a drawable into a new bitmap of its intrinsic size. Drawables without an intrinsic
         * size report -1, which createBitmap rejects.
         */
        private fun DrawableToBitmap(drawable: Drawable): Bitmap {
            // 取drawable的长宽
            val w = drawable.intrinsicWidth
            val h = drawable.intrinsicHeight

            // 取drawable的颜色格式
            val config = if (drawable.opacity != PixelFormat.OPAQUE)
                // ARGB_8888 keeps the alpha channel for non-opaque drawables; opaque ones use
                // RGB_565 at 2 bytes per pixel instead of 4.
                Bitmap.Config.ARGB_8888
            else
                Bitmap.Config.RGB_565
            // 建立对应bitmap
            val bitmap = Bitmap.createBitmap(w, h, config)
            // 建立对应bitmap的画布
            val canvas = Canvas(bitmap)
            // Without bounds, draw would paint into a zero-sized area and leave the bitmap blank.
            drawable.setBounds(0, 0, w, h)
            // 把drawable内容画到画布中
            drawable.draw(canvas)
            return bitmap
        }
    }

    /**
     * Round-trips the bitmap through PNG, decodes it back in horizontal strips of at most 3000
     * pixels, stitches the strips into one ARGB_8888 bitmap and sets that on the view.
     */
    private fun setBitmapToImg(resource: Bitmap, imageView: ImageView) {
        try {
            val bos = ByteArrayOutputStream()
            resource.compress(Bitmap.CompressFormat.PNG, 100, bos)
            val decoder:BitmapRegionDecoder? =
                BitmapRegionDecoder.newInstance(
                    ByteArrayInputStream(
                        bos.toByteArray()
                    ), true)
            // Returns without touching the view when no decoder can be created.
            if (decoder == null) {
                return
            }
            val imgWidth = decoder.width
            val imgHeight = decoder.height
            val sliceHeight = 3000
            val sliceWidth = imgWidth
            val rect = Rect()
            val opts = BitmapFactory.Options()
            // e.g. height 7000 gives sum 2 and remainder 1000, so the strips are 0-3000, 3000-6000
            // and 6000-7000.
            val sum = imgHeight / sliceHeight
            val remainder = imgHeight % sliceHeight
            val bitmaps = ArrayList<Bitmap>()
            Log.e("sum", "sum=$sum")
            Log.e("sum", "imgWidth=$imgWidth")
            Log.e("sum", "opts=$opts")
            // Images shorter than one strip reuse the input bitmap directly, which the stitching
            // loop then recycles, so the caller's bitmap is unusable after the call.
            if (sum == 0) {
                bitmaps.add(resource)
            } else {
                for (j in 0 until sum) {
                    rect.set(0, j * sliceHeight, sliceWidth, (j + 1) * sliceHeight)
                    bitmaps.add(decoder.decodeRegion(rect, opts))
                }
                if (remainder > 0) {
                    rect.set(0, sum * sliceHeight, sliceWidth, imgHeight)
                    bitmaps.add(decoder.decodeRegion(rect, opts))
                }
            }
            // The composite is always full size and ARGB_8888, whatever the input's config.
            val nbt = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(nbt)
            val paint = Paint()
            var top = 0F
            for (bt in bitmaps) {
                canvas.drawBitmap(bt, 0F, top, paint)
                // Each strip is drawn below the previous one by adding its height; recycling after
                // drawing is possible because drawBitmap has already copied its pixels.
                top += bt.height.toFloat()
                bt.recycle()
            }
            imageView.setImageBitmap(nbt)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

}
