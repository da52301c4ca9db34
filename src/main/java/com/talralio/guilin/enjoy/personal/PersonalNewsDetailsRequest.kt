/*
 * Sets up loading of a personal news item's details. Params send userNewsBean and userId, and the
 * completion handler passes the parsed MessageResultBean to the fragment's changeList.
 */
package com.talralio.guilin.enjoy.personal

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.personal.been.UserNewsBean

/**
 * mgr is used only on completion, to reach the fragment view, and no update happens if that view
 * is absent.
 */
internal class PersonalNewsDetailsRequest(internal val mgr:PersonalNewsDetailsFragmentMgr,
                                                                     internal val userNewsBean:UserNewsBean,
                                                                     internal val userId:String) : (CFragmentMgr.RequestInfo)->Unit {
  override fun invoke(requestInfo: CFragmentMgr.RequestInfo) {

    requestInfo.withParams(PersonalNewsDetailsParams(this))

    requestInfo.onComplete(PersonalNewsDetailsComplete(this))

  }
}
