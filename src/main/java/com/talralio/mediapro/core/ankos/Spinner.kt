/*
 * Wires a SpinnerAdapter into a Spinner and forwards each selection to a callback with the
 * selected row view and item. The one-argument form creates a fresh adapter. The other reuses a
 * given adapter and clears the listener when the callback is null.
 */
package com.talralio.mediapro.core.ankos

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner

// 创建适配器并绑定
fun <T: ISpinnerVO> Spinner.setup(callback: (ViewGroup?, T)->Unit): SpinnerAdapter<T> {

    val adapter = SpinnerAdapter<T>(context)
    // 绑定事件
    setup(adapter, callback)
    return adapter
}

// 绑定数据
fun <T: ISpinnerVO> Spinner.setup(adapter: SpinnerAdapter<T>, callback: ((ViewGroup?, T)->Unit)?){

    if(getAdapter() != adapter){
        setAdapter(adapter)
    }

    if(callback == null){
        onItemSelectedListener = null
        return
    }

    onItemSelectedListener = object: AdapterView.OnItemSelectedListener{
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            // The safe cast passes null when the row view is not a ViewGroup.
            callback(view as? ViewGroup, adapter.getItem(position))
        }

    }
}
