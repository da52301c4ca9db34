/*
 * Builds bottom-sheet dialogs that show a grid of icon-and-label choices and pass the tapped
 * choice to a callback, along with share helpers built on them. The Context and View overloads all
 * lead to the String-titled Context version. That version hands the list and callback to
 * DialogIconListViewHelper, which fills its grid through createAdapter and createHolder.
 * tryToShare offers the two WeChat entries, and toShare sends the bean's title, optional text and
 * URL to the ShareSDK platform named by the chosen entry's type.
 */
package com.talralio.mediapro.core.utils

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK

import com.talralio.mediapro.R
import com.alribex.library.anko.string
import com.alribex.library.app.dialog
import com.alribex.library.app.dialog.KDialog
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.enums.KGravity

fun Context.dialogSheetIconList(title: Int?, types: List<IconType>, callback: (IconType) -> Unit) =
  dialogSheetIconList(string(title ?: 0), types, callback)

/**
 * Every item, whatever its view type, is inflated from the same text-item layout.
 */
internal fun createAdapter(): KRecyclerAdapter<IconType> {
  return object : KRecyclerAdapter<IconType>() {
    override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.dialog_list_text_item

    override fun toCreateViewHolder(view: View, viewType: Int): KRecyclerHolder<IconType> = createHolder(view)
  }
}

private fun createHolder(view: View): KRecyclerHolder<IconType> {
  return object : KRecyclerHolder<IconType>(view) {
    /**
     * The item's root view is cast to TextView, so the layout must have a TextView as its root; a
     * tap anywhere on it calls postClick.
     */
    init {
      (view as TextView).gravity = Gravity.CENTER_HORIZONTAL
      view.setOnClickListener { postClick() }
    }

    override fun update(position: Int, bean: IconType) {
      super.update(position, bean)
      (view as TextView).run {
        // The icon goes in the top slot, so it sits above the centered label.
        setCompoundDrawablesWithIntrinsicBounds(0, bean.icon, 0, 0)
        setText(bean.label)
      }
    }
  }
}

fun Context.dialogSheetIconList(title: String?, types: List<IconType>, callback: (IconType) -> Unit): KDialog.Builder {
  // Only the builder is returned; callers must call show themselves, as tryToShare does.
  return dialog(KGravity.BOTTOM_SHEET) {
    setTitle(title)
    setViewHelper(DialogIconListViewHelper(this@dialogSheetIconList, types, callback))
  }
}

fun View.dialogSheetIconList(title: Int?, types: List<IconType>, callback: (IconType) -> Unit) =
  context.dialogSheetIconList(context.string(title ?: 0), types, callback)

fun View.dialogSheetIconList(title: String, types: List<IconType>, callback: (IconType) -> Unit) =
  context.dialogSheetIconList(title, types, callback)

fun tryToShare(context: Context?, callback: (IconType) -> Unit) {
  // With a null context the safe calls skip everything, so no dialog appears.
  context?.dialogSheetIconList(R.string.title_share, arrayListOf(IconType.ShareWeChat, IconType.ShareWeChatMoments),
    { callback(it) })?.show()
}

fun tryToShare(context: Context?, bean: IShareBean?) {
  // A null bean returns before any dialog is built.
  bean ?: return
  tryToShare(context) { toShare(bean, it.type) }
}

fun toShare(bean: IShareBean?, toType: String) {
  bean ?: return
  ShareSDK.getPlatform(toType).share(Platform.ShareParams().apply {
    // web page share
    shareType = 4
    title = bean.shareTitle
    // The text is set only when present; otherwise the params keep their default text.
    bean.shareText?.let { text = it }
    url = bean.shareUrl
  })
}
