package com.talralio.mediapro.module.personal.information

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CFragment
import com.talralio.mediapro.core.network.API
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.core.utils.CPopup
import com.talralio.mediapro.core.utils.dialogList
import com.talralio.mediapro.module.local.bean.LocalFile
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.personal.information.widget.LogoutView
import com.talralio.mediapro.module.personal.util.FileUtil
import com.alribex.library.anko.check
import com.alribex.library.anko.color
import com.alribex.library.anko.serializableAny
import com.alribex.library.anko.toOpenActivity
import com.alribex.library.anko.toast
import com.alribex.library.app.dialog
import com.alribex.library.enums.KGravity
import com.alribex.library.glide.load
import java.io.File

class PersonalInformationFragment : CFragment() {
    companion object {
        const val IMG_CLIP_CODE = 100
        const val IMG_REQUEST_CODE = 200
    }

    override fun getContentViewResId(): Int =
        R.layout.personal_information_layout

    private lateinit var mImageButton: ImageView
    private lateinit var mNicEditText: TextView
    private lateinit var mGradeText: TextView
    private lateinit var mQQTextView: TextView
    private lateinit var mWeiXinTextView: TextView
    private lateinit var mMailBox: TextView
    private lateinit var mPrivacyLayout: LinearLayout
    private lateinit var mLogoutView: LinearLayout
    private lateinit var mQQ: LinearLayout
    private lateinit var mWX: LinearLayout
    private lateinit var mHeaderIconImg: RelativeLayout
    private lateinit var mNicknameLayout: LinearLayout
    private lateinit var mClearCacheLayout: LinearLayout
    private lateinit var mExitBtn: Button
    private lateinit var mPasswordModBtn: Button
    private lateinit var mMailBoxLayout: LinearLayout
    private lateinit var mCache: TextView

    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mImageButton = requireView().findViewById(R.id.myheadimage)
        mNicEditText = requireView().findViewById(R.id.nickname_input)
        mGradeText = requireView().findViewById(R.id.grade_name)
        mQQTextView = requireView().findViewById(R.id.qqtextview)
        mWeiXinTextView = requireView().findViewById(R.id.weixintextview)
        mMailBox = requireView().findViewById(R.id.mail_box)
        mHeaderIconImg = requireView().findViewById(R.id.user_image_layout)
        mNicknameLayout = requireView().findViewById(R.id.nick_name_layout)
        mClearCacheLayout = requireView().findViewById(R.id.clear_cache)
        mCache = requireView().findViewById(R.id.cache_number)
        mPrivacyLayout = requireView().findViewById(R.id.privacy)
        mPrivacyLayout.setOnClickListener {
            toOpenActivity("APP.ROUTE.PRIVACY.ACTIVITY") {

            }
        }

        val logoutView = LogoutView(requireContext())
        val logoutDialog = dialog {
            setView(logoutView)
        }?.create()

