/*
 * Registers the app module's screens in a router table keyed by path strings. A caller hands a
 * mutable map to loadInto, which inserts one RouteMetadata per path. Each entry pairs a RouteType
 * of ACTIVITY or FRAGMENT_V4 with the Java class it names. The map is the only shared state:
 * nothing here reads it, clears it or keeps it after the call returns, so the caller decides when
 * it is filled and how it is merged with other loaders. Every entry is a fixed literal, so the
 * table changes only when this code is edited.
 */
package com.github.elrevex.krouter

import com.talralio.guilin.enjoy.activities.ActivitiesFragment
import com.talralio.guilin.enjoy.base.camera.CameraActivity
import com.talralio.guilin.enjoy.circle.CircleAddActivity
import com.talralio.guilin.enjoy.circle.CircleAddFragment
import com.talralio.guilin.enjoy.circle.CircleDetailsActivity
import com.talralio.guilin.enjoy.circle.CircleDetailsFragment
import com.talralio.guilin.enjoy.circle.CircleFragment
import com.talralio.guilin.enjoy.circle.CircleReportMaterialActivity
import com.talralio.guilin.enjoy.circle.CircleReportMaterialFragment
import com.talralio.guilin.enjoy.circle.CircleVideoActivity
import com.talralio.guilin.enjoy.circle.CircleVideoFragment
import com.talralio.guilin.enjoy.collection.CollectionActivity
import com.talralio.guilin.enjoy.common.comment.ContentCommentActivity
import com.talralio.guilin.enjoy.common.comment.ContentCommentFragment
import com.talralio.guilin.enjoy.common.content.ContentDetailActivity
import com.talralio.guilin.enjoy.common.content.ContentDetailFragment
import com.talralio.guilin.enjoy.common.local.LocalFileFragment
import com.talralio.guilin.enjoy.common.local.LocalImageActivity
import com.talralio.guilin.enjoy.common.local.LocalVideoActivity
import com.talralio.guilin.enjoy.complaint.ComplaintActivity
import com.talralio.guilin.enjoy.complaint.ComplaintFragment
import com.talralio.guilin.enjoy.govaffairs.GovAffairsFragment
import com.talralio.guilin.enjoy.home.HomeActivity
import com.talralio.guilin.enjoy.honest.HonestFragment
import com.talralio.guilin.enjoy.imagegroup.ImageGroupActivity
import com.talralio.guilin.enjoy.imagegroup.ImageGroupFragment
import com.talralio.guilin.enjoy.images.ImageListFragment
import com.talralio.guilin.enjoy.launch.LaunchFragment
import com.talralio.guilin.enjoy.life.LifeFragment
import com.talralio.guilin.enjoy.login.BindingRegisteredActivity
import com.talralio.guilin.enjoy.login.BindingRegisteredFragment
import com.talralio.guilin.enjoy.login.BindingUnRegisterFragment
import com.talralio.guilin.enjoy.login.BindingUnRegisteredActivity
import com.talralio.guilin.enjoy.login.LoginActivity
import com.talralio.guilin.enjoy.login.LoginPasswordFragment
import com.talralio.guilin.enjoy.login.LoginRegisterFragment
import com.talralio.guilin.enjoy.login.LoginShortMessageFragment
import com.talralio.guilin.enjoy.login.ModifyPasswordActivity
import com.talralio.guilin.enjoy.login.ModifyPasswordFragment
import com.talralio.guilin.enjoy.news.NewsCircleActivity
import com.talralio.guilin.enjoy.news.NewsCircleFragment
import com.talralio.guilin.enjoy.news.NewsCollectionFragment
import com.talralio.guilin.enjoy.news.NewsHomeActivity
import com.talralio.guilin.enjoy.news.NewsHomeFragment
import com.talralio.guilin.enjoy.news.NewsListFragment
import com.talralio.guilin.enjoy.news.NewsNavigationFragment
import com.talralio.guilin.enjoy.news.NewsNavigationListActivity
import com.talralio.guilin.enjoy.news.NewsNavigationListFragment
import com.talralio.guilin.enjoy.personal.PersonalAboutActivity
import com.talralio.guilin.enjoy.personal.PersonalAboutFragment
import com.talralio.guilin.enjoy.personal.PersonalActivityActivity
import com.talralio.guilin.enjoy.personal.PersonalActivityFragment
import com.talralio.guilin.enjoy.personal.PersonalCircleActivity
import com.talralio.guilin.enjoy.personal.PersonalCircleFragment
import com.talralio.guilin.enjoy.personal.PersonalFragment
import com.talralio.guilin.enjoy.personal.PersonalNewsActivityJava
import com.talralio.guilin.enjoy.personal.PersonalNewsDetailsActivity
import com.talralio.guilin.enjoy.personal.PersonalNewsDetailsFragment
import com.talralio.guilin.enjoy.personal.PersonalNewsFragment
import com.talralio.guilin.enjoy.personal.PersonalPaymentActivity
import com.talralio.guilin.enjoy.personal.PersonalPaymentFragment
import com.talralio.guilin.enjoy.personal.PersonalScoreActivity
import com.talralio.guilin.enjoy.personal.PersonalScoreFragment
import com.talralio.guilin.enjoy.personal.information.ModifyNickNameActivity
import com.talralio.guilin.enjoy.personal.information.ModifyNickNameFragment
import com.talralio.guilin.enjoy.personal.information.ModifyPasswordByEmailFragment
import com.talralio.guilin.enjoy.personal.information.ModifyPasswordByPasswordFragment
import com.talralio.guilin.enjoy.personal.information.PersonalBindingEmailActivity
import com.talralio.guilin.enjoy.personal.information.PersonalBindingEmailFragment
import com.talralio.guilin.enjoy.personal.information.PersonalInformationActivity
import com.talralio.guilin.enjoy.personal.information.PersonalInformationFragment
import com.talralio.guilin.enjoy.personal.information.PersonalModPasswordActivity
import com.talralio.guilin.enjoy.personal.information.PersonalModPasswordFragment
import com.talralio.guilin.enjoy.pictureLive.PictureLiveCommentActivity
import com.talralio.guilin.enjoy.pictureLive.PictureLiveCommentFragment
import com.talralio.guilin.enjoy.pictureLive.PictureLiveDetailActivity
import com.talralio.guilin.enjoy.pictureLive.PictureLiveDetailFragment
import com.talralio.guilin.enjoy.pictureLive.PictureLiveListFragment
import com.talralio.guilin.enjoy.radio.RadioCommentActivity
import com.talralio.guilin.enjoy.radio.RadioCommentFragment
import com.talralio.guilin.enjoy.radio.RadioListDetailsPageActivity
import com.talralio.guilin.enjoy.radio.RadioListDetailsPageFragment
import com.talralio.guilin.enjoy.radio.RadioListFragment
import com.talralio.guilin.enjoy.scenic.MapActivity
import com.talralio.guilin.enjoy.scenic.MapFragment
import com.talralio.guilin.enjoy.scenic.ScenicCommentActivity
import com.talralio.guilin.enjoy.scenic.ScenicCommentFragment
import com.talralio.guilin.enjoy.scenic.ScenicDetailActivity
import com.talralio.guilin.enjoy.scenic.ScenicDetailFragment
import com.talralio.guilin.enjoy.scenic.ScenicFragment
import com.talralio.guilin.enjoy.scenic.ScenicWeatherActivity
import com.talralio.guilin.enjoy.scenic.ScenicWeatherFragment
import com.talralio.guilin.enjoy.search.SearchActivity
import com.talralio.guilin.enjoy.search.SearchFragment
import com.talralio.guilin.enjoy.service.ServiceActivity
import com.talralio.guilin.enjoy.service.ServiceFragment
import com.talralio.guilin.enjoy.topic.TopicFragment
import com.talralio.guilin.enjoy.video.CollectionChannelFragment
import com.talralio.guilin.enjoy.video.CollectionVideoFragment
import com.talralio.guilin.enjoy.video.LiveListFragment
import com.talralio.guilin.enjoy.video.VideoListActivity
import com.talralio.guilin.enjoy.video.VideoListFragment
import com.talralio.guilin.enjoy.video.VodDetailListActivity
import com.talralio.guilin.enjoy.video.VodDetailListFragment
import com.talralio.guilin.enjoy.video.VodListFragment
import com.talralio.guilin.enjoy.vote.VoteDetailActivity
import com.talralio.guilin.enjoy.vote.VoteDetailFragment
import com.talralio.guilin.enjoy.vote.VoteFragment
import com.github.elrevex.krouter.annotation.RouteType
import com.github.elrevex.krouter.annotation.model.RouteMetadata
import com.github.elrevex.krouter.api.interfaces.IRouteLoader

