/*
 * Wraps an AppCompat AlertDialog in a fluent builder that records the title, message, buttons,
 * list content and window styling. Text and views go straight to an inner AlertDialog.Builder,
 * while callbacks, gravity and shape settings stay in internal fields. Builder.show creates the
 * AlertDialog and hands it to a KAlertDialog. That object's show sets the window gravity and
 * animation, shows the dialog, then attaches its own button listeners, aligns the text and sets
 * the window background and width. Dismissing the wrapper releases the builder's state, so each
 * builder and dialog pair is used once.
 */
package com.alribex.library.app

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.R
import org.jetbrains.anko.dip

/**
 * Owns one created AlertDialog plus the Builder whose settings are applied to it; both references
 * are nullable so dismiss can drop them, after which show returns early.
 */
class KAlertDialog(kBuilder: Builder, dialog: AlertDialog) {

    private var mKBuilder: Builder? = kBuilder
    private var mDialog: AlertDialog? = dialog

    enum class TextGravity {
        Start,
        Center,
        End
    }

    enum class WindowGravity {
        Center,
        Bottom
    }

    /**
     * dialog 创建器
     */
    class Builder constructor(val context: Context) {

        /**
         * Every setter reaches this through ?., so once destroy has nulled it, further builder
         * calls change nothing and show returns without creating a dialog.
         */
        private var mBuilder: AlertDialog.Builder? = AlertDialog.Builder(context)
        /**
         * Set by show; the builder's dismiss delegates to it.
         */
        private var mDialog: KAlertDialog? = null

        /**
         * Invoked from the wrapper's button listeners with the wrapper itself and the Dialog
         * button constant of the clicked button.
         */
        internal var mPositiveCallback: ((KAlertDialog, Int) -> Unit)? = null
        internal var mNegativeCallback: ((KAlertDialog, Int) -> Unit)? = null
        internal var mNeutralCallback: ((KAlertDialog, Int) -> Unit)? = null

        internal var mTitleGravity: TextGravity = TextGravity.Start
        internal var mMessageGravity: TextGravity = TextGravity.Start

        /**
         * When true, a click dismisses the dialog after its callback runs; when false the dialog
         * stays open and the callback must dismiss it.
         */
        internal var mPositiveClose = true
        internal var mNegativeClose = true
        internal var mNeutralClose = true

        /**
         * Becomes true in withAdapter; from then on withPositive, withNegative and withNeutral
         * return without changing anything.
         */
        internal var mHasList = false

        internal var mWindowGravity: WindowGravity = WindowGravity.Center

        internal var mBackgroundColor: Int = Color.WHITE
        /**
         * Converted from 2dp to pixels by Anko's dip, e.g. 6 px at a display density of 3.0.
         */
        internal var mBackgroundCorner: Float = context.dip(2).toFloat()
        internal var mIsRoundCorner: Boolean = true
        internal var mIsFill: Boolean = false

        /**
         * 字符串 id
         * @param title dialog title
         */
        @UiThread
        fun withTitle(@StringRes title: Int): Builder {
            return withTitle(context.getString(title))
        }

        /**
         * 字符串
         * @param title dialog title
         */
        @UiThread
        fun withTitle(title: String?): Builder {
            // A null title leaves any title set earlier in place rather than clearing it.
            if (title == null) {
                return this
            }
            mBuilder?.setTitle(title)
            return this
        }

        @UiThread
        fun withCancel(cancel: Boolean): Builder {
            mBuilder?.setCancelable(cancel)
            return this
        }

        /**
         * 字符串 id
         * @param message dialog message
         */
        @UiThread
        fun withMessage(@StringRes message: Int): Builder {
            return withMessage(context.getString(message))
        }

        /**
         * 字符串
         * @param message dialog message
         */
        @UiThread
        fun withMessage(message: String?): Builder {
            // Unlike withTitle, null is passed through to the inner builder.
            mBuilder?.setMessage(message)
            return this
        }

        /**
         * 所有文案内容一个布局方式
         */
        @UiThread
        fun withTextGravity(gravity: TextGravity) {
            // Applies one alignment to both title and message; it returns Unit, so it ends a call
            // chain.
            mTitleGravity   = gravity
            mMessageGravity = gravity
        }

        /**
         * 字符串id
         * @param positive dialog 确定button text
         * @param callback 确定回调
         * @param close 是否每次都要退出 dialog, 默认自动退出
         */
        @UiThread
        fun withPositive(@StringRes positive: Int, callback: ((KAlertDialog, Int) -> Unit)? = null, close: Boolean = true): Builder {
            return withPositive(context.getString(positive), callback, close)
        }

