/*
 * Binds a list of CircleAddBean items to image cells. Icon items show the fixed add image, and
 * File items load their url. A tap on any cell calls postClick, and a long press on a File image
 * posts a delete key. Holders are reused across positions, so each update resets the long-press
 * state to match the bean's type.
 */
package com.talralio.guilin.enjoy.circle.rcycler

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.circle.been.CircleAddBean
import com.alribex.library.anko.load
import com.alribex.library.app.recycler.KRecyclerAdapter
import com.alribex.library.app.recycler.KRecyclerHolder
import org.jetbrains.anko.onClick
import org.jetbrains.anko.onLongClick

class CircleAddAdapter : KRecyclerAdapter<CircleAddBean>() {

    override fun getItemViewLayoutResId(viewType: Int): Int {
        return R.layout.circle_add_image_item
    }

    override fun createViewHolder(itemView: View, viewType: Int): KRecyclerHolder<CircleAddBean> {
        return ItemHolder(itemView)
    }

    inner class ItemHolder(itemView: View) : KRecyclerHolder<CircleAddBean>(itemView) {

        private lateinit var mImageView: ImageView

        override fun onParseItemView() {
            super.onParseItemView()
            // update reads this lateinit field, so it must be set here before any update call, or
            // the access throws.
            mImageView = itemView.findViewById(R.id.image) as ImageView

            itemView.onClick {
                trace("******************--------点击了一下----*--")
                postClick()
            }
        }

        override fun update(position: Int, bean: CircleAddBean) {
            super.update(position, bean)
            when (bean.type) {
                CircleAddBean.Type.Icon -> {
                    mImageView.setImageResource(R.drawable.circle_image_add)
                    // A recycled holder may still carry the File long-press listener, so it is
                    // cleared here. Without this, an Icon cell could post the delete key.
                    mImageView.setOnLongClickListener(null)
                    mImageView.isLongClickable = false
                }
                CircleAddBean.Type.File -> {
                    mImageView.load(bean.url)

                    mImageView.onLongClick {

                        trace("**********************----------长按了一下-------*********************")
                        // Listeners must match this exact key string.
                        post("detele")

                        true
                    }
                }
            }
        }

        /** 以当前 holder 为 tag 输出带线程号的调试日志 **/
        private fun trace(message: String) {
            // The tag is the holder's toString, so log lines from different holders can be told
            // apart, and the thread id shows which thread logged.
            Log.i(toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($message)))   -->>  trace end  <<--")
        }
    }

}
