/*
 * Holds the string keys that name the app's screens, grouped into nested singleton objects so a
 * caller writes a dotted path such as AppROUTE.PERSONAL.ADDRESS.ADD.ACTIVITY. Every entry is a
 * const val String, so Kotlin inlines the text at each use site, and changing a value means
 * rebuilding every module that reads it. Most groups pair an ACTIVITY key with a FRAGMENT key. The
 * text usually mirrors the object path after an APP.ROUTE start, but several values depart from
 * it. There is no state and no call order; nothing here checks the values, so callers must keep
 * each key's text in step with wherever it is consumed.
 */
package com.talralio.mediapro.core.config

/**
 * Reading one of these constants does not need the object or any nested object to be initialised,
 * because const values are inlined at compile time.
 */
object AppROUTE {

    private const val PREFIX = "APP.ROUTE"

    //首页
    object HOME {
        /**
         * The PERSONAL keys below also start with APP.ROUTE.HOME even though PERSONAL is declared
         * beside HOME, not inside it, so the text cannot be derived from the Kotlin path.
         */
        const val ACTIVITY = "APP.ROUTE.HOME.ACTIVITY"
        const val FRAGMENT = "APP.ROUTE.HOME.FRAGMENT"
    }

    //搜索
    const val SEARCH: String = "APP.ROUTE.NEWS.SEARCH"

    //我的
    object PERSONAL {
        //我的（首页）
        const val FRAGMENT = "APP.ROUTE.HOME.PERSONAL.FRAGMENT"

        //个人信息
        object INFORMATION {
            /**
             * Reached as AppROUTE.PERSONAL.INFORMATION.ACTIVITY; the ACTIVITY and FRAGMENT values
             * differ only in their last segment, the pairing most groups in this file use.
             */
            const val ACTIVITY = "APP.ROUTE.HOME.PERSONAL.INFORMATION.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.HOME.PERSONAL.INFORMATION.FRAGMENT"
        }

        //编辑【密码、邮箱、手机号】
        object EDIT {
            /**
             * EDIT holds a single PASSWORD object, and the EMAIL and PHONE keys sit inside
             * PASSWORD, so their values carry EDIT.PASSWORD in the middle as well.
             */
            object PASSWORD {

                const val ACTIVITY = "APP.ROUTE.HOME.PERSONAL.EDIT.PASSWORD.ACTIVITY"


                /**
                 * The object is named PASSWORD_2 while its value spells PASSWORD twice, giving
                 * ...EDIT.PASSWORD.PASSWORD.FRAGMENT, so a text search for PASSWORD_2 will not
                 * find the value.
                 */
                object PASSWORD_2 {
                    const val FRAGMENT =
                        "APP.ROUTE.HOME.PERSONAL.EDIT.PASSWORD.PASSWORD.FRAGMENT"
                }


                object EMAIL {
                    const val FRAGMENT = "APP.ROUTE.HOME.PERSONAL.EDIT.PASSWORD.EMAIL.FRAGMENT"
                }

                object PHONE {
                    const val FRAGMENT = "APP.ROUTE.HOME.PERSONAL.EDIT.PASSWORD.PHONE.FRAGMENT"
                }
            }
        }

        //浏览工具[字号、夜间、音频下载]
        object BROWSE {
            /**
             * Like INFORMATION and EDIT, these keep the APP.ROUTE.HOME.PERSONAL start; from
             * CREATION on, the PERSONAL values drop HOME and begin with APP.ROUTE.PERSONAL.
             */
            const val ACTIVITY = "APP.ROUTE.HOME.PERSONAL.BROWSE.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.HOME.PERSONAL.BROWSE.FRAGMENT"
        }

        //我的社区 B-社交 【 -创建】
        object CREATION {
            /**
             * The object is CREATION but the text says CREATE, so it is the value, not the object
             * name, that has to match wherever this key is consumed.
             */
            const val ACTIVITY = "APP.ROUTE.PERSONAL.CREATE.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.PERSONAL.CREATE.FRAGMENT"
        }

