/*
 * Builds KSYMedia players of type Video from a Context, KFragment or KActivity, plus either a
 * ready KSYMediaController or a lambda that configures a new one. Every public overload ends in
 * the private Context/host/controller variant, which creates the media and attaches the controller
 * and the host only when each is non-null. Fragments and activities are passed on as the
 * event-dispatching host, while a bare Context gets none.
 */
package com.alribex.library.ksymedia

import android.content.Context

import com.alribex.library.app.KActivity
import com.alribex.library.app.KFragment
import com.alribex.library.events.IKEventDispatcher

/**
 * 视频播放器创造者
 */
object KSYMediaCreator {
    /**
     * 创造出一个播放器
     * @param context activity or fragment的上下文
     * @param host 能派发事件的宿主
     * @param controller 对播放器的控制器
     * @return 播放器
     */
    private fun forVideo(context: Context, host: IKEventDispatcher?, controller: KSYMediaController?): KSYMedia {
        val media = KSYMedia(context, KSYMedia.Type.Video)
        if(controller != null)
            media.withController(controller)
        if(host != null)
            media.withHost(host)
        return media
    }

    /**
     * When initialize is given, a new KSYMediaController is created on the same context and handed
     * to it before the media exists, so the lambda configures the controller, not the player;
     * without it the media gets no controller.
     */
    private fun forVideo(context: Context, host: IKEventDispatcher?, initialize: ((KSYMediaController) ->Unit)?): KSYMedia{
        val controller = if(initialize != null){
            val controller = KSYMediaController(context)
            initialize(controller)
            controller
        }else
            null
        return forVideo(context, host, controller)
    }

    fun forVideo(context: Context, initialize: ((KSYMediaController) ->Unit)? = null): KSYMedia{
        return forVideo(context, null, initialize)
    }

    fun forVideo(fragment: KFragment, initialize: ((KSYMediaController) ->Unit)? = null): KSYMedia{
        // A fragment whose context is null makes this overload throw a RuntimeException instead of
        // returning a player.
        val context = fragment.context?:throw RuntimeException("fragment($fragment)'s context is null")
        return forVideo(context, fragment, initialize)
    }

    fun forVideo(activity: KActivity, initialize: ((KSYMediaController) ->Unit)? = null): KSYMedia{
        // The activity serves both as the Context and as the event host.
        return forVideo(activity, activity, initialize)
    }

    /**
     * With a bare Context the player gets the controller but no event host.
     */
    fun forVideo(context: Context, controller: KSYMediaController): KSYMedia{
        return forVideo(context,  null, controller)
    }

    fun forVideo(fragment: KFragment, controller: KSYMediaController): KSYMedia{
        val context = fragment.context?:throw RuntimeException("fragment($fragment)'s context is null")
        return forVideo(context, fragment, controller)
    }

    fun forVideo(activity: KActivity, controller: KSYMediaController): KSYMedia{
        return forVideo(activity, activity, controller)
    }
}
