/*
 * A LinearLayout that shows a text label and, when the label is tapped, a popup list of options
 * below it. setData and setDataT reset the label to a title and refill the shared hashMaps rows.
 * The click handler builds a new ListView, SimpleAdapter and PopupWindow over those rows each time
 * it opens. Picking a row puts its text in the label, closes the popup and stores that row for
 * selectData. Data has to be set before the popup opens, because the adapter reads hashMaps when
 * it is built.
 */
package com.talralio.mediapro.module.common.dropdown

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.SimpleAdapter
import android.widget.TextView
import com.talralio.mediapro.R

class PullDownMenu : LinearLayout {
    private var topTitle: String? = null
    private var popupWindow: PopupWindow? = null
    private lateinit var listView: ListView
    private lateinit var simpleAdapter: SimpleAdapter
    private lateinit var tvPullDown: TextView
    private lateinit var viewList: View
    /**
     * Rows shared by both setters and the adapter: "item" holds the shown text, and "id" is filled
     * only by setDataT.
     */
    private var hashMaps: MutableList<HashMap<String, Any?>>? = null
    private var mStringList: List<*>? = null
    private var mAnyList: ArrayList<HashMap<String, Any>>? = null
    private var needSearch = false
    /**
     * Last picked row; it stays null until a pick, and the setters do not clear it.
     */
    private var data: HashMap<String, Any?>? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }


    /**
     * Called by every constructor; the inflated layout is added to fill this view.
     */
    private fun init() {
        addView(
            LayoutInflater.from(context).inflate(R.layout.pull_down_menu_layout, null),
            LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT)
        )
        tvPullDown = findViewById(R.id.tvPullDown)
        // Created here so the setters can clear and fill the rows before the first tap.
        hashMaps = ArrayList()
        tvPullDown.setOnClickListener {
            // A tap toggles the list: it opens when there is no popup or it is hidden, and
            // otherwise the popup is dismissed.
            if (popupWindow == null || !popupWindow!!.isShowing) {
                // Rebuilt on each opening, so the list shows the current contents of hashMaps.
                viewList =
                    LayoutInflater.from(context).inflate(R.layout.pop_menulist, null)
                listView = viewList.findViewById(R.id.menulist)
                simpleAdapter = SimpleAdapter(
                    context,
                    hashMaps!!,
                    R.layout.pop_menuitem,
                    arrayOf("item"),
                    intArrayOf(R.id.menuitem)
                )
                listView.adapter = simpleAdapter
                listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, l ->
                    tvPullDown.text = (hashMaps!![position]["item"]).toString()
                    popupWindow?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                    search()
                    data = hashMaps!![position]
                }
                // The popup is as wide as the label, and its height wraps the list.
                popupWindow = PopupWindow(
                    viewList,
                    tvPullDown.width,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // A transparent ColorDrawable gives the popup a background with no visible fill.
                popupWindow!!.setBackgroundDrawable(ColorDrawable(0))
                popupWindow!!.update()
                popupWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
                popupWindow!!.isTouchable = true
                popupWindow!!.isOutsideTouchable = true
                popupWindow!!.isFocusable = true
                popupWindow!!.showAsDropDown(tvPullDown, 0, 0)
                // Touches outside the popup dismiss it and are consumed; all other touches pass
                // through.
                popupWindow!!.setTouchInterceptor(OnTouchListener { v, event ->
                    if (event!!.action == MotionEvent.ACTION_OUTSIDE) {
                        popupWindow!!.dismiss()
                        return@OnTouchListener true
                    }
                    false
                })
            } else {
                popupWindow!!.dismiss()
            }
        }
    }

    /**
     * Returns the picked row map, e.g. with "item" and "id" keys when the rows came from setDataT.
     */
    fun selectData(): HashMap<String, Any?>? {
        println("=============选择的数据是：：$data")
        return data
    }

    /**
     * Each input map's "name" becomes the row's "item", and its "id" is copied; a null list leaves
     * no rows.
     */
    fun setDataT(
        title: String?,
        strings: ArrayList<HashMap<String, Any>>?,
        needSearch: Boolean
    ) {
        topTitle = title
        this.mAnyList = strings
        this.needSearch = needSearch
        // The label is reset to the title and the old rows are cleared, so repeated calls replace
        // the rows instead of appending.
        tvPullDown.text = topTitle
        if (null != hashMaps) {
            hashMaps!!.clear()
        }

        if (null == this.mAnyList && this.mAnyList != null && this.mAnyList!!.size == 0) {
            return
        }

        this.mAnyList?.let {
            for (v in it) {
                val hashMap: HashMap<String, Any?> = HashMap()
                hashMap["item"] = v["name"]
                hashMap["id"] = v["id"]
                hashMaps!!.add(hashMap)
            }
        }
    }

    /**
     * Each element is stored as is under "item", e.g. ["A", "B"] gives two rows; a null or empty
     * list leaves none.
     */
    fun setData(title: String?, strings: List<*>?, needSearch: Boolean) {
        topTitle = title
        this.mStringList = strings
        this.needSearch = needSearch
        tvPullDown.text = topTitle
        if (null != hashMaps) {
            hashMaps!!.clear()
        }

        if (null != this.mStringList && this.mStringList!!.size != 0) {
            for (s in this.mStringList!!) {
                val hashMap: HashMap<String, Any?> = HashMap()
                hashMap["item"] = s
                hashMaps!!.add(hashMap)
            }
        }
    }

    private fun search() {
    }
}
