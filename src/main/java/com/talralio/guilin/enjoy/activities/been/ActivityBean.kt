/*
 * Serializable activity record that also supplies a share title and a share link through
 * IShareBean.
 */
package com.talralio.guilin.enjoy.activities.been

import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.share.IShareBean

import java.io.Serializable

data class ActivityBean(val id:Long,val title:String,val header_img:String?= null,val click_count:Long//点赞次数（热度）
                        ,val update_time:String): Serializable,IShareBean {
    /**
     * Null when header_img is null; otherwise the path merged by UrlI.
     */
    val imageUrl :String? get() = header_img?.let { UrlI.mergeImageUrl(it) }

    override fun getShareTitle() = title

    override fun getShareUrl() = UrlI.ipShare +"/activity/shareActivity/$id?id=$id"
}