        //我的社区 B-社交 【收款设置】
        object PAY {
            /**
             * PAY and its nested SUCCESS each carry their own ACTIVITY/FRAGMENT pair; the SUCCESS
             * values extend the PAY text by one segment, for example APP.ROUTE.PERSONAL.PAY plus
             * .SUCCESS.FRAGMENT.
             */
            const val ACTIVITY = "APP.ROUTE.PERSONAL.PAY.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.PERSONAL.PAY.FRAGMENT"
            object SUCCESS {
                const val ACTIVITY = "APP.ROUTE.PERSONAL.PAY.SUCCESS.ACTIVITY"
                const val FRAGMENT = "APP.ROUTE.PERSONAL.PAY.SUCCESS.FRAGMENT"
            }


        }

        //我的社区 B-社交 【创作】
        object NEWS {
            /**
             * This NEWS sits under PERSONAL and yields APP.ROUTE.PERSONAL.NEWS values, apart from
             * the top-level NEWS further down whose MAKING keys start APP.ROUTE.NEWS.MAKING; both
             * have MAKING.ACTIVITY and MAKING.FRAGMENT, so using the wrong NEWS still compiles.
             */
            const val ACTIVITY = "APP.ROUTE.PERSONAL.NEWS.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.PERSONAL.NEWS.FRAGMENT"

            object MAKING {
                const val ACTIVITY = "APP.ROUTE.PERSONAL.NEWS.MAKING.ACTIVITY"
                const val FRAGMENT = "APP.ROUTE.PERSONAL.NEWS.MAKING.FRAGMENT"

                object ADD {
                    const val ACTIVITY = "APP.ROUTE.PERSONAL.NEWS.MAKING.ADD.ACTIVITY"
                    const val FRAGMENT = "APP.ROUTE.PERSONAL.NEWS.MAKING.ADD.FRAGMENT"
                }

                /**
                 * EDIT has only an ACTIVITY key, and its CONTENT child also has only an ACTIVITY
                 * key, so a reference to EDIT.FRAGMENT here will not compile.
                 */
                object EDIT {
                    const val ACTIVITY = "APP.ROUTE.PERSONAL.NEWS.MAKING.EDIT.ACTIVITY"

                    object CONTENT {
                        const val ACTIVITY =
                            "APP.ROUTE.PERSONAL.NEWS.MAKING.EDIT.CONTENT.ACTIVITY"
                    }
                }

                /**
                 * Four levels deep: AppROUTE.PERSONAL.NEWS.MAKING.SEARCH.FRAGMENT, whose text
                 * follows the same path after APP.ROUTE.
                 */
                object SEARCH {
                    const val ACTIVITY = "APP.ROUTE.PERSONAL.NEWS.MAKING.SEARCH.ACTIVITY"
                    const val FRAGMENT = "APP.ROUTE.PERSONAL.NEWS.MAKING.SEARCH.FRAGMENT"
                }
            }
        }

        //我的社区 B-社交 【阅读历史】
        object ACTIVITIES {
            const val ACTIVITY = "APP.ROUTE.PERSONAL.ACTIVITIES.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.PERSONAL.ACTIVITIES.FRAGMENT"
        }

        //地址
        object ADDRESS {
            /**
             * ADDRESS.ADD has both keys while ADDRESS.EDIT has only an ACTIVITY key.
             */
            const val ACTIVITY = "APP.ROUTE.PERSONAL.ADDRESS.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.PERSONAL.ADDRESS.FRAGMENT"

            object ADD {
                const val ACTIVITY = "APP.ROUTE.PERSONAL.ADDRESS.ADD.ACTIVITY"
                const val FRAGMENT = "APP.ROUTE.PERSONAL.ADDRESS.ADD.FRAGMENT"
            }
            object EDIT{
                const val ACTIVITY = "APP.ROUTE.PERSONAL.ADDRESS.EDIT.ACTIVITY"
            }
        }

        //支付订单记录
        object PAYMENTRECORD {
            const val ACTIVITY = "APP.ROUTE.PERSONAL.PAYMENTRECORD.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.PERSONAL.PAYMENTRECORD.FRAGMENT"
        }

        //关于
        object ABOUT {
            const val ACTIVITY = "APP.ROUTE.PERSONAL.ABOUT.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.PERSONAL.ABOUT.FRAGMENT"

        }


    }

