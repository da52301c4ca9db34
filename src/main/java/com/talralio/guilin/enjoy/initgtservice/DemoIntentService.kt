/*
 * Handles callbacks from the Getui push SDK. The client id it reports is passed to
 * User.setMPhoneToken. Each pass-through message is acknowledged to the SDK with feedback code
 * 90001, and its payload bytes are read as text. Two exact strings each open a matching activity
 * in a new task, and any other text is broadcast with action InnerDanmuReceiver under the extra
 * "message". The online-state, command, notification and process-id callbacks do nothing.
 */
package com.talralio.guilin.enjoy.initgtservice

import android.content.Context
import android.content.Intent
import android.util.Log
import com.talralio.guilin.enjoy.base.been.User
import com.talralio.guilin.enjoy.personal.PersonalNewsActivityJava
import com.talralio.guilin.enjoy.personal.PersonalScoreActivity
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
class DemoIntentService : GTIntentService() {
    private val TAG = "GetuiSdkDemo"
    private var cnt: Int = 0

    /**
     * 接收 cid
     */
    override fun onReceiveClientId(context: Context, clientid: String) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
        User.setMPhoneToken(clientid)
    }

    /**
     * 处理透传消息
     */
    override fun onReceiveMessageData(context: Context, msg: GTTransmitMessage) {
        Log.e("onReceiveMessageData", "进入回调")
        val appid = msg.appid
        val taskid = msg.taskId
        val messageid = msg.messageId
        val payload = msg.payload
        val pkg = msg.pkgName
        val cid = msg.clientId

        // 第三方回执调用接口
        val result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001)
        // sendFeedbackMessage returns a Boolean, and a failed feedback is only logged; the message
        // is still handled after it.
        Log.d("GTIntentService", "call sendFeedbackMessage = " + if (result) "success" else "failed")

        Log.d("GTIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = "
                + pkg + "\ncid = " + cid)

        // A null payload ends the handling after logging, so no activity is started and nothing is
        // broadcast.
        if (payload == null) {
            Log.e("GTIntentService", "receiver payload = null")
        } else {
            // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
            var data = String(payload)
            var intent : Intent = Intent()
            Log.e("data", data)

            // Matching is exact and case-sensitive, so "PersonalScoreActivity " with a trailing
            // space falls through to the broadcast.
            if (data == "PersonalScoreActivity") {
                var intent1 : Intent = Intent(context, PersonalScoreActivity::class.java)
                // started from a service, so the activity needs its own task
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // This uses the service's own context, not the context parameter the SDK passed
                // in.
                this.startActivity(intent1)
            } else if (data == "PersonalNewsActivityJava") {
                var intent1 : Intent = Intent(context, PersonalNewsActivityJava::class.java)
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                this.startActivity(intent1)
            } else {
                intent.putExtra("message", data)
                // The intent names no component or package, so any receiver registered for this
                // action gets the text.
                intent.action = "InnerDanmuReceiver"
                context.sendBroadcast(intent)
            }

        }
    }

    /**
     * 接收 cid 在线状态
     */
    override fun onReceiveOnlineState(context: Context, online: Boolean) {

    }

    /**
     * 各种事件处理回执
     */
    override fun onReceiveCommandResult(context: Context, cmdMessage: GTCmdMessage) {}

    /**
     * 通知到达
     */
    override fun onNotificationMessageArrived(context: Context, msg: GTNotificationMessage) {}

    /**
     * 通知点击
     */
    override fun onNotificationMessageClicked(context: Context, msg: GTNotificationMessage) {}


    override fun onReceiveServicePid(context: Context, pid: Int) {

    }

}
