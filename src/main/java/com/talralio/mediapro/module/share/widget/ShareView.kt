/*
 * Builds a vertical list of share targets, shows it inside a DialogView, and on a tap sends the
 * shared item as a webpage through ShareSDK. Callers go through show, which stores the
 * ShareAbleData and opens the lazily built dialog. Each row's click listener reads that stored
 * data, dismisses the dialog, and reports completion, error or cancel with a toast. A new
 * ShareView is created for every show call.
 */
package com.talralio.mediapro.module.share.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.talralio.mediapro.R
import com.talralio.mediapro.module.share.data.ShareAbleData
import com.alribex.library.anko.toast
import com.alribex.library.anko2021.toGenerateLayoutParams
import com.alribex.library.widget2021.dialog.DialogView

import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

class ShareView : LinearLayout {
    companion object{
        fun show(context: Context, iAbleData: ShareAbleData) {
            ShareView(context).show(iAbleData)
        }
    }
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Property initializers run before this body, so mListData is already filled when the rows are
     * built.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        orientation = VERTICAL

        val mIconSize = context.dip(30)
        val mPadding = context.dip(5)
        // sp already yields pixels, which is why the size is applied with COMPLEX_UNIT_PX below.
        val mTextSize =  context.sp(16).toFloat()
        mListData.forEachIndexed { index, shareType ->
            //LinearLayout#addView(child, layoutParams: new LinearLayout.LayoutParams
            // = (LinearLayout.LayoutParams) child.getLayoutParams(); 所以单个TextView也要#generateLayoutParams
            val icon = AppCompatResources.getDrawable(this.context, shareType.icon)?.apply {
                // Compound drawables are drawn with their current bounds, so each icon is fixed to
                // a 30dp square.
                bounds = Rect(0,0,mIconSize,mIconSize)
            }
            // The first row gets no top margin and later rows get 5dp; for example, index 1 gets
            // dip(5).
            val top = if (index == 0) 0 else mPadding
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize)
                setCompoundDrawablesRelative(icon, null, null, null)
                setText(shareType.title)
                setBackgroundResource(R.drawable.ripple_border_corner_4_background)
                gravity = Gravity.CENTER_VERTICAL
                setPadding(mPadding, mPadding, mPadding, mPadding)
                isClickable = true
                // Reads the iAbleData property at click time, so show must have assigned it first;
                // reading an unassigned lateinit would throw.
                setOnClickListener {
                    mDialogView.dismiss()
                    val shareParams = Platform.ShareParams().apply {
                        this.title = iAbleData.title
                        imageUrl = iAbleData.imageUrl
                        url = iAbleData.iShareAbleWebURL
                        // This shareType is the ShareSDK field, while the shareType on the next
                        // statement is the enum row.
                        this.shareType = Platform.SHARE_WEBPAGE
                    }
                    ShareSDK.getPlatform(shareType.platform).apply {
                        this.platformActionListener = object : PlatformActionListener {
                            override fun onComplete(platform: Platform?, i: Int, map: HashMap<String, Any>?) {
                                this@ShareView.toast(R.string.toast_share_success)
                            }
                            override fun onError(platform: Platform?, i: Int, t: Throwable?) {
                                this@ShareView.toast(R.string.toast_share_failed)
                            }
                            override fun onCancel(platform: Platform?, i: Int) {
                                this@ShareView.toast(R.string.toast_share_cancel)
                            }
                        }
                    }.share(shareParams)
                }
            }.also {

                addView(it, toGenerateLayoutParams(height = ViewGroup.LayoutParams.WRAP_CONTENT, topMargin = top))
            }
        }
        // The dialog receives this view with full width and wrap-content height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private val mListData:MutableList<ShareType> = mutableListOf(
        ShareType.WECHAT, ShareType.WECHAT_MOMENTS
    )

    /**
     * Created on the first show; the dialog takes this view as its custom view, with useButtonPan
     * turned off.
     */
    private val mDialogView: DialogView by lazy {
        DialogView(this.context).apply {
            setTitle(R.string.share)
            setCustomView(this@ShareView)
            useButtonPan = false
        }
    }

    /**
     * The data must be stored before the dialog opens so that the row clicks can read it.
     */
    private fun show(iAbleData: ShareAbleData){
        this.iAbleData = iAbleData
        mDialogView.show()
    }
    private lateinit var iAbleData: ShareAbleData

    /**
     * Each target pairs a string resource, a drawable resource and the ShareSDK platform name that
     * is looked up on click.
     */
    enum class ShareType(
        val title: Int,
        val icon:Int,
        val platform: String
    ){
        WECHAT(R.string.share_wechat_friends, R.drawable.share_ic_wechat, Wechat.NAME),
        WECHAT_MOMENTS(R.string.share_wechat_moments, R.drawable.share_ic_wechart_moments, WechatMoments.NAME)
    }
}