    //我的社区 B-社交 【收藏】
    object COLLECTION {
        /**
         * COLLECTION is declared at top level, beside PERSONAL, yet its values start with
         * APP.ROUTE.PERSONAL.COLLECTION; callers write AppROUTE.COLLECTION, not
         * AppROUTE.PERSONAL.COLLECTION.
         */
        const val ACTIVITY = "APP.ROUTE.PERSONAL.COLLECTION.ACTIVITY"
        const val FRAGMENT = "APP.ROUTE.PERSONAL.COLLECTION.FRAGMENT"

        object NEWS {
            const val ACTIVITY = "APP.ROUTE.PERSONAL.COLLECTION.NEWS.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.PERSONAL.COLLECTION.NEWS.FRAGMENT"
        }

        object VIDEO {
            const val ACTIVITY = "APP.ROUTE.PERSONAL.COLLECTION.VIDEO.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.PERSONAL.COLLECTION.VIDEO.FRAGMENT"
        }
    }

    //俺的活动
    object ACTIVITY {

        //详情
        object DETAIL {
            /**
             * ACTIVITY above is an object name, so AppROUTE.ACTIVITY.DETAIL.FRAGMENT is a nested
             * path and not one of the ACTIVITY string constants; this group has no activity key of
             * its own.
             */
            const val FRAGMENT = "APP.ROUTE.ACTIVITY.DETAIL.FRAGMENT"
        }
    }

    //俺的商城
    object SHOP {

        //主页
        const val ACTIVITY = "APP.ROUTE.SHOP.ACTIVITY"
        const val FRAGMENT = "APP.ROUTE.SHOP.FRAGMENT"

        //详情
        object DETAIL {
            /**
             * Three keys here, the last being the FRAGMENT text plus a _PRE suffix; all three read
             * DETAILS in their text though the object is DETAIL.
             */
            const val ACTIVITY = "APP.ROUTE.SHOP.DETAILS.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.SHOP.DETAILS.FRAGMENT"
            const val FRAGMENT_PRE= "APP.ROUTE.SHOP.DETAILS.FRAGMENT_PRE"
        }


        //评论
        object COMMENT {
            const val ACTIVITY = "APP.ROUTE.SHOP.COMMENT.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.SHOP.COMMENT.FRAGMENT"
        }

        //俺的订单
        object RECORD {
            const val ACTIVITY = "APP.ROUTE.SHOP.RECORD.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.SHOP.RECORD.FRAGMENT"

            //订单详情
            object DETAIL {
                /**
                 * This DETAIL sits under SHOP.RECORD and is a different object from SHOP.DETAIL;
                 * its values differ from those by the RECORD segment and the missing S.
                 */
                const val ACTIVITY = "APP.ROUTE.SHOP.RECORD.DETAIL.ACTIVITY"
                const val FRAGMENT = "APP.ROUTE.SHOP.RECORD.DETAIL.FRAGMENT"
            }

        }
    }


    //家园
    object CONTENT {
        /**
         * Several objects in this file are named CONTENT, for example under VIDEO_LIVE.PERSONAL
         * and NEWS.MAKING; only the fully qualified path decides which string a caller gets.
         */
        const val ACTIVITY = "APP.ROUTE.CONTENT.ACTIVITY"
        const val FRAGMENT = "APP.ROUTE.CONTENT.FRAGMENT"
    }

    //视频
    object VIDEO {

        //视频播放器
        const val ACTIVITY_PLAYER = "APP.ROUTE.VIDEO.PLAYER.ACTIVITY"

        //视频详情
        object DETAIL {
            /**
             * VIDEO.DETAIL offers only a FRAGMENT key, while the player key sits directly on VIDEO
             * as ACTIVITY_PLAYER.
             */
            const val FRAGMENT = "APP.ROUTE.VIDEO.DETAIL.FRAGMENT"
        }
    }

    //电视直播
    object VIDEO_LIVE {

        //首页~精彩回看
        const val DETAIL = "APP.ROUTE.VIDEO_LIVE.DETAIL"
        /**
         * VIDEO_LIVE has flat detail keys rather than an ACTIVITY/FRAGMENT pair; each value is its
         * constant name appended to APP.ROUTE.VIDEO_LIVE.
         */
        const val DETAIL2023 = "APP.ROUTE.VIDEO_LIVE.DETAIL2023"
        const val DETAIL_I = "APP.ROUTE.VIDEO_LIVE.DETAIL_I"
        const val DETAIL_ACTIVITY = "APP.ROUTE.VIDEO_LIVE.DETAIL_ACTIVITY"


