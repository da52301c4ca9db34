/*
 * Builds a bottom-sheet grid of icon choices and uses it to pick a share target for an IShareBean.
 * The four dialogSheetIconList overloads, on Context and View with string or string-resource
 * titles, all lead into the Context/String version. That version fills a four-column RecyclerView
 * with the entries. Picking an entry dismisses the sheet and hands the entry to the caller.
 * tryToShare passes the chosen type string to toShare, which sends a webpage share through
 * ShareSDK.
 */
package com.talralio.guilin.enjoy.share

import android.content.Context
import android.support.annotation.StringRes
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.TextView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import com.talralio.guilin.enjoy.R
import com.alribex.library.anko.string
import com.alribex.library.app.dialog
import com.alribex.library.app.dialog.helper.KViewHelper
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.enum_.KGravity
import org.jetbrains.anko.onClick

/**
 * A null resource id is passed on as 0 to string() instead of being skipped.
 */
fun Context.dialogSheetIconList(
        @StringRes title: Int?,
        types: List<IconType>,
        callback: (bean: IconType) -> Unit
) = dialogSheetIconList(string(title ?: 0), types, callback)

// Bottom sheet dialog showing the given entries as a 4-column grid of icons with labels.
fun Context.dialogSheetIconList(
        title: String?,
        types: List<IconType>,
        callback: (bean: IconType) -> Unit
) = dialog(KGravity.BottomSheet) {
    setTitle(title)
    setViewHelper(object : KViewHelper(this@dialogSheetIconList) {
        // Assigned in createView and read in createViewComplete, so createView has to run first or
        // the access throws.
        lateinit var mRecyclerView: RecyclerView

        override fun createView(): View? {
            mRecyclerView = RecyclerView(context)
            return mRecyclerView
        }

        override fun createViewComplete(view: View) {
            val adapter = object : KRecyclerAdapter<IconType>() {
                override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.dialog_list_text_item

                override fun createViewHolder(itemView: View, viewType: Int) = object : KRecyclerHolder<IconType>(itemView) {
                    private lateinit var mTextView: TextView
                    override fun onParseItemView() {
                        super.onParseItemView()
                        // The root of the item layout must be a TextView, or this cast throws
                        // ClassCastException.
                        mTextView = itemView as TextView
                        with(mTextView) {
                            gravity = Gravity.CENTER_HORIZONTAL
                            // Every tap on the cell goes through postClick instead of calling the
                            // outer callback directly.
                            onClick { postClick() }
                        }
                    }

                    override fun update(position: Int, bean: IconType) {
                        super.update(position, bean)
                        with(mTextView) {
                            // Puts the icon above the label at its intrinsic size; the zeros leave
                            // the other sides without a drawable.
                            setCompoundDrawablesWithIntrinsicBounds(0, bean.icon, 0, 0)
                            text = bean.label
                        }
                    }
                }
            }

            adapter.setCallback(object : KRecyclerAdapter.ICallback<IconType> {
                // The type, position and extra arguments are ignored, so any callback closes the
                // sheet before the caller's callback receives the entry.
                override fun onCallback(type: String, position: Int, bean: IconType, extra: HashMap<String, Any>) {
                    dismiss()
                    callback(bean)
                }
            })
            // Four entries per row, so the two share entries from tryToShare fill half a row.
            mRecyclerView.layoutManager = GridLayoutManager(context, 4)
            mRecyclerView.adapter = adapter
            // The entries are loaded only after the layout manager and adapter are attached.
            adapter.changeList(types)
        }
    })
}

fun View.dialogSheetIconList(
        @StringRes title: Int?,
        types: List<IconType>,
        callback: (bean: IconType) -> Unit
) = context.dialogSheetIconList(context.string(title ?: 0), types, callback)

fun View.dialogSheetIconList(
        title: String?,
        types: List<IconType>,
        callback: (bean: IconType) -> Unit
) = context.dialogSheetIconList(title, types, callback)


/**
 * Offers WeChat and WeChat Moments. With a null receiver, no dialog is built or shown and callback
 * never runs.
 */
fun Context?.tryToShare(callback: (bean: IconType) -> Unit) {
    arrayListOf(IconType.ShareWeChat, IconType.ShareWeChatMoments)
            .run { this@tryToShare?.dialogSheetIconList(R.string.title_share, this){ callback(it) }?.show() }
}

fun Context?.tryToShare(bean: IShareBean?) {
    // A null bean returns before any dialog appears.
    bean?:return
    tryToShare {
        toShare(bean, it.type)
    }
}

/**
 * toType goes unchanged to ShareSDK.getPlatform as the platform name, coming from the type of the
 * picked IconType.
 */
fun toShare(bean: IShareBean?, toType: String) {
    bean?:return
    with(Platform.ShareParams()) {
        shareType = Platform.SHARE_WEBPAGE
        title = bean.shareTitle
        // Text is set only when the bean provides one; otherwise the ShareParams text is left as
        // it was.
        bean.shareText?.let { text = it }
        url = bean.shareUrl
        // Inside with, this is the filled ShareParams, so the share uses every field set above.
        ShareSDK.getPlatform(toType).share(this)
    }
}
