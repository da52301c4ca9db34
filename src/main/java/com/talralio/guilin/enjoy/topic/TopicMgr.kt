/*
 * Fills the topic list with ten sample entries once the view has been parsed.
 */
package com.talralio.guilin.enjoy.topic

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.topic.been.Topic

class TopicMgr : CFragmentMgr() {

    override fun onParseViewComplete() {
        super.onParseViewComplete()
        val list = ArrayList<Topic>()
        (0 until 10).forEach { list.add(Topic(id = it + 1, title = "Topic $it")) }
        theView<TopicFragment>()?.changeList(list)
    }

}
