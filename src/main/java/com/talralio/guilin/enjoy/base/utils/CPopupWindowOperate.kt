/*
 * Shows small popup menus anchored to a view for comment, circle and scenic-spot items, and hands
 * the chosen action back to the caller. The overloads that take a domain object decide whether
 * Delete is offered by comparing its author field with User.self?.uiCode. They then delegate
 * either to the overloads that inflate a fixed layout or to one that builds a RecyclerView list
 * inside a KPopupWindow. Every choice runs its handler and then dismisses the window. Copy is done
 * locally with parent.copy or tryCopy, while delete and reply go to the caller's callback.
 */
package com.talralio.guilin.enjoy.base.utils

import android.content.Context
import android.os.Build
import android.support.annotation.StringRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.BaseCommentBean
import com.talralio.guilin.enjoy.base.baseCommentBean
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.circle.anko.circle
import com.talralio.guilin.enjoy.circle.anko.comment
import com.talralio.guilin.enjoy.circle.been.Circle
import com.talralio.guilin.enjoy.circle.been.Comment
import com.talralio.guilin.enjoy.common.comment.bean.IComment
import com.talralio.guilin.enjoy.scenic.been.ScenicSpotCommentVo
import com.alribex.library.anko.addUiClick
import com.alribex.library.anko.copy
import com.alribex.library.anko.hideChild
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.app.recycler.KSpaceItemDecoration
import com.alribex.library.enum_.KAlign
import com.alribex.library.events.IKCallback
import com.alribex.library.widget.KPopupWindow
import org.jetbrains.anko.dip
import org.jetbrains.anko.onClick

/**
 * popup 相关
 */
object CPopupWindowUtil {

    //region public
    /**
     * 显示 动作 popup > 复制、删除、回复
     */
    fun operate(
        parent: View,
        comment: BaseCommentBean?,
        callback: IKCallback? = null
    ) {
        // A null comment shows nothing. When User.self is null the right side of the comparison is
        // null, so Delete is offered only if mUserNO is also null.
        comment?.also {
            // Delete and reply report to the IKCallback under string keys. Each passes a lambda
            // that calls baseCommentBean(it) on its receiver, so the listener gets the comment
            // attached.
            operate(parent, it.mUserNO == User.self?.uiCode, { parent.copy(it.mMessageText) },
                { callback?.onCallback("comment.to_delete_child") { baseCommentBean(it) } },
                { callback?.onCallback("comment.to_reply_child") { baseCommentBean(it) } })
        }
    }

    /**
     * 显示 动作 popup > 复制、删除、回复
     */
    fun operate(
        parent: View,
        delete: Boolean,
        copyCallback: () -> Unit,
        delCallback: () -> Unit,
        replyCallback: () -> Unit
    ) {
        val context = parent.context
        val contentView = View.inflate(context, R.layout.comment_popup, null)
        // The delete row is inside the shared layout and is hidden for non-authors, so only Copy
        // and Reply stay visible.
        if (!delete) {
            contentView.hideChild(R.id.delete)
        }
        // show returns the window that the click handler below closes, so it must exist before
        // that handler is registered.
        val window = KPopupWindow.Builder(context)
            .setContentView(contentView)
            .show(parent, KAlign.Top)

        // One handler serves all three ids. Each branch runs its callback before dismiss, so the
        // callback runs while the popup is still on screen.
        contentView.addUiClick({
            when (it.id) {
                R.id.reply -> {
                    replyCallback()
                    window.dismiss()
                }
                R.id.delete -> {
                    delCallback()
                    window.dismiss()
                }
                R.id.copy -> {
                    copyCallback()
                    window.dismiss()
                }
            }
        }, R.id.copy, R.id.delete, R.id.reply)
    }

    /**
     * 显示 动作 popup > 复制、删除
     */
    fun operate(
        parent: View,
        circle: Circle?,
        callback: IKCallback? = null
    ) {
        // Same author rule as above, using bean.create_user. Delete reports under
        // "to_delete_circle" with a lambda that calls this.circle(it).
        circle?.also {
            operate(parent, it.bean.create_user == User.self?.uiCode,
                { parent.copy(it.bean.content) },
                { callback?.onCallback("to_delete_circle") { this.circle(it) } })
        }
    }

