/*
 * Fills a caller-supplied mutable map with one fixed set of route entries, each keyed by a dotted
 * string and holding a RouteMetadata record. Every record pairs a RouteType, either ACTIVITY or
 * FRAGMENT_V4, with the class object of the screen that the key resolves to. Apart from the key,
 * the type and the class, each record is built from the same constants: -1, "undefined", the key
 * string itself repeated as the fourth argument, and two empty strings. The loader keeps no state
 * and reads nothing back from the map, so its only effect is the set of writes it makes into the
 * map it is handed.
 */
package com.github.elrevex.krouter

import com.talralio.mediapro.core.html.HtmlEditActivity
import com.talralio.mediapro.core.video.KSYVideoActivity
import com.talralio.mediapro.module.activity.ActivityDetailFragment
import com.talralio.mediapro.module.address.AddressActivity
import com.talralio.mediapro.module.address.AddressFragment
import com.talralio.mediapro.module.address.CreateAddressActivity
import com.talralio.mediapro.module.address.CreateAddressFragment
import com.talralio.mediapro.module.address.EditAddressActivity
import com.talralio.mediapro.module.advertise.AdvertiseActivity
import com.talralio.mediapro.module.camera.CameraActivity
import com.talralio.mediapro.module.collection.CollectionActivity
import com.talralio.mediapro.module.collection.CollectionFragment
import com.talralio.mediapro.module.comment.CommentListActivity
import com.talralio.mediapro.module.comment.CommentListFragment
import com.talralio.mediapro.module.comment.TabCommentListFragment
import com.talralio.mediapro.module.common.clip.ImageClipActivity
import com.talralio.mediapro.module.common.local.LocalAlbumActivity
import com.talralio.mediapro.module.common.local.LocalFileFragment
import com.talralio.mediapro.module.common.local.LocalImageActivity
import com.talralio.mediapro.module.common.local.LocalVideoActivity
import com.talralio.mediapro.module.complaint.ComplaintActivity
import com.talralio.mediapro.module.complaint.ComplaintFragment
import com.talralio.mediapro.module.detail.DetailActivity
import com.talralio.mediapro.module.detail.DetailActivityII
import com.talralio.mediapro.module.detail.DetailFragment
import com.talralio.mediapro.module.detail.DetailFragmentIII
import com.talralio.mediapro.module.detail.TabBasicFragment
import com.talralio.mediapro.module.gov.GovDetailFragment
import com.talralio.mediapro.module.gov.GovDetailFragment2023
import com.talralio.mediapro.module.gov.GovFragment
import com.talralio.mediapro.module.imagegroup.ImageGroupActivity
import com.talralio.mediapro.module.imagegroup.ImageGroupFragment
import com.talralio.mediapro.module.launch.LaunchFragment
import com.talralio.mediapro.module.life.LifeFragment
import com.talralio.mediapro.module.login.BindingRegisteredActivity
import com.talralio.mediapro.module.login.BindingRegisteredFragment
import com.talralio.mediapro.module.login.BindingUnRegisterFragment
import com.talralio.mediapro.module.login.BindingUnRegisteredActivity
import com.talralio.mediapro.module.login.LoginActivity
import com.talralio.mediapro.module.login.LoginPasswordFragment
import com.talralio.mediapro.module.login.LoginRegisterFragment
import com.talralio.mediapro.module.login.LoginShortMessageFragment
import com.talralio.mediapro.module.material.ChildrenActivity
import com.talralio.mediapro.module.material.MaterialActivity
import com.talralio.mediapro.module.material.ResourceFragment
import com.talralio.mediapro.module.material.ResourcesActivity
import com.talralio.mediapro.module.news.channel.AppChannelActivity
import com.talralio.mediapro.module.news.channel.AppChannelContentFragment
import com.talralio.mediapro.module.news.channel.AppChannelHomeFragment
import com.talralio.mediapro.module.news.channel.AppChannelTabFragment
import com.talralio.mediapro.module.news.channel.NewsDetailFragment
import com.talralio.mediapro.module.news.channel.VodTestActivity
import com.talralio.mediapro.module.news.making.NewsMakingActivity
import com.talralio.mediapro.module.news.making.NewsMakingBasicEditActivity
import com.talralio.mediapro.module.news.making.NewsMakingBasicEditFragment
import com.talralio.mediapro.module.news.making.NewsMakingFragment
import com.talralio.mediapro.module.news.video.EditActivity
import com.talralio.mediapro.module.news.video.ListActivity
import com.talralio.mediapro.module.personal.AboutActivity
import com.talralio.mediapro.module.personal.AboutFragment
import com.talralio.mediapro.module.personal.PersonalActivityActivity
import com.talralio.mediapro.module.personal.PersonalActivityFragment
import com.talralio.mediapro.module.personal.PersonalFragment
import com.talralio.mediapro.module.personal.PersonalPaymentActivity
import com.talralio.mediapro.module.personal.PersonalPaymentFragment
import com.talralio.mediapro.module.personal.browse.BrowseRecordActivity
import com.talralio.mediapro.module.personal.browse.BrowseRecordFragment
import com.talralio.mediapro.module.personal.information.ModPwdActivity
import com.talralio.mediapro.module.personal.information.ModPwdByEmailFragment
import com.talralio.mediapro.module.personal.information.ModPwdByPhoneFragment
import com.talralio.mediapro.module.personal.information.ModPwdByPwdFragment
import com.talralio.mediapro.module.personal.information.PersonalInformationActivity
import com.talralio.mediapro.module.personal.information.PersonalInformationFragment
import com.talralio.mediapro.module.pictureLive.PictureLiveDetailFragment
import com.talralio.mediapro.module.privacy.PrivacyActivity
import com.talralio.mediapro.module.radio.RadioDetailFragment
import com.talralio.mediapro.module.radio.RadioLiveDetailFragment
import com.talralio.mediapro.module.radio.RadioLiveFragment
import com.talralio.mediapro.module.report.BreakingNewsActivity
import com.talralio.mediapro.module.report.BreakingNewsFragment
import com.talralio.mediapro.module.scenic.ScenicDetailFragment
import com.talralio.mediapro.module.scenic.ScenicFragment
import com.talralio.mediapro.module.scenic.ScenicMapActivity
import com.talralio.mediapro.module.scenic.ScenicMapFragment
import com.talralio.mediapro.module.scenic.ScenicWeatherActivity
import com.talralio.mediapro.module.scenic.ScenicWeatherFragment
import com.talralio.mediapro.module.score.ScoreActivity
import com.talralio.mediapro.module.score.ScoreFragment
import com.talralio.mediapro.module.search.SearchActivity
import com.talralio.mediapro.module.service.ServiceActivity
import com.talralio.mediapro.module.service.ServiceFragment
import com.talralio.mediapro.module.shop.ExchangeRecordDetailFragment
import com.talralio.mediapro.module.shop.ExchangeRecordFragment
import com.talralio.mediapro.module.shop.GoodsDetailActivity
import com.talralio.mediapro.module.shop.GoodsDetailFragment
import com.talralio.mediapro.module.shop.GoodsDetailFragmentPRE
import com.talralio.mediapro.module.shop.GoodsListFragment
import com.talralio.mediapro.module.shop.PayActivity
import com.talralio.mediapro.module.shop.PayFragment
import com.talralio.mediapro.module.shop.PaySuccessActivity
import com.talralio.mediapro.module.shop.PaySuccessFragment
import com.talralio.mediapro.module.shop.ShopActivity
import com.talralio.mediapro.module.shop.ShopCommentActivity
import com.talralio.mediapro.module.shop.ShopCommentFragment
import com.talralio.mediapro.module.shop.ShopRecordActivity
import com.talralio.mediapro.module.shop.ShopRecordDetailsActivity
import com.talralio.mediapro.module.talking.CreationActivity
import com.talralio.mediapro.module.talking.CreationFragment
import com.talralio.mediapro.module.talking.TalkingActivity
import com.talralio.mediapro.module.talking.TalkingAddActivity
import com.talralio.mediapro.module.talking.TalkingAddFragment
import com.talralio.mediapro.module.talking.TalkingDetailFragment
import com.talralio.mediapro.module.talking.TalkingFragment
import com.talralio.mediapro.module.talking.TalkingVoteAddActivity
import com.talralio.mediapro.module.talking.TalkingVoteAddFragment
import com.talralio.mediapro.module.test.HtmlTestFragment
import com.talralio.mediapro.module.video.VideoDetailFragment
import com.talralio.mediapro.module.videoLive.VideoLiveDetailActivity
import com.talralio.mediapro.module.videoLive.VideoLiveDetailFragment
import com.talralio.mediapro.module.videoLive.VideoLiveDetailFragment2023
import com.talralio.mediapro.module.videoLive.VideoLiveDetailFragmentI
import com.talralio.mediapro.module.videoLive.personal.BasicActivity
import com.talralio.mediapro.module.videoLive.personal.BasicFragment
import com.talralio.mediapro.module.videoLive.personal.LiveListActivity
import com.talralio.mediapro.module.videoLive.personal.LiveListFragment
import com.talralio.mediapro.module.videoLive.personal.PushActivity
import com.talralio.mediapro.module.videoLive.personal.SetupActivity
import com.talralio.mediapro.module.vip.VipGoodsListFragment
import com.github.elrevex.krouter.annotation.RouteType
import com.github.elrevex.krouter.annotation.model.RouteMetadata
import com.github.elrevex.krouter.api.interfaces.IRouteLoader

