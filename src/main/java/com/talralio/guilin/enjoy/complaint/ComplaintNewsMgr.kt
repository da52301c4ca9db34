/*
 * Receives "complaint" events and turns each into a server complaint request. The event's
 * parameter map supplies the complaint bean, reason and type. The type picks the request name, and
 * the bean and reason are sent as request parameters. When the request completes, the result is
 * shown as a toast and the activity hosting the complaint screen is closed.
 */
package com.talralio.guilin.enjoy.complaint

import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.complaint.anko.complaintBean
import com.talralio.guilin.enjoy.complaint.anko.complaintReason
import com.talralio.guilin.enjoy.complaint.anko.complaintType
import com.talralio.guilin.enjoy.complaint.bean.ComplaintBean
import com.talralio.guilin.enjoy.complaint.bean.ComplaintType
import com.alribex.library.anko.result
import com.alribex.library.anko.toast
import com.alribex.library.events.KEvent

class ComplaintNewsMgr : CFragmentMgr(){

    override fun listEventTypes(types: MutableList<String>) {
        super.listEventTypes(types)
        // Adding after the super call keeps the parent's event types and appends this one.
        types.add("complaint")
    }

    override fun handleEvent(type: String, param: KEvent.Param) {
        super.handleEvent(type, param)
        when(type){
            "complaint"->{
                // The parameter is read as a string-keyed map, from which the bean, reason and
                // type are taken.
                val p = param as HashMap<String, Any>
                complaint(p.complaintBean(),p.complaintReason(),p.complaintType())
            }
        }
    }


    fun complaint(bean:ComplaintBean, reason:String, type: ComplaintType){
        // Request name for each complaint type; unknown types send nothing
        val what = when(type.type){
            "video" -> "complaint.Video"
            "news" -> "complaint.News"
            "live" -> "complaint.Live"
            "display" -> "complaint.Display"
            "picture" -> "complaint.Picture"
            "pictureLive" -> "complaint.PictureLive"
            "radioLive" -> "Radio.ToComplaintRadioLive"
            "circle" ->"Circle.ToComplaintCircle"
            else ->null
        }
        // A null name skips the request entirely, so for an unlisted type such as "audio" nothing
        // is sent and no toast appears.
        what?.let {
            request(it){
                withParams {
                    complaintBean(bean)
                    complaintReason(reason)
                }
                onComplete {
                    toast(result(it as HashMap<String,Any>))
                    // The screen closes only when the current view is a ComplaintFragment attached
                    // to an activity; otherwise the null-checked calls do nothing.
                    theView<ComplaintFragment>()?.activity?.finish()
                }
            }
        }

    }
}
