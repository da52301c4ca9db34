/*
 * Base Application that stores itself in the static self reference. It then initialises the
 * LitePal database, the network library, push and MobSDK, and sets the refresh footer text. The
 * companion's init block registers the default SmartRefreshLayout header and footer creators when
 * the class is loaded, before any refresh layout is built. registerthird initialises MobSDK at
 * most once per process, using the isRegisteredThird flag.
 */
package com.talralio.mediapro.core

import android.content.Context
import android.widget.Toast
import androidx.multidex.MultiDex
import com.talralio.mediapro.R
import com.talralio.mediapro.module.push.PushMgr
import com.alribex.library.app.KApplication
import com.alribex.library.network.api.core.KNetwork
import com.mob.MobSDK
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.litepal.LitePal

open class CApplication : KApplication() {

    companion object {

        //---------------------------------------------------------------------------------------------------------------------------------------------------

        lateinit var self: CApplication

        //---------------------------------------------------------------------------------------------------------------------------------------------------
        // 第三方平台注册
        //---------------------------------------------------------------------------------------------------------------------------------------------------

        /**
         * 第三方平台是否已经注册
         */
        var isRegisteredThird = false
            private set

        /**
         * Returns true in both paths, and only this function sets the flag, so repeat calls skip
         * the init and the toast. It reads self, so calling it before onCreate assigns self throws
         * UninitializedPropertyAccessException.
         */
        fun registerthird(): Boolean {
            if (isRegisteredThird) return true
            MobSDK.init(self, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET")
            Toast.makeText(self, "注册MobSDK", Toast.LENGTH_SHORT).show()
            isRegisteredThird = true
            return true
        }


        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
                layout.setPrimaryColorsId(R.color.base_white)
                ClassicsHeader(context)
            }
            //指定为经典Footer
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
                ClassicsFooter(context).setDrawableSize(20f)
            }

        }

    }

    /**
     * Installing MultiDex at attach time lets classes from secondary dex files load before
     * onCreate runs.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // self is assigned first so the rest of this method, and registerthird, can reach it.
        self = this
        LitePal.initialize(this)
        // getDatabase opens the database now, so tables are created or upgraded here rather than
        // on the first query.
        LitePal.getDatabase()
        KNetwork.init(this)
        PushMgr.install(self)

        MobSDK.init(self, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET")

        // Replaces the static footer text shown when there is no more data with a string from the
        // app resources.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.footer_nothing)
    }

}
