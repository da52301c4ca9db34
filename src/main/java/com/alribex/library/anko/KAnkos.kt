/*
 * Collects Kotlin extension helpers for Android screens and views: unit conversion, device and app
 * identifiers, screen and bar sizes, resource lookup, toasts, click wiring, view attach and
 * visibility, HTML text, and JSON values kept in SharedPreferences. Most receiver-specific
 * overloads (Fragment, KActivity, View, KFragment) delegate to a Context or Resources version, so
 * behaviour lives in one place. Preference helpers all open the same "${packageName}_preferences"
 * file and store values as JSON text through KJsonUtils, reading them back with Gson. Insets
 * support runs toFitSystemWindow, which posts a call to fit and tags the view by its id, so later
 * calls do not add the status bar height twice.
 */
package com.alribex.library.anko

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.Html
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alribex.library.R
import com.alribex.library.app.KActivity
import com.alribex.library.app.KFragment
import com.alribex.library.app.recycler.KRecyclerHolder
import com.alribex.library.io.KHttp
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.px2dip
import org.jetbrains.anko.px2sp
import org.jetbrains.anko.sp
import org.jetbrains.anko.uiThread

/**
 * Same text that trace writes in place of a null argument.
 */
const val NullString = "null"

/**
 * Multiplies by display density and truncates rather than rounds: 10 dp at density 2.75 gives
 * 27.5, which becomes 27 px.
 */
fun Fragment.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
/**
 * Uses the item view's context, so the value matches that view's display metrics.
 */
fun RecyclerView.ViewHolder.dip(value: Int): Int = itemView.context.dip(value)
/**
 * Same truncation as the Int overload: 4.5 dp at density 3.0 gives 13.5, which becomes 13 px.
 */
fun Fragment.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

/**
 * Converts SP to pixels.
 */
fun Fragment.sp(value: Int): Int = (value * resources.displayMetrics.scaledDensity).toInt()
/**
 * scaledDensity includes the user's font scale, so the same sp value yields more pixels when
 * system text is enlarged; the result is truncated.
 */
fun Fragment.sp(value: Float): Int = (value * resources.displayMetrics.scaledDensity).toInt()

/**
 * Inverse of dip with no truncation: 27 px at density 2.75 gives about 9.82.
 */
fun Fragment.px2dip(px: Int): Float = (px.toFloat() / resources.displayMetrics.density)
/**
 * Divides by scaledDensity, so the result shrinks when the user's font scale is larger.
 */
fun Fragment.px2sp(px: Int): Float = (px.toFloat() / resources.displayMetrics.scaledDensity)


/**
 * @param resource 资源id
 * @return The dimension corresponding to the given resource identifier
 */
fun Fragment.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)
/**
 * The cast to Context makes the call resolve to Anko's Context extension; without it the call
 * would pick this KActivity overload again and recurse without end. The same holds for the next
 * five lines and for dimen.
 */
fun KActivity.dip(value: Int): Int = (this as Context).dip(value)
fun KActivity.dip(value: Float): Int = (this as Context).dip(value)
fun KActivity.sp(value: Int): Int = (this as Context).sp(value)
fun KActivity.sp(value: Float): Int = (this as Context).sp(value)
fun KActivity.px2dip(px: Int): Float = (this as Context).px2dip(px)
fun KActivity.px2sp(px: Int): Float = (this as Context).px2sp(px)

/**
 * @param resource 资源id
 * @return The dimension corresponding to the given resource identifier
 */
fun KActivity.dimen(resource: Int): Int = (this as Context).dimen(resource)


/**
 * Returns true if the app is running in background, or false if not.
 */
val Context.isBackground: Boolean
    get() {
        // A missing or differently typed activity service reports foreground (false).
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                ?: return false
        // Stays false when no process entry matches the package name, so an absent entry counts as
        // foreground.
        var isBackground = false
        val myPackageName = packageName
        // Only the first process whose name equals the package name is examined; extra processes
        // of the app are not considered.
        for (it in activityManager.runningAppProcesses) {
            if (it.processName == myPackageName) {
                // Every importance other than IMPORTANCE_FOREGROUND counts as background,
                // including visible or service levels.
                isBackground = it.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                break
            }
        }
        return isBackground
    }

@SuppressLint("NewApi")
fun Context.getDeviceId(): String {
    //判断targetSdkVersion是不是>=29，是的话再进一步判断SDK版本是不是>=29，是的话调用getDeviceIdByContext
    return if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.Q
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Used when both targetSdkVersion and the running platform are Android 10 (Q) or newer.
        // There the composite hash below replaces the telephony device id, which is not readable
        // by ordinary apps on those versions.
        getDeviceIdByContext(applicationContext)
    } else {
        // On older targets or platforms the telephony device id is tried first; any exception,
        // such as a missing phone-state permission, falls through to ANDROID_ID.
        try {
            (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
        } catch (e: Exception) {
            // The id comes from the Settings.Secure ANDROID_ID entry, read through a
            // ContextWrapper's content resolver.
            Settings.Secure.getString(ContextWrapper(this).contentResolver, Settings.Secure.ANDROID_ID)
        }
    }
}

/**
 * Throws NullPointerException when context is null, because of the !! on the next line.
 */
