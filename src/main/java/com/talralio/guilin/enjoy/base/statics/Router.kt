/*
 * Collects screen route paths as string constants, grouped into nested objects by feature, so
 * callers write Router.Login.ACTIVITY_LOGIN instead of a literal. Every value is a const val,
 * which Kotlin inlines into each caller at compile time and accepts as an annotation argument.
 * Editing a value therefore reaches only code recompiled against it. Most screens come as a
 * FRAGMENT_ and ACTIVITY_ pair whose paths differ in one segment. No two constants here share a
 * value, so each path picks out a single screen.
 */
package com.talralio.guilin.enjoy.base.statics

/**
 * Holds no state or behaviour; the nested objects only namespace the constants. FRAGMENT_HOME
 * appears in Topic, Activity, Personal, Life, Scenic and Vote, so it must always be qualified by
 * its object.
 */
object Router {

    /**
     * Home　模块
     */
    object Home {
        /**
         * Has no fragment or activity segment, and it is a prefix of the three Home fragment paths
         * below.
         */
        const val ACTIVITY = "app/home"
        /**新闻*/
        const val FRAGMENT_NEWS = "app/home/fragment/news"
        /**生活*/
        const val FRAGMENT_CIRCLE = "app/home/fragment/circle"
        /**服务*/
        const val FRAGMENT_SERVICE = "app/home/fragment/service"
    }

    /**
     * News Module
     */
    object News {
        /**  新闻 */
        const val FRAGMENT_NEWS_LIST = "app/news/fragment/list"
        /**  综合 */
        const val FRAGMENT_NEWS_GENERAL = "app/news/fragment/news_general"
        /**  综合页面*/
        const val ACTIVITY_NEWS_GENERAL = "app/news/activity/news_general"
        /**  收藏 */
        const val FRAGMENT_NEWS_COLLECTION = "app/new/fragment/collection_news"
        /**  分类 一级页面*/
        const val FRAGMENT_NEWS_NAVIGATION_LIST = "app/new/fragment/news_navigation_list"
        /**  分类 二级页面*/
        const val FRAGMENT_NEWS_CHILD = "app/new/fragment/news_child"
        /**  子导航页 activity*/
        const val ACTIVITY_NEWS_CHILD = "app/new/activity/news_child"

        /**  新闻导航菜单页 activity*/
        const val ACTIVITY_NEWS_NAVIGATION_LIST = "app/new/activity/news_navigation_list"

    }

    /**
     * Video Module
     */
    object Video {
        /**  视频点播 一级列表 */
        const val FRAGMENT_TELEVISION_PROGRAM_VOD_LIST = "app/vod/fragment/television_progress/list"

        /**
         * Activity counterpart of the VOD list above: the same path with activity in place of
         * fragment, so app/vod/fragment/television_progress/list becomes
         * app/vod/activity/television_progress/list.
         */
        const val ACTIVITY_TELEVISION_PROGRAM_VOD_LIST = "app/vod/activity/television_progress/list"


        /**  视频直播　节目一级列表 */
        const val FRAGMENT_TELEVISION_PROGRAM_LIVE_LIST = "app/live/fragment/television_progress/list"



        /**
         * Follows the same swap, but the first segment is live rather than vod, so this path
         * cannot be derived from the VOD one by changing a single segment.
         */
        const val ACTIVITY_TELEVISION_PROGRAM_LIVE_LIST = "app/live/activity/television_progress/list"


        /**  短视频列表*/
        const val FRAGMENT_TELEVISION_PROGRAM_VIDEO_LIST = "app/video/fragment/list"

        /**
         * Pairs with FRAGMENT_TELEVISION_PROGRAM_VIDEO_LIST, differing only in the
         * fragment/activity segment.
         */
        const val ACTIVITY_TELEVISION_PROGRAM_VIDEO_LIST = "app/video/activity/list"


        /***视频收藏列表*/

        /** 视频点播收藏列表  */
        const val FRAGMENT_CHANNEL_COLLECTION = "app/channel/fragment/collection"


