/*
 * This fragment shows the stored user's profile and account settings. onParseView binds every
 * lateinit view and builds the logout dialog. toUpdateUserInfo then fills the views from
 * UserVO.getLocalVO() and attaches the click handlers; it runs after parsing and again on each
 * onResume. An avatar change takes two activity results: a picked image (IMG_REQUEST_CODE) opens
 * the clip screen, and the clipped result (IMG_CLIP_CODE) is previewed and uploaded. Dialog
 * builders, request builders and callbacks are all handed this fragment, and the internal methods
 * are what they can reach.
 */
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
import kotlin.jvm.internal.Ref

class PersonalInformationFragment : CFragment() {
    companion object {
        /**
         * Both codes are matched in onActivityResult, and IMG_CLIP_CODE is attached to the
         * clip-screen launch there.
         */
        const val IMG_CLIP_CODE = 100
        const val IMG_REQUEST_CODE = 200
    }

    override fun getContentViewResId(): Int =
        R.layout.personal_information_layout

    internal lateinit var mImageButton: ImageView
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

    /**
     * The handlers and toUpdateUserInfo read these lateinit fields, so touching them before this
     * binding runs throws UninitializedPropertyAccessException.
     */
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
                PrivacySelfBundle()(this)
            }
        }

        val logoutView = LogoutView(requireContext())
        // The dialog is built once per view parse and reused on every click; if dialog(...)
        // returns null, the safe calls below make the logout row do nothing.
        val logoutDialog = dialog(LogoutDialogBuilder(logoutView, this))?.create()

        mLogoutView = requireView().findViewById(R.id.logout_layout)
        mLogoutView.setOnClickListener {
            logoutDialog?.show()

            // Buttons are looked up only after show(), and the safe calls skip the styling when a
            // button is missing.
            logoutDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(Color.LTGRAY)

            logoutDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.let { button ->
                button.setTextColor(button.color(R.color.app_orange))
            }
        }
        mQQ = requireView().findViewById(R.id.qq_layout)
        // The QQ row is hidden; mQQTextView is found but never written here.
        mQQ.visibility = View.GONE
        mWX = requireView().findViewById(R.id.wx_layout)
        mMailBoxLayout = requireView().findViewById(R.id.mail_box_layout)
        mExitBtn = requireView().findViewById(R.id.exit_btn)
        mPasswordModBtn = requireView().findViewById(R.id.mod_password_btn)
    }

    /**
     * setCancelable(false) means the failure notice can only be closed with the positive button.
     */
    internal fun toLogoutFailed(fragment: PersonalInformationFragment = this) {
        fragment.dialog {
            setPositiveButton(R.string.i_know)
            setCancelable(false)
            setTitle(R.string.exit_login_failed)
        }?.show()
    }

    /**
     * The local user is deleted and the host activity finished only when the positive button is
     * pressed; this dialog stays cancelable, so dismissing it any other way keeps the stored user.
     */
    internal fun toLogoutSuccess(fragment: PersonalInformationFragment = this) {
        fragment.dialog {
            setPositiveButton(R.string.i_know) { _, _, _ ->
                UserVO.delete()
                fragment.requireActivity().finish()
            }
            setTitle(R.string.exit_login_success)
        }?.show()
    }

    internal fun toLogout(code: String?) {
        // A null code is sent as an empty string, and nothing is sent when loader returns null.
        loader(R.string.loading_logout_ing, "PERSONAL.LOGOUT")?.let(LogoutRequestBuilder(code ?: "", this))
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        toUpdateUserInfo()
    }

    @SuppressLint("SetTextI18n")
    private fun toUploadImage(file: File) {
        // With no stored user the upload is skipped, even though the clipped image is already on
        // mImageButton.
        val user = UserVO.getLocalVO() ?: return
        loader(R.string.personal_uploading_header_icon, "Personal.Edit.UploadImage")?.let(UploadImageRequest(user, file, this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without an Intent are dropped for both request codes.
        if (resultCode != AppCompatActivity.RESULT_OK) return
        data ?: return
        when (requestCode) {
            // Requests started with IMG_REQUEST_CODE land here.
            // The first picked LocalFile goes to the clip screen, whose result comes back under
            // IMG_CLIP_CODE.
            IMG_REQUEST_CODE -> {
                data.serializableAny<ArrayList<LocalFile>>()
                    ?.firstOrNull()
                    ?.let { file ->
                        toOpenActivity(
                            "APP.ROUTE.IMAGES.CLIP.ACTIVITY",
                            ClipActivityBundle(file),
                            {
                                withRequestCode(this@PersonalInformationFragment, IMG_CLIP_CODE)
                            },
                            context
                        )
                    }
            }
            IMG_CLIP_CODE -> {
                val uri = data.data
                val path = FileUtil.getRealFilePathFromUri(context, uri)
                // The same resolved path feeds both the circular preview and the upload, so the
                // new avatar shows before the upload finishes.
                mImageButton.load(url = path, circle = true)
                toUploadImage(File(path))
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // On first display this follows the call in onParseViewComplete, so the user info is
        // filled twice; setOnClickListener keeps one listener per view, so the listeners are
        // replaced rather than stacked.
        toUpdateUserInfo()
    }

    /**
     * 更新用户信息
     * */
    @SuppressLint("SetTextI18n")
    internal fun toUpdateUserInfo() {
        val user = UserVO.getLocalVO() ?: return
        // The cache size string comes from GlideCacheUtils each time the info is refreshed.
        mCache.text = GlideCacheUtils.getInstance().getCacheSize(requireContext())
        mNicEditText.text = user.nickname
        // With no grade, mGradeText keeps whatever text it already had.
        if (user.grade != null) {
            mGradeText.text = user.grade?.name
        }
        mImageButton.load(
            url = user.userPic,
            placeholder = R.drawable.user_login_big,
            circle = true
        )

        toUpdateEmail(user)
        toUpdateWeChat(user)

        // Every listener set here captures this call's user, so a later refresh re-binds them with
        // the newer local copy.
        mPasswordModBtn.setOnClickListener {
            toOpenActivity("APP.ROUTE.HOME.PERSONAL.EDIT.PASSWORD.ACTIVITY")
        }

        mNicknameLayout.setOnClickListener {
            // Filled when the dialog's view is created and read by the confirm listener.
            val editText = Ref.ObjectRef<EditText?>()
            // it is the clicked nickname row, passed to the builder along with the shared
            // reference.
            dialog(NicknameDialogBuilder(it, editText, user, this))?.show()
        }

        mExitBtn.setOnClickListener {
            dialog(ExitDialogBuilder(user, this))?.show()
        }

        mClearCacheLayout.setOnClickListener {
            GlideCacheUtils.getInstance().clearImageAllCache(it.context)
            // The label is reset to the zero resource rather than re-measured after clearing.
            mCache.setText(R.string.zero)
            this.toast(R.string.sure_clear_cache_success)
        }

        mHeaderIconImg.setOnClickListener {
            // A bottom sheet offers camera and gallery entries, and PopupSelectAction receives the
            // chosen item together with this fragment.
            dialogList(
                KGravity.BOTTOM_SHEET,
                arrayListOf(CPopup.FromCamera, CPopup.FromImage),
                PopupSelectAction(this)
            )?.setPositiveButton(R.string.cancel)?.setButtonCenter(true)?.show()
        }
    }

    internal fun toUpdateEmail(user: UserVO?) {
        user ?: return
        // isNullOrEmpty counts both null and "" as unbound, so an empty email shows R.string.wbd
        // and opens EmailBindDialog; a set email shows the address, and a tap asks for
        // confirmation before UpdateEmailStartAction.
        val isNoEmail = user.email.isNullOrEmpty()
        if (!isNoEmail) {
            mMailBox.text = user.email
            mMailBoxLayout.setOnClickListener {
                check(R.string.un_binding_email, UpdateEmailStartAction(this))?.show()
            }
        } else {
            mMailBox.setText(R.string.wbd)
            mMailBoxLayout.setOnClickListener {
                dialog(EmailBindDialog(this))?.show()
            }
        }
    }

    internal fun toUpdateWeChat(user: UserVO?) {
        user ?: return
        val isNoWeChat = user.wechat.isNullOrEmpty()
        if (!isNoWeChat) {
            // Text and colour are set in both branches, because the same view can change from
            // bound to unbound across refreshes and would otherwise keep the blue colour.
            mWeiXinTextView.setText(R.string.binded)
            mWeiXinTextView.setTextColor(color(R.color.app_blue))
            mWX.setOnClickListener {
                check(R.string.un_binding_weChat, UnbindWeChatAction(this))?.show()
            }
        } else {
            mWeiXinTextView.setText(R.string.wbd)
            mWeiXinTextView.setTextColor(Color.BLACK)
            mWX.setOnClickListener {
                // The bind request captures the user from this call; when loader returns null, the
                // tap does nothing.
                loader(R.string.binding_weChat, "PERSONAL.BIND.WE_CHAT_20230211")?.let(UpdateWeChatRequest(user, this))
            }
        }
    }

    internal fun toUnbind(
        preKey: Int,
        successKey: Int,
        failedKey: Int,
        tag: String,
        action: () -> Unit
    ) {
        // preKey is the loader's message, and the same action is passed to both the failure
        // callback (with failedKey) and the success callback (with successKey); request() runs
        // only when loader and each chained call return non-null.
        loader(preKey, tag)?.failed(UnbindFailedCallback(this, failedKey, action))
            ?.completion(UnbindSuccessCallback(this, successKey, action))?.request()
    }
}
