/*
 * Holds namespaced string constants, grouped by feature into nested objects such as Login, News,
 * Vod and Scenic. Most values are the group name, a dot and an action name, so constants with the
 * same name in different groups, like ReadList, are still different strings. The objects hold only
 * const vals, so callers use paths like CReaderKey.Login.ToLoginByTel without an instance.
 */
package com.talralio.guilin.enjoy.base.models

class CReaderKey {

    /**
     * 启动页
     */
    object Launch {
        /**
         * 保持登入
         */
        const val AutoLogin = "Launch.AutoLogin"
    }

    /**
     * 登入模块
     */
    object Login {
        /**
         * The To-prefixed Login keys sit beside plain ones such as LoginByPassword and LoginByWX;
         * both kinds are ordinary strings, and only the text after the dot tells them apart.
         */
        const val ToLoginByTel = "Login.ToLoginByTel"
        const val ToLoginByMessage = "Login.ToLoginByMessage"
        const val ToRegister = "Login.ToRegister"
        const val ToGetBindingCode = "Login.ToGetBindingCode"
        const val ToBindingWX = "Login.ToBindingWX"
        const val ToGetUnBindingCode = "Login.ToGetUnBindingCode"
        const val ToBindUnRegister = "Login.ToBindUnRegister"
        const val ToModifyPasswordBySMS = "Login.ToModifyPasswordBySMS"


        /**
         * GetSMSCodeForLog and GetSMSCodeForMod differ only in their last three letters, so
         * picking the wrong one still compiles and simply selects the other key.
         */
        const val GetSMSCodeForLog = "Login.GetSMSCodeForLog"
        const val GetSMSCodeForMod = "Login.GetSMSCodeForMod"
        const val GetRegisterSMSCode = "Login.GetRegisterSMSCode"

        /**
         * The value does not repeat the constant name: it is Login.ByPassword, so anything that
         * matches on the text must use that form.
         */
        const val LoginByPassword = "Login.ByPassword"
        const val XGPush = "Login.XGPush"

        /**
         * 执行微信登入
         */
        const val LoginByWX = "Login.LoginByWX"
        /**
         * Login.GetUserInformation is a different string from Personal.ToGetUserInformation, so
         * the two groups have separate keys for user information.
         */
        const val GetUserInformation = "Login.GetUserInformation"
    }

    /**
     * 个人中心
     */
    object Personal {
        /**
         * 绑定微信
         */
        const val ToBindWX = "Personal.ToBindWX"
        /**
         * The values contain a By that the constant names lack: Personal.ToBindingByEmail and
         * Personal.ToReBindingByEmail.
         */
        const val ToBindingEmail = "Personal.ToBindingByEmail"
        const val ToReBindingEmail = "Personal.ToReBindingByEmail"
        const val ToGetWXInformation = "Personal.ToGetWXInformation"
        const val ToGetEmailCode = "Personal.ToGetEmailCode"
        const val ToModPasswordByEmail = "Personal.ToModPasswordByEmail"
        const val ToModPasswordByPassword = "Personal.ToModPasswordByPassword"
        const val ToModNickName = "Personal.ToModNickName"
        const val ToGetUserInformation = "Personal.ToGetUserInformation"
        const val ToGetUserCircleNum = "Personal.ToGetUserCircleNum"
        const val ToGetUserCircleList = "Personal.ToGetUserCircleList"
        const val ToGetScoreList = "Personal.ToGetScoreList"
        const val UpdateHeaderImage = "Personal.UpdateHeaderImage"
        /**
         * From here the values start with lowercase action names, for example GetUserNews maps to
         * Personal.getUserNews and DelPersonalNews to Personal.delPersonalNews; string comparison
         * is case sensitive, so the value must be matched exactly as written.
         */
        const val getPersonalNewsDetails = "Personal.getPersonalNewsDetails"
        const val getUserMessageCount = "Personal.getUserMessageCount"
        const val GetUserNews = "Personal.getUserNews"
        const val getCollectionNewsDetails = "Personal.getCollectionNewsDetails"
        const val DelPersonalNews = "Personal.delPersonalNews"
        const val updateMessageStatus = "Personal.updateMessageStatus"
    }

