/*
 * Holds one comment record: the author's account and name, the save time, and the message text. It
 * also holds the key, account and name of the item being replied to, the up and down vote counts,
 * and a praise status.
 */
package com.talralio.guilin.enjoy.news.been

data class NewsCommentVos(val mKey: Long,//comment ID
                          var mTabelID: String,
                          var mUserNO: String,//用户账号
                          var mUserName: String,//用户名称
                          var mSaveTime: String,//时间
                          var mReKey: Long,//回复的项目
                          var mReuserNO: String,//回复的人的用户账号
                          var mReUserName: String,//回复的人的名称
                          var mMessageText: String,//回复内容
                          var mUpCount: Int,//回复赞的数量
                          var mDownCount: Int,//回复踩的数量
                          var praiseStatus: Int)
