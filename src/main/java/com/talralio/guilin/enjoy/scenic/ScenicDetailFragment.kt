/*
 * Shows one scenic spot's detail screen: a collapsing header with its image, a visit count and a
 * map link, a comment bar, and a recycler list of description, comment and product rows. The
 * layout views are bound in onParseView, so it must run before update or any other public method
 * that touches those fields. Nearly every user action becomes a named event built with postEvent
 * and handled by ScenicDetailMgr. Results come back through the public update methods, which
 * change the views or the list. Which user is acting is read from User.self each time a payload is
 * built.
 */
package com.talralio.guilin.enjoy.scenic

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.support.design.widget.AppBarLayout
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.app.CRefreshRecyclerFragment
import com.talralio.guilin.enjoy.base.been.Bean
import com.talralio.guilin.enjoy.base.been.CommentVo
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.been.commentVo
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.ankos.text
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.circle.anko.position
import com.talralio.guilin.enjoy.circle.anko.praiseType
import com.talralio.guilin.enjoy.circle.anko.username
import com.talralio.guilin.enjoy.common.comment.widget.CommentItem
import com.talralio.guilin.enjoy.common.comment.widget.CommentNav
import com.talralio.guilin.enjoy.common.enums.PraiseEnum
import com.talralio.guilin.enjoy.scenic.anko.footState
import com.talralio.guilin.enjoy.scenic.anko.isUrlList
import com.talralio.guilin.enjoy.scenic.anko.scenicDetail
import com.talralio.guilin.enjoy.scenic.anko.scenicId
import com.talralio.guilin.enjoy.scenic.anko.scenicSpot
import com.talralio.guilin.enjoy.scenic.anko.title
import com.talralio.guilin.enjoy.scenic.anko.urlList
import com.talralio.guilin.enjoy.scenic.anko.weather
import com.talralio.guilin.enjoy.scenic.been.ChangePraiseResult
import com.talralio.guilin.enjoy.scenic.been.ScenicSpot
import com.talralio.guilin.enjoy.scenic.been.ScenicSpotProducts
import com.alribex.library.anko.load
import com.alribex.library.anko.message
import com.alribex.library.anko.addUiClick
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.string
import com.alribex.library.anko.toast
import com.alribex.library.app.dialog
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.html.spanner.HtmlSpanner
import com.alribex.library.permission.checkPermissions
import com.alribex.library.widget.KToolbar
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.onClick
import org.jetbrains.anko.uiThread

/**
 * The list holds mixed Bean items, and the adapter picks a row type for each one by its runtime
 * class.
 */
class ScenicDetailFragment : CRefreshRecyclerFragment<Bean>() {
    private lateinit var mHeaderImage: ImageView
    private lateinit var mImageCountText: TextView
    private lateinit var mWentCountT: TextView
    private lateinit var mToWent: ImageView
    private lateinit var mMapT: TextView
    private lateinit var mCommentNav: CommentNav

    private lateinit var mAppBarLayout: AppBarLayout
    private lateinit var mCollapsingView: View

