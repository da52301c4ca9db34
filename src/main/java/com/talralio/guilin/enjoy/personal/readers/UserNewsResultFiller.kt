/*
 * Stores the parsed news beans, possibly null, in the output map through the userNewsList
 * extension, for the helper call made by UserNewsParser.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.personal.anko.userNewsList
import com.talralio.guilin.enjoy.personal.been.UserNewsBean

internal class UserNewsResultFiller(private val result: List<UserNewsBean>?)
    : (HashMap<String, Any>) -> Unit {

    override fun invoke(map: HashMap<String, Any>) {
        map.userNewsList(result)
    }
}
