/*
 * Adapts a parsed circle list into a map writer: invoke stores result, which may be null, into the
 * map through circleList().
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.circle.anko.circleList
import com.talralio.guilin.enjoy.circle.been.Circle

internal class UserCircleListResultFiller(private val result: ArrayList<Circle>?) :
    (HashMap<String, Any>) -> Unit {
    override fun invoke(map: HashMap<String, Any>) {
        map.circleList(result)
    }
}
