/*
 * Runs the launch screen: it binds the countdown and version views, requests runtime permissions,
 * and once they are handled posts a version-check event whose result arrives in onVersionCallback.
 * A newer server version opens an update dialog that either downloads the APK into the cache
 * directory and hands it to the system installer, or goes home or closes the activity depending on
 * the force flag. Going home reads a stored user, starts IntentService and plays a countdown that
 * opens the home route. onParseView must run before toGoHome, because the lateinit countdown view
 * is only assigned there.
 */
package com.talralio.guilin.enjoy.launch

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.content.FileProvider
import android.view.View
import android.widget.TextView
import com.talralio.guilin.enjoy.R
import com.talralio.guilin.enjoy.base.app.CFragment
import com.talralio.guilin.enjoy.base.app.CFragmentMgr
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.initgtservice.IntentService
import com.talralio.guilin.enjoy.version.bean.Version
import com.alribex.library.anko.fitSystemWindow
import com.alribex.library.anko.getCatchDirPath
import com.alribex.library.anko.getVersionCode
import com.alribex.library.anko.getVersionName
import com.alribex.library.anko.onceClick
import com.alribex.library.anko.openActivityFromRight
import com.alribex.library.anko.string
import com.alribex.library.anko.versionCode
import com.alribex.library.anko.versionName
import com.alribex.library.app.dialog
import com.alribex.library.io.KDownloader
import com.alribex.library.permission.checkPermissions
import com.alribex.library.utils.KJsonUtils
import com.alribex.library.widget.KCountDownTextView
import com.google.gson.Gson
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.progressDialog
import org.jetbrains.anko.startService
import org.jetbrains.anko.uiThread

/**
 * 启动页面
 */
class LaunchFragment: CFragment() {

    /**
     * 获取布局
     */
    override fun getContentViewResId() = R.layout.launch_fragment

    /**
     * 生成mgr
     */
    override fun generateFragmentMgrI(): CFragmentMgr? = LaunchMgr()

    /**
     * 启动倒计时
     */
    private lateinit var mCountDownText: KCountDownTextView

    /**
     * 版本文字描述
     */
    private lateinit var mVersionText: TextView

    /**
     * 初始化view
     */
    override fun onParseView(savedInstanceState: Bundle?) {
        super.onParseView(savedInstanceState)
        mCountDownText = view?.findViewById<View>(R.id.countDown) as KCountDownTextView
        mVersionText = view?.findViewById<View>(R.id.version_number) as TextView
        // Countdown length in milliseconds; toGoHome later starts it and opens home when it
        // completes.
        mCountDownText.setMillisInFuture(3000)
    }

    override fun onParseViewComplete(savedInstanceState: Bundle?) {
        super.onParseViewComplete(savedInstanceState)
        fitSystemWindow(R.id.fit_view)
        mVersionText.text = string(R.string.version_number, context?.getVersionName())

        // The version check starts only from this callback, so nothing past this point runs until
        // the permission request is answered.
        checkPermissions(
                arrayOf(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE),
                true
        ) { appear() }
    }

    private fun appear() {
        // Current version code and name travel with the event, so the receiver can compare them
        // with the server's version.
        postEvent("Version.TO_CHECK_VERSION_INFO") {
            versionCode(context?.getVersionCode())
            versionName(context?.getVersionName())
        }
    }

    /**
     * 版本信息返回
     */
    fun onVersionCallback(bean: Version?) {
        // A null result skips the update prompt and goes straight to the home flow.
        if (bean == null) toGoHome()
        else {
            // Without a context the code falls back to 0, so any server versionCode above 0
            // triggers the update dialog.
            val versionCode = context?.getVersionCode() ?: 0
            val version = context?.getVersionName()?:"1.0.0"
            println("LaunchFragment code=$versionCode, name=$version")
            if (versionCode < bean.versionCode) {
                // The dialog cannot be cancelled, so the user must pick download or the positive
                // button; with a forced update that button finishes the activity instead of going
                // home.
                dialog {
                    setTitle(if (bean.isForce) R.string.alert_force_update_title else R.string.alert_update_title)
                    setCancelable(false)
                    setMessage(string(R.string.alert_update_message, bean.versionCode, bean.versionName, bean.describes))
                    setNegativeButton(R.string.alert_update_negative) { _, _, _ ->
                        toDownloadApk(bean)
                    }
                    setPositiveButton(if (bean.isForce) R.string.alert_update_positive_force else R.string.alert_update_positive_un_force) {
                        _, _, _ -> if (bean.isForce) activity?.finish() else toGoHome()
                    }
                }?.show()
            } else toGoHome()
        }
    }

