/*
 * Sets the tag map's message count from the result string, parsed as a float and truncated to an
 * int; a null result gives 0.
 */
package com.talralio.guilin.enjoy.personal.readers

import com.talralio.guilin.enjoy.personal.anko.messageCount

internal class GetUserMessageCountComplete(private val result: String?) : (HashMap<String, Any>) -> Unit {
  override fun invoke(tag: HashMap<String, Any>) {
    tag.messageCount(if (result != null) result.toFloat().toInt() else 0)
  }

}
