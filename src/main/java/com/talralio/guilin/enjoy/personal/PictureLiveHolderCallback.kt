/*
 * Passes a (type, params) call on to a PictureLiveHolder's post method, after logging the type at
 * info level with the holder's toString as the tag and the calling thread's id.
 */
package com.talralio.guilin.enjoy.personal

import android.util.Log
import java.util.HashMap
import kotlin.Unit

private class PictureLiveHolderCallback(private val holder: PersonalNewsDetailsFragment.PictureLiveHolder) : (String, HashMap<String, Any?>) -> Unit {
    override fun invoke(type: String, params: HashMap<String, Any?>) {
        // Trace log tagged with the holder, including the current thread id
        val message = "**************----setCallback type=$type--------******************"
        Log.i(holder.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  ((($message)))   -->>  trace end  <<--")
        holder.post(type, params)
    }
}
