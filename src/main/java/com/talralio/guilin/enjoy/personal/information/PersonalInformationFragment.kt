/*
 * Shows and edits the signed-in user's profile: avatar, nickname, QQ, WeChat, email, Glide cache
 * size, password change and logout. onParseView must run first because it assigns every lateinit
 * view that later callbacks touch. Clicks either post named events or open routes with request
 * codes, and onActivityResult maps each code back to a profile refetch or an avatar step. The
 * avatar path goes from a gallery or camera result to gotoClipActivity, then back under
 * CLIP_IMAGE_CODE, where the cropped file is shown and uploaded. Shared state lives in User's
 * static fields (self, userCode, mWXcode, mUserImageUrl), which update renders into the views.
 */
package com.talralio.guilin.enjoy.personal.information

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.ankos.userId
import com.talralio.guilin.enjoy.base.app.CFragment
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.base.statics.UrlI
import com.talralio.guilin.enjoy.base.utils.CPopup
import com.talralio.guilin.enjoy.base.utils.dialogList
import com.talralio.guilin.enjoy.circle.anko.files
import com.talralio.guilin.enjoy.common.local.ankos.localFiles
import com.talralio.guilin.enjoy.common.local.bean.LocalFile
import com.talralio.guilin.enjoy.personal.anko.userCode
import com.talralio.guilin.enjoy.personal.util.PersonalFileUtil
import com.alribex.library.anko.load
import com.alribex.library.anko.openActivity
import com.alribex.library.anko.string
import com.alribex.library.anko.toast
import com.alribex.library.enum_.KGravity
import com.alribex.library.permission.checkPermissions
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.File
import org.jetbrains.anko.onClick

class PersonalInformationFragment : CFragment() {
    /**
     * The lateinit views are assigned only in onParseView, so reading any of them before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mNicEditText: TextView
    private lateinit var mQQTextView: TextView
    private lateinit var mWeiXinTextView: TextView
    private lateinit var mMailBox: TextView
    private lateinit var mImage: RelativeLayout
    private lateinit var mNiceName: RelativeLayout
    private lateinit var mClearCacheLayout: RelativeLayout//清除缓存
    private lateinit var mCache: TextView
    private lateinit var mQQ: RelativeLayout
    private lateinit var mWX: RelativeLayout
    private lateinit var mMailBoxLayout: RelativeLayout
    private lateinit var mExitLogin: Button//退出登录
    private lateinit var mModPassword: Button//修改密码
    private lateinit var mImgbutton: ImageView
    /**
     * Set only by registToWX, which runs after a WeChat-row click while no wx_id and no mWXcode
     * exist; reading it before then throws.
     */
    lateinit var mWxApi: IWXAPI

    object TheThirdString {
        /**
         * The same id is passed both to createWXAPI and to registerApp in registToWX.
         */
        const val APPID = "YOUR_WECHAT_APP_ID"
    }

    override fun generateFragmentMgrI(): CFragmentMgr? {
        return PersonalInformationMgr()
    }

    override fun getContentViewResId(): Int {
        return R.layout.fragment_personal_information
    }

    /**
     * Each lookup casts the result of findViewById to a non-null type, so a missing id or a null
     * root view throws here instead of leaving a field unset.
     */
    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        (view?.findViewById<View>(R.id.myheadimage) as ImageView).let {
            mImgbutton = it
        }
        (view?.findViewById<View>(R.id.nick_name) as TextView).let {
            mNicEditText = it
        }
        (view?.findViewById<View>(R.id.qqtextview) as TextView).let {
            mQQTextView = it
        }
        (view?.findViewById<View>(R.id.weixintextview) as TextView).let {
            mWeiXinTextView = it
        }
        (view?.findViewById<View>(R.id.mail_box) as TextView).let {
            mMailBox = it
        }

