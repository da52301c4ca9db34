/*
 * Shows video edit projects in a scrolling list and lets each one be opened or have its basic info
 * changed. After the base activity builds its views, onParseViewComplete sets up the toolbar and
 * gives the RecyclerView and a row adapter to iRecyclerView. When that helper reports it is ready
 * through iRecyclerViewInitializeComplete, the list request is sent with mPager and the rows are
 * filled from the reply. A row's edit menu opens toEditBasicInfo, whose dialog sends the new
 * title, description and size, then writes the returned item back into the same row position.
 */
package com.talralio.mediapro.module.news.video

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CActivity
import com.talralio.mediapro.core.ankos.ISpinnerVO
import com.talralio.mediapro.core.ankos.setup
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.module.news.video.vo.VideoEditListVO
import com.talralio.mediapro.module.news.video.vo.VideoEditVO
import com.alribex.library.anko.bean
import com.alribex.library.anko.beanAny
import com.alribex.library.anko.date
import com.alribex.library.anko.int_
import com.alribex.library.anko.intI
import com.alribex.library.anko.long_
import com.alribex.library.anko.serializable
import com.alribex.library.anko.string
import com.alribex.library.anko.stringI
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko.toast
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.recycler2021.IRecyclerView
import com.alribex.library.widget.KToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.math.max

/**
 * Acts as the IRecyclerView host for VideoEditVO rows, so the list helpers iRecyclerViewChangeList
 * and iRecyclerViewUpdateItem are called on this activity.
 */
class ListActivity : CActivity(), IRecyclerView<VideoEditVO> {

    /**
     * Output sizes offered by the spinner in the edit dialog. The width and height are compared
     * with a project's stored size and are sent in the edit request, while text is the label the
     * spinner shows.
     */
    enum class SizeENUM(val width: Int,
                        val height: Int): ISpinnerVO {
        SIZE_512_384(512, 384){
            // Both constants keep spinnerID and spinnerSTEP at 0, so only text tells them apart in
            // the spinner.
            override var spinnerID: Long = 0
            override var spinnerSTEP: Int = 0
            override val text: String = "512 * 384"
        },
        SIZE_640_480(640, 480) {
            override var spinnerID: Long = 0
            override var spinnerSTEP: Int = 0
            override val text: String = "640 * 480"
        }
    }

    private lateinit var mAddFab: FloatingActionButton

    override fun getToolbarViewResId(): Int =
        R.layout.k_toolbar

