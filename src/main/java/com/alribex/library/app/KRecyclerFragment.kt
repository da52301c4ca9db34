/*
 * Hosts a RecyclerView in a fragment. onParseView finds the view and sets its over-scroll mode.
 * onParseViewComplete then installs the layout manager, an optional spacing decoration and the
 * subclass's adapter. Every list method goes through the lateinit adapter, so none of them may run
 * before that step. List changes are forwarded to the adapter, and a full replace also reapplies
 * the cached layout animation so the items animate in again.
 */
package com.alribex.library.app

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.annotation.AnimRes
import androidx.recyclerview.widget.RecyclerView
import com.alribex.library.R
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KSpaceItemDecoration
import com.alribex.library.widget.refresh.RefreshENUM

abstract class KRecyclerFragment<T> : KFragment(), KRecyclerAdapter.ICallback<T> {
    //适配器
    private lateinit var mAdapter: KRecyclerAdapter<T>

    /**
     * RecyclerView 列表动画，首次读取时加载
     */
    private var mRecyclerAnimCtrl: LayoutAnimationController? = null
        get() {
            // Returns null when animation is off or no resource is set, without touching the
            // cache; otherwise the controller is loaded once and kept in the backing field.
            if (!getRecyclerUseAnim()) {
                return null
            }

            if (recyclerAnimId == 0) { // It means there is none layoutAnimation
                return null
            }

            var animCtrl = field

            // A failed load is only printed, so the getter returns null and tries again on the
            // next read.
            try {
                if (animCtrl == null) {
                    animCtrl = AnimationUtils.loadLayoutAnimation(context, recyclerAnimId)

                    field = animCtrl
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return field
        }

    //recycler
    protected lateinit var sRecyclerView: RecyclerView
    /**
     * 设置 RecyclerView 过渡模式，MODE_ALWAYS为只有一屏也能滚动
     *
     * 默认值为[View.OVER_SCROLL_IF_CONTENT_SCROLLS]，内容不够屏幕高度时，不允许滚动
     */
    protected open fun getRecyclerOverScrollMode(): Int = View.OVER_SCROLL_IF_CONTENT_SCROLLS
    /**
     * 是否使用列表动画
     */
    protected open fun getRecyclerUseAnim(): Boolean = true
    /**
     * 设置RecyclerView的动画
     */
    @AnimRes
    protected open val recyclerAnimId: Int = R.anim.k_list_item_layout_animation_fall_down

    /**
     * ## 设置RecyclerView的item距离
     * 0表示不设置距离
     */
    open fun getRecyclerItemDecorationGap(): Int = 0

    /**
     * 当[recyclerItemDecorationGap]不为0时，才使用该值
     */
    open fun getRecyclerHasItemDecorationGapMargin(): Boolean = false

    override fun getContentViewResId(): Int {
        return R.layout.k_fragment_recycler_base
    }

    /**
     * 判断数据源是否为空
     */
    val isEmptyList: Boolean get() {
        // Reads through getList, so it throws if called before onParseViewComplete has created the
        // adapter.
        return getList().isEmpty()
    }
    /**
     * JvmName avoids a JVM signature clash with the Boolean property's getter, which is also
     * compiled as isEmptyList().
     */
    @JvmName("isEmptyListNow") fun isEmptyList(): Boolean = isEmptyList

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)

        // The !! throws if the fragment has no view yet or the content layout has no
        // k_recycler_view.
        sRecyclerView = view?.findViewById<RecyclerView>(R.id.k_recycler_view)!!

        sRecyclerView.overScrollMode = getRecyclerOverScrollMode()
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        toSetManager()

        // A gap of 0 skips the decoration entirely, so the margin flag then has no effect.
        if (getRecyclerItemDecorationGap() != 0) {
            //设置item间距
            sRecyclerView.addItemDecoration(KSpaceItemDecoration(getRecyclerItemDecorationGap(), getRecyclerHasItemDecorationGapMargin()))
        }

        mAdapter = toGenerateAdapter()

        // Item events from the adapter come back to this fragment's onCallback.
        mAdapter.setCallback(this)

        sRecyclerView.adapter = mAdapter
    }