fun getDeviceIdByContext(context: Context?): String {
    val sb = StringBuilder()
    val IMEI = getIMEI(context!!)
    val android_id = getAndroidId(context)
    val serial = getSERIAL()
    val uuid = getDeviceUUID()
    // Dashes are removed, so a successful getDeviceUUID gives 32 hex characters; its failure value
    // "" stays empty and is skipped below.
    val id = uuid.replace("-", "")

    // Each present part is followed by "|". For example, with no IMEI, android id "a1" and serial
    // "s", the input becomes "a1|s|" followed by the 32-character id.
    if (!IMEI.isNullOrEmpty()) {
        sb.append(IMEI)
        sb.append("|")
    }
    if (!android_id.isNullOrEmpty()) {
        sb.append(android_id)
        sb.append("|")
    }
    if (!serial.isNullOrEmpty()) {
        sb.append(serial)
        sb.append("|")
    }
    if (id.isNotEmpty()) {
        sb.append(id)
    }

    // The joined string goes through SHA1 and hex encoding: 20 digest bytes become 40 uppercase
    // hex characters.
    if (sb.isNotEmpty()) {
        try {
            val hash = getHashByString(sb.toString())
            val realID = bytesToHex(hash)
            // An empty digest from getHashByString's fallback gives an empty hex string, so
            // control falls to the random id.
            if (!realID.isNullOrEmpty()) {
                return realID
            }
        } catch (e: Exception) {
            // Exceptions are only printed; the random id below is returned instead.
            e.printStackTrace()
        }
    }

    // Fallback when every part was empty or hashing failed; it is a fresh random value on each
    // call, so it is not stable across calls.
    return UUID.randomUUID().toString().replace("-", "")
}

/**
 * May return null when the telephony manager has no device id; returns "" only when an exception
 * is thrown.
 */
private fun getIMEI(context: Context): String? {
    try {
        //实例化TelephonyManager对象
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        //获取IMEI号
        return telephonyManager.deviceId
    } catch (e: Exception) {
        e.printStackTrace()
    }

    // Empty string marks failure, and getDeviceIdByContext skips it.
    return ""
}

/**
 * May return null from Settings.Secure.getString; exceptions give "".
 */
