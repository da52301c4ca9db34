/*
 * Writes a circle count into a map and substitutes 0 for a missing value: a result of 5 stores 5,
 * and a null result stores 0.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.personal.anko.circleNum

internal class UserCircleNumResultFiller(private val result: Long?) :
    (HashMap<String, Any>) -> Unit {
    override fun invoke(map: HashMap<String, Any>) {
        result?.let {
            map.circleNum(result)
        } ?: let {
            map.circleNum(0)
        }

    }
}
