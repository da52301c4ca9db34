/*
 * Builds the home screen's tab items. tabCOLLECT passes each tab's label, icons, route and extras
 * to an IKNav collector, using fixed colors. TabItemHolder binds one inflated tab view and keeps
 * the last TabBean given to update. The selected setter redraws from that bean, so update must run
 * before selected is first set. While its view is attached, each holder listens on EventBus and
 * shows a dot on the personal tab when stored talking statistics have a describe value.
 */
package com.talralio.mediapro.module.home

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.talralio.mediapro.R
import com.talralio.mediapro.module.home.enums.HomeTabENUM
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.talking.data.TalkingStatisticsLocalData
import com.talralio.mediapro.module.talking.events.TalkingStatisticsUpdateEvent
import com.alribex.library.anko.color
import com.alribex.library.anko.hide
import com.alribex.library.anko.show
import com.alribex.library.app.IKNav

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

interface IHomeNav {

    fun tabCOLLECT(
        collector: IKNav.Collector,
        labelResId: Int,
        iconSelected: Int,
        iconUnSelected: Int,
        route: String,
        extra: Bundle? = null
    ) {
        // The normal color is passed before the selected one, and both are fixed, so every tab
        // collected this way shares the same two colors.
        collector.onCollect(
            labelResId,
            R.color.home_nav_un_selected,
            R.color.home_nav_selected,
            iconSelected,
            iconUnSelected,
            route,
            extra
        )
    }

    class TabItemHolder(private val item: View) {

        private val label: TextView = item.findViewById(R.id.tab_label)

        private val image: AppCompatImageView = item.findViewById(R.id.tab_image)

        private val point: View = item.findViewById(R.id.tab_point)

        /**
         * Only update sets this. Reading it earlier, through the selected setter or an event,
         * throws because it is lateinit.
         */
        private lateinit var bean: IKNav.TabBean

        var selected: Boolean = false
            set(value) {
                field = value
                update(bean)
            }

        /**
         * Label visibility follows tabLabel. The icon resource, label color and icon tint all
         * switch together on selected, and the tint uses the same color as the label.
         */
        internal fun update(bean: IKNav.TabBean) {
            this.bean = bean
            if (bean.tabLabel != null) {
                label.text = bean.tabLabel
                label.show()
            } else {
                label.hide()
            }
            if (selected) {
                label.setTextColor(item.color(bean.theColorSelected))
                image.setImageResource(bean.iconSelectedResId)
                image.imageTintList = ColorStateList.valueOf(item.color(bean.theColorSelected))
            } else {
                label.setTextColor(item.color(bean.theColorNormal))
                image.setImageResource(bean.iconNormalResId)
                image.imageTintList = ColorStateList.valueOf(item.color(bean.theColorNormal))
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onTalkingStatisticsRequestedEvent(event: TalkingStatisticsUpdateEvent) {
            // The dot is hidden first, so every early return below leaves it hidden: a
            // non-personal tab, no logged-in user, or no stored statistics for that user.
            point.visibility = View.GONE
            val tab = bean.extra?.getSerializable("__tab__") as? HomeTabENUM ?: return
            if (tab != HomeTabENUM.PERSONAL) return
            val uid = UserVO.getLocalVO()?.id ?: return
            val data = TalkingStatisticsLocalData.read(uid) ?: return
            point.visibility = if (data.describe != null) View.VISIBLE else View.GONE
        }

        init {
            point.visibility = View.GONE
            // Registering while the tab view is attached lets each holder refresh its dot when
            // TalkingStatisticsUpdateEvent is posted, handled on the main thread.
            item.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (!EventBus.getDefault().isRegistered(this@TabItemHolder)) {
                        EventBus.getDefault().register(this@TabItemHolder)
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    if (EventBus.getDefault().isRegistered(this@TabItemHolder)) {
                        EventBus.getDefault().unregister(this@TabItemHolder)
                    }
                }
            })
            // The attach callback fires only on later attaches, so a view already in a window is
            // registered here. A new holder is not yet registered, so no check is needed.
            if (item.isAttachedToWindow) {
                EventBus.getDefault().register(this)
            }
        }
    }
}