    /**
     * 登入模块
     */
    object Wx {
        /**
         * Wx holds one key, and its Wx prefix keeps it apart from the WX-related keys in Login and
         * Personal.
         */
        const val SendCode = "Wx.SendCode"
    }

    /**
     * 资讯
     */
    object News {
        /**
         * ReadRoot, ReadList, ReadListByType, ReadDetail and ReadComment recur in several media
         * groups below; only the prefix separates them, for example News.ReadList versus
         * Vod.ReadList.
         */
        const val ReadRoot = "News.ReadRoot"
        const val ReadList = "News.ReadList"
        const val ReadListByType = "News.ReadListByType"
        const val ToGetNavigationNewsList = "News.ToGetNavigationNewsList"
        const val ToReadListByType = "News.ToReadListByType"
        const val ReadDetail = "News.ReadDetail"
        const val ReadComment = "News.ReadComment"
        const val CollectionKey = "News.CollectionKey"
        const val ChangePraise = "News.ChangePraise"
        const val ToShare = "News.ToShare"

        const val ToCommentContent = "News.ToCommentContent"
        const val ToDeleteComment = "News.ToDeleteComment"
        const val ToReplyComment = "News.ToReplyComment"
        const val ToReadBanner = "News.ToReadBanner"

    }

    /**
     * 视频点播
     */
    object Vod {
        /**
         * Unlike News, the value shortens ReadRoot to Vod.Root; Video and Live use the same Root
         * form.
         */
        const val ReadRoot = "Vod.Root"
        const val ReadList = "Vod.ReadList"
        const val ReadListByType = "Vod.ReadListByType"
        const val ReadDetail = "Vod.ReadDetail"
        const val ReadComment = "Vod.ReadComment"

        const val ToCommentContent = "Vod.ToCommentContent"
        const val ToDeleteComment = "Vod.ToDeleteComment"
        const val ToReplyComment = "Vod.ToReplyComment"
        const val ToCollection = "Vod.ToCollection"
        const val ToShare = "Vod.ToShare"
        /**
         * The value has no To, Vod.ChangePraise, while Video's constant of the same name maps to
         * Video.ToChangePraise.
         */
        const val ToChangePraise = "Vod.ChangePraise"
        const val ToGetDetailList = "Vod.ToGetDetailList"
        const val ToGetHonestList = "Vod.ToGetHonestList"

    }

    /**
     * 视频直播
     */
    object Video {
        const val ReadRoot = "Video.Root"
        const val ReadList = "Video.ReadList"
        const val ReadListByType = "Video.ReadListByType"
        const val ReadDetail = "Video.ReadDetail"
        const val ReadComment = "Video.ReadComment"

        const val ToCommentContent = "Video.ToCommentContent"
        const val ToDeleteComment = "Video.ToDeleteComment"
        const val ToReplyComment = "Video.ToReplyComment"
        const val ToCollection = "Video.ToCollection"
        const val ToShare = "Video.ToShare"
        const val ToChangePraise = "Video.ToChangePraise"
    }

    /**
     * 视频直播
     */
    object Live {
        /**
         * Live adds barrage and reward keys to the shared set, and its praise constant is
         * ChangePraise without To, as in News.
         */
        const val ReadRoot = "Live.Root"
        const val ReadList = "Live.ReadList"
        const val ReadListByType = "Live.ReadListByType"
        const val ReadDetail = "Live.ReadDetail"
        const val ReadComment = "Live.ReadComment"

        const val ToCommentContent = "Live.ToCommentContent"
        const val ToDeleteComment = "Live.ToDeleteComment"
        const val ToReplyComment = "Live.ToReplyComment"
        const val ToExitBarrage = "Live.ToExitBarrage"
        const val ToAddBarrage = "Live.ToAddBarrage"
        const val ToCollection = "Live.ToCollection"
        const val ToShare = "Live.ToShare"
        const val ToReward = "Live.ToReward"
        const val ChangePraise = "Live.ChangePraise"
    }

