// Stand-in for the app's chat message server (the web socket URL in slot 5 of ApiHttpClient.setHostConfig, read by
// MyWebSocketManager): a Java-WebSocket server on 127.0.0.1 that keeps one room per plan. A client joins with a
// "login" frame (WebSocketParamsEnty: MessageType "login", PlanId, UserIdFrom, UserFlagFrom) and is sent the room's
// messages so far; any other frame (MessageType, Content) is relayed to everyone in the sender's room, the sender
// included, as a WebSocketEnty.ResultEntity: {uf, uf_n, c, mt}.
package com.teldeto.xiaovo.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class ChatServer extends WebSocketServer {
    private final Map<WebSocket, JsonObject> logins = new ConcurrentHashMap<>();
    private final Map<Integer, List<String>> rooms = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    public ChatServer() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
    }

    /** Starts on a free port of 127.0.0.1 and returns once it listens. */
    public static ChatServer startLocal() throws InterruptedException {
        ChatServer server = new ChatServer();
        server.start();
        server.started.await();
        return server;
    }

    /** The address to put in slot 5 of the host setting. */
    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/msg/ws";
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        logins.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject frame = JsonParser.parseString(message).getAsJsonObject();
        String type = frame.has("MessageType") ? frame.get("MessageType").getAsString() : "";
        if ("login".equals(type)) {
            logins.put(conn, frame);
            for (String old : room(planOf(frame)))
                conn.send(old);
            return;
        }
        JsonObject login = logins.get(conn);
        if (login == null)
            return;
        JsonObject out = new JsonObject();
        out.addProperty("uf", login.has("UserIdFrom") ? login.get("UserIdFrom").getAsInt() : 0);
        out.addProperty("uf_n", login.has("UserFlagFrom") ? login.get("UserFlagFrom").getAsString() : "");
        out.addProperty("c", frame.has("Content") ? frame.get("Content").getAsString() : "");
        out.addProperty("mt", type);
        String text = out.toString();
        int plan = planOf(login);
        room(plan).add(text);
        for (Map.Entry<WebSocket, JsonObject> member : logins.entrySet()) {
            if (planOf(member.getValue()) == plan)
                member.getKey().send(text);
        }
    }

    private static int planOf(JsonObject login) {
        return login.has("PlanId") ? login.get("PlanId").getAsInt() : 0;
    }

    private List<String> room(int plan) {
        return rooms.computeIfAbsent(plan, k -> new CopyOnWriteArrayList<String>());
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
