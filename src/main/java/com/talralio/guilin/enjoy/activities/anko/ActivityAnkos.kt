/*
 * Extension pair gets and sets an ActivityBean list in a HashMap under one shared key.
 */
package com.talralio.guilin.enjoy.activities.anko

import com.talralio.guilin.enjoy.activities.been.ActivityBean
import com.talralio.guilin.enjoy.base.ankos.getArrayList

fun HashMap<String,Any>.activityList(): ArrayList<ActivityBean> = getArrayList("activity_bean_list")

fun HashMap<String,Any>.activityList(list: ArrayList<ActivityBean>?): Any? {
    // A null list leaves the map unchanged and returns null.
    if (list!=null)
        return put("activity_bean_list",list)
    return null
}