private fun getAndroidId(context: Context): String? {
    try {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return ""
}

@SuppressLint("HardwareIds")
private fun getSERIAL(): String? {
    try {
        // Whatever Build.SERIAL reports is used as-is; an exception yields "" instead.
        return Build.SERIAL
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return ""
}

@SuppressLint("HardwareIds")
private fun getDeviceUUID(): String {
    try {
        // Because the left operand is a String, each length % 10 is appended as one digit rather
        // than summed. For example, a BOARD length of 12 appends "2" after the fixed prefix.
        val dev = "3883756" + Build.BOARD.length % 10 +
                Build.BRAND.length % 10 +
                Build.DEVICE.length % 10 +
                Build.HARDWARE.length % 10 +
                Build.ID.length % 10 +
                Build.MODEL.length % 10 +
                Build.PRODUCT.length % 10 +
                Build.SERIAL.length % 10
        // Both halves are hash codes of build values, so the same device build always gives the
        // same UUID text.
        return UUID(dev.hashCode().toLong(), Build.SERIAL.hashCode().toLong()).toString()
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return ""
}

/**
 * Fills a fresh SHA1 digest with the UTF-8 bytes of data. Any failure returns an empty array,
 * which the caller treats as no hash.
 */
private fun getHashByString(data: String): ByteArray {
    return try {
        MessageDigest.getInstance("SHA1").run {
            reset()
            update(data.toByteArray(Charset.forName("UTF-8")))
            digest()
        }
    } catch (e: Exception) {
        "".toByteArray()
    }
}


/**
 * A null input gives null; an empty array gives "".
 */
private fun bytesToHex(hash: ByteArray?): String? {
    if (hash == null) return null
    val hex = java.lang.StringBuilder()
    for (aByte in hash) {
        // Masking with 0xFF stops sign extension: byte -1 becomes 255, which is "ff" rather than
        // "ffffffff".
        val h = Integer.toHexString(aByte.toInt() and 0xFF)
        val len = h.length
        // Pads single-digit values, so byte 10 becomes "0a" and every byte takes exactly two
        // characters.
        if (len == 1) {
            hex.append('0')
        }
        hex.append(h)
    }
    // Uppercases the hex, so the result matches [0-9A-F]*.
    return hex.toString().uppercase(Locale.CHINA)
}


/**
 * Only an Activity context has a window; any other context reads as Point(0, 0).
 */
val Context.screenSize: Point
    get() {
        // Prints the display to standard output on every read of screenSize, screenHeight or
        // screenWidth.
        println(window?.windowManager?.defaultDisplay)
        val display = window?.windowManager?.defaultDisplay
                ?: return Point(0, 0)
        val size = Point()
        // Display.getSize writes the width into x and the height into y, which screenWidth and
        // screenHeight read.
        display.getSize(size)
        return size
    }

/**
 * 获取当前屏幕的竖直扫描个数（像素值）
 */
val Context.screenHeight
    get() = screenSize.y


/**
 * 获取当前屏幕的水平扫描个数（像素值）
 */
val Context.screenWidth
    get() = screenSize.x


@SuppressLint("NewApi", "ObsoleteSdkInt")
fun Context.deleteNotify(channelId: Int) {
    // The Int is passed to NotificationManager.cancel, which takes a notification id. Nothing
    // happens when the service cannot be obtained.
    ContextCompat.getSystemService(this, NotificationManager::class.java)?.cancel(channelId)
}

/**
 * apk的版本信息
 */
val Context.packageInfo: PackageInfo?
    get() = try {
        // Flags 0 requests only basic package data, which is enough for versionCode and
        // versionName.
        packageManager.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        // A missing package gives null, so versionCode falls back to 0 and versionName to null.
        null
    }

/**
 * apk的版本号
 */
val Context.versionCode: Int
    get() = packageInfo?.versionCode ?: 0

/**
 * apk的版本号名称
 */
val Context.versionName: String?
    get() = packageInfo?.versionName


/**
 * 获得当前屏幕形态
 * @see ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE 横屏
 * @see ActivityInfo.SCREEN_ORIENTATION_PORTRAIT 竖屏
 * @see ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED 未声明的
 * @see ActivityInfo.SCREEN_ORIENTATION_BEHIND 保持堆栈中Activity方向都一致
 * @see ActivityInfo.SCREEN_ORIENTATION_NOSENSOR 不考虑重力感应
 * @see ActivityInfo.SCREEN_ORIENTATION_USER 用户当前首选的方向
 */
var Context.orientation: Int
    get() = this.activity?.requestedOrientation ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    set(value) {
        // Has an effect only when the context is an Activity; the getter then returns
        // ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED for other contexts.
        this.activity?.requestedOrientation = value
    }

/**
 * 获取或都创建文件夹路径 - 任何人都可以访问的Cache目录
 */
val Context.catchDirPath: String
    get() = getExternalCacheDir()?.absolutePath ?: Environment.getExternalStorageDirectory().absolutePath

/**
 * 查找未授权的权限集合
 */
fun Activity.findDeniedPermissions(permissions: List<String>): ArrayList<String> {
    // Returns the permissions that should be requested or explained, in input order; an empty
    // input gives an empty list.
    val permList = arrayListOf<String>()
    permissions.forEach {
        if (ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED) {
            //没有授权
            permList.add(it)
        } else {
            // A granted permission is still listed when the platform says a rationale should be
            // shown.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, it)) {
                //拒绝过了
                permList.add(it)
            }
        }
    }
    return permList
}

/**
 * 方便获取一个色值
 */
fun Context.color(@ColorRes resId: Int): Int = ContextCompat.getColor(this, resId)

/**
 * 方便获取一个色值
 */
fun View.color(@ColorRes resId: Int): Int = context.color(resId)

/**
 * 方便获取一个色值
 */
fun Activity.color(@ColorRes resId: Int): Int = applicationContext.color(resId)

/**
 * 方便获取一个色值
 */
fun androidx.appcompat.app.AppCompatActivity.color(@ColorRes resId: Int): Int = applicationContext.color(resId)

/**
 * 方便获取一个色值
 */
fun KFragment.color(@ColorRes resId: Int): Int = context?.color(resId) ?: 0

/**
 * A null id and a missing resource both yield null instead of throwing.
 */
fun Context.string(@StringRes resId: Int?): String? = try {
    resId?.let { resources.getString(it) }
} catch (e: Resources.NotFoundException) {
    null
}

/**
 * The format arguments fill the resource's placeholders; a missing resource yields null.
 */
fun Context.string(@StringRes resId: Int, vararg anyList: Any?): String? = try {
    resources.getString(resId, *anyList)
} catch (e: Resources.NotFoundException) {
    null
}

/**
 * 方便获取一个前景色Span
 */
fun Context.foregroundColorSpan(@ColorRes colorResId: Int): ForegroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(this, colorResId))

/**
 * 方便获取一个字符串
 */
fun View.string(@StringRes resId: Int, vararg anyList: Any?): String = resources.getString(resId, *anyList)

/**
 * 方便获取一个字符串
 */
fun View.stringI(@StringRes resId: Int, vararg anyList: Any?): String = String.format(this.resources.getString(resId), *anyList)

/**
 * 方便获取一个字符串
 */
fun KFragment.string(@StringRes resId: Int?, vararg anyList: Any?): String? = resId?.let { context?.getString(it, *anyList) }

/**
 * 方便获取一个字符串
 */
fun <T> KRecyclerHolder<T>.string(@StringRes resId: Int, vararg anyList: Any?): String = itemView.string(resId, *anyList)

/**
 * 获取一个Drawable
 */
fun Context.drawable(resId: Int): Drawable? = try {
    // A missing resource, including id 0, yields null instead of throwing.
    ContextCompat.getDrawable(this, resId)
} catch (e: Resources.NotFoundException) {
    null
}

/**
 * 获取一个Drawable
 */
fun View.drawable(resId: Int = 0): Drawable? = context.drawable(resId)
/**
 * An ImageView gets the drawable as its image, and a failed lookup leaves the image unchanged; any
 * other view uses the id as its background resource.
 */
fun View.setDrawable(resId: Int) {
    if (this is ImageView) {
        drawable(resId)?.let { this.setImageDrawable(it) }
    } else {
        setBackgroundResource(resId)
    }
}

/**
 * 获取一个Drawable
 */
fun Activity.drawable(resId: Int): Drawable? = applicationContext.drawable(resId)

/**
 * 获取一个Drawable
 */
fun AppCompatActivity.drawable(resId: Int): Drawable? = applicationContext.drawable(resId)

/**
 * 获取一个Drawable
 */
fun Fragment.drawable(resId: Int): Drawable? = context?.drawable(resId)


/**
 * 高度和paddingTop都加上系统状态栏的高度，并用tag标记已适配
 */
private fun View.fit(): Boolean {
    // getStatusBarHeight returns -1 when the platform dimension is not found, and that value is
    // added as-is.
    val systemStatusHeight = getStatusBarHeight()
    // A view with no layout params is left unchanged and reports false.
    layoutParams?.apply {
        // Uses the current laid-out height, so it must run after layout: 120 px plus a 72 px bar
        // gives 192 px.
        this.height = this@fit.height + systemStatusHeight
        setLayoutParams(this)
        // Top padding grows by the same amount, so the content keeps its place below the added
        // strip.
        setPadding(this@fit.paddingLeft, this@fit.paddingTop + systemStatusHeight, this@fit.paddingRight, this@fit.paddingBottom)
        // The marker is keyed by the view's own id; toFitSystemWindow reads it to avoid a second
        // adjustment.
        setTag(this@fit.id, "OK")
    } ?: return false
    return true
}

/**
 * 复写沉浸式处理
 */
fun View.toFitSystemWindow() {
    // A detached view is made transparent until the posted block has adjusted it and sets alpha
    // back to 1.
    if (parent == null) {
        alpha = 0f
    }
    // Posting defers the work until the view has been laid out, so fit sees a real height. The
    // "OK" tag check makes repeated calls only restore alpha.
    post {
        val tag = getTag(id)
        when (tag as? String) {
            "OK" -> {
                alpha = 1f
            }
            else -> {
                fit()
                alpha = 1f
            }
        }
    }
}

/**
 * 复写沉浸式处理
 */
fun KFragment.toFitSystemWindow(viewId: Int) {
    // Does nothing when the fragment has no view or the id is not found.
    view?.findViewById<View>(viewId)?.toFitSystemWindow()
}

/**
 * 类似于回退栈
 */
fun KActivity.back(): Boolean {
    // Logs the back stack count under the tag "KActivity.back".
    Log.d("KActivity.back", "${supportFragmentManager.backStackEntryCount}")
    // With 0 or 1 entries nothing is popped and false is returned, so the last fragment stays and
    // the caller must handle back itself.
    if (supportFragmentManager.backStackEntryCount <= 1) {//从0-2回退
        return false
    }
    // popBackStack is asynchronous; the pop is only queued when true is returned.
    supportFragmentManager.popBackStack()
    return true
}

/**
 * 删除指定tag的栈
 */
fun KActivity.removeFragment(tag: String) = supportFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)


