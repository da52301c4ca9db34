package com.talralio.guilin.enjoy.common.comment.bean

import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.circle.been.Circle

/**
 * 定义评论数据获取等
 * @属性 userKey 用户key
 * @属性 userName 用户名称
 * @属性 userImage 用户头像
 * @属性 time 评论时间
 * @属性 message 评论内容
 * @属性 [images] [IImage] 评论图片列表 可以不需要
 * @属性 videoUrl 视频地址 可以不需要
 * @属性 videoImage 视频封面 可以不需要
 * @属性 thumbsUp 点赞数 可以不需要
 * @属性 thumbsDown 点踩数 可以不需要
 * @属性 parentUserKey 父评论者用户key 可以不需要
 * @属性 parentUserName 父评论者用户名、昵称、等标记 可以不需要
 * @属性 parentId 父评论id 可以不需要
 * @属性 rootId 根评论id 可以不需要
 * @属性 status 评论状态 -1 忽略 0 全部可读 1 只有楼查看
 * @属性 children [IComment] 子评论列表 可以不需要
 */
interface IComment {
    /**
     * 用户键值
     */
    val userKey: String

    /**
     * 用户名称
     */
    val userName: String

    /**
     * 用户头像
     */
    val userImage: String?
        get() = null

    /**
     * 评论时间
     */
    val time: String

    /**
     * 评论ID
     */
    val id: Long

    /**
     * 评论内容
     */
    val message: String

    /**
     * [IImage]列表
     */
    val images: ArrayList<IImage>
        get() = ArrayList()

    /**
     * 评论所带的视频URL
     */
    val videoUrl: String?
        get() = null

    /**
     * 评论所带的视频封面
     */
    val videoImage: String?
        get() = null

    /**
     * 点赞数
     */
    val thumbsUp: Int
        get() = -1

    /**
     * 点踩数
     */
    val thumbsDown: Int
        get() = -1

    /**
     * 点赞状态 0 = 点赞 1 = 点踩 -1 = 默认状态
     */
    val praiseStatus: Int
        get() = -1

    /**
     * 父评论用户键值
     */
    val parentUserKey: String?
        get() = null

    /**
     * 父评论用户名
     */
    val parentUserName: String?
        get() = null

    /**
     * 父评论ID
     */
    val parentId: Long
        get() = 0

    /**
     * 根评论ID 指的是评论的根 （完成：0 或者 一级评论 （就是 评论列表中的一条数据） 这条评论本身）
     * 默认是根评论
     */
    val rootId: Long
        get() = 0

    /**
     * 评论权限状态 -1 = 忽略状态 0 = 全部可评论未评论需要打开RecyclerView item 1 = 楼主可见 楼主 需要打开RecyclerView item
     */
    val status: Int
        get() = -1

    /**
     * 子评论列表
     */
    val children: ArrayList<IComment>
        get() = ArrayList()

    /**
     * 是否有删除权限
     * @param user
     * @return true 有
     */
    fun canDelete(user: User?): Boolean {
        // Deletion is allowed only when this comment's userKey equals the user's uiCode.
        user?.let {
            return userKey == it.uiCode
        }
        // A null user, for example someone not signed in, can never delete.
        return false
    }

    /**
     * 是否是帖子
     */
    fun isCircle(bean: Any?): Boolean {
        // This checks the argument, not this comment. It is true only when bean is a Circle.
        bean?.let {
            return it is Circle
        }
        // A null bean counts as not a post.
        return false
    }
}
