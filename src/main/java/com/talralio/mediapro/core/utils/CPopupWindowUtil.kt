/*
 * Builds small option menus, either as a popup window anchored to a view or as a list dialog. The
 * popup overloads lay out a padded vertical RecyclerView, or inflate a fixed layout, and show it
 * with KPopupWindow. Only then do they attach the click handler, so the handler can close the
 * popup it just showed. A selection goes from the list item through the adapter callback to the
 * caller's callback, and the popup is dismissed afterwards. The dialogList extensions show CPopup
 * entries inside a dialog and dismiss it before reporting the choice.
 */
package com.talralio.mediapro.core.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.R
import com.talralio.mediapro.module.talking.interfaces.ITalkingVO
import com.alribex.library.anko.addUiClick
import com.alribex.library.anko.copy
import com.alribex.library.anko.hideChild
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.app.recycler.KSpaceItemDecoration
import com.alribex.library.enums.KAlign
import com.alribex.library.widget.KPopupWindow
import org.jetbrains.anko.dip
import java.util.ArrayList
import java.util.HashMap
import android.view.Gravity
import androidx.fragment.app.Fragment
import com.alribex.library.app.dialog
import com.alribex.library.app.dialog.KDialog
import com.alribex.library.app.dialog.helper.KViewHelper
import com.alribex.library.enums.KGravity

/**
 * Holds no state; each call creates its own list, adapter and popup.
 */
object CPopupWindowUtil {

