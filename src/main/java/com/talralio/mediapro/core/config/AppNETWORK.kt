/*
 * Holds AppNETWORK's identifier strings as compile-time constants, grouped by feature area into
 * nested objects so callers name them by path, such as AppNETWORK.LIVE.VIDEO.HEARTBEAT. There is
 * no state and no call order. Kotlin inlines every const val into its use sites, so a changed
 * value reaches a caller only once that caller is recompiled. Values often echo their nesting path
 * but differ in prefix, case or wording, so a key must be copied exactly as written here and never
 * rebuilt from the object names.
 */
package com.talralio.mediapro.core.config

object AppNETWORK {

//    一、主题讨论
    object TALKING {
        /**
         * TALKING values carry the MOMENT prefix, so a text search for TALKING finds these
         * constants but none of their values.
         */
        const val DELETE = "MOMENT.DELETE"
        const val DETAIL = "MOMENT.DETAIL"
        const val LIST = "MOMENT.LIST"
        /**
         * LIST and LIST_1 are two separate keys with different values, not aliases; a caller gets
         * whichever one it names.
         */
        const val LIST_1 = "MOMENT.LIST_1"
        const val STATISTICS = "MOMENT.STATISTICS"

        //        1.发布主题讨论
        object RELEASE {
            const val NORMAL = "MOMENT.RELEASE.NORMAL"
            const val VOTE = "MOMENT.RELEASE.VOTE"
        }

        //        2.更换背景
        object BACKGROUND {
            const val REQUEST = "MOMENT.BACKGROUND.REQUEST"
            const val UPLOAD = "MOMENT.BACKGROUND.UPLOAD"
        }
    }

    //    二、 我的活动
    object ACTIVITY {
        const val PICTURE_LIVE = "ACTIVITY.PICTURE.LIVE"
        const val DETAIL = "ACTIVITY.DETAIL"
    }

    //    三、直播【视频直播、图片直播】
    object LIVE {

        //        1.视频直播
        object VIDEO {
            /**
             * BARRAGE_POST maps to LIVE.VIDEO.BARRAGE; the POST part of the name does not appear
             * in the string.
             */
            const val BARRAGE_POST = "LIVE.VIDEO.BARRAGE"
            const val DETAIL = "LIVE.VIDEO.DETAIL"
            const val ADDRESS = "LIVE.VIDEO.ADDRESS"
            const val HEARTBEAT = "LIVE.VIDEO.HEARTBEAT"
            const val SWITCH = "LIVE.VIDEO.SWITCH"
            const val ONLINE_USER = "LIVE.VIDEO.ONLINE_USER"
            const val ONLINE_USER_KICK_OUT = "LIVE.VIDEO.ONLINE_USER_KICK_OUT"
            const val ONLINE_USER_MUTE = "LIVE.VIDEO.ONLINE_USER_MUTE"
            const val RED_ENVELOPE = "LIVE.VIDEO.RED_ENVELOPE"
        }

        //        2.图片直播
        object PICTURE {
            const val DETAIL = "LIVE.PICTURE.DETAIL"
            const val CONTENT = "LIVE.PICTURE.CONTENT"
        }
    }

    //    四、投票
    object VOTE {
        const val DETAIL = "VOTE.DETAIL"
        const val DECIDE = "VOTE.DECIDE"
    }

    //    五、评论
    object COMMENT {
        const val LIST = "COMMENT.LIST"
        const val DELETE = "COMMENT.DELETE"
        const val REPLY = "COMMENT.REPLY"
    }

    //    六.点赞
    object PRAISE {
        const val SUBMIT = "PRAISE.SUBMIT"
    }

    //    八.投诉
    object Complaint {
        /**
         * keywords maps to the singular Complaint.keyword, so the member name and its value differ
         * by one letter.
         */
        const val submit = "Complaint.submit"
        const val keywords = "Complaint.keyword"
    }