    /**
     * 显示 动作 popup > 复制、删除
     */
    fun operate(
        parent: View,
        delete: Boolean,
        copyCallback: () -> Unit,
        delCallback: () -> Unit
    ) {
        val context = parent.context
        // The circle_popup layout has no reply row, so this variant wires only copy and delete.
        val contentView = LayoutInflater.from(context).inflate(R.layout.circle_popup, null)
        if (!delete) {
            contentView.hideChild(R.id.delete)
        }
        val window = KPopupWindow.Builder(context)
            .setContentView(contentView)
            .show(parent, KAlign.Top)

        // Ids not listed after the handler get no click handling. The when has no else branch, so
        // a click on an unmatched id does nothing.
        contentView.addUiClick({
            when (it.id) {
                R.id.delete -> {
                    delCallback()
                    window.dismiss()
                }
                R.id.copy -> {
                    copyCallback()
                    window.dismiss()
                }
            }
        }, R.id.copy, R.id.delete)
    }

    /**
     * 显示 动作 popup > 复制、删除
     */
    fun operate(
        parent: View,
        comment: Comment?,
        callback: IKCallback? = null
    ) {
        comment?.also {
            // Comments of this type match on userKey. Delete reports under "to_delete_comment" and
            // passes this.comment(it).
            operate(parent, it.userKey == User.self?.uiCode,
                { parent.copy(it.message) },
                { callback?.onCallback("to_delete_comment") { this.comment(it) } }
            )
        }
    }
    //endregion

    //region new call popup list

    /**
     * 显示 动作 popup
     */
    fun operate(
        parent: View,
        align: KAlign,
        list: ArrayList<CPopup>,
        callback: (CPopup) -> Unit
    ) {
        val context = parent.context
        // The list is built in code as the popup's whole content. It stacks vertically, wraps its
        // content and has 10dp padding on each side.
        val recyclerView = RecyclerView(context).apply {
            addItemDecoration(KSpaceItemDecoration(2, false))
            // View elevation exists only from API 21, so older devices get the drawable background
            // without a shadow.
            if (Build.VERSION.SDK_INT >= 21) {
                elevation = parent.context.dip(5).toFloat()
            }
            setBackgroundResource(R.drawable.background_popup)
            parent.context.dip(10).also {
                setPadding(it, it, it, it)
            }
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutManager = LinearLayoutManager(context, OrientationHelper.VERTICAL, false)
        }
        val adapter = object : KRecyclerAdapter<CPopup>() {
            override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<CPopup> {
                return object : KRecyclerHolder<CPopup>(itemView) {
                    private lateinit var mContext: Context
                    private lateinit var mText: TextView

                    /**
                     * The item layout's root is cast straight to TextView, so
                     * popup_window_list_text_item must have a TextView as its root or this cast
                     * throws.
                     */
                    override fun onParseItemView() {
                        super.onParseItemView()
                        mContext = itemView.context
                        mText = itemView as TextView
                        // Each row click is forwarded with postClick() and arrives at the
                        // ICallback set on the adapter below.
                        mText.onClick {
                            postClick()
                        }
                    }

                    override fun update(position: Int, bean: CPopup) {
                        super.update(position, bean)
                        // bean.resId is read as a string resource. If the lookup throws, for
                        // example because the id does not exist, the row shows an empty label
                        // instead of failing.
                        mText.text = try {
                            mContext.getText(bean.resId)
                        } catch (e: Exception) {
                            ""
                        }
                    }
                }
            }

            override fun getItemViewLayoutResId(viewType: Int): Int {
                return R.layout.popup_window_list_text_item
            }
        }

        recyclerView.adapter = adapter
        // The items are loaded before the window is shown, so the popup is measured with its rows
        // present.
        adapter.changeList(list)
        val window = KPopupWindow.Builder(context).setContentView(recyclerView).show(parent, align)

        // The listener is set after show because it captures the window to dismiss it. The caller
        // only gets the chosen CPopup, not the position or extra.
        adapter.setCallback(object : KRecyclerAdapter.ICallback<CPopup> {
            override fun onCallback(type: String, position: Int, bean: CPopup, extra: HashMap<String, Any>) {
                callback(bean)
                window.dismiss()
            }
        })
    }

    /**
     * 尝试 复制
     *
     * @return 是否在此拦截
     */
    internal fun tryCopy(type: CPopup, context: Context, message: String): Boolean {
        // A true return means the Copy choice was handled here by copying message, so the caller
        // should stop. For example, Copy copies and returns true, while Delete returns false and
        // the caller forwards it.
        if (type == CPopup.Copy) {
            context.copy(message)
            return true
        }
        return false
    }