        //个人中心
        object PERSONAL {
            /**
             * PUSH and SETUP are flat keys with no ACTIVITY or FRAGMENT segment, unlike the LIST,
             * BASIC and CONTENT children next to them.
             */
            const val PUSH = "APP.ROUTE.VIDEO_LIVE.PERSONAL.PUSH"
            const val SETUP = "APP.ROUTE.VIDEO_LIVE.PERSONAL.SETUP"

            object LIST {
                const val ACTIVITY = "APP.ROUTE.VIDEO_LIVE.PERSONAL.LIST.ACTIVITY"
                const val FRAGMENT = "APP.ROUTE.VIDEO_LIVE.PERSONAL.LIST.FRAGMENT"
            }

            /**
             * The object is BASIC but its text says CREATE, so these values do not contain BASIC
             * at all.
             */
            object BASIC {
                const val ACTIVITY = "APP.ROUTE.VIDEO_LIVE.PERSONAL.CREATE.ACTIVITY"
                const val FRAGMENT = "APP.ROUTE.VIDEO_LIVE.PERSONAL.CREATE.FRAGMENT"
            }

            object CONTENT {
                const val ACTIVITY = "APP.ROUTE.VIDEO_LIVE.PERSONAL.CONTENT.ACTIVITY"
                const val FRAGMENT = "APP.ROUTE.VIDEO_LIVE.PERSONAL.CONTENT.FRAGMENT"
            }
        }
    }

    //图片直播
    object PICTURE_LIVE {
        /**
         * The text puts DETAIL before PICTURE_LIVE, the reverse of the Kotlin path
         * AppROUTE.PICTURE_LIVE.DETAIL.
         */
        const val DETAIL = "APP.ROUTE.DETAIL.PICTURE_LIVE"
    }


    //题库
    object TALKING {
        const val ACTIVITY = "APP.ROUTE.TALKING.ACTIVITY"
        const val FRAGMENT = "APP.ROUTE.TALKING.FRAGMENT"
        /**
         * DETAIL_FRAGMENT is a flat key beside the ACTIVITY/FRAGMENT pair rather than a nested
         * DETAIL object.
         */
        const val DETAIL_FRAGMENT = "APP.ROUTE.TALKING.DETAIL_FRAGMENT"


        //添加
        object ADD {
            const val ACTIVITY = "APP.ROUTE.TALKING.ADD.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.TALKING.ADD.FRAGMENT"
        }

    }

    //评论
    object COMMENT {
        /**
         * Top-level COMMENT has only a LIST child; SHOP.COMMENT is a separate object whose pair
         * lives under APP.ROUTE.SHOP.COMMENT.
         */
        object LIST {
            const val ACTIVITY = "APP.ROUTE.COMMENT.LIST.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.COMMENT.LIST.FRAGMENT"
        }
    }

    //投票选举 A-社会
    object VOTE {
        const val ACTIVITY = "APP.ROUTE.VOTE.ACTIVITY"
        const val FRAGMENT = "APP.ROUTE.VOTE.FRAGMENT"

        //添加
        object ADD {
            const val ACTIVITY = "APP.ROUTE.VOTE.ADD.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.VOTE.ADD.FRAGMENT"

        }

        //详情
        object DETAIL {
            /**
             * VOTE.DETAIL has an ACTIVITY key only, while VOTE and VOTE.ADD each have both keys.
             */
            const val ACTIVITY = "APP.ROUTE.VOTE.DETAIL.ACTIVITY"
        }


    }

    //视频服务 A-社会
    object SERVICE {
        const val ACTIVITY = "APP.ROUTE.SERVICE.ACTIVITY"
        const val FRAGMENT = "APP.ROUTE.SERVICE.FRAGMENT"
    }

    //我要曝光/爆料
    object COMPLAINT {
        const val ACTIVITY = "APP.ROUTE.COMPLAINT.ACTIVITY"
        const val FRAGMENT = "APP.ROUTE.COMPLAINT.FRAGMENT"
    }