    //    七.收藏
    object COLLECT {
        /**
         * COLLECT values use a Collect prefix and their own wording, such as AddCollect for ADD
         * and ByCollectId for BY_COLLECTION_ID.
         */
        const val ADD = "Collect.AddCollect"
        const val LIST = "Collect.List"
        object CANCEL {
            const val BY_ROOT_ID = "Collect.Cancel.ByRootId"
            const val BY_COLLECTION_ID = "Collect.Cancel.ByCollectId"
        }
    }

    //    九.HTML
    object HTML {
        /**
         * HTML values start with AppNETWORK itself, as do those of VIDEO_LIVE, SEARCH and
         * ADVERTISE, while other groups start at their own section name.
         */
        const val OBTAIN = "AppNETWORK.HTML.OBTAIN"
        const val SAVE = "AppNETWORK.HTML.SAVE"
    }

    //    十.自媒体
    object VIDEO_LIVE {
        const val SEND_STATUS = "AppNETWORK.VIDEO_LIVE.SEND_STATUS"
        const val HTML_SAVE = "AppNETWORK.VIDEO_LIVE.HTML_SAVE"
        const val BASIC_EDIT = "AppNETWORK.VIDEO_LIVE.BASIC_EDIT"
        const val CREATE = "AppNETWORK.VIDEO_LIVE.CREATE"
        const val STATUS_RESET = "AppNETWORK.VIDEO_LIVE.STATUS_RESET"
        const val CLASSIFY = "AppNETWORK.VIDEO_LIVE.CLASSIFY"
        const val APPROVAL_SUBMIT = "AppNETWORK.VIDEO_LIVE.APPROVAL_SUBMIT"
        const val UNDO = "AppNETWORK.VIDEO_LIVE.UNDO"
        const val DELETE = "AppNETWORK.VIDEO_LIVE.DELETE"
        const val PREVIEW = "AppNETWORK.VIDEO_LIVE.PREVIEW"
        const val PERSONAL_LIST = "AppNETWORK.VIDEO_LIVE.PERSONAL_LIST"
    }

    //    十一.搜索
    const val SEARCH = "AppNETWORK.NEWS_SEARCH"

    //    未注册手机号
    object REGISTER {
        const val PHONE = "Register.Phone"
    }

    //    登录
    object LOGIN {
        const val PHONE = "LOGIN.PHONE"
        const val CODE = "LOGIN.CODE"
        const val PASSWORD = "LOGIN.PASSWORD"
        /**
         * The two WeChat keys hold different strings and nothing here maps one to the other, so
         * each caller picks its login key by name.
         */
        const val WeChat = "LOGIN.WeChat"
        const val WeChat20230211 = "LOGIN.WeChat20230211"
    }

    //    个人中心
    object PERSONAL {
        /**
         * PERSONAL values mix the Personal and PERSONAL prefixes, and INFORMATION points outside
         * both to User.Information.
         */
        const val Count = "Personal.Count"
        const val ABOUT = "Personal.ABOUT" // 关于我们
        const val LOGOUT = "PERSONAL.LOGOUT" // 退出登录
        const val NewList = "Personal.NewList"
        const val INFORMATION = "User.Information"

        //        个人信息
        object EDIT {
            /**
             * AVATAR and NICKNAME differ in prefix case, and the AVATAR value names an image
             * upload rather than an avatar edit.
             */
            const val AVATAR = "Personal.Edit.UploadImage" // 修改头像
            const val NICKNAME = "PERSONAL.EDIT.NICKNAME" // 修改昵称

