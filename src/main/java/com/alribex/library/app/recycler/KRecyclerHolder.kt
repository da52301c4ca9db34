/*
 * A base ViewHolder with helpers that set text, images and click listeners on child views found by
 * id. It talks to its adapter only through an ILink set after construction by the adapter's
 * onCreateViewHolder. Through the link it can read its current bean and post typed events with an
 * extra map. Until setLink is called, post does nothing and getBean returns null.
 */
package com.alribex.library.app.recycler

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.glide.load

abstract class KRecyclerHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * This runs inside the base constructor, so an onParseItemView override runs before the
     * subclass's own property initializers.
     */
    init {
        initialize()
    }

    private fun initialize() {
        onParseItemView()
    }

    protected open fun onParseItemView() {}

    open fun update(position: Int, bean: T) {

    }

    /**
     * The setters call findViewById every time. A missing view or one of the wrong type is skipped
     * without error.
     */
    protected fun text(viewId: Int, string: Int) {
        (itemView.findViewById<View>(viewId) as? TextView)?.setText(string)
    }

    protected fun text(viewId: Int, string: String?) {
        (itemView.findViewById<View>(viewId) as? TextView)?.setText(string)
    }

    /**
     * A null url leaves the ImageView as it is, so a recycled holder keeps its previous image.
     */
    protected fun image(viewId: Int, url: String?) {
        if (url == null) {
            return
        }
        (itemView.findViewById<View>(viewId) as? ImageView)?.load(url)
    }

    protected fun image(viewId: Int, bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        (itemView.findViewById<View>(viewId) as? ImageView)?.setImageBitmap(bitmap)
    }

    /** type用于标记事件类型 */
    protected fun post(type: String) {
        mLink?.post(type)
    }

    /** type用于标记事件类型 */
    protected fun post(type: String, init: HashMap<String, Any>.() -> Unit) {
        val map = hashMapOf<String, Any>()
        map.init()
        mLink?.post(type, map)
    }

    /** type用于标记事件类型 */
    protected fun post(type: String, extra: HashMap<String, Any>) {
        mLink?.post(type, extra)
    }

    /**
     * Posts the fixed type k_recycler_holder_item_click with an empty extra map, through the
     * default ILink.post.
     */
    protected fun postClick() {
        mLink?.let {
            it.post("k_recycler_holder_item_click")
        }
    }

    /** 使用在holder的事件中 */
    protected fun getBean(): T? {
        mLink?.let {
            return it.getBean()
        }
        return null
    }

    protected fun getBean(position: Int): T? {
        mLink?.let {
            return it.getBean(position)
        }
        return null
    }

    /** 给itemView的某个控件设置点击事件 */
    protected fun addClick(viewId: Int, listener: (View) -> Unit) {
        addClick(itemView.findViewById<View>(viewId), listener)
    }

    protected fun addClick(ui: View?, listener: (View) -> Unit) {
        ui?.setOnClickListener(listener)
    }

    interface ILink<B> {

        fun getBean(): B?

        fun getBean(position: Int): B?

        /** type用于标记事件类型 */
        fun post(type: String) {
            post(type, hashMapOf<String, Any>())
        }

        /** type用于标记事件类型 */
        fun post(type: String, extra: HashMap<String, Any>)
    }

    /** Just As Callback to post something to the host */
    private var mLink: ILink<out T>? = null

    fun setLink(link: ILink<out T>) {
        mLink = link
    }

}
