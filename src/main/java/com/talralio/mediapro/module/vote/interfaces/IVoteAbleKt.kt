/*
 * Handles a vote on one option. It compares the current time with the item's start and end
 * timestamps and shows a toast if voting has not begun or has ended. Otherwise it makes sure the
 * user is logged in and sends a "VOTE.DECIDE" request carrying the vote and option IDs. A parsed
 * SimpleVoteVO is posted on the default EventBus as a VoteDecidedEvent, so subscribers get the
 * result rather than the caller.
 */
@file:JvmName("IVoteAbleKt")

package com.talralio.mediapro.module.vote.interfaces

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.talralio.mediapro.R
import com.talralio.mediapro.core.network.loader
import com.talralio.mediapro.module.login.data.UserVO
import com.talralio.mediapro.module.talking.data.SimpleVoteVO
import com.talralio.mediapro.module.vote.events.VoteDecidedEvent
import com.alribex.library.anko.long_
import com.alribex.library.anko.longI
import com.alribex.library.anko.beanAny
import org.greenrobot.eventbus.EventBus
import java.util.Date

/** 投票Item决断 */
fun IVoteAble.iVoteAbleDecideFunc(context: Context) {
    val current = Date().time
    Log.e("IVoteAble", "current: $current, start: $iVoteAbleStartTime, end: $iVoteAbleEndTime")
    // The window includes the start and excludes the end: with start 1000 and end 2000, a time of
    // 1000 proceeds and 2000 shows the complete toast.
    if( current < iVoteAbleStartTime) {
        Toast.makeText(context, R.string.vote_toast_not_start,Toast.LENGTH_SHORT).show()
    }
    else if (current >= iVoteAbleEndTime) {
        Toast.makeText(context, R.string.vote_toast_complete, Toast.LENGTH_SHORT).show()
    }
    else{
        UserVO.login(context) { //确保已经登录
            context.loader(R.string.vote_loading_decide_ing, "VOTE.DECIDE") { helper ->
                helper.params {
                    long_(iVoteAbleID)
                    longI(iVoteAbleOptionID)
                }.completion { result ->
                    val vo = result.beanAny<SimpleVoteVO>()
                    if (vo == null) {
                        Toast.makeText(context, R.string.vote_failed, Toast.LENGTH_SHORT).show()
                    } else {
                        EventBus.getDefault().post(VoteDecidedEvent(vo))
                    }
                }.request()
            }
        }
    }
}