    //生活
    object LIFT {
        const val ACTIVITY = "APP.ROUTE.LIFT.ACTIVITY"
        const val FRAGMENT = "APP.ROUTE.LIFT.FRAGMENT"
    }

    //政务服务
    object GOV {
        const val ACTIVITY = "APP.ROUTE.GOV.ACTIVITY"
        const val FRAGMENT = "APP.ROUTE.GOV.FRAGMENT"

        //详情
        object DETAIL {
            /**
             * GOV.DETAIL has two FRAGMENT keys and no ACTIVITY key.
             */
            const val FRAGMENT = "APP.ROUTE.GOV.DETAIL.FRAGMENT"
            const val FRAGMENT_2023 = "APP.ROUTE.GOV.DETAIL.FRAGMENT_2023"

        }

    }

    //景区
    object SCENIC {
        const val ACTIVITY = "APP.ROUTE.SCENIC.ACTIVITY"
        const val FRAGMENT = "APP.ROUTE.SCENIC.FRAGMENT"

        //详情
        object DETAIL {
            /**
             * SCENIC.DETAIL has only a FRAGMENT key, while MAP and WEATHER each have a full pair.
             */
            const val FRAGMENT = "APP.ROUTE.SCENIC.DETAIL.FRAGMENT"
        }

        //地图
        object MAP {
            const val ACTIVITY = "APP.ROUTE.SCENIC.MAP.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.SCENIC.MAP.FRAGMENT"
        }

        //气象
        object WEATHER {
            const val ACTIVITY = "APP.ROUTE.SCENIC.WEATHER.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.SCENIC.WEATHER.FRAGMENT"
        }


    }

    //漂流帖
    object IMAGES {
        const val ACTIVITY = "APP.ROUTE.IMAGES.ACTIVITY"
        const val FRAGMENT = "APP.ROUTE.IMAGES.FRAGMENT"

        object CLIP {
            /**
             * CLIP has only an ACTIVITY key.
             */
            const val ACTIVITY = "APP.ROUTE.IMAGES.CLIP.ACTIVITY"
        }
    }

    //扫一扫
    object CAMERA {
        const val ACTIVITY = "APP.ROUTE.CAMERA.ACTIVITY"
        const val FRAGMENT = "APP.ROUTE.CAMERA.FRAGMENT"
    }

    //素材
    object MATERIAL {
        /**
         * MATERIAL itself has only an ACTIVITY key; RESOURCE has both keys and CHILDREN only an
         * ACTIVITY key.
         */
        const val ACTIVITY = "APP.ROUTE.MATERIAL.ACTIVITY"

        object RESOURCE {
            const val ACTIVITY = "APP.ROUTE.MATERIAL.RESOURCE.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.MATERIAL.RESOURCE.FRAGMENT"
        }


        object CHILDREN {
            const val ACTIVITY = "APP.ROUTE.MATERIAL.CHILDREN.ACTIVITY"
        }
    }

    //库存资源(本地文件)
    object LOCAL {
        // 图片文件
        object IMAGE_FILE {
            /**
             * LOCAL declares no constants of its own, only these four children, each with an
             * ACTIVITY/FRAGMENT pair.
             */
            const val ACTIVITY = "APP.ROUTE.LOCAL.IMAGE_FILE.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.LOCAL.IMAGE_FILE.FRAGMENT"
        }

        //视频文件
        object VIDEO_FILE {
            const val ACTIVITY = "APP.ROUTE.LOCAL.VIDEO_FILE.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.LOCAL.VIDEO_FILE.FRAGMENT"
        }

        //所有文件
        object FILE {
            const val ACTIVITY = "APP.ROUTE.LOCAL.FILE.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.LOCAL.FILE.FRAGMENT"
        }

        //手机相册文件
        object ALBUM {
            const val ACTIVITY = "APP.ROUTE.LOCAL.ALBUM.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.LOCAL.ALBUM.FRAGMENT"
        }
    }

    //进入H5编辑
    object HTML {
        object EDIT {
            const val ACTIVITY = "APP.ROUTE.HTML.EDIT.ACTIVITY"

