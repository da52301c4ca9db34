/*
 * Fills a map the caller supplies so that each string key resolves to metadata naming a loader
 * class; for example, a lookup of "LOGIN.PHONE" afterwards yields the entry for LoginLoader. The
 * single method keeps no state of its own. Each of its put calls builds a KNetworkMetaData from
 * four things: the type LOADER, the key repeated, the loader's fully qualified name as text, and
 * that loader's Class object. The 144 keys fall on 36 loader classes, so many keys share one class
 * and the map is many-to-one. Nothing is returned; the caller owns the map and reads it once the
 * call is done.
 */
package com.alribex.library.network

import com.alribex.library.network.annotations.modal.KNetworkMetaData
import com.alribex.library.network.api.interfaces.IKNetworkLoader

/**
 * Has no fields, so every instance fills a map in exactly the same way. One instance can serve
 * several maps or repeated calls on the same map, and creating a new one per call changes nothing.
 */
class KNetwork_KNetworkLoader_newsbasic : IKNetworkLoader {
    /**
     * Only writes with put and never reads, clears or removes. Entries already in the map under
     * other keys therefore survive, while an entry under an equal key is replaced by the one built
     * here, since put keeps the newest value. Starting from an empty map, one call leaves 144
     * entries. A second call on the same map rewrites the same 144 keys, and the size stays 144.
     * Each key appears once in this method, so no put here overwrites another put from the same
     * call.
     */
    override fun toLoadInfo(map: MutableMap<String, KNetworkMetaData>) {
        // In a map keyed by String equality, keys match as whole strings and never by prefix. The
        // part before the first dot says little about the loader: "AppNETWORK" begins keys for
        // five loaders in this method (HtmlLoader here, then EditLoader, AdvertiseLoader,
        // SearchLoader and RewardLoader). The two HTML keys starting here both resolve to
        // HtmlLoader.
        map.put("AppNETWORK.HTML.OBTAIN",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "AppNETWORK.HTML.OBTAIN","com.talralio.mediapro.core.html.network.HtmlLoader" ,
            com.talralio.mediapro.core.html.network.HtmlLoader::class.java))
        // The second argument must equal the map key, and the third must be the fully qualified
        // name of the class passed fourth. The compiler checks the ::class.java reference, so
        // renaming or moving HtmlLoader stops this file from building. The two string arguments
        // are not checked, so a typo in either one still builds and leaves the stored metadata
        // disagreeing with itself or with its key.
        map.put("AppNETWORK.HTML.SAVE",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "AppNETWORK.HTML.SAVE","com.talralio.mediapro.core.html.network.HtmlLoader" ,
            com.talralio.mediapro.core.html.network.HtmlLoader::class.java))
        // VOTE.DECIDE and VOTE.DETAIL resolve to VoteLoader, but MOMENT.RELEASE.VOTE further down
        // resolves to TalkingLoader. Code that deals with every vote-related key therefore cannot
        // assume a single loader.
        map.put("VOTE.DECIDE",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "VOTE.DECIDE","com.talralio.mediapro.module.vote.network.VoteLoader" ,
            com.talralio.mediapro.module.vote.network.VoteLoader::class.java))
        map.put("VOTE.DETAIL",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "VOTE.DETAIL","com.talralio.mediapro.module.vote.network.VoteLoader" ,
            com.talralio.mediapro.module.vote.network.VoteLoader::class.java))
        // The twelve keys from here through PERSONAL.LOGOUT all resolve to InfoLoader, yet they
        // mix two casings, such as "Personal.Edit.UploadImage" and "PERSONAL.EDIT.NICKNAME". With
        // String keys the case must match exactly, so "PERSONAL.EDIT.UPLOADIMAGE" would find no
        // entry.
        map.put("Personal.Edit.UploadImage",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.Edit.UploadImage","com.talralio.mediapro.module.personal.information.network.InfoLoader" ,
            com.talralio.mediapro.module.personal.information.network.InfoLoader::class.java))
        map.put("PERSONAL.EDIT.NICKNAME",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "PERSONAL.EDIT.NICKNAME","com.talralio.mediapro.module.personal.information.network.InfoLoader" ,
            com.talralio.mediapro.module.personal.information.network.InfoLoader::class.java))
        // The three password keys differ only in their last segment: BY_PASSWORD, BY_PHONE and
        // BY_EMAIL. The values built for them are otherwise identical, so within the map only the
        // key text tells one password route from another.
        map.put("PERSONAL.EDIT.PASSWORD.BY_PASSWORD",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "PERSONAL.EDIT.PASSWORD.BY_PASSWORD","com.talralio.mediapro.module.personal.information.network.InfoLoader" ,
            com.talralio.mediapro.module.personal.information.network.InfoLoader::class.java))
        map.put("PERSONAL.EDIT.PASSWORD.BY_PHONE",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "PERSONAL.EDIT.PASSWORD.BY_PHONE","com.talralio.mediapro.module.personal.information.network.InfoLoader" ,
            com.talralio.mediapro.module.personal.information.network.InfoLoader::class.java))
        map.put("PERSONAL.EDIT.PASSWORD.BY_EMAIL",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "PERSONAL.EDIT.PASSWORD.BY_EMAIL","com.talralio.mediapro.module.personal.information.network.InfoLoader" ,
            com.talralio.mediapro.module.personal.information.network.InfoLoader::class.java))
        // The email binding keys GetEmailCode and Email are two independent entries on the same
        // loader. This map records no order between them, so any sequence in which they are used
        // is set elsewhere, not here.
        map.put("Personal.Binding.GetEmailCode",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.Binding.GetEmailCode","com.talralio.mediapro.module.personal.information.network.InfoLoader" ,
            com.talralio.mediapro.module.personal.information.network.InfoLoader::class.java))
        map.put("Personal.Binding.Email",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.Binding.Email","com.talralio.mediapro.module.personal.information.network.InfoLoader" ,
            com.talralio.mediapro.module.personal.information.network.InfoLoader::class.java))
        // Personal.Binding.WeChat and the PERSONAL.BIND.WE_CHAT_ key with a numeric suffix, just
        // below, are distinct keys on InfoLoader. Both stay in the map, so a caller picks one only
        // by the exact string it passes, and removing either put leaves the other entry in place.
        map.put("Personal.Binding.WeChat",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.Binding.WeChat","com.talralio.mediapro.module.personal.information.network.InfoLoader" ,
            com.talralio.mediapro.module.personal.information.network.InfoLoader::class.java))
        map.put("PERSONAL.BIND.WE_CHAT_20230211",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "PERSONAL.BIND.WE_CHAT_20230211","com.talralio.mediapro.module.personal.information.network.InfoLoader" ,
            com.talralio.mediapro.module.personal.information.network.InfoLoader::class.java))
        // The unbinding keys are spelled "UnBinding" with a capital B, which is not the same
        // string as "Binding" with a prefix added. A lookup must reproduce this spelling character
        // for character.
        map.put("Personal.UnBinding.Email",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.UnBinding.Email","com.talralio.mediapro.module.personal.information.network.InfoLoader" ,
            com.talralio.mediapro.module.personal.information.network.InfoLoader::class.java))
        map.put("Personal.UnBinding.WeChat",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.UnBinding.WeChat","com.talralio.mediapro.module.personal.information.network.InfoLoader" ,
            com.talralio.mediapro.module.personal.information.network.InfoLoader::class.java))
        // PERSONAL.LOGOUT is the last InfoLoader key. The next six keys resolve to PersonalLoader,
        // which sits in module.personal.network rather than module.personal.information.network,
        // so the two classes are distinct despite the shared word.
        map.put("PERSONAL.LOGOUT",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "PERSONAL.LOGOUT","com.talralio.mediapro.module.personal.information.network.InfoLoader" ,
            com.talralio.mediapro.module.personal.information.network.InfoLoader::class.java))
        // The "Personal.Score" prefix is split across three loaders. Personal.Score.Goods.*
        // resolves here to PersonalLoader, Personal.Score.Record.* resolves to GoodsLoader, and
        // Personal.Score.List resolves to ScoreLoader. For example, "Personal.Score.Record.List"
        // yields GoodsLoader, not PersonalLoader, so a new score key has to be placed with the
        // loader of its exact group.
        map.put("Personal.NewList",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.NewList","com.talralio.mediapro.module.personal.network.PersonalLoader" ,
            com.talralio.mediapro.module.personal.network.PersonalLoader::class.java))
        map.put("Personal.Score.Goods.List",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.Score.Goods.List","com.talralio.mediapro.module.personal.network.PersonalLoader" ,
            com.talralio.mediapro.module.personal.network.PersonalLoader::class.java))
        map.put("Personal.Score.Goods.Details",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.Score.Goods.Details","com.talralio.mediapro.module.personal.network.PersonalLoader" ,
            com.talralio.mediapro.module.personal.network.PersonalLoader::class.java))
        map.put("Personal.Count",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.Count","com.talralio.mediapro.module.personal.network.PersonalLoader" ,
            com.talralio.mediapro.module.personal.network.PersonalLoader::class.java))
        // "User.Information" is the only key with the User prefix, yet it still resolves to
        // PersonalLoader. That loader serves six keys in all: NewList, the three Score.Goods keys,
        // Count and this one.
        map.put("User.Information",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "User.Information","com.talralio.mediapro.module.personal.network.PersonalLoader" ,
            com.talralio.mediapro.module.personal.network.PersonalLoader::class.java))
        map.put("Personal.Score.Goods.Buy",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.Score.Goods.Buy","com.talralio.mediapro.module.personal.network.PersonalLoader" ,
            com.talralio.mediapro.module.personal.network.PersonalLoader::class.java))
        // AboutLoader and BrowseRecordLoader both belong to the personal area but own only their
        // own keys. AboutLoader has one key; BrowseRecordLoader has two, the browse list and the
        // browse delete.
        map.put("Personal.ABOUT",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.ABOUT","com.talralio.mediapro.module.personal.network.AboutLoader" ,
            com.talralio.mediapro.module.personal.network.AboutLoader::class.java))
        map.put("Personal.Browse.List",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.Browse.List","com.talralio.mediapro.module.personal.browse.network.BrowseRecordLoader" ,
            com.talralio.mediapro.module.personal.browse.network.BrowseRecordLoader::class.java))
        map.put("Personal.Browse.Delete",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.Browse.Delete","com.talralio.mediapro.module.personal.browse.network.BrowseRecordLoader" ,
            com.talralio.mediapro.module.personal.browse.network.BrowseRecordLoader::class.java))
        // These two "LIVE.PICTURE" keys resolve to PictureLiveLoader. Nearby wordings go
        // elsewhere: "LIVE.VIDEO" keys go to LiveLoader, "ACTIVITY.PICTURE.LIVE" to ActivityLoader
        // and "PICTURE.DETAIL" to PictureStoryLoader. Four loaders share words from these keys, so
        // only the complete key decides.
        map.put("LIVE.PICTURE.DETAIL",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LIVE.PICTURE.DETAIL","com.talralio.mediapro.module.pictureLive.network.PictureLiveLoader" ,
            com.talralio.mediapro.module.pictureLive.network.PictureLiveLoader::class.java))
        map.put("LIVE.PICTURE.CONTENT",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LIVE.PICTURE.CONTENT","com.talralio.mediapro.module.pictureLive.network.PictureLiveLoader" ,
            com.talralio.mediapro.module.pictureLive.network.PictureLiveLoader::class.java))
        // ScenicLoader takes nine keys. Eight are spelled "Scenic." and one is "SCENIC.IMAGES", so
        // with case-sensitive keys "Scenic.IMAGES" would not reach it even though the loader is
        // the same.
        map.put("Scenic.LIST",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Scenic.LIST","com.talralio.mediapro.module.scenic.network.ScenicLoader" ,
            com.talralio.mediapro.module.scenic.network.ScenicLoader::class.java))
        map.put("Scenic.ItemVo",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Scenic.ItemVo","com.talralio.mediapro.module.scenic.network.ScenicLoader" ,
            com.talralio.mediapro.module.scenic.network.ScenicLoader::class.java))
        map.put("Scenic.Product.List",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Scenic.Product.List","com.talralio.mediapro.module.scenic.network.ScenicLoader" ,
            com.talralio.mediapro.module.scenic.network.ScenicLoader::class.java))
        map.put("Scenic.Weather",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Scenic.Weather","com.talralio.mediapro.module.scenic.network.ScenicLoader" ,
            com.talralio.mediapro.module.scenic.network.ScenicLoader::class.java))
        map.put("Scenic.IsWant",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Scenic.IsWant","com.talralio.mediapro.module.scenic.network.ScenicLoader" ,
            com.talralio.mediapro.module.scenic.network.ScenicLoader::class.java))
        map.put("Scenic.IsFootprint",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Scenic.IsFootprint","com.talralio.mediapro.module.scenic.network.ScenicLoader" ,
            com.talralio.mediapro.module.scenic.network.ScenicLoader::class.java))
        // "Scenic.HOME", "LOOK.HOME" and "News.Making.HOME" share a last segment but resolve to
        // ScenicLoader, NewsChannelLoader and NewsLoader respectively. A HOME key only works with
        // its full module prefix.
        map.put("Scenic.HOME",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Scenic.HOME","com.talralio.mediapro.module.scenic.network.ScenicLoader" ,
            com.talralio.mediapro.module.scenic.network.ScenicLoader::class.java))
        map.put("Scenic.Recommend",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Scenic.Recommend","com.talralio.mediapro.module.scenic.network.ScenicLoader" ,
            com.talralio.mediapro.module.scenic.network.ScenicLoader::class.java))
        map.put("SCENIC.IMAGES",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "SCENIC.IMAGES","com.talralio.mediapro.module.scenic.network.ScenicLoader" ,
            com.talralio.mediapro.module.scenic.network.ScenicLoader::class.java))
        // The VIP keys put underscores inside the last segment (GOODS_LIST), while
        // Personal.Score.Goods.List uses dots. The two goods lists are separate keys on separate
        // loaders, VipLoader and PersonalLoader.
        map.put("VIP.GOODS_LIST",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "VIP.GOODS_LIST","com.talralio.mediapro.module.vip.network.VipLoader" ,
            com.talralio.mediapro.module.vip.network.VipLoader::class.java))
        map.put("VIP.GOODS_EXCHANGE",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "VIP.GOODS_EXCHANGE","com.talralio.mediapro.module.vip.network.VipLoader" ,
            com.talralio.mediapro.module.vip.network.VipLoader::class.java))
        // CollectionLoader serves four keys. The two cancel keys, ByCollectId and ByRootId, are
        // separate entries on the same class, and the stored metadata differs between them only in
        // the key string.
        map.put("Collect.List",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Collect.List","com.talralio.mediapro.module.collection.network.CollectionLoader" ,
            com.talralio.mediapro.module.collection.network.CollectionLoader::class.java))
        map.put("Collect.Cancel.ByCollectId",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Collect.Cancel.ByCollectId","com.talralio.mediapro.module.collection.network.CollectionLoader" ,
            com.talralio.mediapro.module.collection.network.CollectionLoader::class.java))
        map.put("Collect.Cancel.ByRootId",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Collect.Cancel.ByRootId","com.talralio.mediapro.module.collection.network.CollectionLoader" ,
            com.talralio.mediapro.module.collection.network.CollectionLoader::class.java))
        map.put("Collect.AddCollect",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Collect.AddCollect","com.talralio.mediapro.module.collection.network.CollectionLoader" ,
            com.talralio.mediapro.module.collection.network.CollectionLoader::class.java))
        // TalkingLoader takes nine keys, all beginning "MOMENT.". "MOMENT.LIST" and
        // "MOMENT.LIST_1" are different strings, so both entries remain and neither replaces the
        // other.
        map.put("MOMENT.LIST",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "MOMENT.LIST","com.talralio.mediapro.module.talking.network.TalkingLoader" ,
            com.talralio.mediapro.module.talking.network.TalkingLoader::class.java))
        map.put("MOMENT.LIST_1",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "MOMENT.LIST_1","com.talralio.mediapro.module.talking.network.TalkingLoader" ,
            com.talralio.mediapro.module.talking.network.TalkingLoader::class.java))
        // Releasing a moment has two keys on one loader, MOMENT.RELEASE.NORMAL and
        // MOMENT.RELEASE.VOTE. The map does not choose between them; the caller chooses by which
        // key it looks up.
        map.put("MOMENT.RELEASE.NORMAL",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "MOMENT.RELEASE.NORMAL","com.talralio.mediapro.module.talking.network.TalkingLoader" ,
            com.talralio.mediapro.module.talking.network.TalkingLoader::class.java))
        map.put("MOMENT.RELEASE.VOTE",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "MOMENT.RELEASE.VOTE","com.talralio.mediapro.module.talking.network.TalkingLoader" ,
            com.talralio.mediapro.module.talking.network.TalkingLoader::class.java))
        map.put("MOMENT.DETAIL",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "MOMENT.DETAIL","com.talralio.mediapro.module.talking.network.TalkingLoader" ,
            com.talralio.mediapro.module.talking.network.TalkingLoader::class.java))
        // Upload-related keys in this method reach four loaders: TalkingLoader here, InfoLoader
        // for Personal.Edit.UploadImage, UploadFileLoader for Upload.File, and MaterialLoader for
        // Material.UploadFile and Material.UploadFileList. A new upload key needs its own put,
        // even when an upload loader already exists.
        map.put("MOMENT.BACKGROUND.REQUEST",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "MOMENT.BACKGROUND.REQUEST","com.talralio.mediapro.module.talking.network.TalkingLoader" ,
            com.talralio.mediapro.module.talking.network.TalkingLoader::class.java))
        map.put("MOMENT.BACKGROUND.UPLOAD",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "MOMENT.BACKGROUND.UPLOAD","com.talralio.mediapro.module.talking.network.TalkingLoader" ,
            com.talralio.mediapro.module.talking.network.TalkingLoader::class.java))
        map.put("MOMENT.DELETE",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "MOMENT.DELETE","com.talralio.mediapro.module.talking.network.TalkingLoader" ,
            com.talralio.mediapro.module.talking.network.TalkingLoader::class.java))
        map.put("MOMENT.STATISTICS",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "MOMENT.STATISTICS","com.talralio.mediapro.module.talking.network.TalkingLoader" ,
            com.talralio.mediapro.module.talking.network.TalkingLoader::class.java))
        // RADIO.DETAIL and PRAISE.SUBMIT each belong to a loader with a single key. In total, 13
        // of the 36 loader classes here serve exactly one key, so deleting that one put leaves the
        // class unreachable through this map.
        map.put("RADIO.DETAIL",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "RADIO.DETAIL","com.talralio.mediapro.module.radio.network.RadioLoader" ,
            com.talralio.mediapro.module.radio.network.RadioLoader::class.java))
        map.put("PRAISE.SUBMIT",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "PRAISE.SUBMIT","com.talralio.mediapro.module.praise.network.PraiseLoader" ,
            com.talralio.mediapro.module.praise.network.PraiseLoader::class.java))
        // Keys whose last segment is DETAIL or Detail resolve to a different loader every time.
        // There are 13 of them, counting VOTE.DETAIL, MOMENT.DETAIL, this ACTIVITY.DETAIL,
        // News.Detail and Gov.Detail, spread over 13 classes. A generic detail lookup cannot be
        // formed by swapping the prefix; each needs its listed key.
        map.put("ACTIVITY.DETAIL",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "ACTIVITY.DETAIL","com.talralio.mediapro.module.activity.network.ActivityLoader" ,
            com.talralio.mediapro.module.activity.network.ActivityLoader::class.java))
        map.put("ACTIVITY.PICTURE.LIVE",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "ACTIVITY.PICTURE.LIVE","com.talralio.mediapro.module.activity.network.ActivityLoader" ,
            com.talralio.mediapro.module.activity.network.ActivityLoader::class.java))
        // CommentLoader holds three keys: reply, delete and list. Deletion keys stay with their
        // own module's loader: MOMENT.DELETE with TalkingLoader, Personal.Browse.Delete with
        // BrowseRecordLoader, AppNETWORK.VIDEO_LIVE.DELETE with EditLoader and NEWS.MAKING.DELETE
        // with NewsLoader.
        map.put("COMMENT.REPLY",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "COMMENT.REPLY","com.talralio.mediapro.module.comment.network.CommentLoader" ,
            com.talralio.mediapro.module.comment.network.CommentLoader::class.java))
        map.put("COMMENT.DELETE",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "COMMENT.DELETE","com.talralio.mediapro.module.comment.network.CommentLoader" ,
            com.talralio.mediapro.module.comment.network.CommentLoader::class.java))
        map.put("COMMENT.LIST",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "COMMENT.LIST","com.talralio.mediapro.module.comment.network.CommentLoader" ,
            com.talralio.mediapro.module.comment.network.CommentLoader::class.java))
        map.put("PICTURE.DETAIL",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "PICTURE.DETAIL","com.talralio.mediapro.module.pictures.network.PictureStoryLoader" ,
            com.talralio.mediapro.module.pictures.network.PictureStoryLoader::class.java))
        // GoodsLoader lives in module.shop.network, yet all four of its keys begin
        // "Personal.Score.Record". A loader's package and the wording of its keys need not line
        // up, so the put lines are the only place to find which class a key reaches.
        map.put("Personal.Score.Record.List",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.Score.Record.List","com.talralio.mediapro.module.shop.network.GoodsLoader" ,
            com.talralio.mediapro.module.shop.network.GoodsLoader::class.java))
        map.put("Personal.Score.Record.Status",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.Score.Record.Status","com.talralio.mediapro.module.shop.network.GoodsLoader" ,
            com.talralio.mediapro.module.shop.network.GoodsLoader::class.java))
        map.put("Personal.Score.Record.Details",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.Score.Record.Details","com.talralio.mediapro.module.shop.network.GoodsLoader" ,
            com.talralio.mediapro.module.shop.network.GoodsLoader::class.java))
        map.put("Personal.Score.Record.Comment",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.Score.Record.Comment","com.talralio.mediapro.module.shop.network.GoodsLoader" ,
            com.talralio.mediapro.module.shop.network.GoodsLoader::class.java))
        map.put("FEATURE.DETAIL",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "FEATURE.DETAIL","com.talralio.mediapro.module.features.network.FeaturesLoader" ,
            com.talralio.mediapro.module.features.network.FeaturesLoader::class.java))
        // EditLoader takes the ten "AppNETWORK.VIDEO_LIVE." keys, from CREATE to SEND_STATUS. It
        // is a different class from LiveLoader below, even though both sit under module.videoLive;
        // EditLoader is in the personal.network subpackage.
        map.put("AppNETWORK.VIDEO_LIVE.CREATE",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "AppNETWORK.VIDEO_LIVE.CREATE","com.talralio.mediapro.module.videoLive.personal.network.EditLoader" ,
            com.talralio.mediapro.module.videoLive.personal.network.EditLoader::class.java))
        map.put("AppNETWORK.VIDEO_LIVE.DELETE",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "AppNETWORK.VIDEO_LIVE.DELETE","com.talralio.mediapro.module.videoLive.personal.network.EditLoader" ,
            com.talralio.mediapro.module.videoLive.personal.network.EditLoader::class.java))
        map.put("AppNETWORK.VIDEO_LIVE.BASIC_EDIT",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "AppNETWORK.VIDEO_LIVE.BASIC_EDIT","com.talralio.mediapro.module.videoLive.personal.network.EditLoader" ,
            com.talralio.mediapro.module.videoLive.personal.network.EditLoader::class.java))
        map.put("AppNETWORK.VIDEO_LIVE.CLASSIFY",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "AppNETWORK.VIDEO_LIVE.CLASSIFY","com.talralio.mediapro.module.videoLive.personal.network.EditLoader" ,
            com.talralio.mediapro.module.videoLive.personal.network.EditLoader::class.java))
        map.put("AppNETWORK.VIDEO_LIVE.PERSONAL_LIST",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "AppNETWORK.VIDEO_LIVE.PERSONAL_LIST","com.talralio.mediapro.module.videoLive.personal.network.EditLoader" ,
            com.talralio.mediapro.module.videoLive.personal.network.EditLoader::class.java))
        map.put("AppNETWORK.VIDEO_LIVE.STATUS_RESET",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "AppNETWORK.VIDEO_LIVE.STATUS_RESET","com.talralio.mediapro.module.videoLive.personal.network.EditLoader" ,
            com.talralio.mediapro.module.videoLive.personal.network.EditLoader::class.java))
        map.put("AppNETWORK.VIDEO_LIVE.UNDO",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "AppNETWORK.VIDEO_LIVE.UNDO","com.talralio.mediapro.module.videoLive.personal.network.EditLoader" ,
            com.talralio.mediapro.module.videoLive.personal.network.EditLoader::class.java))
        map.put("AppNETWORK.VIDEO_LIVE.PREVIEW",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "AppNETWORK.VIDEO_LIVE.PREVIEW","com.talralio.mediapro.module.videoLive.personal.network.EditLoader" ,
            com.talralio.mediapro.module.videoLive.personal.network.EditLoader::class.java))
        // AppNETWORK.VIDEO_LIVE.APPROVAL_SUBMIT and NEWS.MAKING.APPROVAL_SUBMIT share a last
        // segment but resolve to EditLoader and NewsLoader. Only the full key selects between
        // them.
        map.put("AppNETWORK.VIDEO_LIVE.APPROVAL_SUBMIT",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "AppNETWORK.VIDEO_LIVE.APPROVAL_SUBMIT","com.talralio.mediapro.module.videoLive.personal.network.EditLoader" ,
            com.talralio.mediapro.module.videoLive.personal.network.EditLoader::class.java))
        map.put("AppNETWORK.VIDEO_LIVE.SEND_STATUS",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "AppNETWORK.VIDEO_LIVE.SEND_STATUS","com.talralio.mediapro.module.videoLive.personal.network.EditLoader" ,
            com.talralio.mediapro.module.videoLive.personal.network.EditLoader::class.java))
        // LiveLoader takes nine "LIVE.VIDEO." keys. "LIVE.VIDEO.ONLINE_USER" and its _MUTE and
        // _KICK_OUT forms are three separate strings, and looking up the shorter one never returns
        // the entry of a longer one.
        map.put("LIVE.VIDEO.DETAIL",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LIVE.VIDEO.DETAIL","com.talralio.mediapro.module.videoLive.network.LiveLoader" ,
            com.talralio.mediapro.module.videoLive.network.LiveLoader::class.java))
        map.put("LIVE.VIDEO.ADDRESS",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LIVE.VIDEO.ADDRESS","com.talralio.mediapro.module.videoLive.network.LiveLoader" ,
            com.talralio.mediapro.module.videoLive.network.LiveLoader::class.java))
        map.put("LIVE.VIDEO.BARRAGE",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LIVE.VIDEO.BARRAGE","com.talralio.mediapro.module.videoLive.network.LiveLoader" ,
            com.talralio.mediapro.module.videoLive.network.LiveLoader::class.java))
        // LIVE.VIDEO.HEARTBEAT is an ordinary entry like the rest. Its metadata carries no
        // interval or repeat setting, only the type, key, name and class passed here.
        map.put("LIVE.VIDEO.HEARTBEAT",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LIVE.VIDEO.HEARTBEAT","com.talralio.mediapro.module.videoLive.network.LiveLoader" ,
            com.talralio.mediapro.module.videoLive.network.LiveLoader::class.java))
        map.put("LIVE.VIDEO.ONLINE_USER",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LIVE.VIDEO.ONLINE_USER","com.talralio.mediapro.module.videoLive.network.LiveLoader" ,
            com.talralio.mediapro.module.videoLive.network.LiveLoader::class.java))
        map.put("LIVE.VIDEO.ONLINE_USER_MUTE",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LIVE.VIDEO.ONLINE_USER_MUTE","com.talralio.mediapro.module.videoLive.network.LiveLoader" ,
            com.talralio.mediapro.module.videoLive.network.LiveLoader::class.java))
        map.put("LIVE.VIDEO.ONLINE_USER_KICK_OUT",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LIVE.VIDEO.ONLINE_USER_KICK_OUT","com.talralio.mediapro.module.videoLive.network.LiveLoader" ,
            com.talralio.mediapro.module.videoLive.network.LiveLoader::class.java))
        map.put("LIVE.VIDEO.SWITCH",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LIVE.VIDEO.SWITCH","com.talralio.mediapro.module.videoLive.network.LiveLoader" ,
            com.talralio.mediapro.module.videoLive.network.LiveLoader::class.java))
        map.put("LIVE.VIDEO.RED_ENVELOPE",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LIVE.VIDEO.RED_ENVELOPE","com.talralio.mediapro.module.videoLive.network.LiveLoader" ,
            com.talralio.mediapro.module.videoLive.network.LiveLoader::class.java))
        map.put("AppNETWORK.ADVERTISE.DETAIL",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "AppNETWORK.ADVERTISE.DETAIL","com.talralio.mediapro.module.advertise.network.AdvertiseLoader" ,
            com.talralio.mediapro.module.advertise.network.AdvertiseLoader::class.java))
        // AppNETWORK.NEWS_SEARCH resolves to SearchLoader, not to NewsLoader or NewsChannelLoader,
        // despite the word NEWS. Search is a single-key loader.
        map.put("AppNETWORK.NEWS_SEARCH",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "AppNETWORK.NEWS_SEARCH","com.talralio.mediapro.module.search.network.SearchLoader" ,
            com.talralio.mediapro.module.search.network.SearchLoader::class.java))
        // Complaint.keyword and Complaint.submit keep lower case after the dot, unlike the
        // upper-case segments used by most keys. Lookups must use exactly this case.
        map.put("Complaint.keyword",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Complaint.keyword","com.talralio.mediapro.module.complaint.network.ComplaintLoader" ,
            com.talralio.mediapro.module.complaint.network.ComplaintLoader::class.java))
        map.put("Complaint.submit",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Complaint.submit","com.talralio.mediapro.module.complaint.network.ComplaintLoader" ,
            com.talralio.mediapro.module.complaint.network.ComplaintLoader::class.java))
        // Notification.ipList resolves to PusherLoader in module.push.network, and Upload.File
        // below resolves to UploadFileLoader in module.common.local.network. In both, the key
        // prefix and the package name differ.
        map.put("Notification.ipList",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Notification.ipList","com.talralio.mediapro.module.push.network.PusherLoader" ,
            com.talralio.mediapro.module.push.network.PusherLoader::class.java))
        map.put("Upload.File",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Upload.File","com.talralio.mediapro.module.common.local.network.UploadFileLoader" ,
            com.talralio.mediapro.module.common.local.network.UploadFileLoader::class.java))
        map.put("Personal.Score.List",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.Score.List","com.talralio.mediapro.module.score.network.ScoreLoader" ,
            com.talralio.mediapro.module.score.network.ScoreLoader::class.java))
        // VideoEditLoader takes twelve keys: two mixed-case "News.Making.Video." keys, then ten
        // upper-case "NEWS.MAKING.VIDEO." keys. With String keys, "NEWS.MAKING.VIDEO.LIST" would
        // find no entry even though both casings reach the same class.
        map.put("News.Making.Video.List",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "News.Making.Video.List","com.talralio.mediapro.module.news.video.network.VideoEditLoader" ,
            com.talralio.mediapro.module.news.video.network.VideoEditLoader::class.java))
        map.put("News.Making.Video.Detail",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "News.Making.Video.Detail","com.talralio.mediapro.module.news.video.network.VideoEditLoader" ,
            com.talralio.mediapro.module.news.video.network.VideoEditLoader::class.java))
        map.put("NEWS.MAKING.VIDEO.VIDEO_ADD",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "NEWS.MAKING.VIDEO.VIDEO_ADD","com.talralio.mediapro.module.news.video.network.VideoEditLoader" ,
            com.talralio.mediapro.module.news.video.network.VideoEditLoader::class.java))
        map.put("NEWS.MAKING.VIDEO.VIDEO_DEL",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "NEWS.MAKING.VIDEO.VIDEO_DEL","com.talralio.mediapro.module.news.video.network.VideoEditLoader" ,
            com.talralio.mediapro.module.news.video.network.VideoEditLoader::class.java))
        map.put("NEWS.MAKING.VIDEO.VIDEO_EDIT",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "NEWS.MAKING.VIDEO.VIDEO_EDIT","com.talralio.mediapro.module.news.video.network.VideoEditLoader" ,
            com.talralio.mediapro.module.news.video.network.VideoEditLoader::class.java))
        // "NEWS.MAKING.VIDEO.EDIT" is a key of its own and also the leading part of the three
        // EDIT.IMAGE_* keys below. It is a different string from "NEWS.MAKING.VIDEO.VIDEO_EDIT"
        // and from "NEWS.MAKING.EDIT". The first three resolve to VideoEditLoader, while
        // NEWS.MAKING.EDIT resolves to NewsLoader.
        map.put("NEWS.MAKING.VIDEO.EDIT",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "NEWS.MAKING.VIDEO.EDIT","com.talralio.mediapro.module.news.video.network.VideoEditLoader" ,
            com.talralio.mediapro.module.news.video.network.VideoEditLoader::class.java))
        map.put("NEWS.MAKING.VIDEO.CAPTION_ADD",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "NEWS.MAKING.VIDEO.CAPTION_ADD","com.talralio.mediapro.module.news.video.network.VideoEditLoader" ,
            com.talralio.mediapro.module.news.video.network.VideoEditLoader::class.java))
        map.put("NEWS.MAKING.VIDEO.CAPTION_EDIT",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "NEWS.MAKING.VIDEO.CAPTION_EDIT","com.talralio.mediapro.module.news.video.network.VideoEditLoader" ,
            com.talralio.mediapro.module.news.video.network.VideoEditLoader::class.java))
        map.put("NEWS.MAKING.VIDEO.CAPTION_DEL",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "NEWS.MAKING.VIDEO.CAPTION_DEL","com.talralio.mediapro.module.news.video.network.VideoEditLoader" ,
            com.talralio.mediapro.module.news.video.network.VideoEditLoader::class.java))
        // The image keys extend the EDIT segment with IMAGE_ADD, IMAGE_EDIT and IMAGE_DEL. The
        // caption keys above use CAPTION_ADD, CAPTION_EDIT and CAPTION_DEL directly under VIDEO.
        // The two naming patterns sit side by side, so new keys must copy the pattern of their own
        // group.
        map.put("NEWS.MAKING.VIDEO.EDIT.IMAGE_ADD",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "NEWS.MAKING.VIDEO.EDIT.IMAGE_ADD","com.talralio.mediapro.module.news.video.network.VideoEditLoader" ,
            com.talralio.mediapro.module.news.video.network.VideoEditLoader::class.java))
        map.put("NEWS.MAKING.VIDEO.EDIT.IMAGE_EDIT",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "NEWS.MAKING.VIDEO.EDIT.IMAGE_EDIT","com.talralio.mediapro.module.news.video.network.VideoEditLoader" ,
            com.talralio.mediapro.module.news.video.network.VideoEditLoader::class.java))
        map.put("NEWS.MAKING.VIDEO.EDIT.IMAGE_DEL",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "NEWS.MAKING.VIDEO.EDIT.IMAGE_DEL","com.talralio.mediapro.module.news.video.network.VideoEditLoader" ,
            com.talralio.mediapro.module.news.video.network.VideoEditLoader::class.java))
        // NewsChannelLoader takes the seven "LOOK." keys. MODULE.LIST, in the same package
        // news.channel.network, resolves to the separate ModuleLoader, so sharing a package does
        // not mean sharing a loader.
        map.put("LOOK.CHANNEL_LIST",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LOOK.CHANNEL_LIST","com.talralio.mediapro.module.news.channel.network.NewsChannelLoader" ,
            com.talralio.mediapro.module.news.channel.network.NewsChannelLoader::class.java))
        map.put("LOOK.CHANNEL_INIT",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LOOK.CHANNEL_INIT","com.talralio.mediapro.module.news.channel.network.NewsChannelLoader" ,
            com.talralio.mediapro.module.news.channel.network.NewsChannelLoader::class.java))
        // LOOK.CHANNEL_LIST and LOOK.CHANNEL_LIST_SQL are separate keys on the same loader. In the
        // stored metadata, nothing but the key string separates them.
        map.put("LOOK.CHANNEL_LIST_SQL",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LOOK.CHANNEL_LIST_SQL","com.talralio.mediapro.module.news.channel.network.NewsChannelLoader" ,
            com.talralio.mediapro.module.news.channel.network.NewsChannelLoader::class.java))
        map.put("LOOK.HOME",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LOOK.HOME","com.talralio.mediapro.module.news.channel.network.NewsChannelLoader" ,
            com.talralio.mediapro.module.news.channel.network.NewsChannelLoader::class.java))
        map.put("LOOK.CAROUSEL",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LOOK.CAROUSEL","com.talralio.mediapro.module.news.channel.network.NewsChannelLoader" ,
            com.talralio.mediapro.module.news.channel.network.NewsChannelLoader::class.java))
        map.put("LOOK.NEWS",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LOOK.NEWS","com.talralio.mediapro.module.news.channel.network.NewsChannelLoader" ,
            com.talralio.mediapro.module.news.channel.network.NewsChannelLoader::class.java))
        map.put("LOOK.DETAIL",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LOOK.DETAIL","com.talralio.mediapro.module.news.channel.network.NewsChannelLoader" ,
            com.talralio.mediapro.module.news.channel.network.NewsChannelLoader::class.java))
        map.put("MODULE.LIST",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "MODULE.LIST","com.talralio.mediapro.module.news.channel.network.ModuleLoader" ,
            com.talralio.mediapro.module.news.channel.network.ModuleLoader::class.java))
        // NewsLoader takes twelve keys. News.Detail and NEWS.DETAIL_V3 are both present and both
        // map here, so either string finds this loader, and removing one put leaves the other
        // entry in place.
        map.put("News.Detail",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "News.Detail","com.talralio.mediapro.module.news.making.network.NewsLoader" ,
            com.talralio.mediapro.module.news.making.network.NewsLoader::class.java))
        map.put("NEWS.DETAIL_V3",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "NEWS.DETAIL_V3","com.talralio.mediapro.module.news.making.network.NewsLoader" ,
            com.talralio.mediapro.module.news.making.network.NewsLoader::class.java))
        map.put("News.Making.HOME",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "News.Making.HOME","com.talralio.mediapro.module.news.making.network.NewsLoader" ,
            com.talralio.mediapro.module.news.making.network.NewsLoader::class.java))
        // "News.Making.LIST", "News.Making.Channel.LIST", "News.Making.Source.LIST" and
        // "News.Making.Classify.LIST" are four separate keys that all end in LIST. Each must be
        // looked up in full, including the middle segment.
        map.put("News.Making.Channel.LIST",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "News.Making.Channel.LIST","com.talralio.mediapro.module.news.making.network.NewsLoader" ,
            com.talralio.mediapro.module.news.making.network.NewsLoader::class.java))
        map.put("News.Making.LIST",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "News.Making.LIST","com.talralio.mediapro.module.news.making.network.NewsLoader" ,
            com.talralio.mediapro.module.news.making.network.NewsLoader::class.java))
        map.put("News.Making.Source.LIST",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "News.Making.Source.LIST","com.talralio.mediapro.module.news.making.network.NewsLoader" ,
            com.talralio.mediapro.module.news.making.network.NewsLoader::class.java))
        map.put("NEWS.MAKING.ADD",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "NEWS.MAKING.ADD","com.talralio.mediapro.module.news.making.network.NewsLoader" ,
            com.talralio.mediapro.module.news.making.network.NewsLoader::class.java))
        map.put("News.Making.Classify.LIST",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "News.Making.Classify.LIST","com.talralio.mediapro.module.news.making.network.NewsLoader" ,
            com.talralio.mediapro.module.news.making.network.NewsLoader::class.java))
        map.put("NEWS.MAKING.DELETE",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "NEWS.MAKING.DELETE","com.talralio.mediapro.module.news.making.network.NewsLoader" ,
            com.talralio.mediapro.module.news.making.network.NewsLoader::class.java))
        map.put("NEWS.MAKING.EDIT",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "NEWS.MAKING.EDIT","com.talralio.mediapro.module.news.making.network.NewsLoader" ,
            com.talralio.mediapro.module.news.making.network.NewsLoader::class.java))
        map.put("NEWS.MAKING.EDIT_STATUS",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "NEWS.MAKING.EDIT_STATUS","com.talralio.mediapro.module.news.making.network.NewsLoader" ,
            com.talralio.mediapro.module.news.making.network.NewsLoader::class.java))
        map.put("NEWS.MAKING.APPROVAL_SUBMIT",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "NEWS.MAKING.APPROVAL_SUBMIT","com.talralio.mediapro.module.news.making.network.NewsLoader" ,
            com.talralio.mediapro.module.news.making.network.NewsLoader::class.java))
        // AddressLoader serves five Personal.ADDRESS keys and ends the delete key with "DEL",
        // whereas Personal.Browse.Delete spells it out. A lookup has to follow the spelling of the
        // specific group.
        map.put("Personal.ADDRESS.LIST",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.ADDRESS.LIST","com.talralio.mediapro.module.address.network.AddressLoader" ,
            com.talralio.mediapro.module.address.network.AddressLoader::class.java))
        map.put("Personal.ADDRESS.DEFAULT",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.ADDRESS.DEFAULT","com.talralio.mediapro.module.address.network.AddressLoader" ,
            com.talralio.mediapro.module.address.network.AddressLoader::class.java))
        map.put("Personal.ADDRESS.ADD",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.ADDRESS.ADD","com.talralio.mediapro.module.address.network.AddressLoader" ,
            com.talralio.mediapro.module.address.network.AddressLoader::class.java))
        map.put("Personal.ADDRESS.EDIT",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.ADDRESS.EDIT","com.talralio.mediapro.module.address.network.AddressLoader" ,
            com.talralio.mediapro.module.address.network.AddressLoader::class.java))
        map.put("Personal.ADDRESS.DEL",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Personal.ADDRESS.DEL","com.talralio.mediapro.module.address.network.AddressLoader" ,
            com.talralio.mediapro.module.address.network.AddressLoader::class.java))
        // RewardLoader and BreakingNewsLoader each have one key. "News.Breaking.Add" resolves to
        // BreakingNewsLoader in module.report.network, not to NewsLoader, so a News-prefixed key
        // is not enough to infer NewsLoader.
        map.put("AppNETWORK.REWARD.SUBMIT",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "AppNETWORK.REWARD.SUBMIT","com.talralio.mediapro.module.reward.network.RewardLoader" ,
            com.talralio.mediapro.module.reward.network.RewardLoader::class.java))
        map.put("News.Breaking.Add",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "News.Breaking.Add","com.talralio.mediapro.module.report.network.BreakingNewsLoader" ,
            com.talralio.mediapro.module.report.network.BreakingNewsLoader::class.java))
        // MaterialLoader takes five keys. Four are spelled "Material." and one is "MATERIAL.ROOT"
        // in upper case; the case difference makes them unrelated strings that happen to share a
        // loader.
        map.put("Material.List",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Material.List","com.talralio.mediapro.module.material.network.MaterialLoader" ,
            com.talralio.mediapro.module.material.network.MaterialLoader::class.java))
        map.put("Material.FileList",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Material.FileList","com.talralio.mediapro.module.material.network.MaterialLoader" ,
            com.talralio.mediapro.module.material.network.MaterialLoader::class.java))
        map.put("Material.UploadFileList",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Material.UploadFileList","com.talralio.mediapro.module.material.network.MaterialLoader" ,
            com.talralio.mediapro.module.material.network.MaterialLoader::class.java))
        map.put("Material.UploadFile",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Material.UploadFile","com.talralio.mediapro.module.material.network.MaterialLoader" ,
            com.talralio.mediapro.module.material.network.MaterialLoader::class.java))
        map.put("MATERIAL.ROOT",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "MATERIAL.ROOT","com.talralio.mediapro.module.material.network.MaterialLoader" ,
            com.talralio.mediapro.module.material.network.MaterialLoader::class.java))
        // LoginLoader takes six keys, including "Register.Phone", whose prefix is not LOGIN.
        // LOGIN.WeChat and the LOGIN.WeChat key with a numeric suffix are two entries side by
        // side, just like the two binding keys on InfoLoader.
        map.put("Register.Phone",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Register.Phone","com.talralio.mediapro.module.login.network.LoginLoader" ,
            com.talralio.mediapro.module.login.network.LoginLoader::class.java))
        map.put("LOGIN.PASSWORD",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LOGIN.PASSWORD","com.talralio.mediapro.module.login.network.LoginLoader" ,
            com.talralio.mediapro.module.login.network.LoginLoader::class.java))
        map.put("LOGIN.PHONE",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LOGIN.PHONE","com.talralio.mediapro.module.login.network.LoginLoader" ,
            com.talralio.mediapro.module.login.network.LoginLoader::class.java))
        map.put("LOGIN.WeChat",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LOGIN.WeChat","com.talralio.mediapro.module.login.network.LoginLoader" ,
            com.talralio.mediapro.module.login.network.LoginLoader::class.java))
        map.put("LOGIN.WeChat20230211",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LOGIN.WeChat20230211","com.talralio.mediapro.module.login.network.LoginLoader" ,
            com.talralio.mediapro.module.login.network.LoginLoader::class.java))
        // LOGIN.CODE resolves to LoginLoader, while the email code key
        // Personal.Binding.GetEmailCode resolves to InfoLoader. Keys that request a code are split
        // by module, not by what they ask for.
        map.put("LOGIN.CODE",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "LOGIN.CODE","com.talralio.mediapro.module.login.network.LoginLoader" ,
            com.talralio.mediapro.module.login.network.LoginLoader::class.java))
        // GovLoader takes four keys. Gov.Detail and the GOV.DETAIL_ key with a numeric suffix
        // differ in case and suffix, so both remain. A new key needs one more put of this
        // four-argument shape; the order of puts only matters when two puts share a key, and none
        // here do.
        map.put("Gov.List",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Gov.List","com.talralio.mediapro.module.gov.network.GovLoader" ,
            com.talralio.mediapro.module.gov.network.GovLoader::class.java))
        map.put("Gov.TypeList",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Gov.TypeList","com.talralio.mediapro.module.gov.network.GovLoader" ,
            com.talralio.mediapro.module.gov.network.GovLoader::class.java))
        map.put("Gov.Detail",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "Gov.Detail","com.talralio.mediapro.module.gov.network.GovLoader" ,
            com.talralio.mediapro.module.gov.network.GovLoader::class.java))
        map.put("GOV.DETAIL_2023",
            KNetworkMetaData(com.alribex.library.network.annotations.modal.KNetworkType.LOADER,
            "GOV.DETAIL_2023","com.talralio.mediapro.module.gov.network.GovLoader" ,
            com.talralio.mediapro.module.gov.network.GovLoader::class.java))
    }
}
