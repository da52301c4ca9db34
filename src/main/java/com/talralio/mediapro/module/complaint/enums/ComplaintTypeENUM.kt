/*
 * Lists the kinds of complaint entries, each tagged with an integer key.
 */
package com.talralio.mediapro.module.complaint.enums

/**
 * 投诉数据的类型
 */
enum class ComplaintTypeENUM(val key: Int){
    CHECK_BOX(0),
    INPUT(1),
    TITLE(2)
}
