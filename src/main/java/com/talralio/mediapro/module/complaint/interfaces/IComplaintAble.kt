/*
 * Declares what a complaint target exposes: its id and module type, and it is serializable so it
 * can be passed along.
 */
package com.talralio.mediapro.module.complaint.interfaces

import com.talralio.mediapro.module.personal.bean.ModuleTypeENUM

import java.io.Serializable

interface IComplaintAble : Serializable{

    /**
     * 获取需要投诉数据的id
     */
    val iComplaintAbleID: Long

    /**
     * 获取需要投诉的数据类型
     */
    val iComplaintAbleTypeENUM: ModuleTypeENUM

}
