/*
 * Fills a caller-supplied map that sends string keys to reader classes, so a key such as
 * "News.ReadList" can be looked up to find the class meant to serve it. The single method writes
 * one entry per key, and each value is a KReaderMetadata built from KReaderType.READER, the key
 * itself, the target class's fully qualified name as text and the same class as a Class object.
 * The map belongs to the caller: this code only adds or replaces entries and reads nothing back.
 * Many keys point at one class, and a key's prefix does not fix the class, so lookups must use the
 * whole key.
 */
package com.alribex.library.reader

import com.talralio.guilin.enjoy.activities.readers.ActivitiesReader
import com.talralio.guilin.enjoy.auspicious.readers.AuspiciousReader
import com.talralio.guilin.enjoy.circle.readers.CircleReader
import com.talralio.guilin.enjoy.collection.readers.CollectionReaders
import com.talralio.guilin.enjoy.common.comment.readers.CommentReader
import com.talralio.guilin.enjoy.common.content.readers.ContentReader
import com.talralio.guilin.enjoy.complaint.readers.ComplaintReader
import com.talralio.guilin.enjoy.govaffairs.readers.GovAffairsReader
import com.talralio.guilin.enjoy.imagegroup.readers.ImageGroupReader
import com.talralio.guilin.enjoy.images.readers.ImageReader
import com.talralio.guilin.enjoy.launch.readers.LaunchReader
import com.talralio.guilin.enjoy.login.readers.LoginReader
import com.talralio.guilin.enjoy.news.readers.NewsCircleReader
import com.talralio.guilin.enjoy.news.readers.NewsReader
import com.talralio.guilin.enjoy.personal.readers.PersonalReader
import com.talralio.guilin.enjoy.pictureLive.reader.PictureLiveReader
import com.talralio.guilin.enjoy.radio.readers.RadioReader
import com.talralio.guilin.enjoy.scenic.readers.ScenicReader
import com.talralio.guilin.enjoy.version.readers.VersionReader
import com.talralio.guilin.enjoy.video.readers.LiveReader
import com.talralio.guilin.enjoy.video.readers.VideoReader
import com.talralio.guilin.enjoy.video.readers.VodReader
import com.talralio.guilin.enjoy.vote.readers.VoteReader
import com.talralio.guilin.enjoy.wxapi.WXReader
import com.alribex.library.reader.annotations.model.KReaderMetadata
import com.alribex.library.reader.annotations.model.KReaderType
import com.alribex.library.reader.api.interfaces.IKReaderLoader

/**
 * Has no fields and no constructor arguments, so every instance writes exactly the same entries;
 * the only contract it fulfils is the loadInto method of IKReaderLoader. Each of the 24 imported
 * reader classes is named by at least one entry below, so removing or moving any of them breaks
 * compilation of this class rather than failing at lookup time.
 */
