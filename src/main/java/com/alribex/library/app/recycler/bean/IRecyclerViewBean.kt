/*
 * Lets an adapter bean report the view type it is shown with.
 */
package com.alribex.library.app.recycler.bean

/**
 * <P>Desc：适配器Bean.</p>
 */
interface IRecyclerViewBean {
    fun getType(): Int
}