/**
 * Implements IRouteLoader with no fields and no constructor arguments, so every instance behaves
 * the same and can be created whenever the app module's routes are needed.
 */
class KRouter_RouteLoader_app : IRouteLoader {

    /**
     * Makes 108 indexed assignments into map. On a MutableMap, indexed assignment replaces any
     * value already stored under the same key, so a matching path from an earlier call or another
     * loader is overwritten. Entries under other keys are left as they were. An empty map ends up
     * with one entry per line below, since no key repeats. Lookups against the filled map need the
     * exact string, including case and slashes, because String keys compare by equality.
     */
    override fun loadInto(map: MutableMap<String, RouteMetadata>) {
        // Every entry has the same shape. The key string is repeated verbatim as the fourth
        // RouteMetadata argument, and the second, third, fifth and sixth arguments are the same
        // literals on every line. To add a route, copy this pattern and change only the path, the
        // RouteType and the class. Here the path contains the word activity, yet the type is
        // FRAGMENT_V4 because ActivitiesFragment is a fragment: the type follows the class kind,
        // not the words in the path.
        map["app/activity/fragment/home"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/activity/fragment/home", "", "", ActivitiesFragment::class.java)
        // The common/ prefix is only part of the key text. This loader puts it in the same map as
        // the app/ paths, so prefixes group routes by naming alone.
        map["common/camera/activity"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "common/camera/activity", "", "", CameraActivity::class.java)
        // Many screens are registered as an ACTIVITY and FRAGMENT_V4 pair whose paths differ only
        // in the activity or fragment segment, as with add here. Changing one path of a pair does
        // not update the other.
        map["app/circle/activity/add"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/circle/activity/add", "", "", CircleAddActivity::class.java)
        map["app/circle/fragment/add"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/circle/fragment/add", "", "", CircleAddFragment::class.java)
        // This pair differs by an underscore form, activity_details versus fragment_details. A
        // caller cannot derive one path from the other by swapping a slash-separated segment.
        map["app/circle/activity_details"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/circle/activity_details", "", "", CircleDetailsActivity::class.java)
        map["app/circle/fragment_details"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/circle/fragment_details", "", "", CircleDetailsFragment::class.java)
        // CircleFragment has no activity partner in this table and is reachable only as a fragment
        // route.
        map["app/circle/fragment/list"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/circle/fragment/list", "", "", CircleFragment::class.java)
        map["app/circle/activity_circle_report_material"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/circle/activity_circle_report_material", "", "", CircleReportMaterialActivity::class.java)
        map["app/circle/fragment_circle_report_material"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/circle/fragment_circle_report_material", "", "", CircleReportMaterialFragment::class.java)
        // The key activity_circle carries CircleVideoActivity. The metadata stored under a key
        // holds the class named on the right, whatever the key's wording suggests.
        map["app/circle/activity_circle"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/circle/activity_circle", "", "", CircleVideoActivity::class.java)
        map["app/circle/fragment_circle"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/circle/fragment_circle", "", "", CircleVideoFragment::class.java)
        // CollectionActivity is registered without a fragment partner in this table.
        map["app/collection/activity"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/collection/activity", "", "", CollectionActivity::class.java)
        map["app/comment/activity"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/comment/activity", "", "", ContentCommentActivity::class.java)
        map["app/comment/fragment"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/comment/fragment", "", "", ContentCommentFragment::class.java)
        // Content detail routes sit under common/ like the camera route, though they come from the
        // common.content package.
        map["common/content/activity"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "common/content/activity", "", "", ContentDetailActivity::class.java)
        map["common/content/fragment"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "common/content/fragment", "", "", ContentDetailFragment::class.java)
        // local/ paths have neither an app/ nor a common/ prefix. The image and video activities
        // have deeper segments than LocalFileFragment, but that does not nest them in any way:
        // each key is matched as a whole string.
        map["local/file/fragment"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "local/file/fragment", "", "", LocalFileFragment::class.java)
        map["local/file/image/activity"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "local/file/image/activity", "", "", LocalImageActivity::class.java)
        map["local/file/video/activity"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "local/file/video/activity", "", "", LocalVideoActivity::class.java)
        // Here complaint appears twice in each path, once as the feature segment and once as the
        // last segment.
        map["app/complaint/activity/complaint"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/complaint/activity/complaint", "", "", ComplaintActivity::class.java)
        map["app/complaint/fragment/complaint"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/complaint/fragment/complaint", "", "", ComplaintFragment::class.java)
        // GovAffairsFragment has only a fragment route in this table.
        map["app/gov/fragment/affairs"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/gov/fragment/affairs", "", "", GovAffairsFragment::class.java)
        // app/home is a prefix of app/home/fragment/news and app/home/fragment/service further
        // down. As whole-string keys they are separate entries, and looking up app/home yields
        // HomeActivity's metadata only.
        map["app/home"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/home", "", "", HomeActivity::class.java)
        // HonestFragment is filed under the vod segment, not under a segment of its own, so a
        // search for an honest prefix among the keys will not find it.
        map["app/vod/fragment/honest"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/vod/fragment/honest", "", "", HonestFragment::class.java)
        map["app/images/activity/group"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/images/activity/group", "", "", ImageGroupActivity::class.java)
        map["app/images/fragment/group"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/images/fragment/group", "", "", ImageGroupFragment::class.java)
        map["app/images/fragment/list"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/images/fragment/list", "", "", ImageListFragment::class.java)
        // LaunchFragment is registered only as a fragment, under a path with no segment after
        // fragment.
        map["app/launch/fragment"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/launch/fragment", "", "", LaunchFragment::class.java)
        map["app/life/fragment/home"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/life/fragment/home", "", "", LifeFragment::class.java)
        // Binding routes come as two activity and fragment pairs, one for binding_registered and
        // one for binding_un_registered.
        map["app/login/activity/binding_registered"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/login/activity/binding_registered", "", "", BindingRegisteredActivity::class.java)
        map["app/login/fragment/binding_registered"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/login/fragment/binding_registered", "", "", BindingRegisteredFragment::class.java)
        map["app/login/activity/binding_un_registered"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/login/activity/binding_un_registered", "", "", BindingUnRegisteredActivity::class.java)
        // The class BindingUnRegisterFragment is spelled differently from its key and from
        // BindingUnRegisteredActivity. The key follows the path spelling, and the class literal
        // must match the class name for this file to compile.
        map["app/login/fragment/binding_un_registered"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/login/fragment/binding_un_registered", "", "", BindingUnRegisterFragment::class.java)
        map["app/login/activity"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/login/activity", "", "", LoginActivity::class.java)
        // The bare app/login/fragment key maps to LoginPasswordFragment. The register and
        // short_message fragments each need their own extra segment.
        map["app/login/fragment"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/login/fragment", "", "", LoginPasswordFragment::class.java)
        map["app/login/fragment/register"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/login/fragment/register", "", "", LoginRegisterFragment::class.java)
        map["app/login/fragment/short_message"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/login/fragment/short_message", "", "", LoginShortMessageFragment::class.java)
        // This modify_password pair sits under login, apart from the personal mod_password routes
        // below. They are different keys and different classes.
        map["app/login/activity/modify_password"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/login/activity/modify_password", "", "", ModifyPasswordActivity::class.java)
        map["app/login/fragment/modify_password"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/login/fragment/modify_password", "", "", ModifyPasswordFragment::class.java)
        // These news routes use the app/new/ prefix, while the news_general and list routes a few
        // lines below use app/news/. The two prefixes are different strings, so a path built with
        // the wrong one finds no entry.
        map["app/new/activity/news_child"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/new/activity/news_child", "", "", NewsCircleActivity::class.java)
        map["app/new/fragment/news_child"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/new/fragment/news_child", "", "", NewsCircleFragment::class.java)
        // NewsCollectionFragment has no activity partner and shares the app/new/ prefix with the
        // news_child pair.
        map["app/new/fragment/collection_news"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/new/fragment/collection_news", "", "", NewsCollectionFragment::class.java)
        // news_general is the only news pair under app/news/. Its activity and fragment paths
        // differ only in the activity or fragment segment.
        map["app/news/activity/news_general"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/news/activity/news_general", "", "", NewsHomeActivity::class.java)
        map["app/news/fragment/news_general"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/news/fragment/news_general", "", "", NewsHomeFragment::class.java)
        map["app/news/fragment/list"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/news/fragment/list", "", "", NewsListFragment::class.java)
        // NewsNavigationFragment is keyed under app/home, not under any news prefix, next to the
        // service fragment's key further down.
        map["app/home/fragment/news"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/home/fragment/news", "", "", NewsNavigationFragment::class.java)
        map["app/new/activity/news_navigation_list"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/new/activity/news_navigation_list", "", "", NewsNavigationListActivity::class.java)
        map["app/new/fragment/news_navigation_list"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/new/fragment/news_navigation_list", "", "", NewsNavigationListFragment::class.java)
        // These classes come from the personal.information package, but their keys drop that level
        // and sit directly under app/personal.
        map["app/personal/activity/modify_name"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/personal/activity/modify_name", "", "", ModifyNickNameActivity::class.java)
        map["app/personal/fragment/modify_name"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/personal/fragment/modify_name", "", "", ModifyNickNameFragment::class.java)
        // The two password fragments, by email and by password, have no activities of their own
        // here. Their keys extend mod_password with a suffix after an underscore, and each is
        // still a separate exact-match entry.
        map["app/personal/fragment/mod_password_by_email"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/personal/fragment/mod_password_by_email", "", "", ModifyPasswordByEmailFragment::class.java)
        map["app/personal/fragment/mod_password_by_password"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/personal/fragment/mod_password_by_password", "", "", ModifyPasswordByPasswordFragment::class.java)
        map["app/personal/activity/binding_email"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/personal/activity/binding_email", "", "", PersonalBindingEmailActivity::class.java)
        map["app/personal/fragment/binding_email"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/personal/fragment/binding_email", "", "", PersonalBindingEmailFragment::class.java)
        map["app/personal/activity/information"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/personal/activity/information", "", "", PersonalInformationActivity::class.java)
        map["app/personal/fragment/information"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/personal/fragment/information", "", "", PersonalInformationFragment::class.java)
        // mod_password here and modify_password under login above are distinct keys for distinct
        // classes.
        map["app/personal/activity/mod_password"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/personal/activity/mod_password", "", "", PersonalModPasswordActivity::class.java)
        map["app/personal/fragment/mod_password"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/personal/fragment/mod_password", "", "", PersonalModPasswordFragment::class.java)
        map["app/personal/activity/about"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/personal/activity/about", "", "", PersonalAboutActivity::class.java)
        map["app/personal/fragment/about"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/personal/fragment/about", "", "", PersonalAboutFragment::class.java)
        // The doubled segment in app/personal/activity/activity is just the key text for
        // PersonalActivityActivity. Its fragment partner on the next line uses
        // app/personal/fragment/activity.
        map["app/personal/activity/activity"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/personal/activity/activity", "", "", PersonalActivityActivity::class.java)
        map["app/personal/fragment/activity"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/personal/fragment/activity", "", "", PersonalActivityFragment::class.java)
        // The personal circle pair puts circle before the activity or fragment segment, the
        // reverse of most personal routes.
        map["app/personal/circle/activity"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/personal/circle/activity", "", "", PersonalCircleActivity::class.java)
        map["app/personal/circle/fragment"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/personal/circle/fragment", "", "", PersonalCircleFragment::class.java)
        // PersonalFragment is reached at app/personal/fragment/home and has no activity partner in
        // this table.
        map["app/personal/fragment/home"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/personal/fragment/home", "", "", PersonalFragment::class.java)
        // PersonalNewsActivityJava is registered as ACTIVITY like the other activity classes. Its
        // fragment-side path, app/personal/fragment/news, appears a few lines below and maps to
        // PersonalNewsFragment.
        map["app/personal/activity/news"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/personal/activity/news", "", "", PersonalNewsActivityJava::class.java)
        // The news details pair has an extra news segment before the activity or fragment segment.
        // That makes its keys longer than the app/personal/activity/news key above, with no other
        // link between them.
        map["app/personal/news/activity/personal_news_details"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/personal/news/activity/personal_news_details", "", "", PersonalNewsDetailsActivity::class.java)
        map["app/personal/news/fragment/personal_news_details"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/personal/news/fragment/personal_news_details", "", "", PersonalNewsDetailsFragment::class.java)
        map["app/personal/fragment/news"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/personal/fragment/news", "", "", PersonalNewsFragment::class.java)
        // Payment and score each follow the plain app/personal/activity and app/personal/fragment
        // pairing.
        map["app/personal/activity/payment"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/personal/activity/payment", "", "", PersonalPaymentActivity::class.java)
        map["app/personal/fragment/payment"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/personal/fragment/payment", "", "", PersonalPaymentFragment::class.java)
        map["app/personal/activity/score"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/personal/activity/score", "", "", PersonalScoreActivity::class.java)
        map["app/personal/fragment/score"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/personal/fragment/score", "", "", PersonalScoreFragment::class.java)
        // pictureLive keeps its capital L, and keys compare exactly, so an all-lowercase path
        // would not match. The comment fragment on the next line is FRAGMENT_V4 even though its
        // path contains details_activity.
        map["app/pictureLive/details_activity/comment"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/pictureLive/details_activity/comment", "", "", PictureLiveCommentActivity::class.java)
        map["app/pictureLive/details_activity/fragment"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/pictureLive/details_activity/fragment", "", "", PictureLiveCommentFragment::class.java)
        // details_activity is a full key here and also the leading part of the two comment keys
        // above. Each of the three is an independent entry.
        map["app/pictureLive/details_activity"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/pictureLive/details_activity", "", "", PictureLiveDetailActivity::class.java)
        map["app/pictureLive/details_fragment"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/pictureLive/details_fragment", "", "", PictureLiveDetailFragment::class.java)
        // PictureLiveListFragment ends its key at fragment, with no list segment, unlike the other
        // list fragments in this table.
        map["app/pictureLive/fragment"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/pictureLive/fragment", "", "", PictureLiveListFragment::class.java)
        // Radio comment and list-details routes come as activity and fragment pairs with long
        // underscore-joined last segments.
        map["app/radio/activity/radio_all_comment"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/radio/activity/radio_all_comment", "", "", RadioCommentActivity::class.java)
        map["app/radio/fragment/radio_all_comment"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/radio/fragment/radio_all_comment", "", "", RadioCommentFragment::class.java)
        map["app/radio/activity/radio_list_details_page"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/radio/activity/radio_list_details_page", "", "", RadioListDetailsPageActivity::class.java)
        map["app/radio/fragment/radio_list_details_page"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/radio/fragment/radio_list_details_page", "", "", RadioListDetailsPageFragment::class.java)
        // RadioListFragment has only a fragment route, at the list segment shared by several other
        // features.
        map["app/radio/fragment/list"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/radio/fragment/list", "", "", RadioListFragment::class.java)
        // MapActivity and MapFragment come from the scenic package and are keyed under app/scenic,
        // not under a map prefix.
        map["app/scenic/activity/map"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/scenic/activity/map", "", "", MapActivity::class.java)
        map["app/scenic/fragment/map"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/scenic/fragment/map", "", "", MapFragment::class.java)
        map["app/scenic/activity/comment"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/scenic/activity/comment", "", "", ScenicCommentActivity::class.java)
        map["app/scenic/fragment/comment"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/scenic/fragment/comment", "", "", ScenicCommentFragment::class.java)
        map["app/scenic/activity/detail"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/scenic/activity/detail", "", "", ScenicDetailActivity::class.java)
        map["app/scenic/fragment/detail"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/scenic/fragment/detail", "", "", ScenicDetailFragment::class.java)
        // ScenicFragment is the scenic home route and has no activity partner in this table.
        map["app/scenic/fragment/home"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/scenic/fragment/home", "", "", ScenicFragment::class.java)
        map["app/scenic/activity/weather"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/scenic/activity/weather", "", "", ScenicWeatherActivity::class.java)
        map["app/scenic/fragment/weather"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/scenic/fragment/weather", "", "", ScenicWeatherFragment::class.java)
        // The search pair has no segment after activity or fragment.
        map["app/search/activity"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/search/activity", "", "", SearchActivity::class.java)
        map["app/search/fragment"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/search/fragment", "", "", SearchFragment::class.java)
        // ServiceActivity sits under app/service, while its fragment ServiceFragment is keyed
        // under app/home/fragment/service. The pair shares no prefix beyond app/.
        map["app/service/activity/service"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/service/activity/service", "", "", ServiceActivity::class.java)
        map["app/home/fragment/service"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/home/fragment/service", "", "", ServiceFragment::class.java)
        // TopicFragment is registered only as a fragment, at app/topic/fragment/home.
        map["app/topic/fragment/home"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/topic/fragment/home", "", "", TopicFragment::class.java)
        // CollectionChannelFragment and CollectionVideoFragment come from the video package but
        // are keyed under channel and video segments respectively.
        map["app/channel/fragment/collection"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/channel/fragment/collection", "", "", CollectionChannelFragment::class.java)
        map["app/video/fragment/collection"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/video/fragment/collection", "", "", CollectionVideoFragment::class.java)
        // LiveListFragment and VodListFragment, further down, share the trailing
        // television_progress/list and differ only in the live or vod segment. A path without that
        // segment matches neither.
        map["app/live/fragment/television_progress/list"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/live/fragment/television_progress/list", "", "", LiveListFragment::class.java)
        // The video list pair differs only in the activity or fragment segment, like most pairs
        // above.
        map["app/video/activity/list"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/video/activity/list", "", "", VideoListActivity::class.java)
        map["app/video/fragment/list"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/video/fragment/list", "", "", VideoListFragment::class.java)
        // The vod detail list pair uses an underscore-joined last segment, following the radio
        // routes' pattern.
        map["app/vod/activity/vod_detail_list"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/vod/activity/vod_detail_list", "", "", VodDetailListActivity::class.java)
        map["app/vod/fragment/vod_detail_list"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/vod/fragment/vod_detail_list", "", "", VodDetailListFragment::class.java)
        map["app/vod/fragment/television_progress/list"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/vod/fragment/television_progress/list", "", "", VodListFragment::class.java)
        // The vote detail pair puts the activity or fragment segment last, after detail.
        map["app/vote/detail/activity"] = RouteMetadata(RouteType.ACTIVITY, -1, "undefined", "app/vote/detail/activity", "", "", VoteDetailActivity::class.java)
        map["app/vote/detail/fragment"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/vote/detail/fragment", "", "", VoteDetailFragment::class.java)
        // VoteFragment at app/vote/fragment differs from app/vote/detail/fragment by one segment,
        // so the two are separate lookups. After this line loadInto returns nothing: the caller's
        // map holds the result.
        map["app/vote/fragment"] = RouteMetadata(RouteType.FRAGMENT_V4, -1, "undefined", "app/vote/fragment", "", "", VoteFragment::class.java)
    }


}
