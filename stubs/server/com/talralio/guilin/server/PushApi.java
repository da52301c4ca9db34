package com.talralio.guilin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Push: the address of the push socket, which this machine serves, and the socket itself (TCP on the http port + 1),
 * speaking the library's frames: writeUTF of {content, md5}; the client first sends its ClientInfo {systemKey, token}
 * and is answered "ok" (or "reject" for another system); "heartbeat" every 30 s; a message is the AES-encrypted
 * (ECB, PKCS5, Base64) JSON {type, content} of the app's PushMsgVO, which the client acknowledges with "ok".
 */
public final class PushApi {
    private PushApi() {
    }

    static final String SYSTEM_KEY = "guilin";
    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    /** The connected clients. */
    private static final List<DataOutputStream> CLIENTS = new CopyOnWriteArrayList<>();

    static void register(StubServer server) {
        server.on("app/socket/service", request -> Map.of("systemKey", SYSTEM_KEY,
                "list", List.of(Map.of("ip", "127.0.0.1", "port", server.port() + 1))));
        try {
            ServerSocket socket = new ServerSocket(server.port() + 1, 50, InetAddress.getByName("127.0.0.1"));
            daemon("push-accept", () -> {
                while (!socket.isClosed()) {
                    try {
                        Socket client = socket.accept();
                        daemon("push-client", () -> serve(client));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            daemon("push-heartbeat", () -> {
                while (true) {
                    try {
                        Thread.sleep(30_000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    for (DataOutputStream out : CLIENTS) send(out, "heartbeat");
                }
            });
        } catch (IOException e) {
            // The http endpoints go on without it; the app then retries the socket every 3 s.
            System.err.println("push socket not started on port " + (server.port() + 1) + ": " + e);
        }
    }

    /**
     * Sends one push message to every connected client: type is a PushTypeENUM name, content the payload (a JSON text
     * or an object turned into JSON). Answers how many clients it reached.
     */
    public static int push(String type, Object content) {
        JsonObject message = new JsonObject();
        message.addProperty("type", type);
        message.addProperty("content", content instanceof String ? (String) content : StubServer.GSON.toJson(content));
        String encrypted;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            encrypted = Base64.getEncoder().encodeToString(cipher.doFinal(message.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        int reached = 0;
        for (DataOutputStream out : CLIENTS) {
            if (send(out, encrypted)) reached++;
        }
        return reached;
    }

    private static void serve(Socket socket) {
        DataOutputStream out = null;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            JsonObject hello = JsonParser.parseString(content(in.readUTF())).getAsJsonObject();
            if (!hello.has("systemKey") || !SYSTEM_KEY.equals(hello.get("systemKey").getAsString())) {
                send(out, "reject");
                socket.close();
                return;
            }
            send(out, "ok");
            CLIENTS.add(out);
            // The client answers each message with "ok" (or "incomplete"); nothing more to do with them.
            while (true) in.readUTF();
        } catch (Exception e) {
            if (out != null) CLIENTS.remove(out);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The content of a frame whose md5 matches, else an error. */
    private static String content(String frame) {
        JsonObject f = JsonParser.parseString(frame).getAsJsonObject();
        String content = f.get("content").getAsString();
        if (!md5(content).equals(f.get("md5").getAsString())) throw new IllegalArgumentException("incomplete frame");
        return content;
    }

    private static boolean send(DataOutputStream out, String content) {
        JsonObject frame = new JsonObject();
        frame.addProperty("content", content);
        frame.addProperty("md5", md5(content));
        try {
            synchronized (out) {
                out.writeUTF(frame.toString());
                out.flush();
            }
            return true;
        } catch (IOException e) {
            CLIENTS.remove(out);
            return false;
        }
    }

    private static String md5(String content) {
        if (content == null || content.isEmpty()) return "";
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void daemon(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
    }
}
