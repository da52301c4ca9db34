/*
 * Adapts a CircleItemHolder to a (type, params) function by passing both arguments unchanged to
 * the holder's post method.
 */
package com.talralio.guilin.enjoy.personal

import java.util.HashMap

private class CircleItemHolderCallback(private val holder: PersonalNewsDetailsFragment.CircleItemHolder) : (String, HashMap<String, Any?>) -> Unit {
    override fun invoke(type: String, params: HashMap<String, Any?>) {
        holder.post(type, params)
    }
}