        /**短视频收藏列表*/
        const val FRAGMENT_VIDEO_COLLECTION = "app/video/fragment/collection"

    }


    /******************************
     * 视频点播
     *******************************/
    object Vod {

        /**
         * Shares the app/vod/fragment prefix with the first-level VOD list in Video and differs
         * only in the last segment.
         */
        const val FRAGMENT_VOD_HONEST = "app/vod/fragment/honest"
        /**  视频点播 二级列表 */
        const val FRAGMENT_VOD_DETAIL_LIST = "app/vod/fragment/vod_detail_list"

        /**
         * Activity counterpart of FRAGMENT_VOD_DETAIL_LIST.
         */
        const val ACTIVITY_VOD_DETAIL_LIST = "app/vod/activity/vod_detail_list"
    }


    /**
     * 图集
     */
    object Images {

        /**  首页 */
        const val FRAGMENT_IMAGES = "app/images/fragment/group"
        /**
         * Activity counterpart of FRAGMENT_IMAGES. The comment paths below start with app/image,
         * not app/images, so a prefix cannot be shared across this object.
         */
        const val ACTIVITY_IMAGES = "app/images/activity/group"

        /**  图集评论列表*/
        const val FRAGMENT_IAMGES_ALL_COMMENT = "app/image/fragment/group_all_comment"
        /**  图集评论列表*/
        const val ACTIVITY_IAMGES_ALL_COMMENT = "app/image/activity/group_all_comment"

        /**  图集列表 此处同 调用*/
        const val FRAGMENT_IMAGES_LIST = "app/images/fragment/list"
    }

    /**
     * 服务
     */
    object Service {
        /**
         * Values must be copied exactly: this path uses the service segment, while the three
         * fragments below use services.
         */
        const val ACTIVITY_SERVICE = "app/service/activity/service"
        /**  政务 */
        const val FRAGMENT_GOVERNMENT_AFFAIRS = "app/services/fragment/government_affairs"
        /**  风景 */
        const val FRAGMENT_SCENIC = "app/services/fragment/scenic"
        /**  生活 */
        const val FRAGMENT_LIFE = "app/services/fragment/life"
    }

    /**
     * 投诉
     */
    object Complaint {
        /**  投诉 */
        const val COMPLAINT_FRAGMENT = "app/complaint/fragment/complaint"
        /**  投诉 */
        const val COMPLAINT_ACTIVITY = "app/complaint/activity/complaint"


    }

    /**
     * Radio Module
     */
    object Radio {
        /**  广播列表 */
        const val FRAGMENT_RADIO_LIST = "app/radio/fragment/list"
        /**  广播 电台列表详情*/
        const val FRAGMENT_RADIO_LIST_DETAILS_PAGE = "app/radio/fragment/radio_list_details_page"
        /**  广播 电台列表详情*/
        const val ACTIVITY_RADIO_LIST_DETAILS_PAGE = "app/radio/activity/radio_list_details_page"


        /**  电台评论列表fragment*/
        const val FRAGMENT_RADIO_ALL_COMMENT = "app/radio/fragment/radio_all_comment"

        /**  电台评论列表*/
        const val ACTIVITY_RADIO_ALL_COMMENT = "app/radio/activity/radio_all_comment"

    }

    /**图说直播*/
    object PictureLive{

        /** 图说直播一级页面fragment  */
        const val FRAGMENT_PICTURE_LIVE = "app/pictureLive/fragment"

        /** 图说直播详情页面fragment  */
        const val FRAGMENT_PICTURE_LIVE_DETAIL = "app/pictureLive/details_fragment"

        /** 图说直播详情页activity  */
        const val ACTIVITY_PICTURE_LIVE_DETAIL = "app/pictureLive/details_activity"

        /** 图说直播评论页面fragment  */
        const val FRAGMENT_PICTURE_LIVE_COMMENT = "app/pictureLive/details_activity/fragment"

        /** 图说直播评论页activity  */
        const val ACTIVITY_PICTURE_LIVE_COMMENT = "app/pictureLive/details_activity/comment"
    }