    override fun getContentViewResId(): Int =
        R.layout.video_edit_list_activity

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mAddFab = findViewById(R.id.add_fab)
        mAddFab.setOnClickListener {
            Log.e("VideoEditList", "添加视频编辑项目")
        }
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white)
        toolbar?.setTitle(R.string.title_video_edit_list, KToolbar.Location.Left)
        // Holders are reused across rows and update rebinds them, so the listeners read the
        // current row from mVideoEditVO rather than capturing a bean when the holder is created.
        iRecyclerView(this, findViewById<RecyclerView>(R.id.recycler_view), object : KRecyclerAdapter<VideoEditVO>() {
            override fun getItemViewLayoutResId(viewType: Int): Int {
                return R.layout.video_edit_pro_item_layout
            }
            override fun toCreateViewHolder(itemView: View, viewType: Int): KRecyclerHolder<VideoEditVO> {
                return object : KRecyclerHolder<VideoEditVO>(itemView) {
                    /**
                     * Stays null until the first update, so a tap on the row before binding does
                     * nothing.
                     */
                    private var mVideoEditVO: VideoEditVO? = null
                    private val mNameT = itemView.findViewById<TextView>(R.id.name_txt)
                    private val mDescT = itemView.findViewById<TextView>(R.id.desc_txt)
                    private val mTimeT = itemView.findViewById<TextView>(R.id.time_txt)
                    private val mEditBtn = itemView.findViewById<ImageButton>(R.id.edit_btn)
                    init {
                        mEditBtn.setOnClickListener {
                            // A new popup is built and anchored to the button on every press.
                            val menu = PopupMenu(this@ListActivity, it)
                            menu.menuInflater.inflate(R.menu.video_edit_item_option_menu, menu.menu)
                            menu.show()
                            menu.setOnMenuItemClickListener { item: MenuItem ->
                                when (item.itemId) {
                                    R.id.edit_basic -> {
                                        // adapterPosition is read when the menu item is chosen,
                                        // and the item is taken from mList at that index. The same
                                        // position is used later to write the edited item back
                                        // into the row.
                                        toEditBasicInfo(adapterPosition, mList.get(adapterPosition))
                                    }
                                    R.id.view_export_list -> {
                                        Log.e("ListActivity", "查看导出列表")
                                    }
                                    R.id.delete -> {
                                        Log.e("ListActivity", "删除")
                                    }
                                }
                                return@setOnMenuItemClickListener true
                            }
                            menu.setOnDismissListener {

                            }
                        }
                        itemView.setOnClickListener {
                            // Returns early if the row has not been bound yet.
                            val videoEditVO = mVideoEditVO ?: return@setOnClickListener
                            toOpenActivity("APP.ROUTE.NEWS.MAKING.VIDEO.EDIT.ACTIVITY") {
                                serializable(videoEditVO)
                            }
                        }
                    }
                    /**
                     * Runs on every bind and stores the bean so that the click listeners act on
                     * the row currently shown.
                     */
                    override fun update(position: Int, bean: VideoEditVO) {
                        super.update(position, bean)
                        mVideoEditVO = bean
                        mNameT.text = bean.name
                        mTimeT.text = bean.createTime.date()
                        mDescT.text = bean.description
                    }
                }
            }
        })
    }

    /**
     * Fills a dialog from vo. On submit, it sends the edit and replaces the row at position with
     * the bean in the reply.
     */
    fun toEditBasicInfo(position: Int, vo: VideoEditVO) {
        val layoutView = View.inflate(this, R.layout.video_basic_info_edit_layout, null)
        val titleIpt = layoutView.findViewById<EditText>(R.id.title_input)
        titleIpt.setText(vo.name)
        val sizeSpiner = layoutView.findViewById<Spinner>(R.id.size_spinner)
        val descIpt = layoutView.findViewById<EditText>(R.id.desc_input)
        descIpt.setText(vo.description)
        val adapter = sizeSpiner.setup { item, _: SizeENUM ->

        }
        // sizeTarget must keep the same order as the list given to the spinner adapter, because on
        // submit the chosen spinner index is looked up in sizeTarget.
        val sizeTarget = arrayListOf<SizeENUM>()
        sizeTarget.add(SizeENUM.SIZE_512_384)
        sizeTarget.add(SizeENUM.SIZE_640_480)
        adapter.toChangeList(arrayListOf(SizeENUM.SIZE_512_384, SizeENUM.SIZE_640_480))
        // A zero width or height is treated as no stored size, so the first size is selected.
        if (vo.width == 0 || vo.height == 0) {
            sizeSpiner.setSelection(0)
        } else {
            // indexOfFirst returns -1 when nothing matches, and max turns that into 0. For
            // example, 640x480 selects index 1, while 800x600 falls back to index 0, which is
            // 512x384.
            sizeSpiner.setSelection(max(0, sizeTarget.indexOfFirst { it.width == vo.width && it.height == vo.height }))
        }
        AlertDialog.Builder(this).setView(layoutView).setPositiveButton(R.string.submit) { dialog, which ->
            val title = titleIpt.text.toString().trim()
            // If the title is empty after trimming, only a toast is shown and no request is sent.
            if (title.isEmpty()) {
                toast(R.string.error_video_edit_title_can_not_null)
                return@setPositiveButton
            }
            dialog.dismiss()
            val desc = descIpt.text.toString().trim()
            // For example, spinner position 1 gives SIZE_640_480, so the request sends 640 and
            // 480.
            val size = sizeTarget.get(sizeSpiner.selectedItemPosition)
            val width = size.width
            val height = size.height
            loader(this, R.string.video_loading_edit_pro_edit, "NEWS.MAKING.VIDEO.EDIT") {
                // The parameters are written in this order: project id, title, description, width,
                // height.
                it.params {
                    long_(vo.id)
                    string(title)
                    stringI(desc)
                    int_(width)
                    intI(height)
                }.completion {
                    // Uses the position captured when the menu was used, so the reply's bean
                    // replaces that row.
                    this.iRecyclerViewUpdateItem(position, it.bean())
                }.request()
            }
        }.setNegativeButton(R.string.cancel) { dialog, which ->
            dialog.dismiss()
        }.show()
    }

    /**
     * Paging state that goes out with the list request and is replaced by the page the reply
     * carries.
     */
    var mPager = CLoader.Page()

    /**
     * Waits for the recycler helper to report that it is ready, so the first load has an adapter
     * to fill.
     */
    override fun iRecyclerViewInitializeComplete(adapter: KRecyclerAdapter<VideoEditVO>) {
        loader(this, "News.Making.Video.List") {
            it.params {
                bean(mPager)
            }.completion {
                val bean = it.beanAny<VideoEditListVO>()
                // If the reply cannot be read as a VideoEditListVO, a toast is shown and both the
                // rows and mPager stay as they were.
                if (bean == null) {
                    toast(R.string.tip_failed_request_video_list)
                    return@completion
                }
                // The page is stored before the rows change, so the next list request sends the
                // server's paging state.
                mPager = bean.page
                this@ListActivity.iRecyclerViewChangeList(bean.list)
            }.request()
        }
    }

}
