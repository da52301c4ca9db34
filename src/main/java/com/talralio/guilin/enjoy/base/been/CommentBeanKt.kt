/*
 * Extension functions keep comment data in a String-keyed HashMap, and each setter and getter pair
 * shares one fixed key. The getters never return null for beans or ids. A missing entry, or one of
 * another type, gives a placeholder whose id is -1.
 */
package com.talralio.guilin.enjoy.base.been

import com.talralio.guilin.enjoy.base.ankos.getArrayList

fun HashMap<String,Any>.commentBean(bean:CommentBean){
    put("_comment_bean_",bean)
}
/**
 * A miss returns a CommentBean wrapping a placeholder CommentVo and null. Its type and
 * praise_count are 0, whereas commentVo() uses -1 for those fields.
 */
@Suppress("UNCHECKED_CAST")
fun HashMap<String,Any>.commentBean()=
        get("_comment_bean_").run {
            (this as? CommentBean) ?: CommentBean(CommentVo(-1L, "", 0, "", "", "", "", 0L, "", 0L, "", -1, 0, "", -1), null)
        }
/**
 * This pair uses "_bean_list", not "_comment_bean_". Its result is nullable.
 */
fun HashMap<String,Any>.commentBeanList():ArrayList<CommentBean>? = getArrayList("_bean_list")
/**
 * A null list is stored as a new empty ArrayList.
 */
fun HashMap<String,Any>.commentBeanList(list:ArrayList<CommentBean>?)=put("_bean_list",list ?: ArrayList<CommentBean>())

fun HashMap<String,Any>.commentVo(bean: CommentVo){
    put("_comment_vo_",bean)
}
@Suppress("UNCHECKED_CAST")
fun HashMap<String,Any>.commentVo()=
        get("_comment_vo_").run {
            (this as? CommentVo) ?: CommentVo(-1L, "", -1, "", "", "", "", -1L, "", -1L, "", -1, -1, "", -1)
        }

fun HashMap<String,Any>.commentId(id:Long){
    put("comment_id",id)
}

/**
 * A missing or non-Long value gives -1L.
 */
fun HashMap<String,Any>.commentId()=
        get("comment_id").run {
            (this as? Long) ?: -1L
        }

/**
 * 通用的信息
 * 比如：评论
 */
fun HashMap<String,Any>.detailBean(type:Any?){
    // A null type is not stored, so any earlier value under "_radio_" stays.
    type?.apply { put("_radio_",type) }
}
@Suppress("UNCHECKED_CAST")
fun HashMap<String,Any>.detailBean():Any?{
    return get("_radio_")
}