/**
 * Implements IRouteLoader with no fields and no constructor arguments, so one instance can call
 * loadInto any number of times and each call writes the same entries again. Because there is no
 * state, the order in which several loaders are run against one shared map matters only where
 * their keys overlap.
 */
class KRouter_RouteLoader_newsbasic : IRouteLoader {
    /**
     * Runs straight through one indexed assignment per route, with no branches, loops or lookups,
     * so the map ends up holding these entries whatever it held before. An assignment to a key
     * that is already present replaces the older value under Kotlin's MutableMap set semantics. So
     * if another loader has already stored "APP.ROUTE.LOGIN.ACTIVITY", that entry now points at
     * LoginActivity, and a loader run afterwards can replace it in turn. An empty map simply gains
     * every entry. Insertion follows source order, which is visible only when the map keeps
     * insertion order, as a LinkedHashMap does. In every entry the fourth RouteMetadata argument
     * repeats the map key, so renaming a route means changing both strings together to keep that
     * match.
     */
    override fun loadInto(map: MutableMap<String, RouteMetadata>) {
        //com.talralio.mediapro.core.video.KSYVideoActivity
        map["APP.ROUTE.VIDEO.PLAYER.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.VIDEO.PLAYER.ACTIVITY",
        "",
        "",
        KSYVideoActivity::class.java
    )
    //com.talralio.mediapro.core.html.HtmlEditActivity
        map["APP.ROUTE.HTML.EDIT.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.HTML.EDIT.ACTIVITY",
        "",
        "",
        HtmlEditActivity::class.java
    )
    //com.talralio.mediapro.module.personal.information.ModPwdByEmailFragment
        map["APP.ROUTE.HOME.PERSONAL.EDIT.PASSWORD.EMAIL.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.HOME.PERSONAL.EDIT.PASSWORD.EMAIL.FRAGMENT",
        "",
        "",
        ModPwdByEmailFragment::class.java
    )
    //com.talralio.mediapro.module.personal.information.ModPwdByPwdFragment
        map["APP.ROUTE.HOME.PERSONAL.EDIT.PASSWORD.PASSWORD.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.HOME.PERSONAL.EDIT.PASSWORD.PASSWORD.FRAGMENT",
        "",
        "",
        ModPwdByPwdFragment::class.java
    )
    //com.talralio.mediapro.module.personal.information.ModPwdByPhoneFragment
        map["APP.ROUTE.HOME.PERSONAL.EDIT.PASSWORD.PHONE.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.HOME.PERSONAL.EDIT.PASSWORD.PHONE.FRAGMENT",
        "",
        "",
        ModPwdByPhoneFragment::class.java
    )
    //com.talralio.mediapro.module.personal.information.PersonalInformationActivity
        map["APP.ROUTE.HOME.PERSONAL.INFORMATION.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.HOME.PERSONAL.INFORMATION.ACTIVITY",
        "",
        "",
        PersonalInformationActivity::class.java
    )
    //com.talralio.mediapro.module.personal.information.ModPwdActivity
        map["APP.ROUTE.HOME.PERSONAL.EDIT.PASSWORD.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.HOME.PERSONAL.EDIT.PASSWORD.ACTIVITY",
        "",
        "",
        ModPwdActivity::class.java
    )
    //com.talralio.mediapro.module.personal.information.PersonalInformationFragment
        map["APP.ROUTE.HOME.PERSONAL.INFORMATION.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.HOME.PERSONAL.INFORMATION.FRAGMENT",
        "",
        "",
        PersonalInformationFragment::class.java
    )
    //com.talralio.mediapro.module.personal.PersonalActivityActivity
        map["APP.ROUTE.PERSONAL.ACTIVITIES.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.ACTIVITIES.ACTIVITY",
        "",
        "",
        PersonalActivityActivity::class.java
    )
    //com.talralio.mediapro.module.personal.AboutActivity
        map["APP.ROUTE.PERSONAL.ABOUT.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.ABOUT.ACTIVITY",
        "",
        "",
        AboutActivity::class.java
    )
    //com.talralio.mediapro.module.personal.PersonalFragment
        map["APP.ROUTE.HOME.PERSONAL.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.HOME.PERSONAL.FRAGMENT",
        "",
        "",
        PersonalFragment::class.java
    )
    //com.talralio.mediapro.module.personal.PersonalPaymentActivity
        map["APP.ROUTE.PERSONAL.PAYMENTRECORD.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.PAYMENTRECORD.ACTIVITY",
        "",
        "",
        PersonalPaymentActivity::class.java
    )
    //com.talralio.mediapro.module.personal.PersonalActivityFragment
        map["APP.ROUTE.PERSONAL.ACTIVITIES.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.ACTIVITIES.FRAGMENT",
        "",
        "",
        PersonalActivityFragment::class.java
    )
    //com.talralio.mediapro.module.personal.AboutFragment
        map["APP.ROUTE.PERSONAL.ABOUT.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.ABOUT.FRAGMENT",
        "",
        "",
        AboutFragment::class.java
    )
    //com.talralio.mediapro.module.personal.browse.BrowseRecordFragment
        map["APP.ROUTE.HOME.PERSONAL.BROWSE.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.HOME.PERSONAL.BROWSE.FRAGMENT",
        "",
        "",
        BrowseRecordFragment::class.java
    )
    //com.talralio.mediapro.module.personal.browse.BrowseRecordActivity
        map["APP.ROUTE.HOME.PERSONAL.BROWSE.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.HOME.PERSONAL.BROWSE.ACTIVITY",
        "",
        "",
        BrowseRecordActivity::class.java
    )
    //com.talralio.mediapro.module.personal.PersonalPaymentFragment
        map["APP.ROUTE.PERSONAL.PAYMENTRECORD.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.PAYMENTRECORD.FRAGMENT",
        "",
        "",
        PersonalPaymentFragment::class.java
    )
    //com.talralio.mediapro.module.pictureLive.PictureLiveDetailFragment
        map["APP.ROUTE.DETAIL.PICTURE_LIVE"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.DETAIL.PICTURE_LIVE",
        "",
        "",
        PictureLiveDetailFragment::class.java
    )
    //com.talralio.mediapro.module.scenic.ScenicMapActivity
        map["APP.ROUTE.SCENIC.MAP.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.SCENIC.MAP.ACTIVITY",
        "",
        "",
        ScenicMapActivity::class.java
    )
    //com.talralio.mediapro.module.scenic.ScenicWeatherActivity
        map["APP.ROUTE.SCENIC.WEATHER.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.SCENIC.WEATHER.ACTIVITY",
        "",
        "",
        ScenicWeatherActivity::class.java
    )
    //com.talralio.mediapro.module.scenic.ScenicMapFragment
        map["APP.ROUTE.SCENIC.MAP.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.SCENIC.MAP.FRAGMENT",
        "",
        "",
        ScenicMapFragment::class.java
    )
    //com.talralio.mediapro.module.scenic.ScenicFragment
        map["APP.ROUTE.SCENIC.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.SCENIC.FRAGMENT",
        "",
        "",
        ScenicFragment::class.java
    )
    //com.talralio.mediapro.module.scenic.ScenicWeatherFragment
        map["APP.ROUTE.SCENIC.WEATHER.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.SCENIC.WEATHER.FRAGMENT",
        "",
        "",
        ScenicWeatherFragment::class.java
    )
    //com.talralio.mediapro.module.scenic.ScenicDetailFragment
        map["APP.ROUTE.SCENIC.DETAIL.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.SCENIC.DETAIL.FRAGMENT",
        "",
        "",
        ScenicDetailFragment::class.java
    )
    //com.talralio.mediapro.module.video.VideoDetailFragment
        map["APP.ROUTE.VIDEO.DETAIL.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.VIDEO.DETAIL.FRAGMENT",
        "",
        "",
        VideoDetailFragment::class.java
    )
    //com.talralio.mediapro.module.vip.VipGoodsListFragment
        map["APP.ROUTE.VIP.LIST.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.VIP.LIST.FRAGMENT",
        "",
        "",
        VipGoodsListFragment::class.java
    )
    //com.talralio.mediapro.module.collection.CollectionFragment
        map["APP.ROUTE.PERSONAL.COLLECTION.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.COLLECTION.FRAGMENT",
        "",
        "",
        CollectionFragment::class.java
    )
    //com.talralio.mediapro.module.collection.CollectionActivity
        map["APP.ROUTE.PERSONAL.COLLECTION.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.COLLECTION.ACTIVITY",
        "",
        "",
        CollectionActivity::class.java
    )
    //com.talralio.mediapro.module.talking.TalkingVoteAddFragment
        map["APP.ROUTE.VOTE.ADD.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.VOTE.ADD.FRAGMENT",
        "",
        "",
        TalkingVoteAddFragment::class.java
    )
    //com.talralio.mediapro.module.talking.TalkingAddFragment
        map["APP.ROUTE.TALKING.ADD.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.TALKING.ADD.FRAGMENT",
        "",
        "",
        TalkingAddFragment::class.java
    )
    //com.talralio.mediapro.module.talking.CreationActivity
        map["APP.ROUTE.PERSONAL.CREATE.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.CREATE.ACTIVITY",
        "",
        "",
        CreationActivity::class.java
    )
    //com.talralio.mediapro.module.talking.TalkingFragment
        map["APP.ROUTE.TALKING.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.TALKING.FRAGMENT",
        "",
        "",
        TalkingFragment::class.java
    )
    //com.talralio.mediapro.module.talking.TalkingDetailFragment
        map["APP.ROUTE.TALKING.DETAIL_FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.TALKING.DETAIL_FRAGMENT",
        "",
        "",
        TalkingDetailFragment::class.java
    )
    //com.talralio.mediapro.module.talking.TalkingVoteAddActivity
        map["APP.ROUTE.VOTE.ADD.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.VOTE.ADD.ACTIVITY",
        "",
        "",
        TalkingVoteAddActivity::class.java
    )
    //com.talralio.mediapro.module.talking.CreationFragment
        map["APP.ROUTE.PERSONAL.CREATE.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.CREATE.FRAGMENT",
        "",
        "",
        CreationFragment::class.java
    )
    //com.talralio.mediapro.module.talking.TalkingAddActivity
        map["APP.ROUTE.TALKING.ADD.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.TALKING.ADD.ACTIVITY",
        "",
        "",
        TalkingAddActivity::class.java
    )
    //com.talralio.mediapro.module.talking.TalkingActivity
        map["APP.ROUTE.TALKING.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.TALKING.ACTIVITY",
        "",
        "",
        TalkingActivity::class.java
    )
    //com.talralio.mediapro.module.radio.RadioLiveFragment
        map["APP.ROUTE.NEWS.TAB_RADIO_LIVE"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.NEWS.TAB_RADIO_LIVE",
        "",
        "",
        RadioLiveFragment::class.java
    )
    //com.talralio.mediapro.module.radio.RadioLiveDetailFragment
        map["APP.ROUTE.RADIO.DETAIL.FRAGMENT_I"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.RADIO.DETAIL.FRAGMENT_I",
        "",
        "",
        RadioLiveDetailFragment::class.java
    )
    //com.talralio.mediapro.module.radio.RadioDetailFragment
        map["APP.ROUTE.RADIO.DETAIL.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.RADIO.DETAIL.FRAGMENT",
        "",
        "",
        RadioDetailFragment::class.java
    )
    //com.talralio.mediapro.module.privacy.PrivacyActivity
        map["APP.ROUTE.PRIVACY.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.PRIVACY.ACTIVITY",
        "",
        "",
        PrivacyActivity::class.java
    )
    //com.talralio.mediapro.module.test.HtmlTestFragment
        map["APP.ROUTE.HTML.EDIT.TEST_FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.HTML.EDIT.TEST_FRAGMENT",
        "",
        "",
        HtmlTestFragment::class.java
    )
    //com.talralio.mediapro.module.activity.ActivityDetailFragment
        map["APP.ROUTE.ACTIVITY.DETAIL.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.ACTIVITY.DETAIL.FRAGMENT",
        "",
        "",
        ActivityDetailFragment::class.java
    )
    //com.talralio.mediapro.module.comment.CommentListActivity
        map["APP.ROUTE.COMMENT.LIST.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.COMMENT.LIST.ACTIVITY",
        "",
        "",
        CommentListActivity::class.java
    )
    //com.talralio.mediapro.module.comment.TabCommentListFragment
        map["APP.ROUTE.DETAIL.TAB_COMMENT.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.DETAIL.TAB_COMMENT.FRAGMENT",
        "",
        "",
        TabCommentListFragment::class.java
    )
    //com.talralio.mediapro.module.comment.CommentListFragment
        map["APP.ROUTE.COMMENT.LIST.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.COMMENT.LIST.FRAGMENT",
        "",
        "",
        CommentListFragment::class.java
    )
    //com.talralio.mediapro.module.launch.LaunchFragment
        map["APP.ROUTE.LAUNCH.FRAGMENT_LAUNCH"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.LAUNCH.FRAGMENT_LAUNCH",
        "",
        "",
        LaunchFragment::class.java
    )
    //com.talralio.mediapro.module.camera.CameraActivity
        map["APP.ROUTE.CAMERA.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.CAMERA.ACTIVITY",
        "",
        "",
        CameraActivity::class.java
    )
    //com.talralio.mediapro.module.imagegroup.ImageGroupFragment
        map["APP.ROUTE.IMAGES.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.IMAGES.FRAGMENT",
        "",
        "",
        ImageGroupFragment::class.java
    )
    //com.talralio.mediapro.module.imagegroup.ImageGroupActivity
        map["APP.ROUTE.IMAGES.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.IMAGES.ACTIVITY",
        "",
        "",
        ImageGroupActivity::class.java
    )
    //com.talralio.mediapro.module.shop.PaySuccessActivity
        map["APP.ROUTE.PERSONAL.PAY.SUCCESS.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.PAY.SUCCESS.ACTIVITY",
        "",
        "",
        PaySuccessActivity::class.java
    )
    //com.talralio.mediapro.module.shop.GoodsListFragment
        map["APP.ROUTE.SHOP.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.SHOP.FRAGMENT",
        "",
        "",
        GoodsListFragment::class.java
    )
    //com.talralio.mediapro.module.shop.ShopCommentFragment
        map["APP.ROUTE.SHOP.COMMENT.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.SHOP.COMMENT.FRAGMENT",
        "",
        "",
        ShopCommentFragment::class.java
    )
    //com.talralio.mediapro.module.shop.ShopActivity
        map["APP.ROUTE.SHOP.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.SHOP.ACTIVITY",
        "",
        "",
        ShopActivity::class.java
    )
    //com.talralio.mediapro.module.shop.GoodsDetailFragment
        map["APP.ROUTE.SHOP.DETAILS.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.SHOP.DETAILS.FRAGMENT",
        "",
        "",
        GoodsDetailFragment::class.java
    )
    //com.talralio.mediapro.module.shop.PayActivity
        map["APP.ROUTE.PERSONAL.PAY.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.PAY.ACTIVITY",
        "",
        "",
        PayActivity::class.java
    )
    //com.talralio.mediapro.module.shop.ExchangeRecordDetailFragment
        map["APP.ROUTE.SHOP.RECORD.DETAIL.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.SHOP.RECORD.DETAIL.FRAGMENT",
        "",
        "",
        ExchangeRecordDetailFragment::class.java
    )
    //com.talralio.mediapro.module.shop.PaySuccessFragment
        map["APP.ROUTE.PERSONAL.PAY.SUCCESS.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.PAY.SUCCESS.FRAGMENT",
        "",
        "",
        PaySuccessFragment::class.java
    )
    //com.talralio.mediapro.module.shop.GoodsDetailFragmentPRE
        map["APP.ROUTE.SHOP.DETAILS.FRAGMENT_PRE"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.SHOP.DETAILS.FRAGMENT_PRE",
        "",
        "",
        GoodsDetailFragmentPRE::class.java
    )
    //com.talralio.mediapro.module.shop.ShopCommentActivity
        map["APP.ROUTE.SHOP.COMMENT.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.SHOP.COMMENT.ACTIVITY",
        "",
        "",
        ShopCommentActivity::class.java
    )
    //com.talralio.mediapro.module.shop.ShopRecordActivity
        map["APP.ROUTE.SHOP.RECORD.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.SHOP.RECORD.ACTIVITY",
        "",
        "",
        ShopRecordActivity::class.java
    )
    //com.talralio.mediapro.module.shop.ShopRecordDetailsActivity
        map["APP.ROUTE.SHOP.RECORD.DETAIL.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.SHOP.RECORD.DETAIL.ACTIVITY",
        "",
        "",
        ShopRecordDetailsActivity::class.java
    )
    //com.talralio.mediapro.module.shop.ExchangeRecordFragment
        map["APP.ROUTE.SHOP.RECORD.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.SHOP.RECORD.FRAGMENT",
        "",
        "",
        ExchangeRecordFragment::class.java
    )
    //com.talralio.mediapro.module.shop.PayFragment
        map["APP.ROUTE.PERSONAL.PAY.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.PAY.FRAGMENT",
        "",
        "",
        PayFragment::class.java
    )
    //com.talralio.mediapro.module.shop.GoodsDetailActivity
        map["APP.ROUTE.SHOP.DETAILS.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.SHOP.DETAILS.ACTIVITY",
        "",
        "",
        GoodsDetailActivity::class.java
    )
    //com.talralio.mediapro.module.videoLive.VideoLiveDetailActivity
        map["APP.ROUTE.VIDEO_LIVE.DETAIL_ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.VIDEO_LIVE.DETAIL_ACTIVITY",
        "",
        "",
        VideoLiveDetailActivity::class.java
    )
    //com.talralio.mediapro.module.videoLive.personal.BasicActivity
        map["APP.ROUTE.VIDEO_LIVE.PERSONAL.CREATE.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.VIDEO_LIVE.PERSONAL.CREATE.ACTIVITY",
        "",
        "",
        BasicActivity::class.java
    )
    //com.talralio.mediapro.module.videoLive.personal.PushActivity
        map["APP.ROUTE.VIDEO_LIVE.PERSONAL.PUSH"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.VIDEO_LIVE.PERSONAL.PUSH",
        "",
        "",
        PushActivity::class.java
    )
    //com.talralio.mediapro.module.videoLive.personal.LiveListActivity
        map["APP.ROUTE.VIDEO_LIVE.PERSONAL.LIST.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.VIDEO_LIVE.PERSONAL.LIST.ACTIVITY",
        "",
        "",
        LiveListActivity::class.java
    )
    //com.talralio.mediapro.module.videoLive.personal.BasicFragment
        map["APP.ROUTE.VIDEO_LIVE.PERSONAL.CREATE.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.VIDEO_LIVE.PERSONAL.CREATE.FRAGMENT",
        "",
        "",
        BasicFragment::class.java
    )
    //com.talralio.mediapro.module.videoLive.personal.LiveListFragment
        map["APP.ROUTE.VIDEO_LIVE.PERSONAL.LIST.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.VIDEO_LIVE.PERSONAL.LIST.FRAGMENT",
        "",
        "",
        LiveListFragment::class.java
    )
    //com.talralio.mediapro.module.videoLive.personal.SetupActivity
        map["APP.ROUTE.VIDEO_LIVE.PERSONAL.SETUP"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.VIDEO_LIVE.PERSONAL.SETUP",
        "",
        "",
        SetupActivity::class.java
    )
    //com.talralio.mediapro.module.videoLive.VideoLiveDetailFragment2023
        map["APP.ROUTE.VIDEO_LIVE.DETAIL2023"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.VIDEO_LIVE.DETAIL2023",
        "",
        "",
        VideoLiveDetailFragment2023::class.java
    )
    //com.talralio.mediapro.module.videoLive.VideoLiveDetailFragmentI
        map["APP.ROUTE.VIDEO_LIVE.DETAIL_I"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.VIDEO_LIVE.DETAIL_I",
        "",
        "",
        VideoLiveDetailFragmentI::class.java
    )
    //com.talralio.mediapro.module.videoLive.VideoLiveDetailFragment
        map["APP.ROUTE.VIDEO_LIVE.DETAIL"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.VIDEO_LIVE.DETAIL",
        "",
        "",
        VideoLiveDetailFragment::class.java
    )
    //com.talralio.mediapro.module.advertise.AdvertiseActivity
        map["APP.ROUTE.ADVERTISE.DETAIL.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.ADVERTISE.DETAIL.ACTIVITY",
        "",
        "",
        AdvertiseActivity::class.java
    )
    //com.talralio.mediapro.module.life.LifeFragment
        map["APP.ROUTE.LIFT.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.LIFT.FRAGMENT",
        "",
        "",
        LifeFragment::class.java
    )
    //com.talralio.mediapro.module.search.SearchActivity
        map["APP.ROUTE.NEWS.SEARCH"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.NEWS.SEARCH",
        "",
        "",
        SearchActivity::class.java
    )
    //com.talralio.mediapro.module.complaint.ComplaintFragment
        map["APP.ROUTE.COMPLAINT.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.COMPLAINT.FRAGMENT",
        "",
        "",
        ComplaintFragment::class.java
    )
    //com.talralio.mediapro.module.complaint.ComplaintActivity
        map["APP.ROUTE.COMPLAINT.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.COMPLAINT.ACTIVITY",
        "",
        "",
        ComplaintActivity::class.java
    )
    //com.talralio.mediapro.module.common.clip.ImageClipActivity
        map["APP.ROUTE.IMAGES.CLIP.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.IMAGES.CLIP.ACTIVITY",
        "",
        "",
        ImageClipActivity::class.java
    )
    //com.talralio.mediapro.module.common.local.LocalFileFragment
        map["APP.ROUTE.LOCAL.FILE.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.LOCAL.FILE.FRAGMENT",
        "",
        "",
        LocalFileFragment::class.java
    )
    //com.talralio.mediapro.module.common.local.LocalVideoActivity
        map["APP.ROUTE.LOCAL.VIDEO_FILE.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.LOCAL.VIDEO_FILE.ACTIVITY",
        "",
        "",
        LocalVideoActivity::class.java
    )
    //com.talralio.mediapro.module.common.local.LocalAlbumActivity
        map["APP.ROUTE.LOCAL.ALBUM.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.LOCAL.ALBUM.ACTIVITY",
        "",
        "",
        LocalAlbumActivity::class.java
    )
    //com.talralio.mediapro.module.common.local.LocalImageActivity
        map["APP.ROUTE.LOCAL.IMAGE_FILE.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.LOCAL.IMAGE_FILE.ACTIVITY",
        "",
        "",
        LocalImageActivity::class.java
    )
    //com.talralio.mediapro.module.score.ScoreActivity
        map["APP.ROUTE.PERSONAL.SCORE.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.SCORE.ACTIVITY",
        "",
        "",
        ScoreActivity::class.java
    )
    //com.talralio.mediapro.module.score.ScoreFragment
        map["APP.ROUTE.PERSONAL.SCORE.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.SCORE.FRAGMENT",
        "",
        "",
        ScoreFragment::class.java
    )
    //com.talralio.mediapro.module.detail.DetailActivity
        map["APP.ROUTE.DETAIL.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.DETAIL.ACTIVITY",
        "",
        "",
        DetailActivity::class.java
    )
    //com.talralio.mediapro.module.detail.DetailActivityII
        map["APP.ROUTE.DETAIL.ACTIVITY_II"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.DETAIL.ACTIVITY_II",
        "",
        "",
        DetailActivityII::class.java
    )
    //com.talralio.mediapro.module.detail.DetailFragmentIII
        map["APP.ROUTE.DETAIL.FRAGMENT_III"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.DETAIL.FRAGMENT_III",
        "",
        "",
        DetailFragmentIII::class.java
    )
    //com.talralio.mediapro.module.detail.TabBasicFragment
        map["APP.ROUTE.DETAIL.TAB_BASIC.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.DETAIL.TAB_BASIC.FRAGMENT",
        "",
        "",
        TabBasicFragment::class.java
    )
    //com.talralio.mediapro.module.detail.DetailFragment
        map["APP.ROUTE.DETAIL.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.DETAIL.FRAGMENT",
        "",
        "",
        DetailFragment::class.java
    )
    //com.talralio.mediapro.module.news.video.ListActivity
        map["APP.ROUTE.NEWS.MAKING.VIDEO.LIST.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.NEWS.MAKING.VIDEO.LIST.ACTIVITY",
        "",
        "",
        ListActivity::class.java
    )
    //com.talralio.mediapro.module.news.video.EditActivity
        map["APP.ROUTE.NEWS.MAKING.VIDEO.EDIT.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.NEWS.MAKING.VIDEO.EDIT.ACTIVITY",
        "",
        "",
        EditActivity::class.java
    )
    //com.talralio.mediapro.module.news.channel.VodTestActivity
        map["AAAAA"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "AAAAA",
        "",
        "",
        VodTestActivity::class.java
    )
    //com.talralio.mediapro.module.news.channel.NewsDetailFragment
        map["APP.ROUTE.NEWS.DETAIL_II"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.NEWS.DETAIL_II",
        "",
        "",
        NewsDetailFragment::class.java
    )
    //com.talralio.mediapro.module.news.channel.AppChannelActivity
        map["NEWS.CHANNEL.CHILD.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "NEWS.CHANNEL.CHILD.ACTIVITY",
        "",
        "",
        AppChannelActivity::class.java
    )
    //com.talralio.mediapro.module.news.channel.AppChannelContentFragment
        map["NEWS.CHANNEL.CHILD.CONTENT_FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "NEWS.CHANNEL.CHILD.CONTENT_FRAGMENT",
        "",
        "",
        AppChannelContentFragment::class.java
    )
    //com.talralio.mediapro.module.news.channel.AppChannelTabFragment
        map["NEWS.CHANNEL.CHILD.TAB_FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "NEWS.CHANNEL.CHILD.TAB_FRAGMENT",
        "",
        "",
        AppChannelTabFragment::class.java
    )
    //com.talralio.mediapro.module.news.channel.AppChannelHomeFragment
        map["NEWS.CHANNEL.HOME.FRAGMENT3"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "NEWS.CHANNEL.HOME.FRAGMENT3",
        "",
        "",
        AppChannelHomeFragment::class.java
    )
    //com.talralio.mediapro.module.news.making.NewsMakingFragment
        map["APP.ROUTE.NEWS.MAKING.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.NEWS.MAKING.FRAGMENT",
        "",
        "",
        NewsMakingFragment::class.java
    )
    //com.talralio.mediapro.module.news.making.NewsMakingBasicEditActivity
        map["APP.ROUTE.NEWS.MAKING.BASIC.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.NEWS.MAKING.BASIC.ACTIVITY",
        "",
        "",
        NewsMakingBasicEditActivity::class.java
    )
    //com.talralio.mediapro.module.news.making.NewsMakingActivity
        map["APP.ROUTE.NEWS.MAKING.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.NEWS.MAKING.ACTIVITY",
        "",
        "",
        NewsMakingActivity::class.java
    )
    //com.talralio.mediapro.module.news.making.NewsMakingBasicEditFragment
        map["APP.ROUTE.NEWS.MAKING.BASIC.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.NEWS.MAKING.BASIC.FRAGMENT",
        "",
        "",
        NewsMakingBasicEditFragment::class.java
    )
    //com.talralio.mediapro.module.address.CreateAddressFragment
        map["APP.ROUTE.PERSONAL.ADDRESS.ADD.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.ADDRESS.ADD.FRAGMENT",
        "",
        "",
        CreateAddressFragment::class.java
    )
    //com.talralio.mediapro.module.address.AddressFragment
        map["APP.ROUTE.PERSONAL.ADDRESS.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.ADDRESS.FRAGMENT",
        "",
        "",
        AddressFragment::class.java
    )
    //com.talralio.mediapro.module.address.EditAddressActivity
        map["APP.ROUTE.PERSONAL.ADDRESS.EDIT.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.ADDRESS.EDIT.ACTIVITY",
        "",
        "",
        EditAddressActivity::class.java
    )
    //com.talralio.mediapro.module.address.CreateAddressActivity
        map["APP.ROUTE.PERSONAL.ADDRESS.ADD.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.ADDRESS.ADD.ACTIVITY",
        "",
        "",
        CreateAddressActivity::class.java
    )
    //com.talralio.mediapro.module.address.AddressActivity
        map["APP.ROUTE.PERSONAL.ADDRESS.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.PERSONAL.ADDRESS.ACTIVITY",
        "",
        "",
        AddressActivity::class.java
    )
    //com.talralio.mediapro.module.report.BreakingNewsFragment
        map["APP.ROUTE.NEWS.BREAKING.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.NEWS.BREAKING.FRAGMENT",
        "",
        "",
        BreakingNewsFragment::class.java
    )
    //com.talralio.mediapro.module.report.BreakingNewsActivity
        map["APP.ROUTE.NEWS.BREAKING.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.NEWS.BREAKING.ACTIVITY",
        "",
        "",
        BreakingNewsActivity::class.java
    )
    //com.talralio.mediapro.module.service.ServiceFragment
        map["APP.ROUTE.SERVICE.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.SERVICE.FRAGMENT",
        "",
        "",
        ServiceFragment::class.java
    )
    //com.talralio.mediapro.module.service.ServiceActivity
        map["APP.ROUTE.SERVICE.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.SERVICE.ACTIVITY",
        "",
        "",
        ServiceActivity::class.java
    )
    //com.talralio.mediapro.module.material.ResourcesActivity
        map["APP.ROUTE.MATERIAL.RESOURCE.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.MATERIAL.RESOURCE.ACTIVITY",
        "",
        "",
        ResourcesActivity::class.java
    )
    //com.talralio.mediapro.module.material.ResourceFragment
        map["APP.ROUTE.MATERIAL.RESOURCE.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.MATERIAL.RESOURCE.FRAGMENT",
        "",
        "",
        ResourceFragment::class.java
    )
    //com.talralio.mediapro.module.material.ChildrenActivity
        map["APP.ROUTE.MATERIAL.CHILDREN.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.MATERIAL.CHILDREN.ACTIVITY",
        "",
        "",
        ChildrenActivity::class.java
    )
    //com.talralio.mediapro.module.material.MaterialActivity
        map["APP.ROUTE.MATERIAL.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.MATERIAL.ACTIVITY",
        "",
        "",
        MaterialActivity::class.java
    )
    //com.talralio.mediapro.module.login.LoginPasswordFragment
        map["APP.ROUTE.LOGIN.PASSWORD.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.LOGIN.PASSWORD.FRAGMENT",
        "",
        "",
        LoginPasswordFragment::class.java
    )
    //com.talralio.mediapro.module.login.BindingRegisteredFragment
        map["APP.ROUTE.LOGIN.BINDING_REGISTERED.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.LOGIN.BINDING_REGISTERED.FRAGMENT",
        "",
        "",
        BindingRegisteredFragment::class.java
    )
    //com.talralio.mediapro.module.login.BindingUnRegisteredActivity
        map["APP.ROUTE.LOGIN.BINDING_UN_REGISTERED.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.LOGIN.BINDING_UN_REGISTERED.ACTIVITY",
        "",
        "",
        BindingUnRegisteredActivity::class.java
    )
    //com.talralio.mediapro.module.login.BindingUnRegisterFragment
        map["APP.ROUTE.LOGIN.BINDING_UN_REGISTERED.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.LOGIN.BINDING_UN_REGISTERED.FRAGMENT",
        "",
        "",
        BindingUnRegisterFragment::class.java
    )
    //com.talralio.mediapro.module.login.LoginShortMessageFragment
        map["APP.ROUTE.LOGIN.MESSAGE.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.LOGIN.MESSAGE.FRAGMENT",
        "",
        "",
        LoginShortMessageFragment::class.java
    )
    //com.talralio.mediapro.module.login.LoginRegisterFragment
        map["APP.ROUTE.REGISTER.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.REGISTER.FRAGMENT",
        "",
        "",
        LoginRegisterFragment::class.java
    )
    //com.talralio.mediapro.module.login.BindingRegisteredActivity
        map["APP.ROUTE.LOGIN.BINDING_REGISTERED.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.LOGIN.BINDING_REGISTERED.ACTIVITY",
        "",
        "",
        BindingRegisteredActivity::class.java
    )
    //com.talralio.mediapro.module.login.LoginActivity
        map["APP.ROUTE.LOGIN.ACTIVITY"] =
    RouteMetadata(
        RouteType.ACTIVITY,
        -1,
        "undefined",
        "APP.ROUTE.LOGIN.ACTIVITY",
        "",
        "",
        LoginActivity::class.java
    )
    //com.talralio.mediapro.module.gov.GovDetailFragment2023
        map["APP.ROUTE.GOV.DETAIL.FRAGMENT_2023"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.GOV.DETAIL.FRAGMENT_2023",
        "",
        "",
        GovDetailFragment2023::class.java
    )
    //com.talralio.mediapro.module.gov.GovFragment
        map["APP.ROUTE.GOV.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.GOV.FRAGMENT",
        "",
        "",
        GovFragment::class.java
    )
    //com.talralio.mediapro.module.gov.GovDetailFragment
        map["APP.ROUTE.GOV.DETAIL.FRAGMENT"] =
    RouteMetadata(
        RouteType.FRAGMENT_V4,
        -1,
        "undefined",
        "APP.ROUTE.GOV.DETAIL.FRAGMENT",
        "",
        "",
        GovDetailFragment::class.java
    )
    }
    }
