/*
 * Adapter backing a Spinner with a list of ISpinnerVO rows, each drawn as HTML text indented by
 * its step. toChangeList swaps the whole contents and notifies the view. list hands out a copy, so
 * callers cannot change the backing list.
 */
package com.talralio.mediapro.core.ankos

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.talralio.mediapro.R
import com.alribex.library.anko.htmlText
import org.jetbrains.anko.dip

class SpinnerAdapter<T: ISpinnerVO> (val context: Context): BaseAdapter() {

    private val mList by lazy{
        mutableListOf<T>()
    }

    val list: List<T>
        get() = mList.toList()

    fun toChangeList(list: ArrayList<T>){
        mList.run{
            clear()
            addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(R.layout.drop_item, null).also{
            it.findViewById<TextView>(R.id.text_id).run{
                htmlText(mList[position].text)
                val step = mList[position].spinnerSTEP
                // The indent is 10dp per step, with 5dp top and bottom; step 2 gives 20dp of left
                // padding.
                setPadding(context.dip(step * 10), context.dip(5), 0, context.dip(5))
            }
        }
    }

    override fun getItem(position: Int): T {
        return mList[position]
    }

    override fun getItemId(position: Int): Long {
        // The row id comes from spinnerID, which is the id passed to selection listeners.
        return mList[position].spinnerID
    }

    override fun getCount(): Int {
        return mList.size
    }

}
