/*
 * Application class for this app. After the base setup it initialises LitePal again, configures
 * Platform with Url.IP.gxtv and installs MultiDex. It then asks NetworkLocalData whether stored
 * data is clearable. If it is, it writes new address data and removes the stored request headers,
 * the local news-making and channel tables, the channel timestamps and the stored user. The four
 * table deletions run asynchronously and only log their row counts, so onCreate can return before
 * they finish.
 */
package com.talralio.guilin.enjoy.core

import androidx.multidex.MultiDex
import com.talralio.mediapro.core.CApplication
import com.talralio.mediapro.core.network.CLoader
import com.talralio.mediapro.core.network.Url
import com.talralio.mediapro.core.network.data.NetworkLocalData
import com.talralio.mediapro.core.platform.Platform
import com.talralio.mediapro.core.sql.NewsChannelSQL
import com.talralio.mediapro.core.utils.LogUtil
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.news.channel.data.ChannelUpdateData
import com.talralio.mediapro.module.news.making.data.NewsMakingChannelSQL
import com.talralio.mediapro.module.news.making.data.NewsMakingClassifySQL
import com.talralio.mediapro.module.news.making.data.NewsMakingSourceSQL
import org.litepal.LitePal

class GuilinApp : CApplication() {

    override fun onCreate() {
        super.onCreate()
        LitePal.initialize(this)
        Platform.setup(Url.IP.gxtv)
        MultiDex.install(this)
        // 写入新的数据，判断数据是否有效
        if (NetworkLocalData.isClearAble()) {
            LogUtil.e("GuilinApp 写入新的IP数据。")
            NetworkLocalData.write()
            // 清理保存在本地的header
            LogUtil.e("GuilinApp 因IP改变，移除网络请求Header数据。")
            // Headers saved under the previous address are removed so later requests do not send
            // them again.
            CLoader.Header.remove(this)
            // 本地数据库
            LogUtil.e("GuilinApp 因IP改变，写入新的IP数据，删除本地数据。")
            // 1.删除新闻发布本地数据。
            LitePal.deleteAllAsync(NewsMakingSourceSQL::class.java).listen { i ->
                LogUtil.e("GuilinApp, 删除[ $i ]条来源数据。")
            }
            // Each deleteAllAsync call starts on its own, so the tables may be emptied in any
            // order.
            LitePal.deleteAllAsync(NewsMakingChannelSQL::class.java).listen { i ->
                LogUtil.e("GuilinApp, 删除[ $i ]条来渠道数据。")
            }
            LitePal.deleteAllAsync(NewsMakingClassifySQL::class.java).listen { i ->
                LogUtil.e("GuilinApp, 删除[ $i ]条来分类数据。")
            }
            // 2.删除新闻频道本地数据。
            LitePal.deleteAllAsync(NewsChannelSQL::class.java).listen { i ->
                LogUtil.e("GuilinApp, 删除[ $i ]条栏目数据。")
            }

            // 删除栏目本地时间存储
            LogUtil.e("GuilinApp 删除栏目本地时间存储。")
            // The channel timestamps go together with the channel table, so no timestamp remains
            // for rows that are no longer stored.
            ChannelUpdateData.delete()
            // 移除个人用户数据
            LogUtil.e("GuilinApp 删除个人用户数据。")
            // The stored user data belongs to the previous address, per the log message, so it is
            // dropped as well.
            UserVO.delete()
        }

    }


}
