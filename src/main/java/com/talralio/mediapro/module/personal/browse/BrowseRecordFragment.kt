/*
 * Shows a paged list of browse records with a batch-delete mode. Records come from the
 * "Personal.Browse.List" loader: a null page replaces the list on first load and on refresh, while
 * the page from mPage.next() appends to it. The batch-delete menu item calls setBatch, which
 * clears all checks and selections, shows the delete button and turns off refresh and load-more.
 * Each holder's checkbox keeps selectList (ids) and selectPosition (records) in step, and the
 * delete button sends the joined ids to "Personal.Browse.Delete", then removes those records and
 * clears both lists. mDelete is found in onParseView, which must run before onParseViewComplete or
 * setBatch use it.
 */
package com.talralio.mediapro.module.personal.browse

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.talralio.mediapro.R
import com.talralio.mediapro.core.CRefreshRecyclerFragment
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.personal.browse.vo.BrowseRecordData
import com.talralio.mediapro.module.personal.browse.vo.BrowseRecordVo
import com.alribex.library.anko.DateFormatKEY
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.date
import com.alribex.library.anko.hide
import com.alribex.library.anko.show
import com.alribex.library.anko.string
import com.alribex.library.anko.toast
import com.alribex.library.app.page
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.glide.load

/**
 * 浏览记录
 */
class BrowseRecordFragment : CRefreshRecyclerFragment<BrowseRecordVo>() {

    override fun getContentViewResId(): Int =
        R.layout.browse_record_fragment

    // 当前分页信息
    var mPage: CLoader.Page? = null

    // 批量删除按钮
    private lateinit var mDelete: Button

    // 是否处于批量删除模式
    private var isBatch = false


    // 存放批量删除的id
    var selectList = arrayListOf<String>()

    //存放批量删除的条目
    var selectPosition = arrayListOf<BrowseRecordVo>()
    private fun setBatch(value: Boolean) {
        isBatch = value
        // apply changes each record in place and returns it, so the map yields the same records
        // with isCheck false, and toChangeList rebinds them so holders show or hide checkboxes by
        // the new isBatch.
        val list = this.list.map { it.apply { it.isCheck = false } }
        // 取消全部选择后，已选记录同步清空
        selectList.clear()
        selectPosition.clear()
        mDelete.show()
        toChangeList(list)

        // With both off, no refresh can call toChangeList and swap in new records while
        // selectPosition still holds the old ones.
        this.sRefreshLayout?.setEnableRefresh(false)?.setEnableLoadMore(false)//禁止下拉刷新和上啦加载

    }

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        // Throws Error if the fragment has no view at this point.
        mDelete = (view ?: throw Error()).findViewById(R.id.delete)
        mDelete.hide()//隐藏 ，等待批量删除点击以后显示

    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)

        toolbar?.inflateMenu(R.menu.delete_menu) //批量删除菜单

        toGetBrowseRecordList(null)//请求浏览记录数据
        //批量删除
        mDelete.setOnClickListener {
            // An empty selection sends no request and only shows a toast.
            if (selectList.size != 0) {

                 loader("Personal.Browse.Delete"){ helper ->
                    helper.params {  string(selectList.joinToString ( separator = ",")) }
                    .completion {
                        toast("删除成功")
                        println("============--------position:${selectPosition.toString()}")
                        // Removal goes by record object, so it needs the same BrowseRecordVo
                        // instances the holders added when boxes were checked.
                        selectPosition.forEach {
                            toRemoveItem(it)
                        }

                        selectList.clear()
                        selectPosition.clear()
                    }.request()
                }

            }else{
                toast("请选择要删除的记录")
            }

        }



    }

    override fun toRefreshContent() {
        super.toRefreshContent()
        toGetBrowseRecordList(null)
    }

    override fun toLoadMoreContent() {
        super.toLoadMoreContent()
        // If next() returns null, no request is made.
        mPage?.next()?.apply {
            toGetBrowseRecordList(this)
        }

    }

    /**
     * 请求浏览记录列表，page 为空时替换列表，否则追加
     */
    private fun toGetBrowseRecordList(page: CLoader.Page?) {
        loader("Personal.Browse.List") { helper ->
            helper.params { page(page) }
            .completion {
                // If the response doesn't parse into BrowseRecordData, this returns before mPage
                // is updated or the refresh or load-more is stopped.
                val data = it.beanAny<BrowseRecordData>() ?: return@completion
                if (page == null) {
                    toChangeList(data.list)
                } else {
                    addList(data.list, true)
                }
                mPage = data.page
                // A missing hasNext counts as false, which ends load-more.
                toStopRefreshOrLoadMore(true, mPage?.hasNext ?: false)
            }.request()
        }

    }

    override fun toGenerateAdapter(): KRecyclerAdapter<BrowseRecordVo> {
        return BrowseAdapter()
    }

    inner class BrowseAdapter : KRecyclerAdapter<BrowseRecordVo>() {
        override fun getItemViewLayoutResId(viewType: Int): Int {

            return R.layout.browse_record_inner_fragment
        }

        override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<BrowseRecordVo> {
            return BrowseHolder(itemView)
        }

        inner class BrowseHolder(itemView: View) : KRecyclerHolder<BrowseRecordVo>(itemView) {
            private lateinit var mCover : ImageView
            private lateinit var mTitle: TextView
            private lateinit var mRootType: TextView
            private lateinit var mDesc: TextView
            private lateinit var mTime: TextView
            private lateinit var mCheckBox: CheckBox //批量删除模式下 选择框

            override fun onParseItemView() {
                super.onParseItemView()
                mCover = itemView.findViewById(R.id.coverImage)
                mTitle = itemView.findViewById(R.id.title)
                mRootType = itemView.findViewById(R.id.rootType)
                mDesc = itemView.findViewById(R.id.desc)
                mTime = itemView.findViewById(R.id.time)
                mCheckBox = itemView.findViewById(R.id.checkbox_id) //批量删除模式下 选择框

            }

            override fun update(position: Int, bean: BrowseRecordVo) {
                super.update(position, bean)
                mCover.load(bean.getCoverUrl())
                mTitle.text = bean.title
                mRootType.text =  bean.rootType?.text
                mDesc.text = bean.description
                mTime.text = bean.time.date(DateFormatKEY.YYYYMMDD_HHMMSS)
                /**
                 *这里信息绑定
                 */
                // 先移除复用前的监听，避免设置选中状态时改动上一条记录
                mCheckBox.setOnCheckedChangeListener(null)
                // The listener was cleared just above, so this assignment fires no callback and
                // adds nothing to the selection lists.
                mCheckBox.isChecked = bean.isCheck //checkbox 选择
                if (isBatch) mCheckBox.show() else mCheckBox.hide()//批量删除cehckbox

                // The callback runs only on a real change: checking adds the record's id and
                // object, unchecking removes the first match of each, keeping both lists the same
                // size.
                mCheckBox.setOnCheckedChangeListener{_ , value ->
                    bean.isCheck = value

                      if (value)  {
                          selectList.add(bean.id)
                          selectPosition.add(bean)

                      } else {
                          selectList.remove(bean.id)
                          selectPosition.remove(bean)

                      }


                }

            }
        }
    }

    /**
     * 在菜单点击事件中回调
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The result always comes from super, whether or not batch mode was entered.
        if (item.itemId == R.id.batch_delete_id) setBatch(true)
        return super.onOptionsItemSelected(item)
    }
    /**
     * 是否可分页
     */
    override fun getCanLoadMore(): Boolean {
        // Load-more is allowed here, though setBatch turns it off in batch mode.
        return true
    }
}