            /**
             * The HTML.EDIT group pairs its ACTIVITY with TEST_FRAGMENT rather than a plain
             * FRAGMENT key.
             */
            const val TEST_FRAGMENT = "APP.ROUTE.HTML.EDIT.TEST_FRAGMENT"
        }
    }

    //详情
    object DETAIL {
        const val ACTIVITY = "APP.ROUTE.DETAIL.ACTIVITY"
        /**
         * ACTIVITY_II and FRAGMENT_III are separate keys from ACTIVITY and FRAGMENT; each adds its
         * suffix to the same APP.ROUTE.DETAIL start.
         */
        const val ACTIVITY_II = "APP.ROUTE.DETAIL.ACTIVITY_II"

        const val FRAGMENT = "APP.ROUTE.DETAIL.FRAGMENT"
        const val FRAGMENT_III = "APP.ROUTE.DETAIL.FRAGMENT_III"
        /**
         * TAB_BASIC and TAB_COMMENT have text ending in .FRAGMENT although their names omit it.
         */
        const val TAB_BASIC = "APP.ROUTE.DETAIL.TAB_BASIC.FRAGMENT"
        const val TAB_COMMENT = "APP.ROUTE.DETAIL.TAB_COMMENT.FRAGMENT"
    }


    //新闻~页面
    object NEWS {
        /**
         * NEWS.DETAIL has no ACTIVITY or FRAGMENT segment and is a different key from the
         * top-level DETAIL.ACTIVITY above.
         */
        const val DETAIL = "APP.ROUTE.NEWS.DETAIL"

        const val DETAIL_II = "APP.ROUTE.NEWS.DETAIL_II"

        //视频号直播
        const val TAB_RADIO_LIVE = "APP.ROUTE.NEWS.TAB_RADIO_LIVE"

        object BREAKING {
            const val ACTIVITY = "APP.ROUTE.NEWS.BREAKING.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.NEWS.BREAKING.FRAGMENT"
        }


        //创作2
        object MAKING {
            const val ACTIVITY = "APP.ROUTE.NEWS.MAKING.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.NEWS.MAKING.FRAGMENT"
            /**
             * PREVIEW's text ends in .PREVIEW.FRAGMENT although the constant is named just
             * PREVIEW.
             */
            const val PREVIEW = "APP.ROUTE.NEWS.MAKING.PREVIEW.FRAGMENT"

            object BASIC {
                const val ACTIVITY = "APP.ROUTE.NEWS.MAKING.BASIC.ACTIVITY"
                const val FRAGMENT = "APP.ROUTE.NEWS.MAKING.BASIC.FRAGMENT"
            }

            object CONTENT {
                const val ACTIVITY = "APP.ROUTE.NEWS.MAKING.CONTENT.ACTIVITY"
            }

            object VIDEO {
                /**
                 * The names put the kind first, ACTIVITY_EDIT, while the text puts it last,
                 * VIDEO.EDIT.ACTIVITY.
                 */
                const val ACTIVITY_EDIT = "APP.ROUTE.NEWS.MAKING.VIDEO.EDIT.ACTIVITY"
                const val ACTIVITY_LIST = "APP.ROUTE.NEWS.MAKING.VIDEO.LIST.ACTIVITY"
            }


        }

        //新闻频道
        object CHANNEL {
            /**
             * The CHANNEL values, unlike the rest of the file, begin with NEWS.CHANNEL and have no
             * APP.ROUTE start, so matching keys by that start leaves them out.
             */
            const val ACTIVITY = "NEWS.CHANNEL.ACTIVITY"

            object CHILD {
                const val ACTIVITY = "NEWS.CHANNEL.CHILD.ACTIVITY"
                const val FRAGMENT = "NEWS.CHANNEL.CHILD.FRAGMENT"
                /**
                 * FRAGMENT_CONTENT reads CONTENT_FRAGMENT in its text, and FRAGMENT_TAB reads
                 * TAB_FRAGMENT, with the word order reversed.
                 */
                const val FRAGMENT_CONTENT = "NEWS.CHANNEL.CHILD.CONTENT_FRAGMENT"

                const val FRAGMENT_TAB = "NEWS.CHANNEL.CHILD.TAB_FRAGMENT"


            }