    /**
     * Shows a list of string resource ids centered on parent and does nothing when parent is null;
     * the caller gets the adapter's full callback data, with bean being the chosen resource id.
     */
    fun operate(parent: View?, list: List<Int>,
                callback: (type: String, position: Int, bean: Int, extra: HashMap<String, Any>) -> Unit) {

        parent ?: return
        val context = parent.context

        // Popup list look: item spacing decoration of 2, 5dp elevation, 10dp padding on every
        // side, wrap-content size, vertical layout.
        val recyclerView = RecyclerView(context).apply {
            addItemDecoration(KSpaceItemDecoration(2, false))
            elevation = dip(5).toFloat()
            setBackgroundResource(R.drawable.background_popup)
            dip(10).also { setPadding(it, it, it, it) }
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        val adapter = object : KRecyclerAdapter<Int>() {
            override fun getItemViewLayoutResId(viewType: Int) = R.layout.popup_window_list_text_item
            override fun toCreateViewHolder(itemView: View, viewType: Int) = object : KRecyclerHolder<Int>(itemView) {
                private lateinit var mContext: Context
                private lateinit var mText: TextView

                override fun onParseItemView() {
                    super.onParseItemView()
                    mContext = itemView.context
                    mText = itemView as TextView
                    mText.setOnClickListener { postClick() }
                }

                override fun update(position: Int, bean: Int) {
                    super.update(position, bean)
                    mText.setText(bean)
                    // If the id cannot be resolved, the item shows an empty string instead of
                    // failing.
                    val text: CharSequence = try {
                        mContext.getText(bean)
                    } catch (e: Exception) {
                        ""
                    }
                    mText.text = text
                }
            }
        }

        recyclerView.adapter = adapter
        adapter.toChangeList(list)

        val popupWindow = KPopupWindow.Builder(context)
        val popUp = popupWindow.setContentView(recyclerView).let { it.show(parent, KAlign.Center) }

        // The callback is attached after show() so it can capture popUp; each selection is
        // forwarded first, and then the popup is dismissed.
        adapter.setCallback { type, position, bean, extra ->
            callback(type, position, bean, extra)
            popUp.dismiss()
        }
    }

    /**
     * Returns false for any type other than Copy so the caller keeps handling it; for Copy it
     * copies message through the context's copy extension and reports true.
     */
    internal fun tryCopy(type: CPopup, context: Context, message: String): Boolean {
        if (type != CPopup.Copy) return false
        context.copy(message)
        return true
    }

    /**
     * Returns at once on a null item. The menu is Copy, then Delete only when iTalkingVoCanDel is
     * true, then Reply: a deletable item gives [Copy, Delete, Reply], otherwise [Copy, Reply]. It
     * is shown above parent, and Copy is consumed here, so callback only ever sees Delete or
     * Reply.
     */
    fun <T : ITalkingVO> operate(parent: View, talking: T?, callback: (type: CPopup, talking: T) -> Unit) {
        talking ?: return
        val list = ArrayList<CPopup>()
        list.add(CPopup.Copy) // 复制按钮
        if (talking.iTalkingVoCanDel) list.add(CPopup.Delete) // 删除按钮
        list.add(CPopup.Reply) // 回复按钮

        operate(parent, KAlign.Top, list) { type ->
            val context = parent.context
            // A null message is copied as "??".
            val message = talking.iTalkingVoMsg ?: "??"
            // 复制如果成功, 就不再进行回调
            if (tryCopy(type, context, message)) return@operate
            callback(type, talking)
        }
    }

    /**
     * Same popup as the id-list version, but typed to CPopup and anchored with the given align;
     * the callback receives only the chosen entry, dropping type, position and extra.
     */
    fun operate(parent: View, align: KAlign, list: ArrayList<CPopup>, callback: (type: CPopup) -> Unit) {
        val context = parent.context

        val recyclerView = RecyclerView(context).apply {
            addItemDecoration(KSpaceItemDecoration(2, false))
            elevation = dip(5).toFloat()
            setBackgroundResource(R.drawable.background_popup)
            dip(10).also { setPadding(it, it, it, it) }
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        val adapter = object : KRecyclerAdapter<CPopup>() {
            override fun getItemViewLayoutResId(viewType: Int) = R.layout.popup_window_list_text_item
            override fun toCreateViewHolder(itemView: View, viewType: Int) = object : KRecyclerHolder<CPopup>(itemView) {
                // Click wiring happens in init, so every holder forwards clicks through postClick
                // from the moment it is created.
                init {
                    itemView.isClickable = true
                    itemView.setOnClickListener { postClick() }
                }

                // Falls back to empty text if the string resource cannot be read.
                override fun update(position: Int, bean: CPopup) {
                    super.update(position, bean)
                    (itemView as TextView).text = try {
                        context.getText(bean.resId)
                    } catch (e: Exception) {
                        ""
                    }
                }
            }
        }

        recyclerView.adapter = adapter
        adapter.toChangeList(list)

        val popupWindow = KPopupWindow.Builder(context)
        val popUp = popupWindow.setContentView(recyclerView).let { it.show(parent, align) }

        adapter.setCallback { type, position, bean, extra ->
            callback(bean)
            popUp.dismiss()
        }

    }

    /**
     * Inflates comment_popup above parent and hides the delete child when delete is false. A click
     * on copy, delete or reply runs the matching callback and then dismisses the popup.
     */
    fun operate(parent: View, delete: Boolean,
                copyCallback: () -> Unit, delCallback: () -> Unit, replyCallback: () -> Unit) {
        val context = parent.context
        val contentView = View.inflate(context, R.layout.comment_popup, null)
                .apply { if (!delete) hideChild(R.id.delete) }

        val popupWindow = KPopupWindow.Builder(context)
        val popUp = popupWindow.setContentView(contentView).let { it.show(parent, KAlign.Top) }

        // copy delete reply
        contentView.addUiClick({
            when (it.id) {
                R.id.copy -> copyCallback()
                R.id.delete -> delCallback()
                R.id.reply -> replyCallback()
            }
            popUp.dismiss()
        }, R.id.copy, R.id.delete, R.id.reply)
    }

    /**
     * Same as the three-action version, but it uses talking_popup and wires only copy and delete,
     * with no reply.
     */
    fun operate(parent: View, delete: Boolean, copyCallback: () -> Unit, delCallback: () -> Unit) {
        val context = parent.context
        val contentView = LayoutInflater.from(context).inflate(R.layout.talking_popup, null)
                .apply { if (!delete) hideChild(R.id.delete) }

        val popupWindow = KPopupWindow.Builder(context)
        val popUp = popupWindow.setContentView(contentView).let { it.show(parent, KAlign.Top) }

        // copy delete
        contentView.addUiClick({
            when (it.id) {
                R.id.copy -> copyCallback()
                R.id.delete -> delCallback()
            }
            popUp.dismiss()
        }, R.id.copy, R.id.delete)
    }
}

/**
 * Defaults item alignment to KAlign.Left, which createHolder renders as start gravity.
 */
fun Context.dialogList(gravity: KGravity, types: List<CPopup>, callback: (CPopup) -> Unit): KDialog.Builder =
    this.dialogList(gravity, KAlign.Left, types, callback)

/**
 * Center alignment centers the item text; every other KAlign, Left included, falls back to
 * Gravity.START.
 */
private fun createHolder(align: KAlign, itemView: View) = object : KRecyclerHolder<CPopup>(itemView) {

    private lateinit var mTextView: TextView

    override fun onParseItemView() {
        super.onParseItemView()
        mTextView = itemView as TextView
        mTextView.gravity = when (align) {
            KAlign.Center -> Gravity.CENTER
            else -> Gravity.START
        }
        mTextView.setOnClickListener { postClick() }
    }

    override fun update(position: Int, bean: CPopup) {
        super.update(position, bean)
        mTextView.setText(bean.resId)
    }
}

/**
 * Dialog list adapter with dialog_list_text_item rows, using holders from createHolder with the
 * given alignment.
 */
internal fun createAdapter(align: KAlign) = object : KRecyclerAdapter<CPopup>() {
    override fun getItemViewLayoutResId(viewType: Int): Int = R.layout.dialog_list_text_item
    override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<CPopup> =
        createHolder(align, itemView)
}

/**
 * Opens a dialog at gravity whose view is a RecyclerView listing types. The view is created in
 * toCreateView and filled in onCreateViewComplete, and that order matters because mRecyclerView is
 * lateinit. A tap dismisses the dialog before callback runs.
 */
fun Context.dialogList(gravity: KGravity, align: KAlign, types: List<CPopup>, callback: (CPopup) -> Unit) =
    dialog(gravity) {
        setViewHelper(object : KViewHelper(this@dialogList) {
            lateinit var mRecyclerView: RecyclerView
            override fun toCreateView(context: Context): View {
                mRecyclerView = RecyclerView(context)
                return mRecyclerView
            }

            override fun onCreateViewComplete(view: View) {
                super.onCreateViewComplete(view)
                val adapter = createAdapter(align)
                adapter.setCallback(object : KRecyclerAdapter.ICallback<CPopup> {
                    override fun onCallback(type: String, position: Int, bean: CPopup, extra: HashMap<String, Any>) {
                        dismiss()
                        callback(bean)
                    }
                })
                mRecyclerView.layoutManager = LinearLayoutManager(context)
                mRecyclerView.addItemDecoration(KSpaceItemDecoration(2, false))
                mRecyclerView.adapter = adapter
                // The list is supplied last, after the callback, layout manager and adapter are in
                // place.
                adapter.toChangeList(types)
            }
        })
    }

/**
 * Yields null and builds no dialog when the fragment has no context, such as when it is not
 * attached.
 */
fun Fragment.dialogList(gravity: KGravity, types: List<CPopup>, callback: (CPopup) -> Unit) =
    this.context?.dialogList(gravity, types, callback)

/**
 * Same null result as above, with explicit item alignment.
 */
fun Fragment.dialogList(gravity: KGravity, align: KAlign, types: List<CPopup>, callback: (CPopup) -> Unit) =
    this.context?.dialogList(gravity, align, types, callback)