    /**
     * Search Module
     */
    object Search {
        /**
         * Search has one fragment and one activity path, differing only in their last segment.
         */
        const val FRAGMENT_SEARCH = "app/search/fragment"

        /**
         * Activity counterpart of FRAGMENT_SEARCH.
         */
        const val ACTIVITY_SEARCH = "app/search/activity"
    }

    /**
     * Common Module
     */
    object Common {
        /**
         * Common and Local are the only groups whose paths do not begin with app/.
         */
        const val FRAGMENT_CONTENT = "common/content/fragment"

        /**
         * Activity counterpart of FRAGMENT_CONTENT.
         */
        const val ACTIVITY_CONTENT = "common/content/activity"

        /**
         * Has no fragment counterpart in this object.
         */
        const val ACTIVITY_CAMERA = "common/camera/activity"
    }

    /**
     * Local Module
     */
    object Local{
        /**
         * Local defines one fragment path against two activity paths, image and video.
         */
        const val FRAGMENT_FILE="local/file/fragment"
        /**
         * Inserts image between file and activity, unlike the two-segment pattern used elsewhere.
         */
        const val ACTIVITY_IMAGE_FILE="local/file/image/activity"
        /**
         * Same shape as ACTIVITY_IMAGE_FILE, with video in place of image.
         */
        const val ACTIVITY_VIDEO_FILE="local/file/video/activity"
    }



    /**
     * Login　模块
     */
    object Login {
        /** 主页*/
        const val FRAGMENT_LOGIN = "app/login/fragment"
        /** 主页 密码*/
        const val ACTIVITY_LOGIN = "app/login/activity"
        /** 注册*/
        const val FRAGMENT_LOGIN_REGISTER = "app/login/fragment/register"
        /** 短信*/
        const val FRAGMENT_LOGIN_MESSAGE = "app/login/fragment/short_message"
        /** 修改密码*/
        const val MODIFY_PASSWORD_FRAGMENT = "app/login/fragment/modify_password"
        /**
         * Activity counterpart of MODIFY_PASSWORD_FRAGMENT.
         */
        const val MODIFY_PASSWORD_ACTIVITY = "app/login/activity/modify_password"

        /** 绑定手机号*/
        const val BINDING_REGISTERED_FRAGMENT = "app/login/fragment/binding_registered"
        /**
         * Activity counterpart of BINDING_REGISTERED_FRAGMENT.
         */
        const val BINDING_REGISTERED_ACTIVITY = "app/login/activity/binding_registered"

        /** 未注册用户绑定手机号*/
        const val BINDING_UN_REGISTERED_FRAGMENT = "app/login/fragment/binding_un_registered"
        /**
         * Activity counterpart of BINDING_UN_REGISTERED_FRAGMENT; only the un_ segment tells it
         * apart from the registered pair.
         */
        const val BINDING_UN_REGISTERED_ACTIVITY = "app/login/activity/binding_un_registered"
    }

    /**
     * Launch　模块
     */
    object Launch {
        /**
         * Launch defines only a fragment path, with no activity.
         */
        const val FRAGMENT_LAUNCH = "app/launch/fragment"
    }

    /**
     * 其它　模块
     */
    object Topic {
       /** 二级页面*/
        const val FRAGMENT_HOME = "app/topic/fragment/home"
    }

    /**
     * 其它　模块
     */
    object Activity {
        /**
         * Reached as Router.Activity.FRAGMENT_HOME. Inside Router, the simple name Activity
         * resolves to this nested object before any imported class of the same name.
         */
        const val FRAGMENT_HOME = "app/activity/fragment/home"
    }

    /**
     * 其它　模块
     */
    object Personal {

        /** 个人模块 */
        const val FRAGMENT_HOME = "app/personal/fragment/home"
        /** 个人模块 关于我们*/
        const val FRAGMENT_ABOUT = "app/personal/fragment/about"
        /**
         * Activity counterpart of FRAGMENT_ABOUT; the remaining Personal pairs follow the same
         * fragment/activity swap.
         */
        const val ACTIVITY_ABOUT = "app/personal/activity/about"