            object PASSWORD {
                const val BY_PASSWORD = "PERSONAL.EDIT.PASSWORD.BY_PASSWORD"
                const val BY_PHONE = "PERSONAL.EDIT.PASSWORD.BY_PHONE"
                const val BY_EMAIL = "PERSONAL.EDIT.PASSWORD.BY_EMAIL"
            }
        }
        //        浏览记录
        object Browse {
            const val List = "Personal.Browse.List"
            const val Delete = "Personal.Browse.Delete"
        }
        //        绑定
        object BIND {
            /**
             * BIND values use the Personal.Binding prefix, except the second WeChat key, which
             * follows the PERSONAL.BIND nesting path instead.
             */
            const val EMAIL_CODE = "Personal.Binding.GetEmailCode"
            const val EMAIL = "Personal.Binding.Email"
            const val WE_CHAT = "Personal.Binding.WeChat" // 绑定微信
            const val WE_CHAT_20230211 = "PERSONAL.BIND.WE_CHAT_20230211" // 绑定微信
        }
//        解绑
        object UNBIND {
            const val EMAIL = "Personal.UnBinding.Email"
            /**
             * The constant is spelled WE_ChAT with a lower-case h, unlike BIND.WE_CHAT, so
             * references must match that spelling.
             */
            const val WE_ChAT = "Personal.UnBinding.WeChat"
        }
//        工分
        object SCORE {
            const val LIST = "Personal.Score.List"
            object GOODS {
                const val LIST = "Personal.Score.Goods.List"
                /**
                 * The DETAIL constants in GOODS and RECORD both map to values ending in the plural
                 * Details.
                 */
                const val DETAIL = "Personal.Score.Goods.Details"
                const val Buy = "Personal.Score.Goods.Buy"
            }
            object RECORD {
                const val LIST = "Personal.Score.Record.List"
                const val DETAIL = "Personal.Score.Record.Details"
                const val STATUS = "Personal.Score.Record.Status"
                const val COMMENT = "Personal.Score.Record.Comment"
            }
        }
//        收货地址
        object ADDRESS {
            const val ADD = "Personal.ADDRESS.ADD"
            const val LIST = "Personal.ADDRESS.LIST"
            const val DEFAULT = "Personal.ADDRESS.DEFAULT"
            const val EDIT = "Personal.ADDRESS.EDIT"
            const val DEL = "Personal.ADDRESS.DEL"
        }
    }

    //    新闻
    object NEWS {
        //        新闻详情
        const val DETAIL = "News.Detail"
        const val DETAIL_V3 = "NEWS.DETAIL_V3"
        //        投稿
        const val Edit = "NEWS.MAKING.EDIT"
        /**
         * Edit, EditStatus, APPROVAL_SUBMIT, DELETE and Add sit directly on NEWS yet carry a
         * NEWS.MAKING prefix, while the MAKING object below uses News.Making; the two spellings
         * differ only in case.
         */
        const val EditStatus = "NEWS.MAKING.EDIT_STATUS"

        const val APPROVAL_SUBMIT = "NEWS.MAKING.APPROVAL_SUBMIT"
        const val DELETE = "NEWS.MAKING.DELETE"
        const val Add = "NEWS.MAKING.ADD"
        //        突发事件
        object BREAKING {
            const val ADD = "News.Breaking.Add"
        }
//        新闻 => 投稿页
        object MAKING {
            const val HOME = "News.Making.HOME"
            const val LIST = "News.Making.LIST"

            //            投稿 => 新闻分类
            const val CLASSIFY_LIST = "News.Making.Classify.LIST"

            //            投稿 => 新闻来源
            const val SOURCE_LIST = "News.Making.Source.LIST"

            //            投稿 => 所属频道
            const val CHANNEL_LIST = "News.Making.Channel.LIST"

