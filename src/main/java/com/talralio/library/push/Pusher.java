/*
 * Holds push settings in one shared instance: `setup` checks and stores the context, key, token
 * and address list, and `startup` hands them with a message queue to a new `ClientSocket` and
 * starts it. Each non-blank string the socket reports goes to the app's `ICallback`, which turns
 * it into a `NotificationInfo` that posts a system notification. `setup` must run before
 * `startup`, and `setCallback` must be called before the first non-blank data arrives, or the
 * socket callback throws.
 */
package com.talralio.library.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.talralio.library.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class Pusher {
    //1.定义实例变量接受传递来的活动以及参数
    private Context mContext;
    private String addresses;
    private String key = null;
    private String token = null;
    private List<NetAddress> ipList = null;
    /**
     * Handed to each `ClientSocket` built in `startup`; `Pusher` itself never reads from or writes
     * to it.
     */
    private LinkedBlockingQueue<String> messages = new LinkedBlockingQueue<>();

    //定义handler,在这里设置要发起操作的逻辑
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    });

    //单例模式（单一实例）确保了Pusher对象只有一个实例（实例唯一）
    //定义服务默认实例，私有
    private static Pusher mInstance;

    //私有构造方法，阻止外部实例化
    private Pusher() {

    }

    //对外提供获取对象的实例，放置次处，再首次初始化mInstance 成员后，给其他对象时，mInstance非null
    public static Pusher getInstance() {
        Log.i("=========","===========mInstance" + mInstance);
        // Created lazily on first call; every later call returns that same object, so settings
        // from `setup` carry over to `startup`.
        if (mInstance == null){
            mInstance = new Pusher();
        }
        return mInstance;
    }

    //3.定义Pusher.setup()设置内容,初始化参数并传入其他的活动
    public void setup(Context context, String linkKey, String linkToken, List<NetAddress> linkAddresses) {
        if (context == null) {
            throw new RuntimeException("Pusher.setup(Context context, String key,String token, List<NetAddress> ipList) Context 不能为NULL");
        }
        // 可以使用全局上下文对象
        mContext = context.getApplicationContext();

        if (linkKey == null) {
            throw new RuntimeException("Pusher.setup(Context context, String key,String token, List<NetAddress> ipList) key 不能为NULL");
        }
        this.key = linkKey;

        if (linkToken == null) {
            throw new RuntimeException("Pusher.setup(Context context, String key,String token, List<NetAddress> ipList) token 不能为NULL");
        }
        this.token = linkToken;

        if (linkAddresses == null || linkAddresses.isEmpty()) {
            throw new RuntimeException("Pusher.setup(Context context, String key, List<NetAddress> ipList) ipList 不能为NULL或者空数组");
        }

        // Every entry is copied into a fresh list, so later changes to the caller's list do not
        // reach the socket.
        ipList = new ArrayList<>();
        for (NetAddress address : linkAddresses) {
            System.out.println(address.toString() + "地址合法");
            ipList.add(address);
        }
        // 经过检查，如果没有可用的IP地址，抛出异常
        if (ipList.isEmpty()) {
            throw new RuntimeException("Pusher.setup(Context context, String key, List<NetAddress> ipList) ipList 中没有可用IP地址");
        }
    }

    // 4.定义Pusher.startup()启动
    public void startup() {
        Log.i("========start","========="+mContext+ipList);
        // Any of these four fields still null means `setup` has not completed successfully.
        if (mContext == null || key == null || ipList == null || token == null) {
            throw new RuntimeException("Pusher.startup() 调用 startup 方法之前需要先调用 setup 方法");
        }
        // Each call builds and starts a new socket, so calling `startup` twice yields two sockets
        // sharing the same queue.
        ClientSocket socket = new ClientSocket(messages, ipList, key, token);
        // 设置回调
        socket.setCallback(new ClientSocket.ICallback() {
            @Override
            public void onCallback(String data) {
                // Null, empty and whitespace-only payloads are dropped before the app callback
                // sees them.
                if (data == null || data.trim().length() == 0) {
                    return;
                }
                // Thrown from inside the socket's callback, so the failure surfaces wherever the
                // socket delivers data, not at `startup`.
                if (mCallback == null) {
                    throw new RuntimeException("没有调用 setCallback 方法，无法返回数据");
                }
                System.out.println("==========发送socket中的消息 2 =========="+ data);
                NotificationInfo info =  mCallback.onMessage(data);
                System.out.println("==========回调返回info数据 3 ======="+ info);
                // A null result from the app's callback means "show nothing" for this message.
                if(info != null){
                    info.sendNotification(mContext);
                }

            }
        });
        socket.start();
    }

    /**
     * Only one converter is held; a later `setCallback` replaces the earlier one.
     */
    private ICallback mCallback;

    /**
     * Implementations parse raw socket data and return the notification to show, or null to skip
     * it.
     */
    public interface ICallback{
        NotificationInfo onMessage(String data);
    }

    public void setCallback(ICallback callback){
        mCallback = callback;
    }


    /**
     * Describes one notification: title and text plus an optional activity class and extras that a
     * tap opens.
     */
    public static class NotificationInfo{
        /**
         * Shared by all instances and bumped on every `sendNotification`; its value serves as both
         * the PendingIntent request code and the notification id, e.g. the third call uses 3 for
         * both.
         */
        static int num = 0;
        String title;
        String message;
        Bundle bundle;
        Class<?> cls;

        public NotificationInfo(String title, String message, Bundle bundle, Class<?> cls) {
            this.title = title;
            this.message = message;
            this.bundle = bundle;
            this.cls = cls;
        }

        /**
         * Bundle stays null here, so the opened activity gets no extras.
         */
        public NotificationInfo(String title, String message, Class<?> cls) {
            this.title = title;
            this.message = message;
            this.cls = cls;
        }

        void sendNotification(Context mContext){
            num ++;
            System.out.println("================="+"通知"+"=========================");
            // Nothing is shown without both title and message, yet `num` has already advanced for
            // this call.
            if (message == null || title == null) {
                return;
            }

            System.out.println("1111111111111111111111111"+message);

            Intent intent = new Intent();
            System.out.println("----------------------------------------"+cls);
            // With no class the intent has neither a target component nor extras.
            if (cls != null) {
                System.out.println("======================准备跳转=========================");
                intent.setClass(mContext, cls);
                System.out.println("=======================跳转执行================================");
                // If the target activity is already in the task, the activities above it are
                // cleared and it comes to the front.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (bundle != null) {
                    intent.putExtras(bundle);
                    System.out.println("----------------------"+bundle);
                }
            }

            // A distinct request code per notification keeps each PendingIntent separate;
            // FLAG_UPDATE_CURRENT refreshes extras if one with the same code already exists.
            PendingIntent pending = PendingIntent.getActivity(mContext, num, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            System.out.println("=============123456===================");

            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = null;

            System.out.println("================789456===============");

            // From API 26 a notification must name a channel, so the channel is created here
            // before building.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("channel_id", "channel_name", NotificationManager.IMPORTANCE_HIGH);
                if (manager != null) {
                    manager.createNotificationChannel(channel);
                }
                notification = new Notification.Builder(mContext, "channel_id")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title) // 设置通知标题
                        .setContentText(message) // 设置通知内容
                        .setAutoCancel(true) // 设置通知消息自动消息
                        .setContentIntent(pending)
                        .build();

                System.out.println("====第一个版本======="+message+"消息条数" + num);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // API 22 to 25 use the compat builder with no channel.
                notification = new NotificationCompat.Builder(mContext)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title) // 设置通知标题
                        .setContentText(message) // 设置通知内容
                        .setAutoCancel(true) // 设置通知消息自动消息
                        .setContentIntent(pending)
                        .build();
                System.out.println("====第二个版本======="+message+num);
            } else {
                // Below API 22 the framework builder is used directly.
                notification = new Notification.Builder(mContext)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title) // 设置通知标题
                        .setContentText(message) // 设置通知内容
                        .setAutoCancel(true) // 设置通知消息自动消息
                        .setContentIntent(pending)
                        .build();
                System.out.println("====第三个版本======="+message+num);
            }
            if (notification != null && manager != null) {
                // A new id each time makes notifications stack rather than replace the previous
                // one.
                manager.notify(num, notification);
                System.out.println("=======ggggg========="+num);
            }
        }
    }
}
