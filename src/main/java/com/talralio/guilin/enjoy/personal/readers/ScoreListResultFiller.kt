/*
 * Stores the parsed score beans, possibly null, in the output map through the
 * personalScoreBeanList extension, for the helper call made by ScoreListParser.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.personal.anko.personalScoreBeanList
import com.talralio.guilin.enjoy.personal.been.PersonalScoreBean

internal class ScoreListResultFiller(private val result: ArrayList<PersonalScoreBean>?)
    : (HashMap<String, Any>) -> Unit {

    override fun invoke(map: HashMap<String, Any>) {
        map.personalScoreBeanList(result)
    }
}
