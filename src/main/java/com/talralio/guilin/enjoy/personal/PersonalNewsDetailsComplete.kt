/*
 * Turns the reader result of a personal news details request into one MessageResultBean and passes
 * it to the fragment's changeList.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.personal.anko.messageResultBean
import com.talralio.guilin.enjoy.personal.been.MessageResultBean
import com.alribex.library.reader.api.core.KReaderResult

internal class PersonalNewsDetailsComplete(private val parent:PersonalNewsDetailsRequest) : (KReaderResult)->Unit {
    override fun invoke(it:KReaderResult) {

      val messageResultBean = it.messageResultBean()

      // changeList takes a list, so the single bean goes into a one-element ArrayList.
      val data = ArrayList<MessageResultBean>()

      data.add(messageResultBean)

      parent.mgr.theView<PersonalNewsDetailsFragment>()?.changeList(data)

    }
}