    /**
     * 设置 recyclerView 的 manager
     */
    protected fun toSetManager() {
        val manager = toGenerateLayoutManager()

        if (manager is androidx.recyclerview.widget.GridLayoutManager) {
            Log.i(
                this.toString(),
                " -->>  trace start thread=" + Thread.currentThread().id +
                    "  <<--  (((" + "当前是GridLayoutManager" + ")))   -->>  trace end  <<--"
            )
            // The lookup reads mAdapter only at layout time, so it still works even though the
            // adapter is created after toSetManager runs.
            manager.spanSizeLookup = object : androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return toGetSpanSize(position, mAdapter.getItemViewType(position), manager.spanCount)
                }
            }
        }

        sRecyclerView.layoutManager = manager
    }

    open fun toChangeList(list: List<T>?, update: Boolean = true) {
        // Reading the property loads the animation on first use; a null result clears any layout
        // animation set earlier.
        val controller = mRecyclerAnimCtrl

        sRecyclerView.layoutAnimation = controller

        mAdapter.toChangeList(list, update)

        // Scheduling after the adapter change makes the new items run the animation on the next
        // layout pass.
        sRecyclerView.scheduleLayoutAnimation()
    }

    /**
     * 更新数据列表
     *
     * @param list  需要添加的数据
     * @param type  刷新类型
     */
    fun toChangeList(list: List<T>?, type: RefreshENUM, move: Boolean = false) {
        // REFRESH replaces the whole list. LOAD_MORE adds the items with Int.MAX_VALUE as the
        // position and treats a null list as empty. Other values do nothing.
        when (type) {
            RefreshENUM.REFRESH -> toChangeList(list)

            RefreshENUM.LOAD_MORE -> toAddItemList(list ?: listOf(), move = move, position = Int.MAX_VALUE)

            else -> {
            }
        }
    }

    /**
     * 添加数据
     */
    fun addList(list: List<T>?, update: Boolean) {
        mAdapter.toAddList(list, update = update)
    }

    fun addList(list: List<T>?, position: Int, update: Boolean) {
        mAdapter.toAddList(list, position = position, update = update)
    }

    /**
     * 获取列表数据
     */
    fun getList(): List<T> {
        return mAdapter.toGetList()
    }
    val list: List<T> @JvmName("listItems") get() = getList()

    /**
     * 删除一项
     */
    fun toRemoveItem(item: T) {
        mAdapter.toRemoveItem(item)
    }

    open fun toRemoveItem(position: Int) {
        mAdapter.toRemoveItem(position)
    }

    /**
     * 增加一项
     */
    fun toAddItem(item: T, move: Boolean = false) {
        // Scrolls to the index the adapter returns for the new item.
        val addPostion = mAdapter.toAddItem(item)

        if (move) {
            sRecyclerView.scrollToPosition(addPostion)
        }
    }

    /**
     * 更新 某一个 item
     */
    fun toUpdateItem(position: Int) {
        // Only notifies the adapter; the data at that position is not changed.
        mAdapter.notifyItemChanged(position)
    }

    /**
     * 改变一项
     */
    fun toChangeItem(position: Int, data: T) {
        mAdapter.toChangeItem(data, position)
    }

    /**
     * 在指定position 添加一项
     */
    open fun toAddItem(item: T, position: Int, move: Boolean = false) {
        val addPosition = mAdapter.toAddItem(item, position)

        if (move) {
            sRecyclerView.scrollToPosition(addPosition)
        }
    }

    /**
     * 在指定position 添加一组数据
     *
     * @param move  添加后是否平滑滚动到列表底部
     */
    fun toAddItemList(list: List<T>, position: Int, move: Boolean = false) {
        // When move is true, this smooth-scrolls to the last item of the whole list, whatever
        // position the items went in; for example, a list size of 20 gives position 19.
        mAdapter.toAddList(list, position = position, update = true)

        if (!move) {
            return
        }

        sRecyclerView.smoothScrollToPosition(getList().size - 1)
    }

    /**
     * 设置 recyclerView manager
     */
    protected open fun toGenerateLayoutManager(): androidx.recyclerview.widget.RecyclerView.LayoutManager {
        return androidx.recyclerview.widget.LinearLayoutManager(context, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
    }

    /**
     * 生成 recyclerAdapter
     */
    protected abstract fun toGenerateAdapter(): KRecyclerAdapter<T>

    /**
     * Returning 1 gives each item one cell; defaultSpan is the manager's spanCount, so returning
     * it makes an item fill a full row.
     */
    protected open fun toGetSpanSize(
        position: Int,
        viewType: Int,
        defaultSpan: Int
    ): Int {
        return 1
    }

    /**
     * Empty by default; subclasses override this to react to adapter events.
     */
    override fun onCallback(type: String, position: Int, bean: T, extra: HashMap<String, Any>) {

    }
}
