/*
 * Application class that does its initialisation only in the main process: the router, the KModel
 * loader, the URL host set and the LitePal database. Exit and finish helpers delegate to
 * KApplication.
 */
package com.talralio.guilin.enjoy.base.app

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.util.Log
import com.talralio.guilin.enjoy.base.statics.Url
import com.alribex.library.app.KApplication
import com.alribex.library.reader.api.core.KModel
import com.github.elrevex.krouter.api.core.KRouter
import org.litepal.LitePal

class CApplication : KApplication() {

    override fun onCreate() {
        super.onCreate()
        val context = applicationContext
        // The main process is named after the package. Secondary processes have other names and
        // skip initialisation.
        isMainProcess = (context.packageName == getCurrentProcessName())
        Log.e("appdebug", "是否为主线程" + isMainThread)
        Log.e("appdebug", "是否为主进程" + isMainProcess)
        if (isMainProcess) {
            KRouter.openDebug()
            KRouter.init(this)

            KModel.init(this)
            Url.initIps("test")

            LitePal.initialize(this)
        }
    }

    inner class Timer

    private fun getCurrentProcessName(): String {
        val pid = android.os.Process.myPid()
        // Stays empty if the pid is not listed, which counts as not being the main process.
        var name = ""
        val manager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.runningAppProcesses.forEach {
            if (it.pid == pid) name = it.processName
        }
        return name
    }

    /**
     * Initialised during construction, before onCreate, so it reflects the constructing thread.
     */
    private val isMainThread = Looper.getMainLooper() == Looper.myLooper()

    private var isMainProcess: Boolean = false

    companion object {

        fun exitApplication(context: Context) = KApplication.exitApplication(context)

        fun finishAllActivity() = KApplication.finishAllActivity()
    }
}