        (view?.findViewById<View>(R.id.user_image_layout) as RelativeLayout).let {
            mImage = it
        }
        (view?.findViewById<View>(R.id.nick_name_layout) as RelativeLayout).let {
            mNiceName = it
        }
        (view?.findViewById<View>(R.id.clear_cache) as RelativeLayout).let {
            mClearCacheLayout = it
        }
        (view?.findViewById<View>(R.id.cache_number) as TextView).let {
            mCache = it
        }
        (view?.findViewById<View>(R.id.qq_layout) as RelativeLayout).let {
            mQQ = it
        }
        (view?.findViewById<View>(R.id.wx_layout) as RelativeLayout).let {
            mWX = it
        }
        (view?.findViewById<View>(R.id.mail_box_layout) as RelativeLayout).let {
            mMailBoxLayout = it
        }
        (view?.findViewById<View>(R.id.exit_login) as Button).let {
            mExitLogin = it
        }
        (view?.findViewById<View>(R.id.mod_password) as Button).let {
            mModPassword = it
        }
    }


    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        // No request code is used, so the password screen's result never reaches onActivityResult.
        mModPassword.onClick {
            openActivity("app/personal/activity/mod_password")
        }
        // Opened with BINDING_EMAIL_CODE so that an OK result triggers a profile refetch in
        // onActivityResult.
        mMailBoxLayout.onClick {
            openActivity("app/personal/activity/binding_email", {}, {
                withRequestCode(this@PersonalInformationFragment, BINDING_EMAIL_CODE)
            }, context)
        }
        mNiceName.onClick {
            openActivity("app/personal/activity/modify_name", {}, {
                withRequestCode(this@PersonalInformationFragment, MODIFY_NICK_NAME_CODE)
            }, context)
        }

        // Logout is only posted as an event; the fragment clears no state itself.
        mExitLogin.onClick {
            postEvent("exit_login")
        }

        mClearCacheLayout.onClick {
            Log.e("mClearCacheLayout", "清除缓存")
            //清除glide缓存
            GlideCacheUtils.getInstance().clearImageAllCache(context!!)
            mCache.setText(R.string.zero)
            toast(R.string.sure_clear_cache_success)
        }

        //微信授权登录 -> 绑定
        if (User.self?.wx_id == null) {
            // The wx_id check runs once, at view setup, so a user already bound to WeChat gets no
            // click handler on this row.
            mWX.onClick {
                // Authorization starts only while no WeChat code is held; once User.mWXcode is
                // set, onResume turns it into the binding request.
                if (User.mWXcode == null) {
                    val wechat = ShareSDK.getPlatform(Wechat.NAME)
                    wechat.removeAccount(true)
                    wechat.SSOSetting(false)
                    wechat.isClientValid
                    wechat.showUser(null)
                    registToWX()
                }
            }
        }
        //上传头像
        mImage.onClick {
            // dialogList may return null, in which case no chooser is shown.
            dialogList(KGravity.Center, arrayListOf(CPopup.FromCamera, CPopup.FromImage)) {
                when (it) {
                    CPopup.FromCamera -> {
                        // The camera opens only after all three permissions are granted; its
                        // result comes back under the literal request code 3.
                        checkPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE), true) {
                            openActivity("common/camera/activity", {
                                putInt("type", 0)
                            }, {
                                withRequestCode(this@PersonalInformationFragment, 3)
                            }, context)
                        }
                    }
                    CPopup.FromImage -> {
                        // The gallery allows one image (limit 1), and its result is routed under
                        // CLIP_CAMERA_CODE.
                        openActivity("local/file/image/activity", {
                            putInt("limit", 1)
                        }, {
                            withRequestCode(this@PersonalInformationFragment, CLIP_CAMERA_CODE)
                        }, context)
                    }
                }
            }?.show()
        }
    }


    //微信注册
    private fun registToWX() {
        // checkSignature is false, so the API object is created without signature verification.
        mWxApi = WXAPIFactory.createWXAPI(context, TheThirdString.APPID, false)
        mWxApi.registerApp(TheThirdString.APPID)
    }

    /**
     * Runs on every return to the foreground, including the return from WeChat authorization,
     * which is why the binding event is posted here.
     */
    override fun onResume() {
        super.onResume()

        val uiCode = User.self?.uiCode
        val userCode = User.userCode

        //点击微信授权按钮进来后, 发请求 微信授权绑定
        if (User.self?.wx_id == null && User.mWXcode != null) {
            postEvent("to_get_WX_information")
        }
        //获取个人信息
        postEvent("get_personal_information") {
            // Neither userId nor userCode is added when uiCode is null, so the request then
            // carries no user parameters; the receiver must be a HashMap or the cast throws.
            uiCode?.let { code ->
                userId(this as HashMap<String, Any?>, code)
                userCode?.let { userCodeValue -> userCode(this as HashMap<String, Any?>, userCodeValue) }
            }
        }

        //获取缓存
        mCache.text = GlideCacheUtils.getInstance().getCacheSize(context!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed screens return here, so nothing is refetched or uploaded for them.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        val uiCode = User.self?.uiCode
        val userCode = User.userCode

        var localFiles: ArrayList<LocalFile>? = null

        Log.i(this.toString(), " -->>  trace start thread=${Thread.currentThread().id}  <<--  (((************----requestCode=$requestCode-------************)))   -->>  trace end  <<--")

        // The request-code checks are independent ifs, but every code is distinct, so at most one
        // branch runs per result.
        if (requestCode == MODIFY_NICK_NAME_CODE) {
            //获取个人信息
            postEvent("get_personal_information") {
                uiCode?.let { code ->
                    userId(this as HashMap<String, Any?>, code)
                    userCode?.let { userCodeValue -> userCode(this as HashMap<String, Any?>, userCodeValue) }
                }
            }
        }

        // Like the nickname branch, the email branch only refetches the profile so that update
        // shows the new value.
        if (requestCode == BINDING_EMAIL_CODE) {
            //获取个人信息
            postEvent("get_personal_information") {
                uiCode?.let { code ->
                    userId(this as HashMap<String, Any?>, code)
                    userCode?.let { userCodeValue -> userCode(this as HashMap<String, Any?>, userCodeValue) }
                }
            }
        }

        if (requestCode == CLIP_CAMERA_CODE) {
            // With no data there is nothing to crop, so the profile is only refetched.
            if (data == null) {
                postEvent("get_personal_information") {
                    uiCode?.let { code ->
                        userId(this as HashMap<String, Any?>, code)
                        User.userCode?.let { userCodeValue -> userCode(this as HashMap<String, Any?>, userCodeValue) }
                    }
                }
            }
            else {
                // Only the first selected file is used; an empty or missing list throws at the
                // index or the !!.
                localFiles = data.extras?.localFiles()

                // Cropping starts asynchronously, so the refetch below runs before any crop or
                // upload finishes and returns the old avatar.
                gotoClipActivity(Uri.parse(localFiles!![0].fileUrl))
                //获取个人信息
                postEvent("get_personal_information") {
                    uiCode?.let { code ->
                        userId(this as HashMap<String, Any?>, code)
                        User.userCode?.let { userCodeValue -> userCode(this as HashMap<String, Any?>, userCodeValue) }
                    }
                }
            }
        }

        // The crop screen hands back the cropped image's Uri in data.data; without it, nothing is
        // shown or uploaded.
        if (requestCode == CLIP_IMAGE_CODE) {
            if (data == null) {
                return
            }
            val uri = data.data
            if (uri == null) {
                return
            }

            // The Uri is turned into a file path, which is used both to decode the preview bitmap
            // and to build the one-element upload list.
            val fileUrl = PersonalFileUtil.getRealFilePathFromUri(context, uri)
            val bitmap = BitmapFactory.decodeFile(fileUrl)
            mImgbutton.setImageBitmap(bitmap)
            // uiCode is read again here and passed to userId even when null.
            val headerUiCode = User.self?.uiCode
            val fileList = ArrayList<File>()
            fileList.add(File(fileUrl))

            postEvent("update_header_image") {
                userId(this as HashMap<String, Any?>, headerUiCode)
                files(this as HashMap<String, Any?>, fileList)
            }

            // The hosting activity's result is set to OK with the cropped Uri; it is delivered
            // only when that activity finishes.
            val intent = Intent()
            intent.data = uri
            activity?.setResult(Activity.RESULT_OK, intent)
        }
        //拍照之后剪切图片
        if (requestCode == 3) {
            // Same single-file handling as the gallery branch: the first captured file is cropped
            // and the profile refetched.
            localFiles = data?.extras?.localFiles()

            gotoClipActivity(Uri.parse(localFiles!![0].fileUrl))
            //获取个人信息 -> 头像 刷新
            postEvent("get_personal_information") {
                uiCode?.let { code ->
                    userId(this as HashMap<String, Any?>, code)
                    User.userCode?.let { userCodeValue -> userCode(this as HashMap<String, Any?>, userCodeValue) }
                }
            }
        }
    }


    /**
     * 裁剪图片
     *
     * @param uri 图片的路径
     */
    private fun gotoClipActivity(uri: Uri?) {
        // A null Uri is ignored, so no crop screen opens.
        if (uri == null) {
            return
        }
        val intent = Intent(context, ClipImageActivity::class.java)
        // type 2 is sent as an extra, and the result returns under CLIP_IMAGE_CODE, which the
        // upload branch handles.
        intent.putExtra("type", 2)
        intent.data = uri
        startActivityForResult(intent, CLIP_IMAGE_CODE)
    }

    fun update(user: User) {
        //更新缓存
        mCache.text = GlideCacheUtils.getInstance().getCacheSize(context!!)
        if (user.uiImageFace != null && user.uiImageFace != "") {
            if (null == User.mUserImageUrl) {
                if (user.uiImageFace?.take(4) == "http") {
                    mImgbutton.load(user.uiImageFace, R.drawable.user_gray)
                }
                else {
                    user.uiImageFace?.let { mImgbutton.load(UrlI.mergeImageUrl(it), R.drawable.user_gray) }
                }
            }
            else {
                // When mUserImageUrl is relative, it is merged into a full image URL before loading.
                if (User.mUserImageUrl?.take(4) == "http") {
                    mImgbutton.load(User.mUserImageUrl, R.drawable.user_gray)
                }
                else {
                    User.mUserImageUrl?.let { mImgbutton.load(UrlI.mergeImageUrl(it), R.drawable.user_gray) }
                }
            }
        }
        else {
            mImgbutton.load(R.drawable.user_gray)
        }
        //设置昵称
        mNicEditText.text = user.uiName
        //设置qq号
        if (user.uiQQ.isNullOrEmpty()) {
            mQQTextView.setText(R.string.wbd)
        }
        else {
            mQQTextView.text = user.uiQQ
        }
        //设置邮箱
        if (user.uiEmail.isNullOrEmpty()) {
            mMailBox.setText(R.string.wbd)
        }
        else {
            mMailBox.text = user.uiEmail
        }
        //设置微信
        if (user.wx_id.isNullOrEmpty()) {
            mWeiXinTextView.setText(R.string.wbd)
        }
        else {
            // A bound WeChat account shows the login_re_binding text rather than the wx_id itself.
            mWeiXinTextView.text = mWeiXinTextView.string(R.string.login_re_binding)
        }
    }

    companion object {

        /**
         * The four codes are distinct from each other and from the literal 3 used for the camera,
         * which keeps onActivityResult's branches exclusive.
         */
        const val CLIP_CAMERA_CODE = 101
        const val CLIP_IMAGE_CODE = 102
        const val MODIFY_NICK_NAME_CODE = 2
        const val BINDING_EMAIL_CODE = 4

    }
}
