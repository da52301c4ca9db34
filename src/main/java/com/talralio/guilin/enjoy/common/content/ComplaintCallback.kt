/*
 * Fills a Bundle with the complaint type and bean captured at construction, so an instance works
 * anywhere a (Bundle) -> Unit builder is accepted.
 */
package com.talralio.guilin.enjoy.common.content

import android.os.Bundle
import com.talralio.guilin.enjoy.complaint.anko.complaintBean
import com.talralio.guilin.enjoy.complaint.anko.complaintType
import com.talralio.guilin.enjoy.complaint.bean.ComplaintBean
import com.talralio.guilin.enjoy.complaint.bean.ComplaintType

class ComplaintCallback(
    private val type: ComplaintType,
    private val bean: ComplaintBean) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.complaintType(type)
        bundle.complaintBean(bean)
    }

}