/**
 * 方便延时操作的函数
 * @param action the action to run
 * @param delayMillis  milliseconds delay
 */
fun KFragment.delay(action: () -> Unit, delayMillis: Long) {
    // Runs on the main thread through the fragment view's queue; with no view the action is
    // dropped.
    view?.postDelayed({ action() }, delayMillis)
}


/**
 * 延时任务，在后台线程等待后回到UI线程执行
 * @param  delayMillis：milliseconds delay
 */
fun <T> T.delay(delayMillis: Long, action: () -> Unit) {
    // Sleeps on an Anko background thread for the delay, then hands the action to the main thread.
    doAsync {
        Thread.sleep(delayMillis)
        // Anko's uiThread skips the action when the weakly held receiver has been collected during
        // the wait.
        uiThread { action() }
    }
}

/**
 * the java Toast class,in this system ,render an string resource
 */
fun View.toast(message: Int): Toast {
    // Short toast shown at once; it is returned so the caller can cancel it.
    val toast = Toast.makeText(this.context, message, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

fun View.toast(message: CharSequence): Toast {
    val toast = Toast.makeText(this.context, message, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

/**
 * the java Toast class,in this system ,render a message
 */
fun KActivity.toast(message: CharSequence): Toast {
    // Built on the application context rather than the activity itself.
    val toast = Toast.makeText(this.application, message, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

/**
 * the java Toast class,in this system ,render an string resource
 */
fun KActivity.toast(message: Int): Toast {
    val toast = Toast.makeText(this.application, message, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

/**
 * the java Toast class,in this system ,render a message
 */
fun KFragment.toast(message: CharSequence): Toast? {
    // Returns null and shows nothing when the fragment has no context, for example when it is
    // detached.
    return context?.let {
        val toast = Toast.makeText(it, message, Toast.LENGTH_SHORT)
        toast.show()
        toast
    }
}

/**
 * the java Toast class,in this system ,render an string resource
 */
fun KFragment.toast(message: Int): Toast? {
    return context?.let {
        val toast = Toast.makeText(it, message, Toast.LENGTH_SHORT)
        toast.show()
        toast
    }
}

/**
 * 获取当前设备的底部导航高度
 * @see getStatusBarHeight
 */
fun Resources.getNavigationHeight(): Int {
    // Looks up the platform's "navigation_bar_height" dimension by name; a missing resource gives
    // 0.
    val resourceId = this.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (resourceId > 0) this.getDimensionPixelSize(resourceId) else 0
}

/**
 * 获取当前设备的状态栏高度
 * @see getNavigationHeight
 */
@SuppressLint("InternalInsetResource")
fun Resources.getStatusBarHeight(): Int {
    val resourceId = this.getIdentifier("status_bar_height", "dimen", "android")
    // Unlike the navigation height, a missing "status_bar_height" resource gives -1 rather than 0.
    return if (resourceId > 0) this.getDimensionPixelSize(resourceId) else -1
}

/**
 * 获取当前设备的底部导航高度
 * @see getStatusBarHeight
 */
fun Context.getNavigationHeight(): Int = resources.getNavigationHeight()

/**
 * 获取当前设备的底部导航高度
 * @see getStatusBarHeight
 */
fun View.getNavigationHeight(): Int = context.getNavigationHeight()

/**
 * 获取当前设备的底部导航高度
 * @see getStatusBarHeight
 */
fun KFragment.getNavigationHeight(): Int = resources.getNavigationHeight()

/**
 * 获取当前设备的底部导航高度
 * @see getStatusBarHeight
 */
fun Activity.getNavigationHeight(): Int = resources.getNavigationHeight()

/**
 * 获取当前设备的状态栏高度
 * @see getNavigationHeight
 */
fun Context.getStatusBarHeight(): Int = resources.getStatusBarHeight()

/**
 * 获取当前设备的状态栏高度
 * @see getNavigationHeight
 */
fun View.getStatusBarHeight(): Int = resources.getStatusBarHeight()

/**
 * 获取当前设备的状态栏高度
 * @see getNavigationHeight
 */
fun KFragment.getStatusBarHeight(): Int = resources.getStatusBarHeight()

/**
 * 获取当前设备的状态栏高度
 * @see getNavigationHeight
 */
fun Activity.getStatusBarHeight(): Int = resources.getStatusBarHeight()

/**
 * 从父视图中删除
 */
fun View.remove() {
    (parent as? ViewGroup)?.removeView(this)
}

/**
 * 从父视图中删除,视图为空时不执行
 */
fun View.removeSelf() {
    // A view without a parent is left alone; a parent that is not a ViewGroup is also skipped.
    if (parent == null) {
        return
    }
    (parent as? ViewGroup)?.removeView(this)
}


/**
 * 添加到某个父视图中
 * 在添加之前先从父视图中删除
 * @param parent parent view.
 * @param index child index.
 */
fun View.attachTo(parent: View?, index: Int = -1) {
    // A null parent or one that is not a ViewGroup leaves the view where it is.
    val p = parent as? ViewGroup ?: return
    // Detaching first is needed because addView throws when the child already has a parent.
    removeSelf()
    if (index < 0) {
        p.addView(this)
    } else {
        // Indices past the end are clamped: with 3 children, index 7 becomes 3 and appends. A
        // negative index uses the plain addView, which also appends.
        p.addView(this, if (index >= p.childCount) p.childCount else index)
    }
}

/**
 * SharedPreferences
 */
fun Context.preferences(): SharedPreferences {
    // packageName + "_preferences" is the same file name PreferenceManager uses for default
    // preferences, so both see the same values.
    return getSharedPreferences("${packageName}_preferences", android.content.Context.MODE_PRIVATE)
}

/**
 * SharedPreferences
 */
fun View.preferences(): SharedPreferences {
    return context.preferences()
}

/**
 * SharedPreferences
 */
fun Fragment.preferences(): SharedPreferences? {
    return context?.preferences()
}


/**
 * read value from [SharedPreferences] with given [key] as the type of [T].
 * @return the value or null
 */
inline fun <reified T> SharedPreferences.read(key: String): T? {
    // A missing key gives null. Only text accepted by KJsonUtils.canUse is parsed; anything else
    // also gives null.
    val str = getString(key, null) ?: return null
    return if (KJsonUtils.canUse(str)) {
        // T::class.java carries no type arguments, so a List<Foo> is parsed with Gson's default
        // element types.
        Gson().fromJson(str, T::class.java)
    } else null
}

/**
 * delete given key's value from [SharedPreferences]
 */
fun SharedPreferences.delete(key: String) {
    // apply() writes asynchronously; the in-memory value is removed at once.
    edit().apply {
        remove(key)
        apply()
    }
}

/**
 * apply value to [SharedPreferences]
 */
fun SharedPreferences.write(key: String, any: Any?) {
    this.edit().apply {
        if (any == null) {
            // Putting a null string removes the key, so a later read returns null.
            putString(key, null)
        } else {
            // Values are stored as JSON text so the read and preferences(key) helpers can rebuild
            // them with Gson.
            putString(key, KJsonUtils.toJson(any))
        }
        apply()
    }
}

/**
 * SharedPreferences
 */
inline fun <reified T> Application.preferences(key: String): T? {
    // Opens the same file as Context.preferences(), so values stored by write or preferences(key,
    // any) are found here.
    val t = applicationContext.getSharedPreferences("${applicationContext.packageName}_preferences", Context.MODE_PRIVATE).getString(key, null)
    return if (t != null) {
        if (KJsonUtils.canUse(t)) {
            Gson().fromJson(t, T::class.java)
        } else null
    } else null
}

/**
 * SharedPreferences
 */
inline fun <reified T> Context.preferences(key: String): T? {
    // Same lookup as SharedPreferences.read, applied to the receiver's default-named file.
    val t = getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE).getString(key, null)
    return if (t != null) {
        if (KJsonUtils.canUse(t)) {
            Gson().fromJson(t, T::class.java)
        } else null
    } else null
}

/**
 * SharedPreferences
 */
inline fun <reified T> View.preferences(key: String): T? {
    // Uses the view's context, so it reads the same file as the Context overload.
    val t = context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE).getString(key, null)
    return if (t != null) {
        if (KJsonUtils.canUse(t)) {
            Gson().fromJson(t, T::class.java)
        } else null
    } else null
}

/**
 * SharedPreferences
 */
inline fun <reified T> KFragment.preferences(key: String): T? {
    // A fragment without a context returns null without touching preferences.
    return context?.let { context ->
        context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE).getString(key, null)?.let { t ->
            if (KJsonUtils.canUse(t)) {
                Gson().fromJson(t, T::class.java)
            } else null
        }
    }
}

/**
 * SharedPreferences
 */
fun Context.preferences(key: String, any: Any?) {
    // Same storage rule as write: null removes the key and other values become JSON text.
    this.getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE).edit().apply {
        if (any == null) {
            putString(key, null)
        } else {
            putString(key, KJsonUtils.toJson(any))
        }
        apply()
    }
}

/**
 * SharedPreferences
 */
fun KFragment.preferences(key: String, any: Any?) = context?.preferences(key, any)

/**
 * 将一张图片码转成图片，并加载显示在View中
 */
fun ImageView.base64(imgCode: String, i: Int = 0) {
    // Only the text after the "base64," marker is decoded, so a data URI such as
    // "data:image/png;base64,..." works; without the marker nothing is loaded.
    val index = imgCode.indexOf("base64,")
    if (index >= 0) {
        val code = imgCode.substring(index + "base64,".length)
        // A decode exception gives a null bitmap, and so does BitmapFactory when the bytes are not
        // an image.
        val bitmap = try {
            val bis = Base64.decode(code, Base64.DEFAULT)
            BitmapFactory.decodeByteArray(bis, 0, bis.size)
        } catch (e: Exception) {
            null
        }
        // An i of 0 selects the default k_banner_no image for errors; the fallback image is used
        // when Glide gets a null bitmap.
        val options = RequestOptions()
                .placeholder(R.drawable.k_banner_no)
                .error(if (i == 0) R.drawable.k_banner_no else i)
                .fallback(R.drawable.k_banner_no)
        Glide.with(context).load(bitmap).apply(options).into(this)
    }
}

/**
 * 根据矢量图来生成一张矢量图，或者修改已存在的矢量图
 * @param imgResId 源矢量图id
 * @param colorResId 需要填充的颜色id
 * @param size 需要指定图片的大小，默认不变
 */
fun ImageView.svg(@DrawableRes imgResId: Int, @ColorRes colorResId: Int = 0, size: Int = 0) {
    // When the drawable cannot be loaded, the current image is kept.
    setImageDrawable(this.generateInnerSvgDrawable(imgResId, colorResId, size) ?: return)
}

/**
 * Tints the drawable already on the view and sets it again; colour id 0 leaves the tint unchanged.
 */
fun ImageView.svgColor(@ColorRes colorResId: Int) {
    if (colorResId != 0) {
        DrawableCompat.setTint(this.drawable, color(colorResId))
    }
    setImageDrawable(this.drawable)
}

/**
 * 自动包裹成矩形，每一个方向的宽度均为最小宽度
 */
private fun View.generateInnerSvgDrawable(@DrawableRes resId: Int, @ColorRes colorResId: Int, size: Int = 0): Drawable? {
    // mutate() gives this drawable its own state, so the tint does not spread to other uses of the
    // same resource.
    val drawable = this.drawable(resId) ?: return null
    drawable.mutate()   //必要
    if (colorResId != 0) {
        DrawableCompat.setTint(drawable, color(colorResId))
    }
    // Size 0 uses the smaller of the content width and height, which is 0 before layout.
    val mSize = if (size == 0) {
        Math.min(this.width - this.paddingLeft - this.paddingRight, this.height - this.paddingTop - this.paddingBottom)
    } else size
    // Height keeps the aspect ratio: size 48 with a 24x32 intrinsic size gives bounds of 48x64.
    // Bounds are required because setCompoundDrawables draws with the bounds it is given.
    drawable.setBounds(0, 0, mSize, (mSize.toFloat() / drawable.intrinsicWidth * drawable.intrinsicHeight).toInt()) //必要
    return drawable
}

/**
 * 自动包裹成矩形，每一个方向的宽度均为最小宽度
 */
private fun TextView.drawableInner(@ColorRes color: Int, size: Int, @DrawableRes resId: Int): Drawable? {
    // Same steps as generateInnerSvgDrawable, with the parameters in a different order.
    val drawable = this.drawable(resId) ?: return null
    drawable.mutate()   //必要
    if (color != 0) {
        DrawableCompat.setTint(drawable, this.color(color))
    }
    val mSize = if (size == 0) {
        Math.min(this.width - this.paddingLeft - this.paddingRight, this.height - this.paddingTop - this.paddingBottom)
    } else size
    drawable.setBounds(0, 0, mSize, (mSize.toFloat() / drawable.intrinsicWidth * drawable.intrinsicHeight).toInt()) //必要
    return drawable
}

/**
 * 设置矢量图
 * @param colorResId 需要显示成的颜色id，0时不修改源码
 * @param size 图片的宽高，矩形，0时不修改源码
 * @param left 左侧的矢量图id，0时不设置
 * @param top 顶部的矢量图id，0时不设置
 * @param right 右侧的矢量图id，0时不设置
 * @param bottom 底部的矢量图id，0时不设置
 */
fun TextView.drawable(
        @DrawableRes left: Int,
        @DrawableRes top: Int,
        @DrawableRes right: Int,
        @DrawableRes bottom: Int,
        @ColorRes colorResId: Int = 0, size: Int = 0
) {
    // Posting lets a size of 0 fall back to the measured content size. A side id of 0 fails the
    // lookup, so no drawable is set on that side.
    this.post {
        this.setCompoundDrawables(
                generateInnerSvgDrawable(left, colorResId, size),
                generateInnerSvgDrawable(top, colorResId, size),
                generateInnerSvgDrawable(right, colorResId, size),
                generateInnerSvgDrawable(bottom, colorResId, size)
        )
    }
}

/**
 * 给[ViewGroup.findViewByID]设置点击事件
 * @receiver 不是[ViewGroup]的子类，无法回调方法
 * @param click 点击事件
 * @param viewIds 连续添加
 */
fun ViewGroup.addUiClick(click: (View) -> Unit, vararg viewIds: Int) {
    // Ids not found under this group are skipped silently.
    viewIds.forEach { viewId ->
        findViewById<View>(viewId)?.setOnClickListener { click(it) }
    }
}

/**
 * 给[KFragment.findViewByID]设置点击事件
 * @receiver 不是[KFragment]的子类，无法回调方法
 * @param click 点击事件
 * @param viewIds 连续添加
 */
fun KFragment.addUiClick(click: (View) -> Unit, vararg viewIds: Int) {
    // Looks in the fragment's root view; with no view, no listener is set.
    viewIds.forEach { viewId ->
        view?.findViewById<View>(viewId)?.setOnClickListener { click(it) }
    }
}

/**
 * 给[KActivity.findViewByID]设置点击事件
 * @receiver 不是[KActivity]的子类，无法回调方法
 * @param click 点击事件
 * @param viewIds 连续添加
 */
fun KActivity.addUiClick(click: (View) -> Unit, vararg viewIds: Int) {
    // Ids not present in the activity's layout are skipped.
    viewIds.forEach { viewId ->
        findViewById<View>(viewId)?.setOnClickListener { click(it) }
    }
}

/**
 * 给[View.findViewById]设置点击事件
 * @receiver 不是[View]的子类，无法回调方法
 * @param click 点击事件
 * @param viewIds 连续添加
 */
fun <T : View> T.addUiClick(click: (View) -> Unit, vararg viewIds: Int) {
    // Searches this view and its descendants, so a plain View can only match itself.
    viewIds.forEach { viewId ->
        findViewById<View>(viewId)?.setOnClickListener { it?.let { v -> click(v) } }
    }
}

/**
 * 给多个View对象添加点击方法
 * @param click 点击事件
 * @param views 连续添加
 */
fun <T> T.addUiClick(click: (View) -> Unit, vararg views: View?) {
    // Null entries are skipped, so optional views can be passed directly.
    views.forEach {
        it?.setOnClickListener { click(it) }
    }
}

/**
 * 一次性的点击事件
 * @return 当前View
 */
fun <T : View> T.onceClick(f: (v: View) -> Unit): T {
    // f runs before the listener is cleared, so a listener that f sets itself is removed right
    // after.
    this.setOnClickListener {
        f(it)
        this.setOnClickListener(null)
    }
    return this
}

/**
 *  抽象出来一个下滑线
 */
fun TextView.underlineText(@StringRes resId: Int) {
    // Id 0 clears the text instead of looking up a resource.
    if (resId == 0) {
        this.text = null
    } else {
        // View.string throws when the resource is missing.
        underlineText(this.string(resId))
    }
}

/**
 * 为文字添加下划线
 */
fun TextView.underlineText(sequence: CharSequence?) {
    if (sequence == null) {
        this.text = null
    } else {
        // The text is inserted as the format argument of k_underline and the result is rendered as
        // HTML; toString() drops any spans in the input.
        htmlText(string(R.string.k_underline, sequence.toString()))
    }
}

/**
 * 字符串解析成html
 */
fun TextView.htmlText(html: String?) {
    // A null string leaves the current text unchanged, unlike underlineText, which clears it.
    if (html == null) return
    // Android N and later take the mode flag; older versions use the single-argument call.
    text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(html)
    }
}

/**
 * 字符串解析成html
 */
fun TextView.htmlText(text: Int) {
    htmlText(resources.getString(text))
}

/**
 * 在UI线程执行[f]，所属的fragment已不存在或被隐藏时不执行并返回false
 */
fun AnkoAsyncContext<KHttp>.uiThread(f: (kHttp: KHttp) -> Unit): Boolean {
    // Returns false without running f when the KHttp receiver has been collected.
    val httpFragment = this.weakRef.get() ?: return false

    val fragment = httpFragment.get()
    // Also returns false when the receiver's get() yields null or an object that is hidden.
    return if (fragment == null || fragment.isHidden) {
        false
    } else {
        // On the main thread f runs at once; otherwise it is posted through ContextHelper.handler,
        // so true means scheduled, not finished.
        if (ContextHelper.mainThread === Thread.currentThread()) {
            f(httpFragment)
        } else {
            ContextHelper.handler.post { f(httpFragment) }
        }
        true
    }
}


/**
 * Null for any context that is not itself an Activity, including a ContextWrapper that wraps one;
 * the same holds for activity and root.
 */
val Context.window: Window?
    get() = (this as? Activity)?.window
val Context.activity: Activity?
    get() = this as? Activity
/**
 * android.R.id.content is the frame that holds the activity's layout.
 */
val Context.root: ViewGroup?
    get() = this.activity?.findViewById<View>(android.R.id.content) as? ViewGroup

/**
 * 将自定义的view添加到显示平面上
 */
fun Context.showOnTop(view: View?): Boolean {
    // Adds the view at full size over the content root; returns false for a null view or a context
    // with no root.
    if (view == null) {
        return false
    }
    this.root?.apply {
        addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    } ?: return false
    return true
}

/**
 * 复制文字到粘贴板
 */
fun Context.copy(content: String?) {
    // A null string does nothing and shows no toast.
    if (content == null) {
        return
    }
    // An empty string copies nothing and shows the k_copy_no_content toast instead.
    if (content.isNotEmpty()) {
        // Stores a plain-text clip with a null label, replacing the previous primary clip.
        val clipboardManager = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        //创建普通字符型ClipData
        val mClipData = ClipData.newPlainText(null, content)
        //将ClipData内容放到系统剪贴板里。
        clipboardManager.setPrimaryClip(mClipData)
        // The k_coped toast confirms the copy.
        Toast.makeText(this, R.string.k_coped, Toast.LENGTH_SHORT).show()
    } else {
        Toast.makeText(this, R.string.k_copy_no_content, Toast.LENGTH_SHORT).show()
    }
}

/**
 * 复制文字到粘贴板
 */
fun View.copy(content: String?) = this.context.copy(content)

/**
 * 弹出一个自定义的对话框
 */
fun View.showOnTop() {
    // The result of showOnTop is dropped, so a view with no host root is not added and the failure
    // goes unreported.
    this.context.showOnTop(this)
}

/**
 * 添加到最顶部
 */
fun View.attach2Top() {
    // Same call as showOnTop; the view is added on top of the content root.
    this.context.showOnTop(this)
}

/**
 * 是否可见
 */
fun View.isShow() = this.visibility == View.VISIBLE

/**
 * 隐藏当前的view，覆盖[View.hide]
 */
fun View.hide() {
    // GONE also frees the view's layout space, unlike INVISIBLE.
    this.visibility = View.GONE
}

/**
 * 显示当前的view，覆盖[View.show]
 */
fun View.show() {
    // Sets the view to VISIBLE; isShow then reports true.
    this.visibility = View.VISIBLE
}

/**
 * 隐藏指定id的子view，ViewStub不处理
 */
fun View.hideChild(viewId: Int) {
    // Searches this view's subtree for the given id.
    val v = findViewById<View>(viewId)
    // A ViewStub is left untouched; a missing id does nothing.
    if (v is ViewStub) return
    v?.hide()
}


/**
 * Same check as isShow, limited to View subtypes.
 */
fun <T : View> T.getVisible(): Boolean = this.visibility == View.VISIBLE

/**
 * 日志排查
 * 日志系统的打印工具
 */
fun <T> T.trace(vararg anyList: Any?) {
    // Joins the arguments with "|||| ": trace(1, null, "a") logs "1|||| null|||| a", and no
    // arguments log "null".
    var s: String? = null
    anyList.forEach {
        s = if (s == null) it?.toString() ?: "null" else "$s|||| $it"
    }
    // The receiver's toString() is used as the log tag and the current thread id is included.
    Log.i("$this",
            " -->>  trace start thread=${Thread.currentThread().id}" +
                    "  <<--  (((${s ?: "null"})))   -->>  trace end  <<--")
}

/**
 * Returns a new Rect with the same edges, so changing it leaves the original untouched.
 */
fun Rect.copy(): Rect = Rect(this.left, this.top, this.right, this.bottom)

/**
 * 获得app的唯一ID
 */
fun Context.getUniqueID(): String {
    // On the first call, or whenever nothing is stored, a random UUID is created and written, and
    // later reads return it.
    var vo = UniqueVO.read(this)
    if (vo == null) {
        vo = UniqueVO(UUID.randomUUID().toString())
        vo.write(this)
    }
    return vo.id
}

/**
 * 检测权限管理
 */
fun Activity.verifyPermissions(results: IntArray): Boolean {
    // Verify that each required permission has been granted, otherwise return false.
    for (result in results) {
        // Any result other than PERMISSION_GRANTED fails the check; an empty results array gives
        // true.
        if (result != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}