        mLogoutView = requireView().findViewById(R.id.logout_layout)
        mLogoutView.setOnClickListener {
            logoutDialog?.show()

            // AlertDialog only creates its buttons once shown, so the colours can only be set
            // after show(). The dialog is built once and reused on every click.
            logoutDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(Color.LTGRAY)

            logoutDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.let { button ->
                button.setTextColor(button.color(R.color.app_orange))
            }
        }
        mQQ = requireView().findViewById(R.id.qq_layout)
        // The QQ row is always hidden.
        mQQ.visibility = View.GONE
        mWX = requireView().findViewById(R.id.wx_layout)
        mMailBoxLayout = requireView().findViewById(R.id.mail_box_layout)
        mExitBtn = requireView().findViewById(R.id.exit_btn)
        mPasswordModBtn = requireView().findViewById(R.id.mod_password_btn)
    }

    private fun toLogoutFailed(fragment: PersonalInformationFragment) {
        fragment.dialog {
            positiveButton(R.string.i_know)
            // Not cancelable, so the failure must be acknowledged with the button.
            cancelable(false)
            title(R.string.exit_login_failed)
        }?.show()
    }

    private fun toLogoutSuccess(fragment: PersonalInformationFragment) {
        fragment.dialog {
            positiveButton(R.string.i_know) {
                // The local user is removed and the activity finished only when the success dialog
                // is acknowledged.
                UserVO.removeLocalVO()
                fragment.requireActivity().finish()
            }
            title(R.string.exit_login_success)
        }?.show()
    }

    internal fun toLogout(code: String?) {
        // If the fragment has no context, nothing is requested.
        context?.loader(R.string.loading_logout_ing, "PERSONAL.LOGOUT") { helper ->
            helper.url {
                path {
                    API.LOGOUT()
                }
            }
            helper.clazz {
                Boolean::class.java
            }
            helper.param {
                "code" to code
            }
            helper.completion { result ->
                if (result?.code == 0) {
                    toLogoutSuccess(this@PersonalInformationFragment)
                } else {
                    toLogoutFailed(this@PersonalInformationFragment)
                }
            }
            helper.request()
        }
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toUpdateUserInfo()
    }

    @SuppressLint("SetTextI18n")
    private fun toUploadImage(file: File) {
        // Without a locally stored user there is no userId to send, so nothing is uploaded.
        val user = UserVO.getLocalVO() ?: return
        loader(R.string.personal_uploading_header_icon, "Personal.Edit.UploadImage") { helper ->
            helper.url {
                path {
                    API.Personal.USER_EDIT_HEAD()
                }
            }
            helper.clazz {
                UserVO::class.java
            }
            helper.param {
                "uploadfilePic" uploadImage file
                "userId" to user.userId
            }
            helper.completion { result ->
                if (result?.code == 0) {
                    result.body?.apply {
                        // The saved copy takes the response body but keeps the locally stored
                        // token, so the session token carries over across the update.
                        this.token = user.token
                        UserVO.updateLocalVO(this)
                    }
                    toUpdateUserInfo()
                }
            }
            helper.request()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or clip screen, or a result with no Intent, changes nothing.
        if (resultCode != AppCompatActivity.RESULT_OK) return
        data ?: return
        when (requestCode) {
            // Requests started with IMG_REQUEST_CODE land here, since the literal 200 equals it.
            // The first picked LocalFile goes to the clip screen, whose result comes back under
            // IMG_CLIP_CODE.
            200 -> {
                data.serializableAny<ArrayList<LocalFile>>()
                    ?.firstOrNull()
                    ?.let { file ->
                        toOpenActivity(
                            "APP.ROUTE.IMAGES.CLIP.ACTIVITY",
                            {
                                parcelable(file)
                            },
                            {
                                withRequestCode(this@PersonalInformationFragment, IMG_CLIP_CODE)
                            },
                            context
                        )
                    }
            }
            // The returned uri is turned into a file path. It is shown at once as a local preview,
            // then uploaded. A successful upload refreshes the view again from the server's
            // userPic.
            IMG_CLIP_CODE -> {
                val uri = data.data
                val path = FileUtil.getRealFilePathFromUri(context, uri)
                mImageButton.load(uri = path, smallSize = true)
                toUploadImage(File(path))
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // This runs on every resume as well as from onParseViewComplete, so the first show
        // refreshes twice. The second refresh also picks up changes made in other screens.
        toUpdateUserInfo()
    }

    /**
     * 更新用户信息
     * */
    @SuppressLint("SetTextI18n")
    private fun toUpdateUserInfo() {
        // With no local user, the view and its listeners are left as they were.
        val user = UserVO.getLocalVO() ?: return
        mCache.text = GlideCacheUtils.getInstance().getCacheSize(requireContext())
        mNicEditText.text = user.nickname
        // If the grade is null, the row keeps whatever text it already had.
        if (user.grade != null) {
            mGradeText.text = user.grade?.name
        }
        mImageButton.load(
            uri = user.userPic,
            res = R.drawable.user_login_big,
            smallSize = true
        )

        toUpdateEmail(user)
        toUpdateWeChat(user)

        // Every listener below captures the `user` read at the top of this call. Each refresh sets
        // them again, so they always act on the latest local copy.
        mPasswordModBtn.setOnClickListener {
            toOpenActivity("APP.ROUTE.HOME.PERSONAL.EDIT.PASSWORD.ACTIVITY")
        }

        mNicknameLayout.setOnClickListener {
            // This is assigned while the dialog is built and read later in the positive button's
            // closure, which is why it is a nullable var.
            var editText: EditText? = null
            dialog {
                title(R.string.nickname)
                editText = EditText(it.context).also { input -> setView(input) }
                positiveButton { dialog, _ ->
                    dialog.dismiss()
                    loader(R.string.loading_modify_nickname, "PERSONAL.EDIT.NICKNAME") { helper ->
                        helper.url {
                            path {
                                API.Personal.USER_EDIT_NAME()
                            }
                        }
                        helper.clazz {
                            UserVO::class.java
                        }
                        helper.param {
                            "nickname" to if (editText?.text.isNullOrEmpty()) user.nickname else editText?.text?.toString()
                        }
                        helper.completion { result ->
                            if (result?.code == 0) {
                                result.body?.apply {
                                    // Same as the avatar upload: the returned user replaces the
                                    // local copy, with the existing token copied onto it first.
                                    this.token = user.token
                                    UserVO.updateLocalVO(this)
                                }
                                toUpdateUserInfo()
                            }
                        }
                        helper.request()
                    }
                }
            }?.show()
        }

        mExitBtn.setOnClickListener {
            dialog {
                setView(LogoutView(requireContext()))
                positiveButton(R.string.exit_login) {
                    toLogout(user.code)
                }
            }?.show()
        }

        mClearCacheLayout.setOnClickListener {
            GlideCacheUtils.getInstance().clearImageAllCache(it.context)
            // After clearing, the label is set to the zero string directly instead of measuring
            // the cache again.
            mCache.setText(R.string.zero)
            this.toast(R.string.sure_clear_cache_success)
        }

        mHeaderIconImg.setOnClickListener {
            dialogList(
                gravity = KGravity.BOTTOM_SHEET,
                menus = arrayListOf(CPopup.FromCamera, CPopup.FromImage)
            ) {
                onItemSelectedAction{ selectedItem ->
                    when(selectedItem?.text) {
                        getString(R.string.from_camera) -> {

                        }
                        getString(R.string.from_album) -> {
                            val intent = Intent()
                            // Below KitKat ACTION_GET_CONTENT is used; from KitKat on, ACTION_PICK
                            // is used.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) intent.action =
                                Intent.ACTION_GET_CONTENT
                            else intent.action = Intent.ACTION_PICK
                            intent.type = "image/*"
                            // This uses IMG_CLIP_CODE, so the picked image's uri reaches the
                            // IMG_CLIP_CODE branch of onActivityResult directly and is uploaded as
                            // the final image.
                            startActivityForResult(intent, IMG_CLIP_CODE)
                        }
                    }
                }
            }?.setPositiveButton(R.string.cancel)?.setButtonCenter(true)?.show()
        }
    }

    internal fun toUpdateEmail(user: UserVO?) {
        user ?: return
        // A null or empty email counts as unbound. The row then shows the unbound text and opens
        // the bind dialog instead.
        val isNoEmail = user.email.isNullOrEmpty()
        if (!isNoEmail) {
            mMailBox.text = user.email
            mMailBoxLayout.setOnClickListener {
                check(R.string.un_binding_email) {
                    toUnbind(
                        loadingId = R.string.un_binding_email_ing,
                        successId = R.string.un_binding_email_success,
                        failedId = R.string.un_binding_email_failed,
                        apiKey = "PERSONAL.UN_BIND_EMAIL",
                        callback = {
                            toUpdateEmail(UserVO.getLocalVO())
                        }
                    )
                }?.show()
            }
        } else {
            mMailBox.setText(R.string.wbd)
            mMailBoxLayout.setOnClickListener {
                dialog {
                    setContentView(R.layout.bind_email_layout)
                }?.show()
            }
        }
    }

    internal fun toUpdateWeChat(user: UserVO?) {
        user ?: return
        val isNoWeChat = user.wechat.isNullOrEmpty()
        // A null or empty wechat value counts as unbound. Tapping the row then sends a bind
        // request with the userId.
        if (!isNoWeChat) {
            mWeiXinTextView.setText(R.string.binded)
            mWeiXinTextView.setTextColor(color(R.color.app_blue))
            mWX.setOnClickListener {
                check(R.string.un_binding_weChat) {
                    toUnbind(
                        loadingId = R.string.un_binding_weChat_ing,
                        successId = R.string.un_binding_weChat_success,
                        failedId = R.string.un_binding_weChat_failed,
                        apiKey = "PERSONAL.UN_BIND_WE_CHAT",
                        callback = {
                            toUpdateWeChat(UserVO.getLocalVO())
                        }
                    )
                }?.show()
            }
        } else {
            mWeiXinTextView.setText(R.string.wbd)
            mWeiXinTextView.setTextColor(Color.BLACK)
            mWX.setOnClickListener {
                loader(R.string.binding_weChat, "PERSONAL.BIND.WE_CHAT_20230211") { helper ->
                    helper.url {
                        path {
                            API.Personal.WE_CHAT_LOGIN()
                        }
                    }
                    helper.clazz {
                        UserVO::class.java
                    }
                    helper.param {
                        "uid" to user.userId
                    }
                    helper.completion { result ->
                        if (result?.isSuccess == true) {
                            toUpdateWeChat(user)
                        }
                    }
                    helper.request()
                }
            }
        }
    }

    internal fun toUnbind(
        loadingId: Int,
        successId: Int,
        failedId: Int,
        apiKey: String,
        callback: () -> Unit
    ) {
        // The callback runs on both failure and completion, so the row is redrawn from the local
        // user either way.
        loader(loadingId, apiKey) { helper ->
            helper.failed { _, _ ->
                toast(failedId)
                callback()
            }.completion {
                toast(successId)
                callback()
            }.request()
        }
    }
}