            //            投稿 => 视频
            object VIDEO {
                const val CREATE = "NEWS.MAKING.VIDEO.CREATE"
                const val EDIT = "NEWS.MAKING.VIDEO.EDIT"
                const val LIST = "News.Making.Video.List"
                const val DETAIL = "News.Making.Video.Detail"
                const val VIDEO_ADD = "NEWS.MAKING.VIDEO.VIDEO_ADD"
                const val VIDEO_DEL = "NEWS.MAKING.VIDEO.VIDEO_DEL"
                const val VIDEO_EDIT = "NEWS.MAKING.VIDEO.VIDEO_EDIT"
                /**
                 * The IMAGE keys insert an EDIT segment, as in NEWS.MAKING.VIDEO.EDIT.IMAGE_ADD,
                 * whereas the VIDEO and CAPTION keys do not.
                 */
                const val IMAGE_ADD = "NEWS.MAKING.VIDEO.EDIT.IMAGE_ADD"
                const val IMAGE_DEL = "NEWS.MAKING.VIDEO.EDIT.IMAGE_DEL"
                const val IMAGE_EDIT = "NEWS.MAKING.VIDEO.EDIT.IMAGE_EDIT"
                const val CAPTION_ADD = "NEWS.MAKING.VIDEO.CAPTION_ADD"
                const val CAPTION_DEL = "NEWS.MAKING.VIDEO.CAPTION_DEL"
                const val CAPTION_EDIT = "NEWS.MAKING.VIDEO.CAPTION_EDIT"
            }
        }
    }

    //    景区
    object SCENIC {
        const val HOME = "Scenic.HOME"
        /**
         * DETAIL maps to Scenic.ItemVo and FOOTPRINT to Scenic.IsFootprint; IMAGES is the only
         * SCENIC value with the upper-case SCENIC prefix.
         */
        const val DETAIL = "Scenic.ItemVo"
        const val LIST = "Scenic.LIST"
        const val IsWant = "Scenic.IsWant"
        const val FOOTPRINT = "Scenic.IsFootprint"
        const val Weather = "Scenic.Weather"
        const val RECOMMEND = "Scenic.Recommend"
        const val IMAGES = "SCENIC.IMAGES"
        object PRODUCT {
            const val LIST = "Scenic.Product.List"
        }
    }

    //    广告
    object ADVERTISE {
        const val DETAIL = "AppNETWORK.ADVERTISE.DETAIL"
    }

    //    线上政务
    object GOV {
        /**
         * GOV keeps two separate detail keys, one under the Gov prefix and one under GOV.
         */
        const val DETAIL = "Gov.Detail"
        const val DETAIL_2023 = "GOV.DETAIL_2023"
        const val LIST = "Gov.List"
        const val TYPE_LIST = "Gov.TypeList"
    }

    //    素材库
    object Material {
        const val List = "Material.List"
        const val FileList = "Material.FileList"
        const val UploadFile = "Material.UploadFile"
        const val UploadFileList = "Material.UploadFileList"

        /**
         * ROOT is the only Material value in upper case; the other four use the Material prefix
         * with mixed-case endings.
         */
        const val ROOT = "MATERIAL.ROOT"
    }

    //    消息通知
    object NOTIFY {
        /**
         * IP_LIST lives in NOTIFY, but its value starts with Notification.
         */
        const val IP_LIST = "Notification.ipList"
    }

    //    发现
    object LOOK {
        const val HOME = "LOOK.HOME"
        const val CAROUSEL = "LOOK.CAROUSEL"
        const val NEWS = "LOOK.NEWS"
        const val DETAIL = "LOOK.DETAIL"
        const val CHANNEL_INIT = "LOOK.CHANNEL_INIT" 
        const val CHANNEL_LIST = "LOOK.CHANNEL_LIST"
        /**
         * CHANNEL_LIST and CHANNEL_LIST_SQL are distinct keys whose values differ only by the SQL
         * suffix.
         */
        const val CHANNEL_LIST_SQL = "LOOK.CHANNEL_LIST_SQL"
    }

    //    首页模块
    object MODULE {
        const val LIST = "MODULE.LIST"
    }

    //    图片
    object PICTURE {
        const val DETAIL = "PICTURE.DETAIL"
    }

    //    广播
    object RADIO {
        const val DETAIL = "RADIO.DETAIL"
    }

    //    VIP会员
    object VIP {
        const val GOODS_LIST= "VIP.GOODS_LIST"
        const val GOODS_EXCHANGE= "VIP.GOODS_EXCHANGE"
    }

    //    上传
    object Upload {
        /**
         * This group holds only File; Material defines its own upload keys separately.
         */
        const val File = "Upload.File"
    }
}