    /**
     * 去下载apk
     */
    fun toDownloadApk(bean: Version) {

        //开启加载图
        val ctx = context ?: return
        val catchDirPath = ctx.getCatchDirPath()
        val fileName = "Guilin_${bean.versionName}.apk"
        val file = File(catchDirPath, fileName)
        // Keeps the APK inside the cache directory: the canonical parent of the built path must
        // equal the canonical cache dir. For example, versionName "1.2.0" gives "Guilin_1.2.0.apk"
        // there and passes, while a name containing path segments resolves elsewhere and aborts.
        if (file.canonicalFile.parentFile != File(catchDirPath, ".").canonicalFile) {
            if (bean.isForce) activity?.finish() else toGoHome()
            return
        }
        // A file already at that path is installed as is, with no new download.
        if (file.exists()) installApk(file)
        else {
            val progressD = ctx.progressDialog(R.string.k_alert_title, null) {
                setCancelable(false)
                setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            }
            progressD.show()
            //开启下载
            val downloader = KDownloader()
            downloader.setProgressUpdateTime(100)
            // Listeners are registered before download starts, so no error, progress or completion
            // event is missed.
            downloader.doAsync {
                downloader.onError {
                    println("LaunchFragment 下载出错")
                    // Waits 200 ms on the fragment view before showing the error dialog and
                    // closing the progress dialog; if the view is gone, nothing is shown.
                    view?.postDelayed({
                        view?.dialog {
                            setTitle(R.string.k_alert_title)
                            setMessage(if (bean.isForce) R.string.alert_update_download_error_force else R.string.alert_update_download_error_un_force)
                            setPositiveButton(if (bean.isForce) R.string.alert_update_positive_failed_force else R.string.alert_update_positive_failed_un_force) {
                                _, _, _ -> if (bean.isForce) activity?.finish() else toGoHome()
                            }
                        }?.show()
                        progressD.dismiss()
                    }, 200)
                }
                downloader.onComplete {
                    println("LaunchFragment 下载完成")
                    progressD.progress = 100
                    // The 200 ms delay lets the bar show 100 before the dialog closes and
                    // installation begins.
                    view?.postDelayed({
                        progressD.dismiss()
                        installApk(file)
                    }, 200)
                }
                downloader.onProgress { position, duration ->
                    println("LaunchFragment 下载进度")
                    uiThread {
                        // Percentage from bytes: position 512 of duration 2048 gives 0.25 * 100 =
                        // 25.
                        progressD.progress = (position.toFloat() / duration * 100.0F).toInt()
                    }
                }
                println("LaunchFragment 下载开始 address=${bean.address}")
                downloader.download(bean.address, fileName, catchDirPath)
            }

        }
    }

    /**
     * 安装app
     */
    fun installApk(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val uri: Uri
        if (Build.VERSION.SDK_INT >= 24) {//7.0以上要适配
            uri = FileProvider.getUriForFile(context!!, "com.talralio.guilin.enjoy.fileprovider", file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            uri = Uri.fromFile(file)
            intent.setDataAndType( uri, "application/vnd.android.package-archive")
        }
        startActivity(intent)
        // The launch activity ends once the installer is started.
        activity?.finish()
    }

    /**
     * 去首页
     */
    fun toGoHome() {
        // Shared exit action: open the home route, then finish the hosting activity.
        val fun1 = { openActivityFromRight("app/home"); kActivity?.finish() }
        val json = context?.let { PreferenceManager.getDefaultSharedPreferences(it).getString("user", null) }
        // The stored "user" JSON is parsed only when KJsonUtils.canUse accepts it; otherwise user
        // stays null.
        val user = if (json != null && KJsonUtils.canUse(json)) Gson().fromJson(json, User::class.java)
        else null
        // The "to_login" event is posted only when a stored user has a non-null userCode.
        if (user?.userCode != null) postEvent("to_login")
        activity?.startService<IntentService>()
        // Either the countdown finishing or one click runs fun1; the click cancels the countdown
        // first, so fun1 does not run a second time when it would have ended.
        mCountDownText.unClickTime(1000).onComplete { fun1() }.onceClick { mCountDownText.cancel(); fun1() }.play()
    }
}
