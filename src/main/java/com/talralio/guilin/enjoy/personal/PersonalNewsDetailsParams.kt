/*
 * Puts the request's UserNewsBean and userId into the parameter map for the personal news details
 * call.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.personal.anko.personalNews

internal class PersonalNewsDetailsParams(private val parent:PersonalNewsDetailsRequest) : Function1<HashMap<String,Any>,Unit> {
  override fun invoke(map: HashMap<String, Any>) {

    map.personalNews(parent.userNewsBean)

    map.userId(parent.userId)

  }
}