    /**
     * Whether the current user has marked this spot as visited; the visit-count click handler
     * reads it at click time.
     */
    private var mFootPrint = false

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return ScenicDetailMgr()
    }

    override fun generateAdapter(): KRecyclerAdapter<Bean> {
        mAdapter = Adapter()
        return mAdapter
    }

    /**
     * Turns row actions into events. The user's code and name are read from User.self; when nobody
     * is signed in, those fields are left out of the payload rather than sent as null.
     */
    override fun onCallback(type: String, position: Int, bean: Bean, extra: HashMap<String, Any>) {
        var code: String? = null
        var name: String? = null

        val ui = User.self

        if (ui != null) {
            code = ui.uiCode
            name = ui.uiName

        }
        when (type) {
            "comment.to_reply_root" -> {
                if (bean is CommentVo) {
                    postEvent(type) {
                        message(message(extra))
                        commentVo(bean)
                        if (code != null) {
                            userId(code)
                        }
                        if (name != null) {
                            username(name)
                        }
                    }
                }
            }
            "comment.to_thumbs_up" -> {
                /**点赞*/
                postEvent(type) {
                    // The type check sits inside the event builder, so the event is posted for any
                    // bean; only the payload fields depend on the bean being a CommentVo.
                    if (bean is CommentVo) {
                        commentVo(bean)
                        if (code != null) {
                            userId(code)
                        }
                        if (name != null) {
                            username(name)
                        }
                            // The row position goes into the event so that updateChangePraise can
                            // later find the same list item.
                            this.position(position)
                            praiseType(PraiseEnum.Praise.label)
                    }
                }
            }
            "comment.to_thumbs_down" -> {
                /**点差*/
                postEvent(type) {
                    if (bean is CommentVo) {
                        commentVo(bean)
                        if (code != null) {
                            userId(code)
                        }
                        if (name != null) {
                            username(name)
                        }
                            this.position(position)
                            praiseType(PraiseEnum.UnPraise.label)

                    }
                }
            }
            "comment.to_delete_root" -> {
                if (bean is CommentVo) {
                    postEvent(type) {
                        commentVo(bean)
                        if (code != null) {
                            userId(code)
                        }
                    }
                }
            }
        }
    }

    override fun onNavCallback(id: Int) {
        super.onNavCallback(id)
        when (id) {
            R.id.scenic_release -> {
                // The weather is stored in params by update(); it stays null until a detail has
                // been loaded, and then the weather activity gets no weather argument.
                val spotWeather = params.weather()
                openActivity("app/scenic/activity/weather"){
                    spotWeather?.let { weather(it) }
                }
            }
        }
    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mAppBarLayout = view?.findViewById<View>(R.id.app_bar_layout) as AppBarLayout
        mCollapsingView = view?.findViewById<View>(R.id.header_layout) as View

        mHeaderImage = view?.findViewById<View>(R.id.detail_head_image) as ImageView
        mWentCountT = view?.findViewById<View>(R.id.went_count_text) as TextView
        mMapT = view?.findViewById<View>(R.id.map_text) as TextView
        mCommentNav = view?.findViewById<View>(R.id.commentNav) as CommentNav
        mImageCountText = view?.findViewById<View>(R.id.imageCountText) as TextView
        mToWent = view?.findViewById<View>(R.id.go_went) as ImageView

        mCommentNav.setCanCollectionCurrent(false)
        mCommentNav.setCanShareCurrent(false)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        // The toolbar starts fully transparent over the expanded header and is faded in by the
        // offset listener below.
        toolbar?.getBackground()?.setAlpha(0x0)
        toolbar?.inflateMenu(R.menu.scenic_weather)

        var collapsingH: Int = 0
        var toolbarH: Int = 0
        // The header height is only known after layout, so it is read in a posted runnable; until
        // then collapsingH is 0.
        view?.post {
            collapsingH = mCollapsingView.height
        }
        // Fade the toolbar background in as the header collapses
        mAppBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
            toolbar?.let {
                toolbarH = it.height
                // verticalOffset runs from 0 (expanded) down to -range (collapsed). With
                // collapsingH 600 and toolbarH 150, range is 450: offset 0 gives f 0 (alpha 0),
                // offset -225 gives f 0.5 (alpha 127), and offset -450 gives f 1 (alpha 255).
                val range = collapsingH - toolbarH
                // Skips the update when the header and toolbar have the same height, to avoid
                // dividing by zero.
                if (range == 0) return@addOnOffsetChangedListener
                var f = 1.0f - (range + verticalOffset).toFloat() / range
                // Caps f at 1 so the alpha never goes over 255.
                if (f > 1) f = 1f
                toolbar?.getBackground()?.setAlpha((255 * f).toInt())
            }
        }
    }

    /**
     * Applies the result of a visit toggle. It updates mFootPrint, so the next click on the count
     * sends the new state, then swaps the icon and shows the new count.
     */
    fun changeScenicFootPrint(footprint: Int, footState: Boolean) {
        mFootPrint = footState
        if (mFootPrint) {
            mToWent.setImageResource(R.drawable.scenic_icon_wented)
        } else {
            mToWent.setImageResource(R.drawable.scenic_ic_went_gray)
        }
        mWentCountT.text = string(R.string.scenic_went_count, footprint)
    }

    /**
     * Appends the new comment to the detail's messages and then hands the detail's list to
     * changeList to rebuild the rows.
     */
    fun updateScenicComment(result: CommentVo, bean: Detail) {
        bean.messages?.add(result)
        changeList(bean.list)
    }

    fun updateCommentToComment(result: CommentVo, message: CommentVo) {
        // A reply is nested in its parent's children rather than added as a list row, so the whole
        // list is redrawn to refresh the parent row.
        message.children.add(result)
        mAdapter.notifyDataSetChanged()
    }

    fun updateDelComment(message: CommentVo) {
        mAdapter.removeItem(message)
    }

    /**
     * Sets the counts from the server result, then moves the vote state: 1 or 2 go back to 0, and
     * 0 becomes 1 when type is "praise" and 2 otherwise. For example, praiseStatus 0 with type
     * "unpraise" gives 2. The position must be a valid index into list.
     */
    fun updateChangePraise(position: Int, praiseStatus: Int, changePraiseResult: ChangePraiseResult, type: String) {
        val list = list
        if (list[position] is CommentVo) {
            val vo = list[position] as CommentVo
            vo.praise_count = changePraiseResult.praise
            vo.unpraise_count = changePraiseResult.unpraise
            if (praiseStatus == 1) {
                vo.praiseStatus = 0
            } else if (praiseStatus == 0) {
                if (type == "praise") {
                    vo.praiseStatus = 1
                } else {
                    vo.praiseStatus = 2
                }
            } else if (praiseStatus == 2) {
                vo.praiseStatus = 0
            }
        }
        // The row is redrawn even when the item at that position is not a comment.
        mAdapter.notifyItemChanged(position)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun update(detail: Detail?) {
        // The user's code and name are captured once here and reused by every click handler that
        // this call installs.
        var code: String? = null
        var name: String? = null
        val ui = User.self

        if (ui != null) {
            code = ui.uiCode
            name = ui.uiName
        }
        detail?.weather?.let{
            params.weather(it)
        }
        // A null detail changes nothing except that no weather is stored.
        if (detail != null) {
            mFootPrint = detail.hasFootprint
            toolbar?.setTitle(detail.name, KToolbar.Location.Center)
            // Only the first image is used for the header, so detail.image must not be empty.
            load(mHeaderImage, UrlI.mergeImageUrl(detail.image[0].disk_url), R.drawable.base_undefined_image_max)
            mImageCountText.text = string(R.string.scenic_pic_to_go, detail.image.size)

            if (detail.hasFootprint) {
                mToWent.setImageResource(R.drawable.scenic_icon_wented)
            } else {
                mToWent.setImageResource(R.drawable.scenic_ic_went_gray)
            }
            mWentCountT.text = string(R.string.scenic_went_count, detail.went)
            // Each call replaces the click handler. footState sends the current visit flag so the
            // handler can decide whether to add or remove the visit.
            mWentCountT.onClick {
                postEvent("add_scenic_foot") {
                    scenicId(detail.id)
                    if (code != null) {
                        userId(code)
                    }
                    footState(mFootPrint)
                }
            }
            changeList(detail.list)

            // "comment_nav_to_comment" carries the typed text in params; the whole detail goes
            // along in the event so the result can be passed back to updateScenicComment.
            mCommentNav.setCallback { type, params ->
                when (type) {
                    "comment_nav_on_message_click" -> {
                        openActivity("app/scenic/activity/comment") { scenicId(detail.id) }
                    }
                    "comment_nav_to_comment" -> {
                        postEvent("add_scenic_comment") {
                            scenicId(detail.id)
                            if (code != null) {
                                userId(code)
                            }
                            message(text(params))
                            if (name != null) {
                                username(name)
                            }
                            scenicDetail(detail)
                        }
                    }
                }
            }
            addUiClick(
                    {
                        // Shows a toast when the detail has no spot and returns the spot
                        // unchanged, so the let below runs only for a non-null spot.
                        val checkSpot = { spot: ScenicSpot? ->
                            if (spot == null) {
                                toast(R.string.toast_scenic_no_spot)
                            }
                            spot
                        }
                        checkSpot(detail.scenicSpot)?.let { spot ->
                            val locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                            // 判断GPS模块是否开启，如果没有则开启
                            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                // 转到手机设置界面，用户设置GPS
                                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                // NEW_TASK is added because the activity is started from a Context
                                // rather than through the fragment.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                                context?.startActivity(intent)
                            } else {
                                // GPS模块已打开后权限处理
                                checkPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), true) {
                                    // The map opens only after the coarse location permission
                                    // check passes.
                                    openActivity("app/scenic/activity/map") { scenicSpot(spot) }
                                }
                            }
                        }
                    }, R.id.mapLayout
            )
            mHeaderImage.onClick {
                val urls = ArrayList<String>()
                // The gallery gets the full URL of every image in the detail's order, not just the
                // header image.
                detail.image.forEach { urls.add(UrlI.mergeImageUrl(it.disk_url)) }
                openActivity("app/images/activity/group") {
                    isUrlList(true)
                    urlList(urls)
                    title(detail.name)
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 判断是否成功打开GPS模块
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            toast("GPS设置完成")
        }
    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_scenic_detail
    }

    companion object {
        /**
         * Shows a notice and a confirm dialog only when the GPS provider is off; callback runs
         * only if the positive button is pressed, and nothing happens when GPS is already on.
         */
        private fun initGPS(context: Context, callback: () -> Unit) {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // 判断GPS模块是否开启，如果没有则开启
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Toast.makeText(context, "判断GPS模块是否开启，如果没有则开启", Toast.LENGTH_SHORT).show()
                val dialog = dialog(context) {
                    setTitle("提示")
                    setMessage("要使用定位功能，请打开GPS连接")
                    setPositiveButton(R.string.k_alert_positive_text, true) { _, _, _ ->
                        callback()
                    }
                    setNegativeButton(R.string.k_alert_negative_text)
                }
                dialog.show()
            }
        }
    }

    private lateinit var mAdapter: Adapter

    /************************************************adapter*********************************************************/

    inner class Adapter : KRecyclerAdapter<Bean>() {

        override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<Bean> {
            // The view type numbers must match getItemViewType and getItemViewLayoutResId; an
            // unknown type falls back to a comment holder.
            return (when (viewType) {
                1 -> DescribeHolder(itemView)
                2 -> MessageHolder(itemView)
                3 -> ScenicSpotProductsHolder(itemView)
                else -> {
                    MessageHolder(itemView)
                }
            }) as KRecyclerHolder<Bean>
        }

        override fun getItemViewType(position: Int): Int {
            val item = toGetItem(position) as Bean
            // Maps Describe to 1, CommentVo to 2 and anything else, ScenicSpotProducts included,
            // to 3, which shows the product layout.
            return if (item is Describe) 1
            else if (item is CommentVo) 2
            else if (item is ScenicSpotProducts) 3
            else 3
        }

        override fun getItemViewLayoutResId(viewType: Int): Int {
            // Types 1 to 3 map to their own layouts; any other type falls back to the comment item
            // layout.
            val resId = when (viewType) {
                1 -> R.layout.scenic_layout_describe
                2 -> R.layout.ui_comment_item
                3 -> R.layout.scenic_layout_product
                else -> {
                    R.layout.ui_comment_item
                }
            }
            return resId
        }
    }

    /************************************************holder*********************************************************/

    open class ItemHolder<T : Bean>(itemView: View) : KRecyclerHolder<T>(itemView)

    class DescribeHolder(itemView: View) : ItemHolder<Describe>(itemView) {
        private lateinit var mDescribeT: TextView


        @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
        override fun onParseItemView() {
            super.onParseItemView()
            // The describe layout's root view is the TextView itself, so no lookup by ID is
            // needed.
            mDescribeT = itemView as TextView
        }

        override fun update(position: Int, bean: Describe) {
            super.update(position, bean)
            // HTML is parsed off the main thread; Anko's uiThread runs the assignment only if the
            // holder is still reachable through its weak reference.
            doAsync {
                val text = HtmlSpanner().fromHtml(bean.message)
                uiThread { it.mDescribeT.text = text }
            }
        }
    }

    class MessageHolder(itemView: View) : ItemHolder<CommentVo>(itemView) {
        private lateinit var mLayout: CommentItem

        override fun onParseItemView() {
            super.onParseItemView()
            // The comment layout's root is the CommentItem widget itself.
            mLayout = itemView as CommentItem
            mLayout.setCallback { type, p ->
                val msg = "**************----setCallback type=$type--------******************"
                Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($msg)))   -->>  trace end  <<--")
                // Passes the widget's action type and payload on through the holder's post,
                // unchanged.
                post(type, p)
            }
        }

        override fun update(position: Int, bean: CommentVo) {
            super.update(position, bean)
            val msg = "****************************------bean=$bean-----------------*****************"
            Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($msg)))   -->>  trace end  <<--")
            // All comment rendering, replies included, is done by CommentItem.
            mLayout.update(bean)
        }
    }

    class ScenicSpotProductsHolder(itemView: View) : ItemHolder<ScenicSpotProducts>(itemView) {
        private lateinit var mName: TextView
        private lateinit var mPrice: TextView
        private lateinit var mContent: TextView

        init {
            val msg = "-----------------------------------创建一个 个个个个个个个个个个个个个个"
            Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($msg)))   -->>  trace end  <<--")
        }

        override fun onParseItemView() {
            super.onParseItemView()
            mName = itemView.findViewById<View>(R.id.product_name) as TextView
            mContent = itemView.findViewById<View>(R.id.product_describe) as TextView
            mPrice = itemView.findViewById<View>(R.id.product_price) as TextView
        }

        override fun update(position: Int, bean: ScenicSpotProducts) {
            super.update(position, bean)
            val msg = "----------------------------------------------bean=$bean"
            Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($msg)))   -->>  trace end  <<--")
            mName.text = bean.name
            // The description and the price are each shown through a format string resource, not
            // as raw values.
            mContent.text = mContent.string(R.string.scenic_products_detail, bean.describes)
            mPrice.text = mPrice.string(R.string.scenic_products, bean.price)
        }
    }


}