        /** 个人模块 新闻界面*/
        const val FRAGMENT_NEWS = "app/personal/fragment/news"
        /**
         * Activity counterpart of FRAGMENT_NEWS in Personal, distinct from the News object's
         * paths.
         */
        const val ACTIVITY_NEWS = "app/personal/activity/news"

        /** 个人模块 活动界面*/
        const val FRAGMENT_ACTIVITY = "app/personal/fragment/activity"
        /**
         * The path ends in activity/activity: the first is the screen-type segment, the second the
         * feature name.
         */
        const val ACTIVITY_ACTIVITY = "app/personal/activity/activity"

        /** 个人模块 个人资料*/
        const val FRAGMENT_INFORMATION = "app/personal/fragment/information"
        /**
         * Activity counterpart of FRAGMENT_INFORMATION.
         */
        const val ACTIVITY_INFORMATION = "app/personal/activity/information"

        /** 个人模块　个人积分*/
        const val FRAGMENT_SCORE = "app/personal/fragment/score"
        /**
         * Activity counterpart of FRAGMENT_SCORE.
         */
        const val ACTIVITY_SCORE = "app/personal/activity/score"


        /** 个人模块　个人缴费*/
        const val FRAGMENT_PAYMENT = "app/personal/fragment/payment"
        /**
         * Activity counterpart of FRAGMENT_PAYMENT.
         */
        const val ACTIVITY_PAYMENT = "app/personal/activity/payment"

        /** 个人模块　个人 我的圈子*/
        const val PERSONALCIRCLEFRAGMENT = "app/personal/circle/fragment"
        /**
         * The circle segment here comes before fragment/activity, the reverse of the other
         * Personal paths.
         */
        const val PERSONALCIRCLEACTIVITY = "app/personal/circle/activity"

        /** 个人模块　个人 我的密码*/
        const val MODPASSWORDFRAGMENT = "app/personal/fragment/mod_password"
        /**
         * Activity counterpart of MODPASSWORDFRAGMENT.
         */
        const val MODPASSWORDACTIVITY = "app/personal/activity/mod_password"
        /**
         * Has no activity path of its own in this object.
         */
        const val MODPASSWORDBYEMAILFRAGMENT = "app/personal/fragment/mod_password_by_email"
        /**
         * Like the email variant, this fragment has no activity path here.
         */
        const val MODPASSWORDBYPASSWORDFRAGMENT = "app/personal/fragment/mod_password_by_password"

        /** 个人模块　个人 绑定邮箱*/
        const val BINDINGEMAILFRAGMENT = "app/personal/fragment/binding_email"
        /**
         * Callers must use this name exactly as spelled; its path pairs with BINDINGEMAILFRAGMENT.
         */
        const val BINDINGEMAILACTIVYT = "app/personal/activity/binding_email"

        /** 个人模块　个人 新闻详情*/
        const val PERSONALNEWSDETAILSFRAGMENT = "app/personal/news/fragment/personal_news_details"
        /**
         * Nests under app/personal/news, not app/personal/activity, so it shares no prefix with
         * the other Personal activities.
         */
        const val PERSONALNEWSDETAILSACTIVITY = "app/personal/news/activity/personal_news_details"

        /** 个人模块　修改昵称*/
        const val MODIFYNAMEFRAGMENT = "app/personal/fragment/modify_name"
        /**
         * Activity counterpart of MODIFYNAMEFRAGMENT.
         */
        const val MODIFYNAMEACTIVITY = "app/personal/activity/modify_name"
    }

    /**
     * 其它　模块
     */
    object Life {
        /**
         * Life defines only a home fragment path.
         */
        const val FRAGMENT_HOME = "app/life/fragment/home"
    }

    /**
     * 其它　模块
     */
    object Gov {
        /**
         * Gov defines only a fragment path, with no home or activity entry.
         */
        const val FRAGMENT_AFFAIRS = "app/gov/fragment/affairs"
    }

