/*
 * Pairs a collected news record with its optional comment list.
 */
package com.talralio.guilin.enjoy.news.been

import com.talralio.guilin.enjoy.base.been.CommentVo

data class CollectionNewsBean(val newsVo:CollectionNewsVo, val commentAppVos:ArrayList<CommentVo>?) //AllCommentBean 是 IComment