            object HOME {
                /**
                 * This HOME is NEWS.CHANNEL.HOME and is unrelated to the top-level AppROUTE.HOME
                 * keys.
                 */
                const val FRAGMENT3 = "NEWS.CHANNEL.HOME.FRAGMENT3"
            }
        }
    }

    //电台
    object RADIO {
        //详情
        object DETAIL {
            /**
             * RADIO has no keys of its own; all three sit on DETAIL.
             */
            const val ACTIVITY = "APP.ROUTE.RADIO.DETAIL.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.RADIO.DETAIL.FRAGMENT"
            const val FRAGMENT_I = "APP.ROUTE.RADIO.DETAIL.FRAGMENT_I"
        }
    }

    //登录
    object LOGIN {
        /**
         * LOGIN has its own pair plus five children, each with an ACTIVITY/FRAGMENT pair.
         */
        const val ACTIVITY = "APP.ROUTE.LOGIN.ACTIVITY"
        const val FRAGMENT = "APP.ROUTE.LOGIN.FRAGMENT"

        //密码登录
        object PASSWORD {
            /**
             * LOGIN.PASSWORD is a separate object from PERSONAL.EDIT.PASSWORD; both have an
             * ACTIVITY key, so the qualified path picks the screen.
             */
            const val ACTIVITY = "APP.ROUTE.LOGIN.PASSWORD.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.LOGIN.PASSWORD.FRAGMENT"
        }

        //短信登录
        object MESSAGE {
            const val ACTIVITY = "APP.ROUTE.LOGIN.MESSAGE.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.LOGIN.MESSAGE.FRAGMENT"
        }

        //修改密码
        object MODIFY_PASSWORD {
            const val ACTIVITY = "APP.ROUTE.LOGIN.MODIFY_PASSWORD.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.LOGIN.MODIFY_PASSWORD.FRAGMENT"
        }

        //绑定（未注册）
        object BINDING_UN_REGISTERED {
            /**
             * The two BINDING objects differ only by UN_ in both name and text, so a slip between
             * them still compiles and yields the other key.
             */
            const val ACTIVITY = "APP.ROUTE.LOGIN.BINDING_UN_REGISTERED.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.LOGIN.BINDING_UN_REGISTERED.FRAGMENT"
        }

        //绑定（已注册）
        object BINDING_REGISTERED {
            const val ACTIVITY = "APP.ROUTE.LOGIN.BINDING_REGISTERED.ACTIVITY"
            const val FRAGMENT = "APP.ROUTE.LOGIN.BINDING_REGISTERED.FRAGMENT"
        }
    }

    //注册
    object REGISTER {
        const val ACTIVITY = "APP.ROUTE.REGISTER.ACTIVITY"
        const val FRAGMENT = "APP.ROUTE.REGISTER.FRAGMENT"
    }


    //积分
    object SCORE {
        /**
         * SCORE is declared at top level, yet its text starts with APP.ROUTE.PERSONAL.
         */
        const val ACTIVITY = "APP.ROUTE.PERSONAL.SCORE.ACTIVITY"
        const val FRAGMENT = "APP.ROUTE.PERSONAL.SCORE.FRAGMENT"
    }

    //VIP列表
    object VIP {
        const val FRAGMENT_LIST = "APP.ROUTE.VIP.LIST.FRAGMENT"
    }

    //应用内启动页
    object LAUNCH {
        /**
         * VIP, LAUNCH, ADVERTISE and PRIVACY each hold a single key, named so that the text does
         * not line up with a plain ACTIVITY/FRAGMENT pair.
         */
        const val FRAGMENT_LAUNCH = "APP.ROUTE.LAUNCH.FRAGMENT_LAUNCH"
    }

    //广告
    object ADVERTISE {
        /**
         * The name is just DETAIL, but the text ends in DETAIL.ACTIVITY.
         */
        const val DETAIL = "APP.ROUTE.ADVERTISE.DETAIL.ACTIVITY"
    }

    //隐私
    object PRIVACY {
        /**
         * A new group is added as one more nested object with its own const val strings, each
         * written out in full, since nothing here builds values from a shared start.
         */
        const val ACTIVITY = "APP.ROUTE.PRIVACY.ACTIVITY"
    }
}