class KReader_KReaderLoader_app : IKReaderLoader {
    /**
     * Mutates the passed map and returns nothing, so the caller must read the results from the
     * same map instance afterwards. Because put replaces any value already stored under an equal
     * key, entries loaded earlier under one of these keys are overwritten, while keys not listed
     * here are left untouched. No key repeats inside this method, so the order of the puts never
     * decides which value survives. A second call writes fresh metadata objects under the same 167
     * keys and adds no new ones.
     */
    override fun loadInto(map: MutableMap<String, KReaderMetadata>) {
        // The key appears twice in every entry: as the map key and again as the second constructor
        // argument, so the stored metadata carries its own key. When a key is renamed, both copies
        // must change together, or a lookup by the new key would return metadata still naming the
        // old one. Here the list and detail keys both resolve to ActivitiesReader, which shows
        // that one class can serve several keys.
        map.put("Activities.List", KReaderMetadata(KReaderType.READER,"Activities.List","com.talralio.guilin.enjoy.activities.readers.ActivitiesReader", ActivitiesReader::class.java))
        map.put("Activities.Detail", KReaderMetadata(KReaderType.READER,"Activities.Detail","com.talralio.guilin.enjoy.activities.readers.ActivitiesReader", ActivitiesReader::class.java))
        // A reader may own just one key, as AuspiciousReader does here; a lookup for any other
        // "Auspicious." key finds no entry in this map.
        map.put("Auspicious.Detail", KReaderMetadata(KReaderType.READER,"Auspicious.Detail","com.talralio.guilin.enjoy.auspicious.readers.AuspiciousReader", AuspiciousReader::class.java))
        // The next twelve keys, from Circle.Says to Circle.ToUpdateBackground, all resolve to
        // CircleReader. The third argument is plain text that the compiler does not check against
        // the fourth, the class literal; if CircleReader is moved to another package, the import
        // and class literal are updated by the compiler or the IDE, but this string must be edited
        // by hand to keep matching the class's real name.
        map.put("Circle.Says", KReaderMetadata(KReaderType.READER,"Circle.Says","com.talralio.guilin.enjoy.circle.readers.CircleReader", CircleReader::class.java))
        map.put("Circle.DeleteCircle", KReaderMetadata(KReaderType.READER,"Circle.DeleteCircle","com.talralio.guilin.enjoy.circle.readers.CircleReader", CircleReader::class.java))
        map.put("Circle.DeleteComment", KReaderMetadata(KReaderType.READER,"Circle.DeleteComment","com.talralio.guilin.enjoy.circle.readers.CircleReader", CircleReader::class.java))
        map.put("Circle.Praise", KReaderMetadata(KReaderType.READER,"Circle.Praise","com.talralio.guilin.enjoy.circle.readers.CircleReader", CircleReader::class.java))
        map.put("Circle.AddCircle", KReaderMetadata(KReaderType.READER,"Circle.AddCircle","com.talralio.guilin.enjoy.circle.readers.CircleReader", CircleReader::class.java))
        map.put("Circle.ToReportMaterial", KReaderMetadata(KReaderType.READER,"Circle.ToReportMaterial","com.talralio.guilin.enjoy.circle.readers.CircleReader", CircleReader::class.java))
        map.put("Circle.AddComment", KReaderMetadata(KReaderType.READER,"Circle.AddComment","com.talralio.guilin.enjoy.circle.readers.CircleReader", CircleReader::class.java))
        map.put("Circle.ShowOnlyCircle", KReaderMetadata(KReaderType.READER,"Circle.ShowOnlyCircle","com.talralio.guilin.enjoy.circle.readers.CircleReader", CircleReader::class.java))
        map.put("Circle.GetCircleVideoList", KReaderMetadata(KReaderType.READER,"Circle.GetCircleVideoList","com.talralio.guilin.enjoy.circle.readers.CircleReader", CircleReader::class.java))
        map.put("Circle.ToComplaintCircle", KReaderMetadata(KReaderType.READER,"Circle.ToComplaintCircle","com.talralio.guilin.enjoy.circle.readers.CircleReader", CircleReader::class.java))
        map.put("Circle.ToGetTopImageSrc", KReaderMetadata(KReaderType.READER,"Circle.ToGetTopImageSrc","com.talralio.guilin.enjoy.circle.readers.CircleReader", CircleReader::class.java))
        map.put("Circle.ToUpdateBackground", KReaderMetadata(KReaderType.READER,"Circle.ToUpdateBackground","com.talralio.guilin.enjoy.circle.readers.CircleReader", CircleReader::class.java))
        // The class name string ends in "CollectionReaders", plural, matching the imported class;
        // a string that dropped the final "s" would still compile, yet it would disagree with the
        // class object passed beside it.
        map.put("Collection.GetCollectionNewsList", KReaderMetadata(KReaderType.READER,"Collection.GetCollectionNewsList","com.talralio.guilin.enjoy.collection.readers.CollectionReaders", CollectionReaders::class.java))
        map.put("Collection.GetCollectionVideoList", KReaderMetadata(KReaderType.READER,"Collection.GetCollectionVideoList","com.talralio.guilin.enjoy.collection.readers.CollectionReaders", CollectionReaders::class.java))
        map.put("Collection.GetCollectionChannelList", KReaderMetadata(KReaderType.READER,"Collection.GetCollectionChannelList","com.talralio.guilin.enjoy.collection.readers.CollectionReaders", CollectionReaders::class.java))
        // These four "Image." keys resolve to CommentReader from the common comment package, not
        // to either image reader. As a worked case, "Image.ReadComment" yields CommentReader,
        // "Image.ReadDetail" yields ImageGroupReader and "Image.ReadList" yields ImageReader, so
        // splitting a key at its first dot and choosing a class from the prefix would pick the
        // wrong reader for two of the three.
        map.put("Image.ReadComment", KReaderMetadata(KReaderType.READER,"Image.ReadComment","com.talralio.guilin.enjoy.common.comment.readers.CommentReader", CommentReader::class.java))
        map.put("Image.ToReplyComment", KReaderMetadata(KReaderType.READER,"Image.ToReplyComment","com.talralio.guilin.enjoy.common.comment.readers.CommentReader", CommentReader::class.java))
        map.put("Image.ToDeleteComment", KReaderMetadata(KReaderType.READER,"Image.ToDeleteComment","com.talralio.guilin.enjoy.common.comment.readers.CommentReader", CommentReader::class.java))
        map.put("Image.ToCommentContent", KReaderMetadata(KReaderType.READER,"Image.ToCommentContent","com.talralio.guilin.enjoy.common.comment.readers.CommentReader", CommentReader::class.java))
        // The ReadDetail keys for News, Video and Live all go to the shared ContentReader, while
        // every other key with those three prefixes goes to NewsReader, VideoReader or LiveReader
        // further down. Adding a "News.ReadDetail" entry for NewsReader later in this method would
        // replace this one, because a later put under the same key wins.
        map.put("News.ReadDetail", KReaderMetadata(KReaderType.READER,"News.ReadDetail","com.talralio.guilin.enjoy.common.content.readers.ContentReader", ContentReader::class.java))
        map.put("Video.ReadDetail", KReaderMetadata(KReaderType.READER,"Video.ReadDetail","com.talralio.guilin.enjoy.common.content.readers.ContentReader", ContentReader::class.java))
        map.put("Live.ReadDetail", KReaderMetadata(KReaderType.READER,"Live.ReadDetail","com.talralio.guilin.enjoy.common.content.readers.ContentReader", ContentReader::class.java))
        // These six keys start with a lowercase "complaint." unlike every other prefix in this
        // method. With String keys compared by equals, a lookup for "Complaint.News" finds
        // nothing, so callers must use the exact spelling used here.
        map.put("complaint.News", KReaderMetadata(KReaderType.READER,"complaint.News","com.talralio.guilin.enjoy.complaint.readers.ComplaintReader", ComplaintReader::class.java))
        map.put("complaint.Video", KReaderMetadata(KReaderType.READER,"complaint.Video","com.talralio.guilin.enjoy.complaint.readers.ComplaintReader", ComplaintReader::class.java))
        map.put("complaint.Live", KReaderMetadata(KReaderType.READER,"complaint.Live","com.talralio.guilin.enjoy.complaint.readers.ComplaintReader", ComplaintReader::class.java))
        map.put("complaint.Picture", KReaderMetadata(KReaderType.READER,"complaint.Picture","com.talralio.guilin.enjoy.complaint.readers.ComplaintReader", ComplaintReader::class.java))
        map.put("complaint.PictureLive", KReaderMetadata(KReaderType.READER,"complaint.PictureLive","com.talralio.guilin.enjoy.complaint.readers.ComplaintReader", ComplaintReader::class.java))
        map.put("complaint.Display", KReaderMetadata(KReaderType.READER,"complaint.Display","com.talralio.guilin.enjoy.complaint.readers.ComplaintReader", ComplaintReader::class.java))
        // GovAffairsReader takes nine keys covering listing, detail, type lists, comments and
        // sharing. Its prefix is the short "Gov." rather than the class or package name, which
        // shows that the key text and the class name are chosen independently.
        map.put("Gov.List", KReaderMetadata(KReaderType.READER,"Gov.List","com.talralio.guilin.enjoy.govaffairs.readers.GovAffairsReader", GovAffairsReader::class.java))
        map.put("Gov.ReadDetail", KReaderMetadata(KReaderType.READER,"Gov.ReadDetail","com.talralio.guilin.enjoy.govaffairs.readers.GovAffairsReader", GovAffairsReader::class.java))
        map.put("Gov.GetTypeList", KReaderMetadata(KReaderType.READER,"Gov.GetTypeList","com.talralio.guilin.enjoy.govaffairs.readers.GovAffairsReader", GovAffairsReader::class.java))
        map.put("Gov.GetListByType", KReaderMetadata(KReaderType.READER,"Gov.GetListByType","com.talralio.guilin.enjoy.govaffairs.readers.GovAffairsReader", GovAffairsReader::class.java))
        map.put("Gov.ReadComment", KReaderMetadata(KReaderType.READER,"Gov.ReadComment","com.talralio.guilin.enjoy.govaffairs.readers.GovAffairsReader", GovAffairsReader::class.java))
        map.put("Gov.ToCommentContent", KReaderMetadata(KReaderType.READER,"Gov.ToCommentContent","com.talralio.guilin.enjoy.govaffairs.readers.GovAffairsReader", GovAffairsReader::class.java))
        map.put("Gov.ToReplyComment", KReaderMetadata(KReaderType.READER,"Gov.ToReplyComment","com.talralio.guilin.enjoy.govaffairs.readers.GovAffairsReader", GovAffairsReader::class.java))
        map.put("Gov.ToDeleteComment", KReaderMetadata(KReaderType.READER,"Gov.ToDeleteComment","com.talralio.guilin.enjoy.govaffairs.readers.GovAffairsReader", GovAffairsReader::class.java))
        map.put("Gov.ToShare", KReaderMetadata(KReaderType.READER,"Gov.ToShare","com.talralio.guilin.enjoy.govaffairs.readers.GovAffairsReader", GovAffairsReader::class.java))
        // ImageGroupReader takes only these two "Image." keys. "Image.ToChangePraise" is the one
        // praise key with that prefix, so a praise request on an image resolves here and not to
        // ImageReader or CommentReader.
        map.put("Image.ReadDetail", KReaderMetadata(KReaderType.READER,"Image.ReadDetail","com.talralio.guilin.enjoy.imagegroup.readers.ImageGroupReader", ImageGroupReader::class.java))
        map.put("Image.ToChangePraise", KReaderMetadata(KReaderType.READER,"Image.ToChangePraise","com.talralio.guilin.enjoy.imagegroup.readers.ImageGroupReader", ImageGroupReader::class.java))
        // ImageReader takes the root, list, list-by-type and share keys for the "Image." prefix.
        // Together with the CommentReader and ImageGroupReader entries above, three classes from
        // two packages share this one prefix.
        map.put("Image.Root", KReaderMetadata(KReaderType.READER,"Image.Root","com.talralio.guilin.enjoy.images.readers.ImageReader", ImageReader::class.java))
        map.put("Image.ReadListByType", KReaderMetadata(KReaderType.READER,"Image.ReadListByType","com.talralio.guilin.enjoy.images.readers.ImageReader", ImageReader::class.java))
        map.put("Image.ToShare", KReaderMetadata(KReaderType.READER,"Image.ToShare","com.talralio.guilin.enjoy.images.readers.ImageReader", ImageReader::class.java))
        map.put("Image.ReadList", KReaderMetadata(KReaderType.READER,"Image.ReadList","com.talralio.guilin.enjoy.images.readers.ImageReader", ImageReader::class.java))
        // LaunchReader is reached only through this one key.
        map.put("Launch.AutoLogin", KReaderMetadata(KReaderType.READER,"Launch.AutoLogin","com.talralio.guilin.enjoy.launch.readers.LaunchReader", LaunchReader::class.java))
        // The next fifteen keys, through Login.ToModifyPasswordBySMS, all resolve to LoginReader.
        // Their spellings differ in pattern, for example "Login.LoginByWX" beside
        // "Login.ToBindingWX" and "Login.GetSMSCodeForLog" beside "Login.GetSMSCodeForMod", and
        // nothing here normalises them, so a lookup must match each key character for character.
        map.put("Login.ByPassword", KReaderMetadata(KReaderType.READER,"Login.ByPassword","com.talralio.guilin.enjoy.login.readers.LoginReader", LoginReader::class.java))
        map.put("Login.GetUserInformation", KReaderMetadata(KReaderType.READER,"Login.GetUserInformation","com.talralio.guilin.enjoy.login.readers.LoginReader", LoginReader::class.java))
        map.put("Login.XGPush", KReaderMetadata(KReaderType.READER,"Login.XGPush","com.talralio.guilin.enjoy.login.readers.LoginReader", LoginReader::class.java))
        map.put("Login.LoginByWX", KReaderMetadata(KReaderType.READER,"Login.LoginByWX","com.talralio.guilin.enjoy.login.readers.LoginReader", LoginReader::class.java))
        map.put("Login.ToGetBindingCode", KReaderMetadata(KReaderType.READER,"Login.ToGetBindingCode","com.talralio.guilin.enjoy.login.readers.LoginReader", LoginReader::class.java))
        map.put("Login.ToLoginByMessage", KReaderMetadata(KReaderType.READER,"Login.ToLoginByMessage","com.talralio.guilin.enjoy.login.readers.LoginReader", LoginReader::class.java))
        map.put("Login.ToBindingWX", KReaderMetadata(KReaderType.READER,"Login.ToBindingWX","com.talralio.guilin.enjoy.login.readers.LoginReader", LoginReader::class.java))
        map.put("Login.ToGetUnBindingCode", KReaderMetadata(KReaderType.READER,"Login.ToGetUnBindingCode","com.talralio.guilin.enjoy.login.readers.LoginReader", LoginReader::class.java))
        map.put("Login.ToBindUnRegister", KReaderMetadata(KReaderType.READER,"Login.ToBindUnRegister","com.talralio.guilin.enjoy.login.readers.LoginReader", LoginReader::class.java))
        map.put("Login.ToRegister", KReaderMetadata(KReaderType.READER,"Login.ToRegister","com.talralio.guilin.enjoy.login.readers.LoginReader", LoginReader::class.java))
        map.put("Login.GetRegisterSMSCode", KReaderMetadata(KReaderType.READER,"Login.GetRegisterSMSCode","com.talralio.guilin.enjoy.login.readers.LoginReader", LoginReader::class.java))
        map.put("Login.GetSMSCodeForLog", KReaderMetadata(KReaderType.READER,"Login.GetSMSCodeForLog","com.talralio.guilin.enjoy.login.readers.LoginReader", LoginReader::class.java))
        map.put("Login.ToLoginByTel", KReaderMetadata(KReaderType.READER,"Login.ToLoginByTel","com.talralio.guilin.enjoy.login.readers.LoginReader", LoginReader::class.java))
        map.put("Login.GetSMSCodeForMod", KReaderMetadata(KReaderType.READER,"Login.GetSMSCodeForMod","com.talralio.guilin.enjoy.login.readers.LoginReader", LoginReader::class.java))
        map.put("Login.ToModifyPasswordBySMS", KReaderMetadata(KReaderType.READER,"Login.ToModifyPasswordBySMS","com.talralio.guilin.enjoy.login.readers.LoginReader", LoginReader::class.java))
        // "NewsCircle." is a prefix of its own, so this key does not collide with
        // "News.ReadDetail", which goes to ContentReader. NewsCircleReader and NewsReader are both
        // imported from the news readers package, but each key resolves to exactly one of them.
        map.put("NewsCircle.ReadDetail", KReaderMetadata(KReaderType.READER,"NewsCircle.ReadDetail","com.talralio.guilin.enjoy.news.readers.NewsCircleReader", NewsCircleReader::class.java))
        // NewsReader takes the next thirteen keys. Both "News.ReadListByType" and
        // "News.ToReadListByType" are registered as separate entries, each pointing at the same
        // class, so removing one leaves the other key still resolvable.
        map.put("News.ToReadBanner", KReaderMetadata(KReaderType.READER,"News.ToReadBanner","com.talralio.guilin.enjoy.news.readers.NewsReader", NewsReader::class.java))
        map.put("News.ReadRoot", KReaderMetadata(KReaderType.READER,"News.ReadRoot","com.talralio.guilin.enjoy.news.readers.NewsReader", NewsReader::class.java))
        map.put("News.ReadListByType", KReaderMetadata(KReaderType.READER,"News.ReadListByType","com.talralio.guilin.enjoy.news.readers.NewsReader", NewsReader::class.java))
        map.put("News.ReadComment", KReaderMetadata(KReaderType.READER,"News.ReadComment","com.talralio.guilin.enjoy.news.readers.NewsReader", NewsReader::class.java))
        map.put("News.ToCommentContent", KReaderMetadata(KReaderType.READER,"News.ToCommentContent","com.talralio.guilin.enjoy.news.readers.NewsReader", NewsReader::class.java))
        map.put("News.ToReplyComment", KReaderMetadata(KReaderType.READER,"News.ToReplyComment","com.talralio.guilin.enjoy.news.readers.NewsReader", NewsReader::class.java))
        map.put("News.ToDeleteComment", KReaderMetadata(KReaderType.READER,"News.ToDeleteComment","com.talralio.guilin.enjoy.news.readers.NewsReader", NewsReader::class.java))
        map.put("News.ToShare", KReaderMetadata(KReaderType.READER,"News.ToShare","com.talralio.guilin.enjoy.news.readers.NewsReader", NewsReader::class.java))
        map.put("News.ReadList", KReaderMetadata(KReaderType.READER,"News.ReadList","com.talralio.guilin.enjoy.news.readers.NewsReader", NewsReader::class.java))
        map.put("News.ChangePraise", KReaderMetadata(KReaderType.READER,"News.ChangePraise","com.talralio.guilin.enjoy.news.readers.NewsReader", NewsReader::class.java))
        map.put("News.CollectionKey", KReaderMetadata(KReaderType.READER,"News.CollectionKey","com.talralio.guilin.enjoy.news.readers.NewsReader", NewsReader::class.java))
        map.put("News.ToGetNavigationNewsList", KReaderMetadata(KReaderType.READER,"News.ToGetNavigationNewsList","com.talralio.guilin.enjoy.news.readers.NewsReader", NewsReader::class.java))
        map.put("News.ToReadListByType", KReaderMetadata(KReaderType.READER,"News.ToReadListByType","com.talralio.guilin.enjoy.news.readers.NewsReader", NewsReader::class.java))
        // PersonalReader takes nineteen keys. The part after the dot starts with a lowercase
        // letter in some keys, such as "Personal.getUserNews" and "Personal.updateMessageStatus",
        // and with an uppercase letter in others, such as "Personal.ToGetScoreList"; a lookup must
        // use the same case.
        map.put("Personal.UpdateHeaderImage", KReaderMetadata(KReaderType.READER,"Personal.UpdateHeaderImage","com.talralio.guilin.enjoy.personal.readers.PersonalReader", PersonalReader::class.java))
        map.put("Personal.getUserNews", KReaderMetadata(KReaderType.READER,"Personal.getUserNews","com.talralio.guilin.enjoy.personal.readers.PersonalReader", PersonalReader::class.java))
        map.put("Personal.delPersonalNews", KReaderMetadata(KReaderType.READER,"Personal.delPersonalNews","com.talralio.guilin.enjoy.personal.readers.PersonalReader", PersonalReader::class.java))
        map.put("Personal.getPersonalNewsDetails", KReaderMetadata(KReaderType.READER,"Personal.getPersonalNewsDetails","com.talralio.guilin.enjoy.personal.readers.PersonalReader", PersonalReader::class.java))
        map.put("Personal.getCollectionNewsDetails", KReaderMetadata(KReaderType.READER,"Personal.getCollectionNewsDetails","com.talralio.guilin.enjoy.personal.readers.PersonalReader", PersonalReader::class.java))
        map.put("Personal.getUserMessageCount", KReaderMetadata(KReaderType.READER,"Personal.getUserMessageCount","com.talralio.guilin.enjoy.personal.readers.PersonalReader", PersonalReader::class.java))
        map.put("Personal.updateMessageStatus", KReaderMetadata(KReaderType.READER,"Personal.updateMessageStatus","com.talralio.guilin.enjoy.personal.readers.PersonalReader", PersonalReader::class.java))
        map.put("Personal.ToGetWXInformation", KReaderMetadata(KReaderType.READER,"Personal.ToGetWXInformation","com.talralio.guilin.enjoy.personal.readers.PersonalReader", PersonalReader::class.java))
        map.put("Personal.ToBindWX", KReaderMetadata(KReaderType.READER,"Personal.ToBindWX","com.talralio.guilin.enjoy.personal.readers.PersonalReader", PersonalReader::class.java))
        map.put("Personal.ToGetUserInformation", KReaderMetadata(KReaderType.READER,"Personal.ToGetUserInformation","com.talralio.guilin.enjoy.personal.readers.PersonalReader", PersonalReader::class.java))
        map.put("Personal.ToGetScoreList", KReaderMetadata(KReaderType.READER,"Personal.ToGetScoreList","com.talralio.guilin.enjoy.personal.readers.PersonalReader", PersonalReader::class.java))
        map.put("Personal.ToModNickName", KReaderMetadata(KReaderType.READER,"Personal.ToModNickName","com.talralio.guilin.enjoy.personal.readers.PersonalReader", PersonalReader::class.java))
        map.put("Personal.ToGetEmailCode", KReaderMetadata(KReaderType.READER,"Personal.ToGetEmailCode","com.talralio.guilin.enjoy.personal.readers.PersonalReader", PersonalReader::class.java))
        map.put("Personal.ToModPasswordByEmail", KReaderMetadata(KReaderType.READER,"Personal.ToModPasswordByEmail","com.talralio.guilin.enjoy.personal.readers.PersonalReader", PersonalReader::class.java))
        map.put("Personal.ToModPasswordByPassword", KReaderMetadata(KReaderType.READER,"Personal.ToModPasswordByPassword","com.talralio.guilin.enjoy.personal.readers.PersonalReader", PersonalReader::class.java))
        map.put("Personal.ToBindingByEmail", KReaderMetadata(KReaderType.READER,"Personal.ToBindingByEmail","com.talralio.guilin.enjoy.personal.readers.PersonalReader", PersonalReader::class.java))
        map.put("Personal.ToReBindingByEmail", KReaderMetadata(KReaderType.READER,"Personal.ToReBindingByEmail","com.talralio.guilin.enjoy.personal.readers.PersonalReader", PersonalReader::class.java))
        map.put("Personal.ToGetUserCircleNum", KReaderMetadata(KReaderType.READER,"Personal.ToGetUserCircleNum","com.talralio.guilin.enjoy.personal.readers.PersonalReader", PersonalReader::class.java))
        map.put("Personal.ToGetUserCircleList", KReaderMetadata(KReaderType.READER,"Personal.ToGetUserCircleList","com.talralio.guilin.enjoy.personal.readers.PersonalReader", PersonalReader::class.java))
        // PictureLiveReader is imported from a package segment named "reader", singular, while
        // every other reader package in this method ends in "readers". The class name string
        // repeats that singular segment; writing "readers" here would still compile yet make the
        // text disagree with the class object passed beside it.
        map.put("PictureLive.ReadLive", KReaderMetadata(KReaderType.READER,"PictureLive.ReadLive","com.talralio.guilin.enjoy.pictureLive.reader.PictureLiveReader", PictureLiveReader::class.java))
        map.put("PictureLive.ToGetBanner", KReaderMetadata(KReaderType.READER,"PictureLive.ToGetBanner","com.talralio.guilin.enjoy.pictureLive.reader.PictureLiveReader", PictureLiveReader::class.java))
        map.put("PictureLive.ReadDetail", KReaderMetadata(KReaderType.READER,"PictureLive.ReadDetail","com.talralio.guilin.enjoy.pictureLive.reader.PictureLiveReader", PictureLiveReader::class.java))
        map.put("PictureLive.ReadComment", KReaderMetadata(KReaderType.READER,"PictureLive.ReadComment","com.talralio.guilin.enjoy.pictureLive.reader.PictureLiveReader", PictureLiveReader::class.java))
        map.put("PictureLive.ReadDetailToCommentContent", KReaderMetadata(KReaderType.READER,"PictureLive.ReadDetailToCommentContent","com.talralio.guilin.enjoy.pictureLive.reader.PictureLiveReader", PictureLiveReader::class.java))
        map.put("PictureLive.ToDeleteComment", KReaderMetadata(KReaderType.READER,"PictureLive.ToDeleteComment","com.talralio.guilin.enjoy.pictureLive.reader.PictureLiveReader", PictureLiveReader::class.java))
        map.put("PictureLive.ToChangePraise", KReaderMetadata(KReaderType.READER,"PictureLive.ToChangePraise","com.talralio.guilin.enjoy.pictureLive.reader.PictureLiveReader", PictureLiveReader::class.java))
        map.put("PictureLive.ToReward", KReaderMetadata(KReaderType.READER,"PictureLive.ToReward","com.talralio.guilin.enjoy.pictureLive.reader.PictureLiveReader", PictureLiveReader::class.java))
        map.put("PictureLive.ToShare", KReaderMetadata(KReaderType.READER,"PictureLive.ToShare","com.talralio.guilin.enjoy.pictureLive.reader.PictureLiveReader", PictureLiveReader::class.java))
        // RadioReader takes twelve keys. "Radio.ToDeleteComment" and "Radio.AllCommentDelComment"
        // are two distinct keys that both resolve to this class, and so are "Radio.AddComment" and
        // "Radio.ToCommentContent".
        map.put("Radio.ReadList", KReaderMetadata(KReaderType.READER,"Radio.ReadList","com.talralio.guilin.enjoy.radio.readers.RadioReader", RadioReader::class.java))
        map.put("Radio.ReadDetail", KReaderMetadata(KReaderType.READER,"Radio.ReadDetail","com.talralio.guilin.enjoy.radio.readers.RadioReader", RadioReader::class.java))
        map.put("Radio.ToCommentContent", KReaderMetadata(KReaderType.READER,"Radio.ToCommentContent","com.talralio.guilin.enjoy.radio.readers.RadioReader", RadioReader::class.java))
        map.put("Radio.ToShare", KReaderMetadata(KReaderType.READER,"Radio.ToShare","com.talralio.guilin.enjoy.radio.readers.RadioReader", RadioReader::class.java))
        map.put("Radio.ToChangePraise", KReaderMetadata(KReaderType.READER,"Radio.ToChangePraise","com.talralio.guilin.enjoy.radio.readers.RadioReader", RadioReader::class.java))
        map.put("Radio.ToReplyComment", KReaderMetadata(KReaderType.READER,"Radio.ToReplyComment","com.talralio.guilin.enjoy.radio.readers.RadioReader", RadioReader::class.java))
        map.put("Radio.ToDeleteComment", KReaderMetadata(KReaderType.READER,"Radio.ToDeleteComment","com.talralio.guilin.enjoy.radio.readers.RadioReader", RadioReader::class.java))
        map.put("Radio.ReadComment", KReaderMetadata(KReaderType.READER,"Radio.ReadComment","com.talralio.guilin.enjoy.radio.readers.RadioReader", RadioReader::class.java))
        map.put("Radio.AddComment", KReaderMetadata(KReaderType.READER,"Radio.AddComment","com.talralio.guilin.enjoy.radio.readers.RadioReader", RadioReader::class.java))
        map.put("Radio.AllCommentDelComment", KReaderMetadata(KReaderType.READER,"Radio.AllCommentDelComment","com.talralio.guilin.enjoy.radio.readers.RadioReader", RadioReader::class.java))
        map.put("Radio.ToComplaintRadioLive", KReaderMetadata(KReaderType.READER,"Radio.ToComplaintRadioLive","com.talralio.guilin.enjoy.radio.readers.RadioReader", RadioReader::class.java))
        map.put("Radio.ToReward", KReaderMetadata(KReaderType.READER,"Radio.ToReward","com.talralio.guilin.enjoy.radio.readers.RadioReader", RadioReader::class.java))
        // ScenicReader takes twelve keys. "Scenic.Index.Banner" contains two dots and is stored as
        // a single opaque string beside "Scenic.Index"; nothing in this method splits keys, so the
        // two are unrelated entries. Pairs such as "Scenic.AddComment" and "Scenic.ToAddComment"
        // are likewise separate keys.
        map.put("Scenic.Index", KReaderMetadata(KReaderType.READER,"Scenic.Index","com.talralio.guilin.enjoy.scenic.readers.ScenicReader", ScenicReader::class.java))
        map.put("Scenic.Index.Banner", KReaderMetadata(KReaderType.READER,"Scenic.Index.Banner","com.talralio.guilin.enjoy.scenic.readers.ScenicReader", ScenicReader::class.java))
        map.put("Scenic.ReadImageById", KReaderMetadata(KReaderType.READER,"Scenic.ReadImageById","com.talralio.guilin.enjoy.scenic.readers.ScenicReader", ScenicReader::class.java))
        map.put("Scenic.ReadDetail", KReaderMetadata(KReaderType.READER,"Scenic.ReadDetail","com.talralio.guilin.enjoy.scenic.readers.ScenicReader", ScenicReader::class.java))
        map.put("Scenic.AddFootPrint", KReaderMetadata(KReaderType.READER,"Scenic.AddFootPrint","com.talralio.guilin.enjoy.scenic.readers.ScenicReader", ScenicReader::class.java))
        map.put("Scenic.AddComment", KReaderMetadata(KReaderType.READER,"Scenic.AddComment","com.talralio.guilin.enjoy.scenic.readers.ScenicReader", ScenicReader::class.java))
        map.put("Scenic.DelComment", KReaderMetadata(KReaderType.READER,"Scenic.DelComment","com.talralio.guilin.enjoy.scenic.readers.ScenicReader", ScenicReader::class.java))
        map.put("Scenic.ChangePraise", KReaderMetadata(KReaderType.READER,"Scenic.ChangePraise","com.talralio.guilin.enjoy.scenic.readers.ScenicReader", ScenicReader::class.java))
        map.put("Scenic.ToReadCommentList", KReaderMetadata(KReaderType.READER,"Scenic.ToReadCommentList","com.talralio.guilin.enjoy.scenic.readers.ScenicReader", ScenicReader::class.java))
        map.put("Scenic.ToAddComment", KReaderMetadata(KReaderType.READER,"Scenic.ToAddComment","com.talralio.guilin.enjoy.scenic.readers.ScenicReader", ScenicReader::class.java))
        map.put("Scenic.ToDelComment", KReaderMetadata(KReaderType.READER,"Scenic.ToDelComment","com.talralio.guilin.enjoy.scenic.readers.ScenicReader", ScenicReader::class.java))
        map.put("Scenic.ToChangePraise", KReaderMetadata(KReaderType.READER,"Scenic.ToChangePraise","com.talralio.guilin.enjoy.scenic.readers.ScenicReader", ScenicReader::class.java))
        // VersionReader is reached through this single key only.
        map.put("Version.ReadApkVersion", KReaderMetadata(KReaderType.READER,"Version.ReadApkVersion","com.talralio.guilin.enjoy.version.readers.VersionReader", VersionReader::class.java))
        // LiveReader is imported from the video readers package, alongside VideoReader and
        // VodReader. Its twelve keys do not include "Live.ReadDetail", which is registered above
        // for ContentReader, so detail lookups for live items do not reach this class.
        map.put("Live.Root", KReaderMetadata(KReaderType.READER,"Live.Root","com.talralio.guilin.enjoy.video.readers.LiveReader", LiveReader::class.java))
        map.put("Live.ReadListByType", KReaderMetadata(KReaderType.READER,"Live.ReadListByType","com.talralio.guilin.enjoy.video.readers.LiveReader", LiveReader::class.java))
        map.put("Live.ReadComment", KReaderMetadata(KReaderType.READER,"Live.ReadComment","com.talralio.guilin.enjoy.video.readers.LiveReader", LiveReader::class.java))
        map.put("Live.ToCommentContent", KReaderMetadata(KReaderType.READER,"Live.ToCommentContent","com.talralio.guilin.enjoy.video.readers.LiveReader", LiveReader::class.java))
        map.put("Live.ToReplyComment", KReaderMetadata(KReaderType.READER,"Live.ToReplyComment","com.talralio.guilin.enjoy.video.readers.LiveReader", LiveReader::class.java))
        map.put("Live.ToDeleteComment", KReaderMetadata(KReaderType.READER,"Live.ToDeleteComment","com.talralio.guilin.enjoy.video.readers.LiveReader", LiveReader::class.java))
        map.put("Live.ToShare", KReaderMetadata(KReaderType.READER,"Live.ToShare","com.talralio.guilin.enjoy.video.readers.LiveReader", LiveReader::class.java))
        map.put("Live.ReadList", KReaderMetadata(KReaderType.READER,"Live.ReadList","com.talralio.guilin.enjoy.video.readers.LiveReader", LiveReader::class.java))
        map.put("Live.ChangePraise", KReaderMetadata(KReaderType.READER,"Live.ChangePraise","com.talralio.guilin.enjoy.video.readers.LiveReader", LiveReader::class.java))
        map.put("Live.ToReward", KReaderMetadata(KReaderType.READER,"Live.ToReward","com.talralio.guilin.enjoy.video.readers.LiveReader", LiveReader::class.java))
        map.put("Live.ToAddBarrage", KReaderMetadata(KReaderType.READER,"Live.ToAddBarrage","com.talralio.guilin.enjoy.video.readers.LiveReader", LiveReader::class.java))
        map.put("Live.ToExitBarrage", KReaderMetadata(KReaderType.READER,"Live.ToExitBarrage","com.talralio.guilin.enjoy.video.readers.LiveReader", LiveReader::class.java))
        // VideoReader takes ten keys. As with Live, "Video.ReadDetail" is absent from this block
        // because it belongs to ContentReader; "Video.ToCollection" is the only collection key
        // under this prefix.
        map.put("Video.Root", KReaderMetadata(KReaderType.READER,"Video.Root","com.talralio.guilin.enjoy.video.readers.VideoReader", VideoReader::class.java))
        map.put("Video.ReadListByType", KReaderMetadata(KReaderType.READER,"Video.ReadListByType","com.talralio.guilin.enjoy.video.readers.VideoReader", VideoReader::class.java))
        map.put("Video.ReadList", KReaderMetadata(KReaderType.READER,"Video.ReadList","com.talralio.guilin.enjoy.video.readers.VideoReader", VideoReader::class.java))
        map.put("Video.ReadComment", KReaderMetadata(KReaderType.READER,"Video.ReadComment","com.talralio.guilin.enjoy.video.readers.VideoReader", VideoReader::class.java))
        map.put("Video.ToShare", KReaderMetadata(KReaderType.READER,"Video.ToShare","com.talralio.guilin.enjoy.video.readers.VideoReader", VideoReader::class.java))
        map.put("Video.ToCollection", KReaderMetadata(KReaderType.READER,"Video.ToCollection","com.talralio.guilin.enjoy.video.readers.VideoReader", VideoReader::class.java))
        map.put("Video.ToCommentContent", KReaderMetadata(KReaderType.READER,"Video.ToCommentContent","com.talralio.guilin.enjoy.video.readers.VideoReader", VideoReader::class.java))
        map.put("Video.ToChangePraise", KReaderMetadata(KReaderType.READER,"Video.ToChangePraise","com.talralio.guilin.enjoy.video.readers.VideoReader", VideoReader::class.java))
        map.put("Video.ToReplyComment", KReaderMetadata(KReaderType.READER,"Video.ToReplyComment","com.talralio.guilin.enjoy.video.readers.VideoReader", VideoReader::class.java))
        map.put("Video.ToDeleteComment", KReaderMetadata(KReaderType.READER,"Video.ToDeleteComment","com.talralio.guilin.enjoy.video.readers.VideoReader", VideoReader::class.java))
        // VodReader takes thirteen keys and, unlike the Live and Video blocks, includes its own
        // "Vod.ReadDetail", which stays distinct from the ContentReader detail keys because the
        // prefix differs.
        map.put("Vod.Root", KReaderMetadata(KReaderType.READER,"Vod.Root","com.talralio.guilin.enjoy.video.readers.VodReader", VodReader::class.java))
        map.put("Vod.ReadListByType", KReaderMetadata(KReaderType.READER,"Vod.ReadListByType","com.talralio.guilin.enjoy.video.readers.VodReader", VodReader::class.java))
        map.put("Vod.ReadDetail", KReaderMetadata(KReaderType.READER,"Vod.ReadDetail","com.talralio.guilin.enjoy.video.readers.VodReader", VodReader::class.java))
        map.put("Vod.ReadComment", KReaderMetadata(KReaderType.READER,"Vod.ReadComment","com.talralio.guilin.enjoy.video.readers.VodReader", VodReader::class.java))
        map.put("Vod.ToCommentContent", KReaderMetadata(KReaderType.READER,"Vod.ToCommentContent","com.talralio.guilin.enjoy.video.readers.VodReader", VodReader::class.java))
        map.put("Vod.ToReplyComment", KReaderMetadata(KReaderType.READER,"Vod.ToReplyComment","com.talralio.guilin.enjoy.video.readers.VodReader", VodReader::class.java))
        map.put("Vod.ToDeleteComment", KReaderMetadata(KReaderType.READER,"Vod.ToDeleteComment","com.talralio.guilin.enjoy.video.readers.VodReader", VodReader::class.java))
        map.put("Vod.ToShare", KReaderMetadata(KReaderType.READER,"Vod.ToShare","com.talralio.guilin.enjoy.video.readers.VodReader", VodReader::class.java))
        map.put("Vod.ReadList", KReaderMetadata(KReaderType.READER,"Vod.ReadList","com.talralio.guilin.enjoy.video.readers.VodReader", VodReader::class.java))
        map.put("Vod.ChangePraise", KReaderMetadata(KReaderType.READER,"Vod.ChangePraise","com.talralio.guilin.enjoy.video.readers.VodReader", VodReader::class.java))
        map.put("Vod.ToCollection", KReaderMetadata(KReaderType.READER,"Vod.ToCollection","com.talralio.guilin.enjoy.video.readers.VodReader", VodReader::class.java))
        map.put("Vod.ToGetDetailList", KReaderMetadata(KReaderType.READER,"Vod.ToGetDetailList","com.talralio.guilin.enjoy.video.readers.VodReader", VodReader::class.java))
        map.put("Vod.ToGetHonestList", KReaderMetadata(KReaderType.READER,"Vod.ToGetHonestList","com.talralio.guilin.enjoy.video.readers.VodReader", VodReader::class.java))
        // VoteReader takes just the list and detail keys, the same two actions used for the
        // "Activities." prefix at the top of this method.
        map.put("Vote.List", KReaderMetadata(KReaderType.READER,"Vote.List","com.talralio.guilin.enjoy.vote.readers.VoteReader", VoteReader::class.java))
        map.put("Vote.Detail", KReaderMetadata(KReaderType.READER,"Vote.Detail","com.talralio.guilin.enjoy.vote.readers.VoteReader", VoteReader::class.java))
        // This final entry is the only one whose class sits in a wxapi package rather than a
        // readers package, and its key prefix "Wx" differs in case from the class name WXReader.
        // After this put, the caller's map holds all 167 keys written by this method.
        map.put("Wx.SendCode", KReaderMetadata(KReaderType.READER,"Wx.SendCode","com.talralio.guilin.enjoy.wxapi.WXReader", WXReader::class.java))

    }
}
