/*
 * A background thread that cycles forever through a fixed list of server addresses. For each
 * address it connects, sends a JSON handshake with the system key and token, and then reads
 * length-prefixed UTF frames whose digest is checked through MessageTools. The control words
 * reject, heartbeat and ok are handled in place. Any other frame is decrypted, acknowledged with
 * ok and posted to a main-thread Handler, which passes the text to the callback. Any exception
 * ends the session, and the loop moves to the next address.
 */
package com.talralio.library.push;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class ClientSocket extends Thread{

    private static final String MESSAGE = "message";

    private static  final int MESSAGE_SEND = 1;

    private ICallback mCallback;

    private LinkedBlockingQueue<String> messages;

    private ArrayList<NetAddress> addresses = new ArrayList<>();

    private String key;

    private String token;

    // Delivers received messages to the callback on the main thread
    private Handler mHandler = new Handler(Looper.getMainLooper(),new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false lets the Handler's own handleMessage run too; a null callback
            // silently drops the text.
            if(msg.what == MESSAGE_SEND) {
                Bundle bundle = msg.getData();
                String message = bundle.getString(MESSAGE);
                if(mCallback != null) {
                    mCallback.onCallback(message);
                }
            }
            return false;
        }
    });


    public ClientSocket(LinkedBlockingQueue<String> messages, List<NetAddress> addresses, String key, String token) {
        this.messages = messages;
        this.key = key;
        // The addresses are copied, so later changes to the caller's list leave the rotation
        // unchanged.
        this.addresses.addAll(addresses);
        this.token = token;
    }

    @Override
    public void run() {
        while(true) {
            for (NetAddress address : addresses) {
                Socket socket = null;
                try {
                    InetAddress addr = InetAddress.getByName(address.getIp());
                    socket = new Socket(addr, address.getPort());
                    ClientInfo clientInfo = new ClientInfo();
                    clientInfo.setSystemKey(this.key);
                    clientInfo.setToken(this.token);
                    // The handshake is written before any read, so it is the first frame the
                    // server sees on each connection.
                    MessageTools.send(socket, new Gson().toJson(clientInfo));
                    while (true) {
                        DataInputStream input = new DataInputStream(socket.getInputStream());
                        // readUTF blocks until a whole frame arrives; a closed stream throws,
                        // which ends this session in the catch block.
                        String data = input.readUTF();
                        if (MessageTools.verify(data)) {
                            String info = MessageTools.getInfo(data);
                            if ("reject".equals(info)) {
                                Log.i("=============连接被拒绝", "===========尝试连接下一个服务器====");
                                System.out.println("连接被拒绝，尝试连接下一个服务器");
                                // After close, continue goes back to the read loop, where
                                // getInputStream on the closed socket throws, so control reaches
                                // the catch block and then the next address.
                                socket.close();
                                continue;
                            } else if ("heartbeat".equals(info)) {
                                System.out.println("心跳数据，不做处理");
                            } else if ("ok".equals(info)) {
                                Log.i("=============和服务器成功建立连接","===============");
                                System.out.println("和服务器成功建立连接");
                            } else {
                                MessageContent content = MessageTools.getMessage(data);
                                System.out.println(token + "收到服务器发送来的消息：");
                                Log.i("=====收到服务器发送来的消息","=========" + AESTools.aesDecrypt(content.getContent(),"YOUR_AES_KEY_16B"));
                                System.out.println(AESTools.aesDecrypt(content.getContent(),"YOUR_AES_KEY_16B"));
                                // The ok acknowledgement goes out before the text is handed to the
                                // main thread.
                                MessageTools.send(socket, "ok");


                                Message msg = mHandler.obtainMessage();
                                msg.what = MESSAGE_SEND;
                                Bundle bundle = new Bundle();

                                Log.i("=====接收的",">>>>>>" + AESTools.aesDecrypt(content.getContent(),"YOUR_AES_KEY_16B"));
                                bundle.putString(MESSAGE,AESTools.aesDecrypt(content.getContent(),"YOUR_AES_KEY_16B"));
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);


                            }
                        } else {
                            // A frame whose digest does not match is answered with incomplete, and
                            // the connection stays open.
                            MessageTools.send(socket, "incomplete");
                        }
                    }
                } catch (Exception e) {
                    // socket is still null if the lookup or connect failed, so the loop neither
                    // closes nor waits and tries the next address at once; otherwise it pauses
                    // 3000 ms first.
                    if (socket != null) {
                        try {
                            socket.close();
                            System.out.println("与服务器连接失败,尝试重新连接");
                            Thread.sleep(3000);
                        } catch (Exception e1) {
                            System.out.println("关闭连接时出现错误");
                        }
                    }
                }

            }
        }
    }

    public void setCallback(ICallback callback) {
        this.mCallback = callback;
    }


    interface ICallback {
        void onCallback(String message);
    }
}