    /**
     * 显示 动作 popup > 复制、删除、回复
     */
    fun operate(parent: View, comment: IComment?, callback: (CPopup, IComment) -> Unit) {
        comment?.also { target ->
            val list = ArrayList<CPopup>()
            list.add(CPopup.Copy)
            // The order is Copy, then Delete only when canDelete(User.self) allows it, then Reply.
            // A viewer who may not delete sees [Copy, Reply].
            if (target.canDelete(User.self)) {
                list.add(CPopup.Delete)
            }
            list.add(CPopup.Reply)
            operate(parent, KAlign.Top, list) {
                // Copy is handled here and never reaches callback. Only Delete and Reply are
                // passed on, together with the comment they apply to.
                if (tryCopy(it, parent.context, target.message)) {
                    return@operate
                }
                callback(it, target)
            }
        }
    }

    /**
     * 显示 动作 popup > 复制、删除、回复
     */
    fun operate(
        parent: View, comment: ScenicSpotCommentVo?, callback: (CPopup, ScenicSpotCommentVo) -> Unit
    ) {
        comment?.also { target ->
            val list = ArrayList<CPopup>()
            list.add(CPopup.Copy)
            // Delete is offered only when comment_user equals the current user's uiCode. A null
            // User.self gives null, which matches only a null comment_user.
            if (target.comment_user == User.self?.uiCode) {
                list.add(CPopup.Delete)
            }
            list.add(CPopup.Reply)
            operate(parent, KAlign.Top, list) {
                // The text copied is the comment field of the scenic-spot comment.
                if (tryCopy(it, parent.context, target.comment)) {
                    return@operate
                }
                callback(it, target)
            }
        }
    }
    //endregion

    //region list popup

    /**
     * 项目弹窗
     */
    fun operate(
        parent: View?, @StringRes list: List<Int>, callback: (type: String, position: Int, bean: Int, extra: HashMap<String, Any>) -> Unit
    ) {
        // A null anchor returns quietly without showing a popup.
        if (parent == null) {
            return
        }
        val context = parent.context
        val recyclerView = RecyclerView(context).apply {
            addItemDecoration(KSpaceItemDecoration(2, false))
            if (Build.VERSION.SDK_INT >= 21) {
                elevation = parent.context.dip(5).toFloat()
            }
            setBackgroundResource(R.drawable.background_popup)
            parent.context.dip(10).also {
                setPadding(it, it, it, it)
            }
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutManager = LinearLayoutManager(context, OrientationHelper.VERTICAL, false)
        }
        val adapter = object : KRecyclerAdapter<Int>() {
            override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<Int> {
                return object : KRecyclerHolder<Int>(itemView) {
                    private lateinit var mContext: Context
                    private lateinit var mText: TextView

                    override fun onParseItemView() {
                        super.onParseItemView()
                        mContext = itemView.context
                        mText = itemView as TextView
                        mText.onClick {
                            postClick()
                        }
                    }

                    /**
                     * Here each bean is a string resource id, not a CPopup. Whatever text gets set
                     * is what the row shows.
                     */
                    override fun update(position: Int, bean: Int) {
                        super.update(position, bean)
                        mText.setText(bean)
                        // A getText failure is caught and shows an empty label, as in the CPopup
                        // list above.
                        mText.text = try {
                            mContext.getText(bean)
                        } catch (e: Exception) {
                            ""
                        }
                    }
                }
            }

            override fun getItemViewLayoutResId(viewType: Int): Int {
                return R.layout.popup_window_list_text_item
            }
        }

        recyclerView.adapter = adapter
        adapter.changeList(list)
        // This list is centred on the anchor, unlike the action popups, which sit on top of it.
        val window = KPopupWindow.Builder(context).setContentView(recyclerView).show(parent, KAlign.Center)

        adapter.setCallback(object : KRecyclerAdapter.ICallback<Int> {
            override fun onCallback(type: String, position: Int, bean: Int, extra: HashMap<String, Any>) {
                // All four adapter arguments are passed to the caller unchanged, and the window is
                // then closed.
                callback(type, position, bean, extra)
                window.dismiss()
            }
        })
    }
    //endregion

}