        /**
         * 字符串
         * @param positive dialog 确定button text
         * @param callback 确定回调
         * @param close 是否每次都要退出 dialog, 默认自动退出
         */
        @UiThread
        fun withPositive(positive: String?, callback: ((KAlertDialog, Int) -> Unit)? = null, close: Boolean = true): Builder {
            // In list mode the list's neutral button is the only action, so other buttons are
            // ignored.
            if (mHasList) {
                return this
            }
            // The listener is null here; the real handler is attached in KAlertDialog.show once
            // the button exists, and that is what lets close = false keep the dialog open.
            mBuilder?.setPositiveButton(positive, null)
            mPositiveCallback = callback
            mPositiveClose    = close
            return this
        }

        /**
         * 字符串 id
         * @param negative dialog 取消 button text
         * @param callback 取消回调
         * @param close 是否每次都要退出 dialog，默认自动退出
         */
        @UiThread
        fun withNegative(@StringRes negative: Int, callback: ((KAlertDialog, Any) -> Unit)? = null, close: Boolean = true): Builder {
            return withNegative(context.getString(negative), callback, close)
        }

        /**
         * 字符串
         * @param negative dialog 取消 button text
         * @param callback 取消回调
         * @param close 是否每次都要退出 dialog，默认自动退出
         */
        @UiThread
        fun withNegative(negative: String?, callback: ((KAlertDialog, Any) -> Unit)? = null, close: Boolean = true): Builder {
            if (mHasList) {
                return this
            }
            mBuilder?.setNegativeButton(negative, null)
            mNegativeCallback = callback
            mNegativeClose    = close
            return this
        }

        /**
         * 字符串 id
         * @param neutral dialog 中立 button text
         * @param callback 中立回调
         * @param close 是否每次都要退出 dialog，默认自动退出
         */
        @UiThread
        fun withNeutral(@StringRes neutral: Int, callback: ((KAlertDialog, Any) -> Unit)? = null, close: Boolean = true): Builder {
            return withNeutral(context.getString(neutral), callback, close)
        }

        /**
         * 字符串
         * @param neutral dialog 中性 button text
         * @param callback 中立回调
         * @param close 是否每次都要退出 dialog，默认自动退出
         */
        @UiThread
        fun withNeutral(neutral: String?, callback: ((KAlertDialog, Any) -> Unit)? = null, close: Boolean = true): Builder {
            if (mHasList) {
                return this
            }
            mBuilder?.setNeutralButton(neutral, null)
            mNeutralCallback = callback
            mNeutralClose    = close
            return this
        }

        /**
         * dialog 居中显示
         */
        @UiThread
        fun inCenter(): Builder {
            return withWindowGravity(WindowGravity.Center)
        }

        /**
         * dialog 底部显示
         */
        @UiThread
        fun inBottom(): Builder {
            return withWindowGravity(WindowGravity.Bottom)
        }

        /**
         * 圆角
         */
        @UiThread
        fun inRoundCorner(): Builder {
            return withRoundCorner(true)
        }

        /**
         * 方角
         */
        @UiThread
        fun inSquareCorner(): Builder {
            return withRoundCorner(false)
        }

        /**
         * 居中、圆角
         */
        @UiThread
        fun inRoundCornerCenter(): Builder {
            return inRoundCorner().inCenter()
        }

        /**
         * 底部、圆角
         */
        @UiThread
        fun inRoundCornerBottom(): Builder {
            return inRoundCorner().inBottom()
        }

        /**
         * 居中、方角
         */
        @UiThread
        fun inSquareCornerCenter(): Builder {
            return inSquareCorner().inCenter()
        }

        /**
         * 底部、方角
         */
        @UiThread
        fun inSquareCornerBottom(): Builder {
            return inSquareCorner().inBottom()
        }

        /**
         * window 布局方式
         */
        @UiThread
        fun withWindowGravity(gravity: WindowGravity): Builder {
            mWindowGravity = gravity
            return this
        }

        /**
         * 宽 match
         */
        @UiThread
        fun inFill(): Builder {
            return withFill(true)
        }

        /**
         * 宽 wrap
         */
        @UiThread
        fun unFill(): Builder {
            return withFill(false)
        }

        /**
         * 宽
         */
        @UiThread
        fun withFill(isFill: Boolean): Builder {
            mIsFill = isFill
            return this
        }

        /**
         * 圆角
         */
        @UiThread
        fun withRoundCorner(isRound: Boolean): Builder {
            mIsRoundCorner = isRound
            return this
        }

        /**
         * 圆角大小
         */
        @UiThread
        fun withBackgroundCorner(corner: Int): Builder {
            return this
        }

        /**
         * 背景色
         */
        @UiThread
        fun withBackgroundColor(color: Int): Builder {
            mBackgroundColor = color
            return this
        }

        /**
         * 蒙层色
         */
        @UiThread
        fun withMaskColor(color: Int): Builder {
            return this
        }

