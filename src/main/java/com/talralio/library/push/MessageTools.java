/*
 * Frames strings for the socket protocol. Each payload is wrapped in a MessageContent, serialized
 * to JSON with Gson and written with writeUTF. A received frame is accepted when the MD5 of its
 * content equals its md5 field.
 */
package com.talralio.library.push;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageTools {

    public static boolean verify(String message) {
        MessageContent verifyContent = new Gson().fromJson(message,MessageContent.class);
        // The comparison is exact, so the sender's digest must be lowercase hex, as md5 produces.
        if (md5(verifyContent.getContent()).equals(verifyContent.getMd5()))
            return true;
        return false;

    }

    public static String getInfo(String message) {
        return new Gson().fromJson(message,MessageContent.class).getContent();
    }

    public static String sendMessage(String message) {
        MessageContent content = new MessageContent(message);
        return new Gson().toJson(content);

    }

    public static MessageContent getMessage(String message) {
        return new Gson().fromJson(message,MessageContent.class);
    }

    public static void sendEncrypt(Socket socket, String str) throws Exception {
        OutputStream outObj = socket.getOutputStream();
        DataOutputStream out = new DataOutputStream(outObj);

        out.writeUTF(sendMessage(AESTools.aesEncrypt(str,"YOUR_AES_KEY_16B")));

    }


    public static void send(Socket socket, String str) throws Exception {
        OutputStream outObj = socket.getOutputStream();
        DataOutputStream out = new DataOutputStream(outObj);
        // writeUTF adds a two-byte length prefix and throws UTFDataFormatException if the encoded
        // JSON exceeds 65535 bytes.
        out.writeUTF(sendMessage(str));
    }

    public static String read(Socket socket) throws Exception {
        DataInputStream input = new DataInputStream(socket.getInputStream());
        return input.readUTF();
    }


    /**
     * Returns 32 lowercase hex characters, or an empty string for null or empty input or when MD5
     * is unavailable.
     */
    public static String md5(String content) {

        if(TextUtils.isEmpty(content)) {
            return "";
        }

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] results = md.digest(content.getBytes());
            String resultString = "";
            for (int i = 0; i < results.length; i++) {
                // The 0xFF mask maps a negative byte into 0–255, and single digits are padded:
                // byte -1 gives ff, and byte 10 gives a, then 0a.
                String temp = Integer.toHexString(0xFF & results[i]);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                resultString += temp;
            }

            return resultString;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";

    }


}