    /**
     * 图文列表
     */
    object Image {
        /**
         * Image calls its root key Root rather than ReadRoot, and the value is Image.Root.
         */
        const val Root = "Image.Root"
        const val ReadList = "Image.ReadList"
        const val ReadListByType = "Image.ReadListByType"
        const val ReadDetail = "Image.ReadDetail"
        const val ReadComment = "Image.ReadComment"
        const val ToCommentContent = "Image.ToCommentContent"
        const val ToDeleteComment = "Image.ToDeleteComment"
        const val ToReplyComment = "Image.ToReplyComment"
        const val ToShare = "Image.ToShare"
        const val ToChangePraise = "Image.ToChangePraise"
    }

    /**
     * 直播看图
     */
    object PictureLive {
        /**
         * The constant name and value differ here: Banner maps to PictureLive.ToGetBanner.
         */
        const val Banner = "PictureLive.ToGetBanner"
        /**
         * ReadList maps to PictureLive.ReadLive, not PictureLive.ReadList.
         */
        const val ReadList = "PictureLive.ReadLive"
        const val ReadDetail = "PictureLive.ReadDetail"
        const val ReadComment = "PictureLive.ReadComment"
        /**
         * The value, PictureLive.ReadDetailToCommentContent, is longer than the constant name;
         * text matching needs this full string.
         */
        const val ToCommentContent = "PictureLive.ReadDetailToCommentContent"
        const val ToDeleteComment = "PictureLive.ToDeleteComment"
        const val ToReplyComment = "PictureLive.ToReplyComment"
        const val ToShare = "PictureLive.ToShare"
        const val ToReward = "PictureLive.ToReward"
        const val ToChangePraise = "PictureLive.ToChangePraise"
    }

    /**
     * 政务
     */
    object Gov {
        /**
         * Gov uses List, GetTypeList and GetListByType for its list keys instead of the ReadList
         * forms of the media groups.
         */
        const val ReadDetail = "Gov.ReadDetail"
        const val List = "Gov.List"
        const val GetTypeList = "Gov.GetTypeList"
        const val GetListByType = "Gov.GetListByType"
        const val ReadComment = "Gov.ReadComment"
        const val ToCommentContent = "Gov.ToCommentContent"
        const val ToDeleteComment = "Gov.ToDeleteComment"
        const val ToReplyComment = "Gov.ToReplyComment"
        const val ToShare = "Gov.ToShare"
        const val ToCollection = "Gov.ToCollection"
    }

    /**
     * 美景
     */
    object Scenic {
        /**
         * Scenic mixes upper snake case and To-prefixed names; BANNER's value has two dots,
         * Scenic.Index.Banner, so splitting a key at its first dot leaves Index.Banner as the part
         * after the prefix.
         */
        const val BANNER = "Scenic.Index.Banner"
        const val INDEX = "Scenic.Index"
        /**
         * The value does not follow the constant name: BANNER_BY_SCENIC_ID maps to
         * Scenic.ReadImageById.
         */
        const val BANNER_BY_SCENIC_ID = "Scenic.ReadImageById"
        const val DETAIL = "Scenic.ReadDetail"
        const val ToReadCommentList = "Scenic.ToReadCommentList"
        const val ADD_FOOT_PRINT = "Scenic.AddFootPrint"
        /**
         * ADD_COMMENT and ToAddComment, like DEL_COMMENT and ToDelComment or CHANGE_PRAISE and
         * ToChangePraise, are separate keys whose values differ only by To.
         */
        const val ADD_COMMENT = "Scenic.AddComment"
        const val ToAddComment = "Scenic.ToAddComment"
        const val DEL_COMMENT = "Scenic.DelComment"
        const val ToDelComment = "Scenic.ToDelComment"
        const val CHANGE_PRAISE = "Scenic.ChangePraise"
        const val ToChangePraise = "Scenic.ToChangePraise"
    }

    object Auspicious {
        const val Detail = "Auspicious.Detail"
    }