        /**
         * 资源 id
         * @param view dialog 自定义布局
         */
        @UiThread
        fun withCustomViewResId(@LayoutRes view: Int): Builder {
            mBuilder?.setView(view)
            return this
        }

        /**
         * view 实例
         * @param view dialog 自定义布局
         */
        @UiThread
        fun withCustomView(view: View): Builder {
            mBuilder?.setView(view)
            return this
        }

        /**
         * 蒙层色
         * @param color id
         */
        @UiThread
        fun withMaskColorResId(@ColorRes color: Int): Builder {
            return withMaskColor(ContextCompat.getColor(context, color))
        }

        /**
         * 列表
         * @param adapter 列表适配器
         */
        @UiThread
        fun withAdapter(adapter: Adapter) {
            withAdapter(null, adapter)
        }

        /**
         * 列表
         * @param label 取消按钮 id
         * @param adapter 列表适配器
         */
        @UiThread
        fun withAdapter(@StringRes label: Int, adapter: Adapter) {
            withAdapter(context.getString(label), adapter)
        }

        /**
         * 列表
         * @param label 取消按钮 label
         * @param adapter 列表适配器
         */
        @UiThread
        fun withAdapter(label: String?, adapter: Adapter) {
            // The list is a RecyclerView with 10dp padding on each side that uses the adapter's
            // layout manager, or a vertical LinearLayoutManager when getManager returns null.
            val listDialog = RecyclerView(context)
            listDialog.setPadding(context.dip(10), context.dip(10), context.dip(10), context.dip(10))
            listDialog.layoutManager = adapter.getManager() ?: LinearLayoutManager(context)
            listDialog.adapter = adapter

            mBuilder?.setView(listDialog)
            // Must run before mHasList is set, or withNeutral would ignore it; the label becomes
            // the neutral button, with no callback, and it closes the dialog.
            withNeutral(label, null)
            mHasList = true
            // Clears positive and negative buttons that were configured before the list, leaving
            // only the neutral one.
            mBuilder?.setPositiveButton(null, null)
            mBuilder?.setNegativeButton(null, null)
        }

        /**
         * 展示 dialog
         */
        @UiThread
        fun show() {
            // Returns silently once destroy has released the inner builder.
            val builder = mBuilder ?: return
            val dialog = builder.create()
            // Each call creates a fresh AlertDialog from the inner builder and replaces the stored
            // wrapper.
            mDialog = KAlertDialog(this, dialog)
            mDialog?.show()
        }

        /**
         * 退出 dialog
         */
        fun dismiss(): Unit? {
            // Returns null when show was never called or the builder has been destroyed.
            return mDialog?.dismiss()
        }

        /**
         * Called by the wrapper's dismiss; it drops the inner builder, dialog and callbacks, so
         * the builder cannot show again.
         */
        internal fun destroy() {
            mBuilder  = null
            mDialog   = null
            mPositiveCallback = null
            mNegativeCallback = null
            mNeutralCallback  = null
        }
    }

