/*
 * A generic adapter that keeps its items in mList and tells RecyclerView about every change it
 * makes. onCreateViewHolder gets an item view from a layout id or from toCreateView, lets
 * toConvertView wrap it, and asks the subclass for a holder. It then gives that holder an ILink,
 * so the holder can read its bean and post typed events. Those events reach onHolderCallback,
 * which passes them to the registered ICallback with the position and bean. The add, remove and
 * change methods edit mList first and then send the matching notify call.
 */
package com.alribex.library.app.recycler

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * 继承自 RecyclerView.Adapter
 */
abstract class KRecyclerAdapter<T> : RecyclerView.Adapter<KRecyclerHolder<T>>() {

    protected open fun getItemViewLayoutResId(viewType: Int): Int {
        return 0
    }

    protected open fun toCreateView(parent: ViewGroup, viewType: Int): View? {
        return null
    }

    protected open fun toConvertView(parent: ViewGroup, view: View, viewType: Int): View {
        return view
    }

    protected abstract fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<T>

    /** 列表容器 */
    val mList: ArrayList<T> = arrayListOf()

    private var mCallback: ICallback<T>? = null

    /**
     * The default layout id is 0. Inflating it throws, and the catch sets nothing, so itemView
     * stays null and the toCreateView fallback runs. A subclass must override one of the two, or
     * the RuntimeException is thrown.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KRecyclerHolder<T> {
        var itemView: View? = null
        try {
            val id = getItemViewLayoutResId(viewType)
            Log.e("KRecyclerAdapter", "viewType: $viewType, layoutId: $id")
            itemView = LayoutInflater.from(parent.context)
                    .inflate(id, parent, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (itemView == null) {// 继承自KRecyclerAdapter的子类必须重写getItemViewLayoutResId(viewType: Int): Int 或 toCreateView(parent: ViewGroup, viewType: Int): View? 方法
            itemView = toCreateView(parent, viewType) ?: throw RuntimeException("$javaClass" +
                    " 请重写getItemViewLayoutResId(viewType: $viewType) 或 toCreateView(parent: ViewGroup, viewType: $viewType): View?方法")
        }
        val view = toConvertView(parent, itemView, viewType)
        val holder: KRecyclerHolder<T> = toCreateViewHolder(view, viewType)
        // The link reads the holder's current bindingAdapterPosition each time it is used, so a
        // bean lookup still finds the right item after insertions or removals shift it.
        holder.setLink(object : KRecyclerHolder.ILink<T> {
            override fun getBean(position: Int): T? {
                return toGetItem(position)
            }

            override fun getBean(): T? {
                return toGetItem(holder)
            }

            override fun post(type: String, extra: HashMap<String, Any>) {
                onHolderCallback(type, holder, extra)
            }

        })
        return holder
    }

    private fun toGetItem(holder: KRecyclerHolder<T>): T? {
        return toGetItem(holder.bindingAdapterPosition)
    }

    /**
     * A position out of range, including NO_POSITION (-1), gives null rather than an exception.
     */
    protected fun toGetItem(position: Int): T? {
        if (position < 0 || position >= mList.size) {
            return null
        }
        return mList[position]
    }

    /**
     * The range check skips events from a holder whose position is pending or whose item is gone.
     * Nothing is posted when no callback is set.
     */
    protected open fun onHolderCallback(type: String, holder: KRecyclerHolder<T>, extra: HashMap<String, Any>) {
        val position = holder.bindingAdapterPosition
        if (position < 0 || position >= mList.size) {
            return
        }
        mCallback?.onCallback(type, position, mList[position], extra)
    }

    /**
     * Unlike toGetItem, this indexes mList directly, so position must be in range.
     */
    override fun onBindViewHolder(holder: KRecyclerHolder<T>, position: Int) {
        holder.update(position, mList[position])
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /** 替换整个列表内容 */
    open fun toChangeList(list: List<T>?, update: Boolean = true) {
        val size = mList.size
        mList.clear()
        if (update) {
            notifyItemRangeRemoved(0, size)
        }
        if (list != null) {
            mList.addAll(list)
        }
        if (update) {
            notifyItemRangeInserted(0, mList.size)
        }
    }

    /** 直接在尾部插入 */
    fun toAddList(list: List<T>?, update: Boolean) {
        this.toAddList(list, mList.size, update)
    }

    /** 在指示位置插入，位置限定在 0 到列表大小之间 */
    fun toAddList(list: List<T>?, position: Int, update: Boolean) {
        if (list == null) {
            return
        }
        val location = Math.max(0, position).let { max ->
            Math.min(max, mList.size)
        }
        mList.addAll(location, list)
        if (update) {
            notifyItemRangeInserted(location, list.size)
        }
    }

    /**
     * 插入到列表尾部
     * 最终会通知刷新更新
     * return 插入的位置
     */
    fun toAddItem(item: T): Int {
        return toAddItem(item, mList.size)
    }

    /**
     * 根据传入的position进行插入操作，当 position < 0 时候，直接插入到0的位置
     * position >= mList.size 时候直接插入到最后，其它插入到position的位置
     * 最终会通知刷新更新
     * return 插入的位置
     */
    fun toAddItem(item: T, position: Int): Int {
        val pos: Int
        if (position < 0) {
            pos = 0
            mList.add(pos, item)
        } else {
            if (position in 0 until mList.size) {
                pos = position
                mList.add(pos, item)
            } else {
                mList.add(item)
                pos = mList.size - 1
            }
        }
        notifyItemInserted(pos)
        return pos
    }

    /**
     * 根据position移除一条数据，并通知刷新UI
     */
    fun toRemoveItem(position: Int) {
        if (position in 0 until mList.size) {
            mList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * 根据传入的对象移除列表中的对象
     */
    fun toRemoveItem(item: T) {
        var position = 0
        for (c in mList) {
            if (c == item) {
                break
            } else {
                position++
            }
        }
        toRemoveItem(position)
    }

    fun toChangeItem(item: T, position: Int) {
        if (position in 0 until mList.size) {
            mList[position] = item
            notifyItemChanged(position)
        }
    }

    /**
     * Gives back mList itself, so changes made through it send no notifications.
     */
    fun toGetList(): List<T> {
        return mList
    }

    /**
     * 设置事件回调监听
     */
    fun setCallback(callback: ICallback<T>) {
        mCallback = callback
    }

    /**
     * 推送事件出去
     */
    fun <B> ICallback<B>.onCallback(type: String, position: Int, bean: B) {
        onCallback<B>(type, position, bean) {}
    }

    /**
     * 推送事件出去
     */
    fun <B> ICallback<B>.onCallback(type: String, position: Int, bean: B, extraInit: HashMap<String, Any>.() -> Unit) {
        val extra = HashMap<String, Any>()
        extra.extraInit()
        this.onCallback(type, position, bean, extra)
    }

    /**
     * Type names the event, for example the item-click type that KRecyclerHolder.postClick posts.
     */
    fun interface ICallback<B> {

        /**
         * type用于标记事件类型
         */
        fun onCallback(type: String, position: Int, bean: B, extra: HashMap<String, Any>)

    }

}