    /**
     * 文创
     */
    object NewsCircle {
        const val ReadDetail = "NewsCircle.ReadDetail"
    }

    /**
     * Circle mixes plain names such as Praise and AddCircle with To-prefixed ones such as
     * ToReportMaterial, and each maps to its own Circle-prefixed string.
     */
    object Circle {
        const val Says = "Circle.Says"
        const val ToUpdateBackground = "Circle.ToUpdateBackground"
        const val ToGetTopImageSrc = "Circle.ToGetTopImageSrc"
        const val Praise = "Circle.Praise"
        const val ShowOnlyCircle = "Circle.ShowOnlyCircle"
        const val ToReportMaterial = "Circle.ToReportMaterial"
        const val AddCircle = "Circle.AddCircle"
        const val AddComment = "Circle.AddComment"
        const val DeleteCircle = "Circle.DeleteCircle"
        const val DeleteComment = "Circle.DeleteComment"
        const val GetCircleVideoList = "Circle.GetCircleVideoList"
        const val ToComplaintCircle = "Circle.ToComplaintCircle"


    }

    /**
     * 活动
     */
    object Activities {
        const val List = "Activities.List"
        const val Detail = "Activities.Detail"
        const val ToShare = "Activities.ToShare"
    }

    /**
     * 评论
     */
    object Comment {
        /**
         * The Root and Child variants are distinct keys for the reply and delete actions, and the
         * values keep the Rely spelling of the constant names.
         */
        const val CommentToRelyRoot = "Comment.CommentToRelyRoot"
        const val CommentToDeleteRoot = "Comment.CommentToDeleteRoot"
        const val CommentContent = "Comment.CommentContent"
        const val CommentToRelyChild = "Comment.CommentToRelyChild"
        const val CommentToDeleteChild = "Comment.CommentToDeleteChild"
        const val ChangePraise = "Comment.ChangePraise"
    }

    /**
     * 收藏列表
     */
    object Collection {
        const val GetCollectionNewsList = "Collection.GetCollectionNewsList"
        const val GetCollectionVideoList = "Collection.GetCollectionVideoList"
        const val GetCollectionChannelList = "Collection.GetCollectionChannelList"
        const val ToCancelSharing = "Collection.ToCancelSharing"
    }

    /**
     * 广播
     */
    object Radio {
        /**
         * Radio has both AddComment and ToCommentContent, and both AllCommentDelComment and
         * ToDeleteComment; each pair is two distinct strings.
         */
        const val ReadList = "Radio.ReadList"
        const val ReadDetail = "Radio.ReadDetail"
        const val ReadComment = "Radio.ReadComment"
        const val AddComment = "Radio.AddComment"
        const val AllCommentDelComment = "Radio.AllCommentDelComment"

        const val ToCommentContent = "Radio.ToCommentContent"
        const val ToReward = "Radio.ToReward"
        const val ToDeleteComment = "Radio.ToDeleteComment"
        const val ToReplyComment = "Radio.ToReplyComment"
        const val ToShare = "Radio.ToShare"
        const val ToChangePraise = "Radio.ToChangePraise"
        const val ToComplaintRadioLive = "Radio.ToComplaintRadioLive"
    }

    /**
     * 投票
     */
    object Vote {
        const val List = "Vote.List"
        const val Detail = "Vote.Detail"
    }

    /**
     * 投诉
     */
    object Complaint {
        /**
         * Complaint values start with a lowercase complaint prefix and drop the to of the constant
         * names, for example toComplaintNews maps to complaint.News.
         */
        const val toComplaintVideo = "complaint.Video"
        const val toComplaintPictureLive = "complaint.PictureLive"
        const val toComplaintNews = "complaint.News"
        const val toComplaintLive = "complaint.Live"
        const val toComplaintPicture = "complaint.Picture"
        const val toComplaintDisplay = "complaint.Display"

    }

    /**
     * 版本
     */
    object Version {
        /**
         * Like every key here this is a const val, so its text is copied into callers when they
         * compile, and changing it needs those callers to be rebuilt.
         */
        const val ReadApkVersion = "Version.ReadApkVersion"
    }
}