    /**
     * 展示 dialog
     */
    @UiThread
    fun show() {
        // Both are null after dismiss, so calling show on a dismissed wrapper does nothing.
        val builder = mKBuilder ?: return
        val dialog  = mDialog ?: return

        // window 布局方式
        dialog.window?.setGravity(when (builder.mWindowGravity) {
            // Only the vertical placement is chosen; the width is handled at the end of show.
            WindowGravity.Center -> Gravity.CENTER
            WindowGravity.Bottom -> Gravity.BOTTOM
        })

        // 打开动画
        dialog.window?.setWindowAnimations(R.style.DialogActivityAnimation)

        // 展示 dialog
        dialog.show()

        // 点击确定
        dialog.getButton(Dialog.BUTTON_POSITIVE)?.setOnClickListener {
            // The callback runs before any dismiss, while the wrapper and builder still hold their
            // references.
            builder.mPositiveCallback?.invoke(this, Dialog.BUTTON_POSITIVE)
            if (builder.mPositiveClose) {
                // With close set to false nothing happens after the callback, so the dialog stays
                // visible.
                dismiss()
            }
        }

        // 点击取消
        dialog.getButton(Dialog.BUTTON_NEGATIVE)?.setOnClickListener {
            builder.mNegativeCallback?.invoke(this, Dialog.BUTTON_NEGATIVE)
            if (builder.mNegativeClose) {
                dismiss()
            }
        }

        // 点击中立
        if (builder.mHasList) {
            // In list mode the neutral button is widened to match its parent, so it spans the
            // bottom of the list dialog.
            val neutral = dialog.getButton(Dialog.BUTTON_NEUTRAL)
            val params = neutral.layoutParams
            params.width = LinearLayout.LayoutParams.MATCH_PARENT
            neutral?.layoutParams = params
        }
        dialog.getButton(Dialog.BUTTON_NEUTRAL)?.setOnClickListener {
            builder.mNeutralCallback?.invoke(this, Dialog.BUTTON_NEUTRAL)
            if (builder.mNeutralClose) {
                dismiss()
            }
        }

        // title、message 布局方式
        updateAlign(dialog, builder, androidx.appcompat.R.id.alertTitle, builder.mTitleGravity)
        // The title uses AppCompat's id and the message the platform id; when a view is absent,
        // updateAlign leaves it alone.
        updateAlign(dialog, builder, android.R.id.message, builder.mMessageGravity)

        // RoundRectShape takes eight radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. With a radius of 6 px, Bottom gives [6,6,6,6,0,0,0,0], rounding only the
        // top edge that sits off the screen bottom, and Center rounds all four corners.
        val shape = if (builder.mIsRoundCorner) {
            val bgc = builder.mBackgroundCorner
            RoundRectShape(when (builder.mWindowGravity) {
                WindowGravity.Bottom -> floatArrayOf(bgc, bgc, bgc, bgc, 0f, 0f, 0f, 0f)
                WindowGravity.Center -> floatArrayOf(bgc, bgc, bgc, bgc, bgc, bgc, bgc, bgc)
            }, null, null)
        } else {
            null
        }
        // Square corners fall back to a plain ColorDrawable of the same background color.
        val bgDrawable: Drawable = if (shape != null) {
            ShapeDrawable(shape).apply {
                paint.color = builder.mBackgroundColor
            }
        } else {
            ColorDrawable(builder.mBackgroundColor)
        }
        // Replacing the window background also replaces the theme's default dialog background and
        // its inset.
        dialog.window?.setBackgroundDrawable(bgDrawable)

        // Runs after dialog.show, so this width overrides the size the window received when shown;
        // without fill the window keeps its default width.
        if (builder.mIsFill) {
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun updateAlign(dialog: AlertDialog, builder: Builder, @IdRes id: Int, gravity: TextGravity) {
        // The is check below also covers a null result when the window or view is missing.
        val title = dialog.window?.findViewById<TextView>(id)
        if (title is TextView) {
            title.textAlignment = when (gravity) {
                TextGravity.Center -> TextView.TEXT_ALIGNMENT_CENTER
                TextGravity.Start  -> TextView.TEXT_ALIGNMENT_TEXT_START
                TextGravity.End    -> TextView.TEXT_ALIGNMENT_TEXT_END
            }
        }
    }

    /**
     * 退出 dialog
     */
    @UiThread
    fun dismiss() {
        // The dialog is dismissed first, then the wrapper and builder references are cleared,
        // making later show and dismiss calls no-ops.
        mDialog?.dismiss()
        mDialog = null
        mKBuilder?.destroy()
        mKBuilder = null
    }

    /**
     * Supplies list rows from the given items. Subclasses give either a layout id or a view, and a
     * Holder that binds a position.
     */
    abstract class Adapter constructor(val list: List<Any>) : RecyclerView.Adapter<Holder>() {
        final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            // A layout id takes precedence; getItemView is consulted only when getItemLayoutId
            // returns null.
            val layoutId = getItemLayoutId(viewType)
            val itemView = if (layoutId != null) {
                // Inflating with a null root discards the layout root's own layout_ attributes, so
                // the RecyclerView supplies default layout params for the row.
                View.inflate(parent.context, layoutId, null)
            } else {
                getItemView(parent, viewType)
            }
            // Reached only when a subclass overrides getItemView to return null and supplies no
            // layout id.
            if (itemView == null) {
                throw RuntimeException("必须重写 getItemLayoutId 后者 getItemView")
            }
            return getItemHolder(itemView, viewType)
        }
        /**
         * Final, so all binding goes through Holder.update with the row position.
         */
        final override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.update(position)
        }
        override fun getItemCount(): Int {
            return list.size
        }

        open fun getItemLayoutId(viewType: Int): Int? {
            return null
        }

        open fun getItemView(parent: ViewGroup, viewType: Int): View? {
            // The default row is a bare TextView, which the default holder fills with the item's
            // text.
            return TextView(parent.context)
        }
        open fun getItemHolder(view: View, viewType: Int): Holder {
            return object : Holder(view) {
                override fun update(position: Int) {
                    // Items that are not Strings, or rows that are not TextViews, end up with
                    // empty or unchanged text.
                    val textView = view as? TextView
                    textView?.text = list[position] as? String
                }
            }
        }

        /**
         * A null result makes withAdapter use a vertical LinearLayoutManager.
         */
        open fun getManager(): RecyclerView.LayoutManager? {
            return null
        }
    }

    /**
     * Base holder whose update binds one position of the adapter's list into its view.
     */
    abstract class Holder constructor(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun update(position: Int)
    }
}
