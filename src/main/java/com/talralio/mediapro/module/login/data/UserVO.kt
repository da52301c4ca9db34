/*
 * Holds the signed-in user's profile and stores it as one JSON entry under KEY in the app's shared
 * preferences, which Gson parses again on every read. The companion reads, clears and adjusts that
 * stored copy and puts actions behind login. When no user is stored, it can ask for confirmation
 * first, then shows the login view, posts a LoginedEvent and passes the newly stored user to the
 * callback. Instance methods change fields only in memory, so a change is kept only once write()
 * runs, or when setup with the three counters finds a difference.
 */
package com.talralio.mediapro.module.login.data

import android.content.Context
import com.talralio.mediapro.R
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.module.login.events.LoginedEvent
import com.talralio.mediapro.module.login.widget.LoginView
import com.alribex.library.anko.delete
import com.alribex.library.anko.preferences
import com.alribex.library.app.dialog
import com.alribex.library.utils.KJsonUtils
import com.google.gson.Gson
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 用户数据对象
 */
data class UserVO(val id: Long, //ID
                  var name: String, //用户名（用户账号）登录用
                  private val jobNumber: String, //工号
                  private var nickName: String?, //用户昵称
                  var isStation: Boolean, //是否为岗位
                  var phone: String, //用户手机
                  var qq: String, //QQ
                  var wechat: String?, //微信
                  var status: String, // 状态
                  var email: String?, //邮箱
                  var pic: String?, //头像
                  val lastDate: Long, //最后登陆时间
                  val lastIp: String, //最后登陆IP
                  var score: Int,  // 积分
                  val backimage: String,
                  var libraryUseSize: Long, //图库使用流量
                  private val roleId: Long, //角色ID
                  var sex: Sex, // 性别
                  var grade: GradeVO?,//等级视图
                  val role: Role, //角色视图
                  var userGrade: UserGrade,
                  private val userBlock: UserBlock?,//拉黑标志
                  val openid: String?, //openid
                  var creation: Int = 0,
                  var record: Int = 0) : Serializable {
    companion object {
        const val KEY = "__user__"
        var setWeChatCode: String? = null
        /**
         * Each access reads and parses preferences again, so it returns a new object, and changes
         * to that object are not saved until write() is called.
         */
        val localVO: UserVO? @JvmName("localVO") get() = getLocalVO()
        fun getLocalVO(): UserVO? {
            val applicationContext = CApplication.self.applicationContext
            val preferences = applicationContext.getSharedPreferences(applicationContext.packageName + "_preferences", Context.MODE_PRIVATE)
            // A missing entry yields null.
            val json: String = preferences.getString(KEY, null) ?: return null
            // JSON that KJsonUtils.canUse rejects also yields null instead of being parsed.
            return if (KJsonUtils.canUse(json)) Gson().fromJson(json, UserVO::class.java)
            else null
        }

        fun delete() {
            CApplication.self.preferences().delete(KEY)
        }

        /**
         * Changes a newly loaded copy and returns it without saving. For example, a stored
         * creation of 3 with change 2 returns a user with 5 while preferences still hold 3.
         * Returns null when no user is stored.
         */
        fun creation(change: Int): UserVO? {
            return getLocalVO()?.apply {
                this.creation += change
            }
        }

        fun login(context: Context?, callback: (UserVO) -> Unit) {
            login(context, true, callback)
        }

        /**
         * After the login view reports success, posts LoginedEvent and reloads the stored user. If
         * nothing is stored at that point, the function is not run.
         */
        private fun loginRun(function: (UserVO) -> Unit, context: Context) {
            LoginView.show(context
            ) {
                EventBus.getDefault().post(LoginedEvent())//登陆成功广播事件
                getLocalVO()?.run(function)
            }
        }

        /**
         * A null context does nothing, and the callback never runs. A stored user goes straight to
         * the callback. Otherwise tip chooses between a confirmation dialog and opening the login
         * view directly.
         */
        fun login(context: Context?, tip: Boolean, callback: (UserVO) -> Unit) {
            if (context != null) {
                val vo = getLocalVO()
                if (vo == null) {
                    if (tip) {
                        context.dialog {
                            setTitle(R.string.tip)
                            setMessage(R.string.login_need_tip)
                            setPositiveButton(R.string.goto_login, true) { _, _, _ ->
                                // 稍作延迟后再打开登录界面
                                doAsync {
                                    // Sleeps on a background thread so the UI thread stays free,
                                    // then switches back to it to show the login view.
                                    Thread.sleep(300)
                                    uiThread {
                                        loginRun(callback, context)
                                    }
                                }
                            }
                            // Cancel only closes the dialog, and the callback is not invoked.
                            setNegativeButton(R.string.cancel)
                        }.show()
                    } else {
                        loginRun(callback, context)
                    }
                } else {
                    callback(vo)
                }
            }
        }
    }


    fun setup(creation: Int, record: Int, score: Int) {
        // Saves only when at least one counter differs. For example, setup(3, 1, 10) on a user
        // already holding 3, 1 and 10 writes nothing.
        if (creation != this.creation || record != this.record || this.score != score) {
            this.creation = creation
            this.record = record
            this.score = score
            write()
        }
    }

    /**
     * Unlike the other setup, this one does not save. It returns this for chaining.
     */
    fun setup(grade: GradeVO, data: UserGrade): UserVO {
        this.grade = grade
        this.userGrade = data
        return this
    }

    val username: String
        get() = name

    fun write() {
        CApplication.self.preferences(KEY, this)
    }

    /**
     * Removes only the stored entry, and this object keeps its values.
     */
    fun delete() {
        CApplication.self.preferences().delete(KEY)
    }

    var nickname: String?
        get() = nickName
        set(value) {
            nickName = value
        }

    val userPic get() = Url.source(pic)
    /**
     * A null userBlock counts as not blocked.
     */
    val block: Boolean
        get() = userBlock?.blocking ?: false
}
