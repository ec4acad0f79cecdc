// Stand-in for the carrier free-flow servers the SDK (com.unicom.xiaowo) calls: the gateway
// (wf-service/proxy/*.do), the province rules (server/store/servicedata.do), the log server
// (logserver/woflow/) and the ShieldServer order pages. One JDK HttpServer on 127.0.0.1 at a free
// port; point the SDK at it with System.setProperty(ServerConfig.SERVER_PROPERTY, url()). It knows
// the subscribers of its network by the address they connect from, and none has a data package
// ordered. What the gateway encrypts it encrypts with the SDK's AesUtils under the key it is started
// with: the app secret the app gives IpFlow.start.
package com.unicom.xiaowo.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.unicom.xiaowo.inner.ipflow.tools.codec.AesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WoGatewayServer {

    // Subscribers on this network by address: phone number, province. Their ordered packages: none.
    private static final String[][] SUBSCRIBERS = {{"127.0.0.1", "18600000000", "北京"}};
    private static final Map<String, List<String>> ORDERS = new HashMap<String, List<String>>();
    // Data packages: pid, name, provinces where it can't be ordered.
    private static final String[][] PRODUCTS = {
            {"wo0101", "视频定向流量包 9元/月", ""},
            {"wo0102", "视频定向流量包 20元/季", "北京,上海"}};
    private static final String[] PAGES = {"order", "unorder", "active", "flowquery"};
    private static final String[] PAGE_TITLES = {"订购免流量包", "退订免流量包", "激活免流量", "流量查询"};

    private final HttpServer server;
    private final String key;
    private final List<JsonObject> logs = new ArrayList<JsonObject>();

    private WoGatewayServer(String key) throws IOException {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wf-service/proxy/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                gateway(exchange);
            }
        });
        server.createContext("/server/store/servicedata.do", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                provinceRules(exchange);
            }
        });
        server.createContext("/logserver/woflow/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                log(exchange);
            }
        });
        server.createContext("/ShieldServer/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                page(exchange);
            }
        });
    }

    public static WoGatewayServer start(String key) throws IOException {
        WoGatewayServer gateway = new WoGatewayServer(key);
        gateway.server.start();
        return gateway;
    }

    /** Base URL, "http://127.0.0.1:<port>/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The ids of the log events received so far. */
    public List<String> events() {
        List<String> ids = new ArrayList<String>();
        synchronized (logs) {
            for (JsonObject event : logs) {
                ids.add(event.get("event").getAsString());
            }
        }
        return ids;
    }

    private void gateway(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonObject body = JsonParser.parseString(readBody(exchange)).getAsJsonObject().getAsJsonObject("body");
        String[] subscriber = name.equals("getPhoneNumByNetInfo.do") || name.equals("getRegionInfo.do")
                ? byAddress(exchange.getRemoteAddress().getAddress().getHostAddress())
                : byPhone(body.has("phone") ? body.get("phone").getAsString() : "");
        JsonObject reply = new JsonObject();
        if (subscriber == null) {
            reply.addProperty("rescode", "0001");
            reply.addProperty("resmsg", "非本网用户");
        } else if (name.equals("getPhoneNumByNetInfo.do")) {
            JsonObject data = new JsonObject();
            data.addProperty("phone", encrypt(subscriber[1]));
            ok(reply).add("data", data);
        } else if (name.equals("getRegionInfo.do")) {
            JsonObject data = new JsonObject();
            data.addProperty("province", subscriber[2]);
            ok(reply).add("data", data);
        } else if (name.equals("getUserFlowInfo.do")) {
            JsonArray data = new JsonArray();
            for (String pid : orders(subscriber[1])) {
                JsonObject order = new JsonObject();
                order.addProperty("pid", pid);
                data.add(order);
            }
            ok(reply).add("data", data);
        } else if ((name.equals("chkUser.do") || name.equals("getServerInfo.do")) && orders(subscriber[1]).isEmpty()) {
            reply.addProperty("rescode", "0002");
            reply.addProperty("resmsg", "无订购关系");
        } else {
            send(exchange, 404, "text/plain", "");
            return;
        }
        send(exchange, 200, "application/json", reply.toString());
    }

    // GET servicedata.do?serviceid=getPidProvinceForbid&usercode=<phone>&cpid=..&appid=..
    private void provinceRules(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String[] subscriber = byPhone(query.containsKey("usercode") ? query.get("usercode") : "");
        JsonObject reply = new JsonObject();
        if (!"getPidProvinceForbid".equals(query.get("serviceid")) || subscriber == null) {
            reply.addProperty("resultcode", "1");
        } else {
            JsonArray data = new JsonArray();
            for (String[] product : PRODUCTS) {
                JsonObject rule = new JsonObject();
                rule.addProperty("pid", product[0]);
                rule.addProperty("pname", subscriber[2]);
                rule.addProperty("canUse", !Arrays.asList(product[2].split(",")).contains(subscriber[2]));
                data.add(rule);
            }
            reply.addProperty("resultcode", "0");
            reply.add("data", data);
        }
        send(exchange, 200, "application/json", reply.toString());
    }

    // POST logserver/woflow/<event id>, the event's fields as JSON: kept in order of arrival.
    private void log(HttpExchange exchange) throws IOException {
        JsonObject event = JsonParser.parseString(readBody(exchange)).getAsJsonObject();
        String path = exchange.getRequestURI().getPath();
        event.addProperty("event", path.substring(path.lastIndexOf('/') + 1));
        synchronized (logs) {
            logs.add(event);
        }
        send(exchange, 200, "application/json", ok(new JsonObject()).toString());
    }

    // GET ShieldServer/<appid>/<order|unorder|active|flowquery>.html?phoneNumber=..&pinfo=[{"pid":..}]:
    // the page lists the packages it offers and reports through the SDK's `xiaowo` bridge; it takes
    // no payment, so its action reports code 1 (not done).
    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int source = Arrays.asList(PAGES).indexOf(path.substring(path.lastIndexOf('/') + 1).replace(".html", ""));
        if (source < 0) {
            send(exchange, 404, "text/plain", "");
            return;
        }
        Map<String, String> query = query(exchange);
        StringBuilder items = new StringBuilder();
        if (query.containsKey("pinfo") && !query.get("pinfo").isEmpty()) {
            for (com.google.gson.JsonElement offer : JsonParser.parseString(query.get("pinfo")).getAsJsonArray()) {
                String pid = offer.getAsJsonObject().get("pid").getAsString();
                for (String[] product : PRODUCTS) {
                    if (product[0].equals(pid)) {
                        items.append("<li>").append(product[1]).append("</li>");
                    }
                }
            }
        }
        String phone = new Gson().toJson(query.containsKey("phoneNumber") ? query.get("phoneNumber") : "");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + PAGE_TITLES[source] + "</title></head><body>"
                + "<h3>" + PAGE_TITLES[source] + "</h3><ul>" + items + "</ul>"
                + "<button onclick='xiaowo.WOSDKJsCallBack(" + source + ", 1, " + phone + ", \"\")'>确定</button>"
                + "<button onclick='xiaowo.closePage(0)'>关闭</button></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html);
    }

    private String[] byAddress(String address) {
        for (String[] subscriber : SUBSCRIBERS) {
            if (subscriber[0].equals(address)) {
                return subscriber;
            }
        }
        return null;
    }

    // The SDK sends the number in clear (11 digits) or encrypted (24 characters).
    private String[] byPhone(String phone) {
        String number = phone.length() == 24 ? decrypt(phone) : phone;
        for (String[] subscriber : SUBSCRIBERS) {
            if (subscriber[1].equals(number)) {
                return subscriber;
            }
        }
        return null;
    }

    private static List<String> orders(String phone) {
        return ORDERS.containsKey(phone) ? ORDERS.get(phone) : new ArrayList<String>();
    }

    private static JsonObject ok(JsonObject reply) {
        reply.addProperty("rescode", "0000");
        reply.addProperty("resmsg", "成功");
        return reply;
    }

    private String encrypt(String text) {
        try {
            return AesUtils.encrypt(text, key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String text) {
        try {
            return AesUtils.decrypt(text, key);
        } catch (Exception e) {
            return "";
        }
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    // The SDK puts the Base64 number in unescaped, so "+" stays a plus.
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