    /**
     * 其它　模块
     */
    object Scenic {
        /**
         * Scenic lists its home fragment, then map, weather, detail and comment paths, each with
         * both an activity and a fragment.
         */
        const val FRAGMENT_HOME = "app/scenic/fragment/home"
        /**
         * Its fragment counterpart is FRAGMENT_MAP below.
         */
        const val ACTIVITY_MAP = "app/scenic/activity/map"
        /**
         * Its fragment counterpart is FRAGMENT_WEATHER below.
         */
        const val ACTIVITY_WEATHER = "app/scenic/activity/weather"

        /**
         * Fragment counterpart of ACTIVITY_MAP.
         */
        const val FRAGMENT_MAP = "app/scenic/fragment/map"
        /**
         * Fragment counterpart of ACTIVITY_WEATHER.
         */
        const val FRAGMENT_WEATHER = "app/scenic/fragment/weather"



        /**
         * Here the activity constant is declared before its fragment, unlike most pairs in this
         * file.
         */
        const val ACTIVITY_DETAIL = "app/scenic/activity/detail"
        /**
         * Fragment counterpart of ACTIVITY_DETAIL.
         */
        const val FRAGMENT_DETAIL = "app/scenic/fragment/detail"

        /**
         * Fragment counterpart of ACTIVITY_COMMENT.
         */
        const val FRAGMENT_COMMENT = "app/scenic/fragment/comment"
        /**
         * Activity counterpart of FRAGMENT_COMMENT.
         */
        const val ACTIVITY_COMMENT = "app/scenic/activity/comment"
    }



    /***
     * 收藏
     */
    object Collection {
       /**
        * Collection defines only an activity path, with no fragment.
        */
       const val ACTIVITY_COLLECTION = "app/collection/activity"


    }

    /**
     * 圈子　模块
     */
    object Circle {
        /**  圈子 首页 */
        const val FRAGMENT_LIST = "app/circle/fragment/list"

        /**  圈子 发布 */
        const val FRAGMENT_CIRCLE_ADD = "app/circle/fragment/add"

        /**
         * Activity counterpart of FRAGMENT_CIRCLE_ADD.
         */
        const val ACTIVITY_CIRCLE_ADD = "app/circle/activity/add"

        /**  圈子 详情  */
        const val FRAGMENT_CIRCLE_DETAILS = "app/circle/fragment_details"

        /**
         * Circle detail paths join type and name with an underscore, as in fragment_details,
         * rather than a slash.
         */
        const val ACTIVITY_CIRCLE_DETAILS = "app/circle/activity_details"

        /**
         * Pairs with FRAGMENT_VIDEO_CIRCLE below, using the same underscore form.
         */
        const val ACTIVITY_VIDEO_CIRCLE = "app/circle/activity_circle"

        /**  圈子 */
        const val FRAGMENT_VIDEO_CIRCLE = "app/circle/fragment_circle"


        /***
         * 圈子举报
         */
        const val FRAGMENT_CIRCLE_REPORT_MATERIAL = "app/circle/fragment_circle_report_material"
        /**
         * Activity counterpart of FRAGMENT_CIRCLE_REPORT_MATERIAL.
         */
        const val ACTIVITY_CIRCLE_REPORT_MATERIAL = "app/circle/activity_circle_report_material"

    }

    /**
     * Vote's detail paths put detail before fragment/activity, while its home path ends at
     * fragment.
     */
    object Vote {
        /**  首页 */
        const val FRAGMENT_HOME = "app/vote/fragment"

        /**  投票详情fragment */
        const val FRAGMENT_DETAIL = "app/vote/detail/fragment"

        /**  投票详情Activity */
        const val ACTIVITY_DETAIL = "app/vote/detail/activity"
    }

    /**
     * 评论模块
     */
    object Comment {
        /**  评论列表 */
        const val FRAGMENT_COMMENT = "app/comment/fragment"
        /**  评论列表 */
        const val ACTIVITY_COMMENT = "app/comment/activity"
    }
}
