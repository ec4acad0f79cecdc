// Stands in for the app's backend: the JSON API that api/remote/GN100Api calls through api/ApiHttpClient and
// ui/student_class/http_action/StudentAsycHttpClient, and the web pages, HLS streams, course files, images and
// update APK the app loads. Data comes from backend-data.json beside this file; accounts, SMS codes, sign-ups,
// favourites, comments, notes, orders, memberships, messages and play logs are kept in memory. The request `key`
// is not checked. Orders stay unpaid until a test calls markPaid, but for an order priced 0 (a coupon may bring it
// there), which is settled as it is made. Compiled with the tests and the start only, never into the app.
package com.teldeto.xiaovo.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer {

    static final String DATA_FILE = "stubs/server/com/teldeto/xiaovo/stub/backend-data.json";
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * serveFile answers every img/ path that has no upload with these same bytes. A real image
     * host would give each picture its own content.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer server;
    private String host;
    private JsonObject data;

    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> smsSentAt = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Map<Integer, Integer>> signed = new HashMap<>();
    private final Map<Integer, Set<Integer>> favs = new HashMap<>();
    private final Set<String> teacherFavs = new LinkedHashSet<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> notes = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Map<String, LocalDateTime> memberships = new HashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final List<JsonObject> playLogs = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<Integer, JsonObject> plans = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> planClass = new HashMap<>();
    private final Map<Integer, JsonObject> planCourse = new HashMap<>();
    private int nextId = 5000;

    /** Starts on 127.0.0.1 at the given port (0 = a free one) and returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        load();
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL, e.g. http://127.0.0.1:8080/ (what the app's host setting is pointed at). */
    public String url() {
        return host;
    }

    /** The last SMS code the server sent to a mobile number (with or without +86), or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile(mobile));
    }

    /** Marks an order paid (as the payment provider would): tests call this, and addOrder for an order priced 0. */
    public synchronized boolean markPaid(String orderId) {
        JsonObject o = order(orderId);
        if (o == null || !"initial".equals(s(o, "orderStatus"))) return false;
        o.addProperty("orderStatus", "success");
        int uid = i(o, "uid");
        if (i(o, "objectType") == 11) {
            String key = uid + ":" + s(o, "objectId");
            LocalDateTime from = memberships.containsKey(key) && memberships.get(key).isAfter(LocalDateTime.now())
                    ? memberships.get(key) : LocalDateTime.now();
            memberships.put(key, from.plusDays(i(o, "ext")));
        } else {
            signedOf(uid).put(i(o, "objectId"), i(o, "ext"));
        }
        return true;
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in at " + s.url());
    }

    // ------------------------------------------------------------------ data

    private void load() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("backend-data.json");
        if (in == null) in = new FileInputStream(new File(System.getProperty("xiaovo.stub.data", DATA_FILE)));
        String text = new String(readAll(in), StandardCharsets.UTF_8).replace("${host}", host)
                .replace("${now}", LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
        data = JsonParser.parseString(text).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.add(u);
            for (JsonElement sg : u.getAsJsonArray("signed"))
                signedOf(i(u, "uid")).put(i(sg.getAsJsonObject(), "courseId"), i(sg.getAsJsonObject(), "classId"));
            for (JsonElement f : u.getAsJsonArray("favs")) favsOf(i(u, "uid")).add(f.getAsInt());
        }
        for (JsonElement ce : data.getAsJsonArray("courses")) {
            JsonObject c = ce.getAsJsonObject();
            for (JsonElement cl : c.getAsJsonArray("classes"))
                for (JsonElement pe : cl.getAsJsonObject().getAsJsonArray("plans")) {
                    JsonObject p = pe.getAsJsonObject();
                    plans.put(i(p, "planId"), p);
                    planClass.put(i(p, "planId"), cl.getAsJsonObject());
                    planCourse.put(i(p, "planId"), c);
                }
            for (JsonElement cm : c.getAsJsonArray("comments")) {
                JsonObject m = cm.getAsJsonObject().deepCopy();
                m.addProperty("commentId", nextId++);
                m.addProperty("courseId", i(c, "courseId"));
                m.addProperty("time", at(s(m, "time")).format(DATE_TIME));
                comments.add(m);
            }
        }
        for (JsonElement m : data.getAsJsonArray("messages")) {
            JsonObject msg = m.getAsJsonObject().deepCopy();
            msg.addProperty("insertTime", at(s(msg, "time")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))); // as NewMessageManger parses it
            msg.addProperty("status", "0");
            messages.add(msg);
        }
    }

    /** "<days from today> HH:mm" -> date and time. */
    static LocalDateTime at(String spec) {
        String[] p = spec.trim().split(" ");
        String[] hm = p[1].split(":");
        return LocalDate.now().plusDays(Integer.parseInt(p[0])).atTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
    }

    private JsonObject user(int uid) {
        for (JsonObject u : users) if (i(u, "uid") == uid) return u;
        return null;
    }

    private JsonObject userByLogin(String name) {
        String m = mobile(name);
        for (JsonObject u : users) if (m.equals(s(u, "mobile")) || name.equals(s(u, "name"))) return u;
        return null;
    }

    private Map<Integer, Integer> signedOf(int uid) {
        if (!signed.containsKey(uid)) signed.put(uid, new LinkedHashMap<Integer, Integer>());
        return signed.get(uid);
    }

    private Set<Integer> favsOf(int uid) {
        if (!favs.containsKey(uid)) favs.put(uid, new LinkedHashSet<Integer>());
        return favs.get(uid);
    }

    private List<JsonObject> courses() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("courses")) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject course(int id) {
        for (JsonObject c : courses()) if (i(c, "courseId") == id) return c;
        return null;
    }

    private JsonObject teacher(int id) {
        for (JsonElement e : data.getAsJsonArray("teachers"))
            if (i(e.getAsJsonObject(), "teacherId") == id) return e.getAsJsonObject();
        return null;
    }

    private List<JsonObject> plansOf(JsonObject course) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement cl : course.getAsJsonArray("classes"))
            for (JsonElement p : cl.getAsJsonObject().getAsJsonArray("plans")) l.add(p.getAsJsonObject());
        return l;
    }

    private JsonObject classOf(JsonObject course, int classId) {
        for (JsonElement cl : course.getAsJsonArray("classes"))
            if (i(cl.getAsJsonObject(), "classId") == classId) return cl.getAsJsonObject();
        return null;
    }

    /** 1 not started, 2 on now, 3 finished (recorded lessons are finished). */
    private int planStatus(JsonObject plan) {
        if (i(planCourse.get(i(plan, "planId")), "courseType") == 2) return 3;
        LocalDateTime start = at(s(plan, "start")), now = LocalDateTime.now();
        if (now.isBefore(start)) return 1;
        return now.isBefore(start.plusMinutes(i(plan, "minutes"))) ? 2 : 3;
    }

    private int courseStatus(JsonObject course) {
        int best = 3;
        for (JsonObject p : plansOf(course)) best = Math.min(best, planStatus(p) == 2 ? 0 : planStatus(p));
        return best == 0 ? 2 : best;
    }

    private JsonObject nextPlan(JsonObject course) {
        JsonObject next = null;
        for (JsonObject p : plansOf(course))
            if (planStatus(p) != 3 && (next == null || at(s(p, "start")).isBefore(at(s(next, "start"))))) next = p;
        return next;
    }

    private boolean free(JsonObject course) {
        return Double.parseDouble(s(course, "price")) == 0;
    }

    private int userTotal(JsonObject course) {
        int n = i(course, "userTotal");
        for (Map<Integer, Integer> m : signed.values()) if (m.containsKey(i(course, "courseId"))) n++;
        return n;
    }

    private String avgScore(int courseId) {
        double sum = 0;
        int n = 0;
        for (JsonObject c : comments)
            if (i(c, "courseId") == courseId) { sum += Double.parseDouble(s(c, "score")); n++; }
        return n == 0 ? "0" : String.valueOf(Math.round(sum / n * 10) / 10.0);
    }

    /** Remaining membership days of the user for a course, or -1 when no membership covers it. */
    private long memberDays(int uid, int courseId) {
        long best = -1;
        for (JsonElement e : data.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            LocalDateTime end = memberships.get(uid + ":" + i(m, "memberId"));
            if (end == null) continue;
            for (JsonElement c : m.getAsJsonArray("courseIds"))
                if (c.getAsInt() == courseId) best = Math.max(best, daysLeft(end));
        }
        return best;
    }

    private static long daysLeft(LocalDateTime end) {
        return Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), end.toLocalDate()));
    }

    private boolean canWatch(int uid, JsonObject plan) {
        JsonObject course = planCourse.get(i(plan, "planId"));
        Integer cls = signedOf(uid).get(i(course, "courseId"));
        return free(course) || "1".equals(s(plan, "trySee")) || memberDays(uid, i(course, "courseId")) > 0
                || (cls != null && cls == i(planClass.get(i(plan, "planId")), "classId"));
    }

    private String hlsUrl(int planId, String def) {
        // Signed as the product's addresses are (the download service names its progress file by the part before "?").
        return host + "hls/" + planId + "/" + def + ".m3u8?token=" + md5(planId + def).substring(0, 12);
    }

    private String gradeName(int gradeId) {
        for (JsonElement st : data.getAsJsonArray("interest"))
            for (JsonElement g : st.getAsJsonObject().getAsJsonArray("data"))
                if (i(g.getAsJsonObject(), "id") == gradeId) return s(g.getAsJsonObject(), "name");
        return "";
    }

    private String stageName(int stageId) {
        for (JsonElement st : data.getAsJsonArray("interest"))
            if (i(st.getAsJsonObject(), "id") == stageId) return s(st.getAsJsonObject(), "name");
        return "";
    }

    private String subjectName(int subjectId) {
        for (JsonElement st : data.getAsJsonArray("interest"))
            for (JsonElement g : st.getAsJsonObject().getAsJsonArray("data"))
                for (JsonElement sb : g.getAsJsonObject().getAsJsonArray("data"))
                    if (i(sb.getAsJsonObject(), "id") == subjectId) return s(sb.getAsJsonObject(), "name");
        return "";
    }

    /** One course as the app's list beans read it (search, filter, home, favourites, member lists). */
    private JsonObject courseItem(JsonObject c, int uid) {
        JsonObject t = teacher(i(c, "teacherId"));
        JsonObject next = nextPlan(c);
        JsonObject o = new JsonObject();
        o.addProperty("courseId", i(c, "courseId"));
        o.addProperty("classId", i(c.getAsJsonArray("classes").get(0).getAsJsonObject(), "classId"));
        o.addProperty("courseName", s(c, "courseName"));
        o.addProperty("title", s(c, "courseName"));
        for (String k : new String[]{"courseImg", "imgUrl", "imgurl", "thumbMed", "courseImage"}) o.addProperty(k, s(c, "img"));
        o.addProperty("courseType", i(c, "courseType"));
        o.addProperty("status", courseStatus(c));
        o.addProperty("price", s(c, "price"));
        o.addProperty("feeType", free(c) ? 0 : 1);
        o.addProperty("userTotal", userTotal(c));
        o.addProperty("userNum", String.valueOf(userTotal(c)));
        o.addProperty("subname", s(t, "name"));
        o.addProperty("teacherName", s(t, "name"));
        JsonArray ts = new JsonArray();
        JsonObject tt = new JsonObject();
        tt.addProperty("teacherId", i(t, "teacherId"));
        tt.addProperty("teacherName", s(t, "name"));
        ts.add(tt);
        o.add("teachers", ts);
        o.addProperty("planCount", String.valueOf(plansOf(c).size()));
        o.addProperty("planName", next == null ? "" : s(next, "name"));
        o.addProperty("planTime", next == null ? "" : at(s(next, "start")).format(DateTimeFormatter.ofPattern("MM-dd HH:mm")));
        o.addProperty("isMember", memberDays(uid, i(c, "courseId")) >= 0 ? 1 : 0);
        o.addProperty("score", avgScore(i(c, "courseId")));
        o.addProperty("comment", countComments(i(c, "courseId")));
        o.addProperty("cate", stageName(i(c, "stageId")));
        o.addProperty("grade", gradeName(i(c, "gradeId")));
        o.addProperty("attrName", subjectName(i(c, "subjectId")));
        return o;
    }

    private int countComments(int courseId) {
        int n = 0;
        for (JsonObject c : comments) if (i(c, "courseId") == courseId) n++;
        return n;
    }

    /** One lesson as the timetable, live strip and recently-played lists read it. */
    private JsonObject lessonItem(JsonObject p, int uid, boolean own) {
        JsonObject c = planCourse.get(i(p, "planId"));
        JsonObject cl = planClass.get(i(p, "planId"));
        Integer cls = signedOf(uid).get(i(c, "courseId"));
        boolean sign = cls != null && cls == i(cl, "classId");
        JsonObject o = new JsonObject();
        o.addProperty("courseId", i(c, "courseId"));
        o.addProperty("courseName", s(c, "courseName"));
        o.addProperty("courseImg", s(c, "img"));
        o.addProperty("imgurl", s(c, "img"));
        o.addProperty("courseImage", s(c, "img"));
        o.addProperty("classId", i(cl, "classId"));
        o.addProperty("className", s(cl, "name"));
        o.addProperty("planId", String.valueOf(i(p, "planId")));
        o.addProperty("sectionName", s(p, "name"));
        o.addProperty("sectionDesc", s(p, "desc"));
        o.addProperty("stime", at(s(p, "start")).format(DateTimeFormatter.ofPattern("HH:mm")));
        o.addProperty("price", s(c, "price"));
        o.addProperty("courseType", i(c, "courseType"));
        o.addProperty("status", planStatus(p));
        o.addProperty("trySee", "1".equals(s(p, "trySee")) ? 1 : 0);
        o.addProperty("trys", own ? -1 : "1".equals(s(p, "trySee")) ? 1 : 0);
        o.addProperty("isSign", sign ? 1 : 0);
        o.addProperty("address", s(cl, "address"));
        o.addProperty("userTotal", String.valueOf(userTotal(c)));
        return o;
    }

    private JsonObject loginUser(JsonObject u, int newUser) {
        String token = Long.toHexString(random.nextLong());
        tokens.put(token, i(u, "uid"));
        JsonObject o = new JsonObject();
        o.addProperty("uid", i(u, "uid"));
        o.addProperty("name", s(u, "nickName"));
        o.addProperty("username", s(u, "name"));
        o.addProperty("mobile", s(u, "mobile"));
        o.addProperty("token", token);
        o.addProperty("small", s(u, "image"));
        o.addProperty("medium", s(u, "image"));
        o.addProperty("large", s(u, "image"));
        o.addProperty("real_name", s(u, "realName"));
        o.addProperty("newUser", newUser);
        o.addProperty("country", "中国");
        o.addProperty("countryNumber", "+86");
        o.addProperty("level", i(u, "level"));
        o.addProperty("levelName", s(u, "levelName"));
        o.addProperty("courses", signedOf(i(u, "uid")).size());
        o.add("types", u.get("types"));
        return o;
    }

    private JsonObject order(String orderId) {
        for (JsonObject o : orders)
            if (orderId != null && (orderId.equals(s(o, "orderId")) || orderId.equals(s(o, "outTradeId")))) return o;
        return null;
    }

    // ------------------------------------------------------------------ HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if ("GET".equals(ex.getRequestMethod()) && !path.startsWith("player.plan.info/")) {
                serveFile(ex, path);
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject req = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
            JsonObject p = req.has("params") && req.get("params").isJsonObject() ? req.getAsJsonObject("params") : req;
            int uid = cookieUser(ex);
            for (String k : new String[]{"uid", "userId", "uId", "fkUser"}) if (i(p, k) != 0) uid = i(p, k);
            JsonObject reply = api(ex, path, p, uid);
            if (reply == null) {
                send(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private int cookieUser(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null)
            for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("xiaovo_token") && tokens.containsKey(kv[1])) return tokens.get(kv[1]);
            }
        return 0;
    }

    private JsonObject api(HttpExchange ex, String path, JsonObject p, int uid) {
        JsonObject u = user(uid);
        switch (path) {
            // -------------------------------------------------- account
            case "interface/login": {
                JsonObject found = userByLogin(str(p, "name"));
                if (found == null || !str(p, "password").equals(s(found, "password")) || str(p, "password").isEmpty())
                    return err(1001, "用户名或密码错误");
                return login(ex, found, 0);
            }
            case "interface/login/smsLogin": {
                String m = mobile(str(p, "mobile"));
                if (!checkCode(m, str(p, "verifyCode"))) return err(2003, "验证码错误");
                smsCodes.remove(m);
                JsonObject found = userByLogin(m);
                if (found != null) return login(ex, found, 0);
                return login(ex, newUser(m, "", "用户" + m.substring(Math.max(0, m.length() - 4))), 1);
            }
            case "interface/login/logout": {
                tokens.values().removeAll(Collections.singleton(uid));
                return ok(null);
            }
            case "interface/user/getVerificationCode": {
                String m = mobile(str(p, "mobile")), type = str(p, "type");
                if (!m.matches("1\\d{10}")) return err(2001, "手机号格式不正确");
                if ("1".equals(type) && userByLogin(m) != null) return err(2002, "该手机号已注册");
                if ("2".equals(type) && userByLogin(m) == null) return err(2004, "该手机号未注册");
                Long sent = smsSentAt.get(m);
                if (sent != null && System.currentTimeMillis() - sent < 60000) return err(2009, "验证码已发送，请稍后再试");
                smsCodes.put(m, String.format("%06d", random.nextInt(1000000)));
                smsSentAt.put(m, System.currentTimeMillis());
                return ok(null);
            }
            case "interface/user/checkVerify":
                return checkCode(mobile(str(p, "mobile")), str(p, "verifyCode")) ? ok(null) : err(2003, "验证码错误");
            case "interface/user/registerV2": {
                String m = mobile(str(p, "mobile"));
                if (!checkCode(m, str(p, "verifyCode"))) return err(2003, "验证码错误");
                if (str(p, "password").length() < 6) return err(2005, "密码至少6位");
                JsonObject found = userByLogin(m);
                if ("2".equals(str(p, "type"))) {
                    if (found == null) return err(2004, "该手机号未注册");
                    found.addProperty("password", str(p, "password"));
                } else {
                    if (found != null) return err(2002, "该手机号已注册");
                    newUser(m, str(p, "password"), str(p, "name"));
                }
                smsCodes.remove(m);
                smsSentAt.remove(m);
                return ok(null);
            }
            case "interface/user/GetInfo": {
                if (u == null) return err(1002, "用户不存在");
                JsonObject r = new JsonObject();
                for (String k : new String[]{"address", "nickName", "sex", "birthday", "school", "realName", "grade", "image",
                        "gradeId", "addressId", "mobile", "schoolId", "schoolType"}) r.addProperty(k, str(u, k));
                return ok(r);
            }
            case "interface/user/SetUserInfo": {
                if (u == null) return err(1002, "用户不存在");
                for (String k : new String[]{"nickName", "realName", "birthday", "schoolType"})
                    if (p.has(k)) u.addProperty(k, str(p, k));
                if (p.has("sex")) setNamed(u, "sex", str(p, "sex"), s(data.getAsJsonObject("sexes"), str(p, "sex")));
                if (p.has("grade")) { // a ChoiceGradeActivity code; the school screen sends "-1": no grade
                    String name = s(data.getAsJsonObject("grades"), str(p, "grade"));
                    u.addProperty("gradeId", name == null ? "" : str(p, "grade"));
                    u.addProperty("grade", name == null ? "" : name);
                }
                if (p.has("address")) setNamed(u, "address", str(p, "address"), regionName(i(p, "address")));
                if (p.has("school")) setNamed(u, "school", str(p, "school"), schoolName(str(p, "school")));
                return ok(null);
            }
            case "interface/user/GetScholl": {
                JsonObject d = new JsonObject();
                for (String level : new String[]{"primary", "middle", "height"}) d.add(level, new JsonArray());
                for (JsonElement e : data.getAsJsonArray("schools")) {
                    JsonObject sc = e.getAsJsonObject();
                    String[] ids = str(p, "addressId").split(",");
                    if (!ids[ids.length - 1].equals(s(sc, "addressId"))) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("schoolId", s(sc, "schoolId"));
                    o.addProperty("name", s(sc, "name"));
                    d.getAsJsonArray(s(sc, "level")).add(o);
                }
                JsonObject r = new JsonObject();
                r.add("data", d);
                return ok(r);
            }
            case "interface/user/uploadpic": {
                if (u == null) return err(1002, "用户不存在");
                byte[] img;
                try {
                    img = Base64.getMimeDecoder().decode(str(p, "image"));
                } catch (IllegalArgumentException e) {
                    return err(1003, "图片格式不正确");
                }
                String name = "img/upload-" + uid + "-" + (nextId++) + ".png";
                uploads.put(name, img);
                u.addProperty("image", host + name);
                JsonObject r = new JsonObject();
                r.addProperty("url", host + name);
                return ok(r);
            }
            // -------------------------------------------------- home, config
            case "interface/orgfront/home":
                return ok(homeList(str(p, "condition"), uid));
            case "interface/org/getAppHome":
                return ok(appHome(uid));
            case "interface/org/navigation": {
                JsonArray r = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("navigation")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("navName", s(e.getAsJsonObject(), "navName"));
                    o.addProperty("navUrl", host + "page/" + s(e.getAsJsonObject(), "page"));
                    r.add(o);
                }
                return r.size() == 0 ? err(3002, "暂无导航") : ok(r);
            }
            case "interface/config/getipinfo":
                return ok(data.get("ipinfo"));
            case "interface/config/interest": {
                // The app reads three levels: one top entry (the interest screen takes the first), the stages
                // (tabs' groups, "高中"), their grades ("高一"); the subjects under a grade are left for the filter.
                JsonObject top = new JsonObject();
                top.addProperty("id", "0");
                top.addProperty("name", "中小学");
                top.add("data", data.get("interest"));
                JsonArray r = new JsonArray();
                r.add(top);
                return ok(r);
            }
            case "interface/config/getRegion":
                return ok(data.get("regions"));
            // -------------------------------------------------- mine, favourites
            case "interface/org/studentCourse": {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject c : courses())
                    if (signedOf(uid).containsKey(i(c, "courseId")) || memberDays(uid, i(c, "courseId")) >= 0) mine.add(c);
                int page = Math.max(1, i(p, "page")), length = i(p, "length") > 0 ? i(p, "length") : 10;
                JsonArray list = new JsonArray();
                for (JsonObject c : page(mine, page, length)) {
                    JsonObject o = courseItem(c, uid);
                    long days = memberDays(uid, i(c, "courseId"));
                    o.addProperty("days", Math.max(days, 0));
                    o.addProperty("status", days > 0 ? 1 : 0);
                    o.addProperty("longTime", learnedSeconds(uid, i(c, "courseId")));
                    o.addProperty("noteNum", String.valueOf(countNotes(uid, i(c, "courseId"))));
                    list.add(o);
                }
                JsonObject r = new JsonObject();
                r.add("data", list);
                r.addProperty("pageTotal", pages(mine.size(), length));
                r.addProperty("pageSize", String.valueOf(list.size()));
                r.addProperty("isDayCourse", hasLessonToday(uid) ? 1 : 0);
                return ok(r);
            }
            case "interface/org/myfav": {
                List<JsonObject> list = new ArrayList<>();
                for (int id : favsOf(uid)) if (course(id) != null) list.add(course(id));
                if (list.isEmpty()) return err(3002, "暂无收藏");
                int page = Math.max(1, i(p, "page")), length = i(p, "length") > 0 ? i(p, "length") : 10;
                return ok(pageResult(list, page, length, uid, "totalPage"));
            }
            case "interface/org/addFav":
            case "interface/org/delFav": {
                if (u == null) return err(1002, "请先登录");
                if (course(i(p, "courseId")) == null) return err(3001, "课程不存在");
                if (path.endsWith("addFav")) favsOf(uid).add(i(p, "courseId"));
                else favsOf(uid).remove(i(p, "courseId"));
                return ok(null);
            }
            // -------------------------------------------------- course
            case "interface/course/detail": {
                JsonObject c = course(i(p, "courseId"));
                return c == null ? err(3001, "课程不存在") : ok(detail(c, uid));
            }
            case "interface/user/addReg": {
                JsonObject c = course(i(p, "courseId"));
                if (u == null) return err(1002, "请先登录");
                if (c == null || classOf(c, i(p, "classId")) == null) return err(3001, "班级不存在");
                if (!free(c) && memberDays(uid, i(c, "courseId")) <= 0) return err(2010, "请先购买课程");
                signedOf(uid).put(i(c, "courseId"), i(p, "classId"));
                return ok(null);
            }
            case "interface/course/commentv2": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject cm : comments) if (i(cm, "courseId") == i(p, "courseId")) list.add(cm);
                Collections.reverse(list);
                int page = Math.max(1, i(p, "page")), length = i(p, "length") > 0 ? i(p, "length") : 10;
                JsonArray arr = new JsonArray();
                for (JsonObject cm : page(list, page, length)) arr.add(commentItem(cm));
                JsonObject r = new JsonObject();
                r.addProperty("total", String.valueOf(list.size()));
                r.addProperty("page", String.valueOf(page));
                r.addProperty("totalPage", String.valueOf(pages(list.size(), length)));
                r.add("data", arr);
                return ok(r);
            }
            case "interface/user/delcomment": {
                for (JsonObject cm : comments)
                    if (i(cm, "userId") == uid && i(cm, "courseId") == i(p, "courseId") && i(cm, "planId") == i(p, "planId")) {
                        comments.remove(cm);
                        return ok(null);
                    }
                return err(3001, "评论不存在");
            }
            case "interface/course/AttachList": {
                JsonObject c = course(i(p, "courseId"));
                if (c == null) return err(3001, "课程不存在");
                JsonArray r = new JsonArray();
                for (JsonElement e : c.getAsJsonArray("files")) {
                    JsonObject f = e.getAsJsonObject(), o = new JsonObject();
                    o.addProperty("attachType", i(f, "attachType"));
                    o.addProperty("attachName", s(f, "attachName"));
                    o.addProperty("fileFormat", s(f, "fileFormat"));
                    o.addProperty("fileSize", s(f, "text").getBytes(StandardCharsets.UTF_8).length + "B");
                    o.addProperty("downUrl", host + "files/" + i(c, "courseId") + "/"
                            + java.net.URLEncoder.encode(s(f, "attachName"), StandardCharsets.UTF_8).replace("+", "%20"));
                    r.add(o);
                }
                return ok(r);
            }
            case "interface/plan/GetPlanList": {
                JsonObject c = course(i(p, "courseId"));
                JsonObject cl = c == null ? null : classOf(c, i(p, "classId"));
                if (cl == null) return err(3001, "班级不存在");
                JsonArray d = new JsonArray();
                for (JsonElement e : cl.getAsJsonArray("plans")) {
                    JsonObject pl = e.getAsJsonObject(), o = new JsonObject();
                    o.addProperty("sectionId", s(pl, "sectionId"));
                    o.addProperty("name", s(pl, "name"));
                    o.addProperty("desc", s(pl, "desc"));
                    o.addProperty("status", String.valueOf(planStatus(pl)));
                    o.addProperty("planId", s(pl, "planId"));
                    o.addProperty("playUrl", hlsUrl(i(pl, "planId"), "hd"));
                    o.addProperty("startTime", at(s(pl, "start")).format(DATE_TIME));
                    o.addProperty("videoPublicType", s(pl, "trySee"));
                    d.add(o);
                }
                JsonObject r = new JsonObject();
                r.add("data", d);
                return ok(r);
            }
            case "interface/plan/GetComment": {
                JsonObject cm = planComment(uid, i(p, "planId"));
                if (cm == null) return err(3002, "暂未评价");
                JsonObject r = new JsonObject();
                r.addProperty("content", s(cm, "content"));
                r.addProperty("commentTime", s(cm, "time"));
                r.addProperty("planName", s(plans.get(i(cm, "planId")), "name"));
                for (String k : new String[]{"satisfaction", "conform", "expression"}) r.addProperty(k, cm.has(k) ? s(cm, k) : s(cm, "score"));
                return ok(r);
            }
            case "interface/user/AddComment": {
                JsonObject pl = plans.get(i(p, "planId"));
                if (u == null) return err(1002, "请先登录");
                if (pl == null) return err(3001, "课节不存在");
                if (str(p, "content").trim().isEmpty()) return err(2011, "评价内容不能为空");
                JsonObject cm = planComment(uid, i(p, "planId"));
                if (cm == null) {
                    cm = new JsonObject();
                    cm.addProperty("commentId", nextId++);
                    cm.addProperty("userId", uid);
                    cm.addProperty("planId", i(p, "planId"));
                    cm.addProperty("courseId", i(planCourse.get(i(p, "planId")), "courseId"));
                    comments.add(cm);
                }
                cm.addProperty("content", str(p, "content"));
                cm.addProperty("score", String.valueOf((int) Double.parseDouble(num(str(p, "satisfaction")))));
                for (String k : new String[]{"satisfaction", "conform", "expression"}) cm.addProperty(k, num(str(p, k)));
                cm.addProperty("time", LocalDateTime.now().format(DATE_TIME));
                return ok(loginUser(u, 0));
            }
            case "interface/plan/PlanCommentStatus": {
                JsonObject c = course(i(p, "courseId"));
                JsonObject cl = c == null ? null : classOf(c, i(p, "classId"));
                if (cl == null) return err(3001, "班级不存在");
                JsonArray r = new JsonArray();
                for (JsonElement e : cl.getAsJsonArray("plans")) {
                    JsonObject pl = e.getAsJsonObject();
                    if (planStatus(pl) != 3) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("planId", i(pl, "planId"));
                    o.addProperty("sectoinName", s(pl, "name"));
                    o.addProperty("type", planComment(uid, i(pl, "planId")) == null ? 1 : 0);
                    r.add(o);
                }
                return r.size() == 0 ? err(3002, "暂无可评价的课节") : ok(r);
            }
            // -------------------------------------------------- teacher
            case "interface/teacher/xiaoWoDetail":
                return teacherDetail(p, uid);
            case "interface/teacher/commentv2": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject cm : comments)
                    if (i(course(i(cm, "courseId")), "teacherId") == i(p, "teacherId")) list.add(cm);
                Collections.reverse(list);
                int page = Math.max(1, i(p, "page")), length = i(p, "length") > 0 ? i(p, "length") : 20;
                List<JsonObject> part = page(list, page, length);
                if (part.isEmpty()) return err(3002, "暂无评价");
                JsonArray d = new JsonArray();
                for (JsonObject cm : part) {
                    JsonObject o = commentItem(cm);
                    o.addProperty("course", s(course(i(cm, "courseId")), "courseName"));
                    o.addProperty("class", s(planClass.get(i(cm, "planId")), "name"));
                    o.addProperty("classX", s(planClass.get(i(cm, "planId")), "name"));
                    o.addProperty("section", s(plans.get(i(cm, "planId")), "name"));
                    d.add(o);
                }
                JsonObject r = new JsonObject();
                r.addProperty("total", String.valueOf(list.size()));
                r.addProperty("page", page);
                r.add("data", d);
                return ok(r);
            }
            case "interface/teacher/setFav": {
                if (u == null) return err(1002, "请先登录");
                if (teacher(i(p, "teacherId")) == null) return err(3001, "老师不存在");
                String key = uid + ":" + i(p, "teacherId");
                if (!teacherFavs.remove(key)) teacherFavs.add(key);
                return ok(null);
            }
            // -------------------------------------------------- search
            case "interface.search.courseSearch": {
                String kw = str(p, "keywords").trim();
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : courses())
                    if (!kw.isEmpty() && (s(c, "courseName").contains(kw) || s(teacher(i(c, "teacherId")), "name").contains(kw)
                            || subjectName(i(c, "subjectId")).contains(kw))) list.add(c);
                if (list.isEmpty()) return err(3002, "没有找到相关课程");
                int page = Math.max(1, i(p, "page")), length = i(p, "length") > 0 ? i(p, "length") : 40;
                return ok(pageResult(list, page, length, uid, "totalPage"));
            }
            case "interface.search.coursefilter":
                return ok(filter(p, uid));
            // -------------------------------------------------- play, notes, download
            case "player.plan.log": {
                JsonObject log = p.deepCopy();
                log.addProperty("uid", uid);
                playLogs.add(log);
                return ok(null);
            }
            case "interface/video/GetTeacherPoint": {
                JsonObject pl = plans.get(i(p, "planId"));
                if (pl == null) return err(3001, "课节不存在");
                JsonArray items = new JsonArray();
                int n = 1;
                for (JsonElement e : pl.getAsJsonArray("points")) {
                    JsonObject pt = e.getAsJsonObject().deepCopy();
                    pt.addProperty("id", "t" + i(pl, "planId") + "-" + n++);
                    pt.addProperty("planId", s(pl, "planId"));
                    pt.addProperty("userId", String.valueOf(i(planCourse.get(i(pl, "planId")), "teacherId")));
                    pt.addProperty("createTime", at(s(pl, "start")).format(DATE_TIME)); // made in the lesson
                    pt.addProperty("playTimeFormat", clock(i(pt, "playTimeTmp")));
                    pt.addProperty("playTime", clock(i(pt, "playTimeTmp")));
                    pt.addProperty("playTimeTmpHandle", s(pt, "playTimeTmp"));
                    pt.addProperty("videoStatus", "1");
                    pt.addProperty("status", "1");
                    items.add(pt);
                }
                JsonObject r = new JsonObject();
                r.add("items", items);
                return ok(r);
            }
            case "interface/note/NoteList": {
                JsonArray items = new JsonArray();
                for (JsonObject nt : notes)
                    if (i(nt, "uid") == uid && i(nt, "planId") == i(p, "planId")
                            && (str(p, "videoStatus").isEmpty() || str(p, "videoStatus").equals(s(nt, "videoStatus")))) items.add(noteItem(nt));
                JsonObject r = new JsonObject();
                r.add("items", items);
                return ok(r);
            }
            case "interface/note/noteAdd": {
                JsonObject pl = plans.get(i(p, "planId"));
                if (u == null) return err(1002, "请先登录");
                if (pl == null) return err(3001, "课节不存在");
                JsonObject nt = new JsonObject();
                nt.addProperty("id", String.valueOf(nextId++));
                nt.addProperty("uid", uid);
                nt.addProperty("planId", i(pl, "planId"));
                nt.addProperty("courseId", i(planCourse.get(i(pl, "planId")), "courseId"));
                nt.addProperty("classId", i(planClass.get(i(pl, "planId")), "classId"));
                nt.addProperty("createTime", LocalDateTime.now().format(DATE_TIME));
                notes.add(nt);
                return ok(saveNote(nt, p));
            }
            case "interface/note/updateNote": {
                JsonObject nt = note(uid, str(p, "noteId"));
                return nt == null ? err(3001, "笔记不存在") : ok(saveNote(nt, p));
            }
            case "interface/note/UpdateNote": {
                JsonObject nt = note(uid, str(p, "noteId"));
                if (nt == null) return err(3001, "笔记不存在");
                if (str(p, "content").length() > 100) return err(2054, "笔记内容不能超过100字");
                nt.addProperty("content", str(p, "content"));
                nt.addProperty("lastUpdated", LocalDateTime.now().format(DATE_TIME));
                return ok(null);
            }
            case "interface/note/DelNote": {
                JsonObject nt = note(uid, str(p, "noteId"));
                if (nt == null) return err(3001, "笔记不存在");
                notes.remove(nt);
                return ok(null);
            }
            case "interface/note/GetDetailNoteList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject nt : notes)
                    if (i(nt, "uid") == uid && (i(p, "classId") == 0 || i(nt, "classId") == i(p, "classId"))
                            && (i(p, "planId") == 0 || i(nt, "planId") == i(p, "planId"))) list.add(nt);
                int page = Math.max(1, i(p, "page")), length = 20;
                JsonArray items = new JsonArray();
                for (JsonObject nt : page(list, page, length)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", s(nt, "id"));
                    o.addProperty("planId", s(nt, "planId"));
                    o.addProperty("content", s(nt, "content"));
                    o.addProperty("selectName", s(plans.get(i(nt, "planId")), "name"));
                    o.addProperty("playTimeTmpHandle", s(nt, "playTimeTmp"));
                    o.addProperty("playTimeFormat", clock(i(nt, "playTimeTmp")));
                    o.addProperty("tailor", s(planCourse.get(i(nt, "planId")), "img"));
                    o.addProperty("hidden", "0");
                    o.addProperty("date", s(nt, "createTime").substring(0, 10));
                    o.addProperty("time", s(nt, "createTime"));
                    items.add(o);
                }
                JsonObject r = new JsonObject();
                r.addProperty("pageSize", length);
                r.addProperty("page", page);
                r.addProperty("totalPage", (list.size() + length - 1) / length); // no notes: 0 pages
                r.addProperty("totalSize", String.valueOf(list.size()));
                r.add("items", items);
                return ok(r);
            }
            case "interface/plan/DownLoadUrl": {
                JsonObject pl = plans.get(i(p, "planId"));
                if (pl == null) return err(3001, "课节不存在");
                if (!canWatch(uid, pl)) return err(2010, "请先报名课程");
                if (planStatus(pl) != 3) return err(2012, "课节尚未结束，暂不能下载");
                JsonArray r = new JsonArray();
                String[][] defs = {{"hd", "高清"}, {"sd", "标清"}};
                for (String[] d : defs) {
                    JsonObject o = new JsonObject();
                    o.addProperty("clear", d[1]);
                    o.addProperty("url", hlsUrl(i(pl, "planId"), d[0]));
                    r.add(o);
                }
                return ok(r);
            }
            // -------------------------------------------------- orders, members, payment
            case "interface/user/order": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : orders)
                    if (i(o, "uid") == uid && (str(p, "status").isEmpty() || "all".equals(str(p, "status")) || str(p, "status").equals(s(o, "orderStatus")))) list.add(o);
                Collections.reverse(list);
                if (list.isEmpty()) return err(3002, "暂无订单");
                int page = Math.max(1, i(p, "page")), length = i(p, "length") > 0 ? i(p, "length") : 20;
                JsonArray d = new JsonArray();
                for (JsonObject o : page(list, page, length)) d.add(o);
                JsonObject r = new JsonObject();
                r.addProperty("page", page);
                r.addProperty("total", list.size());
                r.addProperty("totalPage", pages(list.size(), length));
                r.add("data", d);
                return ok(r);
            }
            case "interface/user/delorder":
            case "interface/user/orderstatus": {
                JsonObject o = order(str(p, "orderId"));
                if (o == null || i(o, "uid") != uid) return err(3001, "订单不存在");
                if (path.endsWith("delorder")) {
                    if ("initial".equals(s(o, "orderStatus"))) return err(2013, "请先取消订单");
                    orders.remove(o);
                } else {
                    if (!"initial".equals(s(o, "orderStatus"))) return err(2013, "订单无法取消");
                    o.addProperty("orderStatus", "cancel");
                }
                return ok(null);
            }
            case "interface/member/core":
                return memberCore(uid);
            case "interface/member/courseList":
                return memberCourses(p, uid);
            case "interface/user/orderInfo": {
                JsonObject info = orderObject(i(p, "objectType"), i(p, "objectId"), i(p, "ext"));
                if (info == null) return err(3001, "商品不存在");
                if (i(p, "objectType") != 11 && signedOf(uid).containsKey(i(p, "objectId"))) return err(2014, "您已报名该课程");
                return ok(info);
            }
            case "interface/user/addOrderV2":
                return addOrder(p, uid);
            case "interface/user/checkorder": {
                JsonObject o = order(str(p, "uniqueOrderId"));
                if (o == null) return err(3001, "订单不存在");
                if ("success".equals(s(o, "orderStatus"))) return err(2015, "订单已支付");
                if (!"initial".equals(s(o, "orderStatus"))) return err(2016, "订单已取消或过期");
                return ok(null);
            }
            case "interface/user/checkAlipay": {
                JsonObject o = order(str(p, "orderId"));
                if (o == null || !"initial".equals(s(o, "orderStatus"))) return err(3001, "订单不存在或不可支付");
                String info = "out_trade_no=" + s(o, "outTradeId") + "&subject=" + str(p, "title") + "&total_fee=" + s(o, "price");
                JsonObject r = new JsonObject();
                r.addProperty("orderInfo", info);
                r.addProperty("sign", md5(info));
                return ok(r);
            }
            case "interface/user/getunipayCode": {
                double price;
                try {
                    price = Double.parseDouble(str(p, "scode"));
                } catch (NumberFormatException e) {
                    return err(2017, "价格不正确");
                }
                if (price <= 0 || price >= 1000) return err(2018, "该价格不支持话费支付");
                JsonObject r = new JsonObject();
                r.addProperty("scode", "XW" + i(p, "type") + String.format("%03d", (int) Math.round(price)));
                r.addProperty("num", String.valueOf(nextId++));
                return ok(r);
            }
            case "interface/course/getUnipayStatus": {
                JsonObject o = order(str(p, "orderId"));
                if (o == null) return err(3001, "订单不存在");
                JsonObject r = new JsonObject();
                r.addProperty("status", "success".equals(s(o, "orderStatus")) ? "00000" : "10001");
                return ok(r);
            }
            case "interface/user/checkCode": {
                for (JsonElement e : data.getAsJsonArray("coupons")) {
                    JsonObject cp = e.getAsJsonObject();
                    if (str(p, "code").equalsIgnoreCase(s(cp, "code")) && (i(cp, "courseId") == 0 || i(cp, "courseId") == i(p, "courseId"))) {
                        JsonObject r = new JsonObject();
                        r.addProperty("code", s(cp, "code"));
                        r.addProperty("disCodeId", s(cp, "codeId"));
                        r.addProperty("disPirce", cp.get("disPirce").getAsDouble());
                        r.addProperty("useLimit", s(cp, "useLimit"));
                        return ok(r);
                    }
                }
                return err(2019, "优惠码无效");
            }
            // -------------------------------------------------- messages
            case "interface/org/msgNum":
            case "interface/org/courseNum": {
                String kind = path.endsWith("msgNum") ? "dialog" : "course";
                int n = 0;
                for (JsonObject m : messages) if (i(m, "userToId") == uid && "0".equals(s(m, "status")) && kind.equals(s(m, "kind"))) n++;
                JsonObject r = new JsonObject();
                r.addProperty("msgNum", String.valueOf(n));
                return ok(r);
            }
            case "interface/message/getdialoglistV2": {
                JsonArray r = new JsonArray();
                for (JsonObject m : messages)
                    if (i(m, "userToId") == uid && i(m, "id") > i(p, "maxId")) {
                        JsonObject o = new JsonObject();
                        for (String k : new String[]{"id", "userFromId", "userFromName", "userFromImage", "userToId", "content", "insertTime", "status"})
                            o.add(k, m.get(k));
                        o.addProperty("userToName", s(u, "nickName"));
                        o.addProperty("userToImage", s(u, "image"));
                        o.addProperty("maxId", i(m, "id"));
                        m.addProperty("status", "1");
                        r.add(o);
                    }
                return ok(r);
            }
            // -------------------------------------------------- timetable (school portal)
            case "interface/student/myTable": {
                if (u == null) return err(1002, "请先登录");
                String start = str(p, "startTime").split(" ")[0], end = str(p, "endTime").split(" ")[0];
                boolean padded = !unpadded(start) && !unpadded(end);
                JsonArray r = new JsonArray();
                for (LocalDate d = day(start); !d.isAfter(day(end)); d = d.plusDays(1)) {
                    JsonArray list = new JsonArray();
                    for (JsonObject pl : plans.values()) {
                        JsonObject c = planCourse.get(i(pl, "planId"));
                        Integer cls = signedOf(uid).get(i(c, "courseId"));
                        if (cls != null && cls == i(planClass.get(i(pl, "planId")), "classId") && at(s(pl, "start")).toLocalDate().equals(d))
                            list.add(lessonItem(pl, uid, true));
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("time", padded ? d.format(DATE) : d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth());
                    o.add("data", list);
                    r.add(o);
                }
                return ok(r);
            }
            case "interface/plan/LiveTable": {
                JsonArray r = new JsonArray();
                for (int n = -1; n <= 5; n++) {
                    LocalDate d = LocalDate.now().plusDays(n);
                    JsonArray list = new JsonArray();
                    for (JsonObject pl : plans.values())
                        if (i(planCourse.get(i(pl, "planId")), "courseType") != 2 && at(s(pl, "start")).toLocalDate().equals(d))
                            list.add(lessonItem(pl, uid, false));
                    JsonObject o = new JsonObject();
                    o.addProperty("time", d.format(DATE));
                    o.add("data", list);
                    r.add(o);
                }
                return ok(r);
            }
            // -------------------------------------------------- version
            case "interface/version/xiaowo": {
                JsonObject latest = null;
                for (JsonElement e : data.getAsJsonArray("versions"))
                    if (latest == null || i(e.getAsJsonObject(), "versionCode") > i(latest, "versionCode")) latest = e.getAsJsonObject();
                String apk = host + "download/xiaovo-" + s(latest, "versionName") + ".apk";
                JsonObject dl = new JsonObject();
                dl.addProperty("debug", apk);
                dl.addProperty("release", apk);
                JsonObject r = new JsonObject();
                r.addProperty("versionCode", i(latest, "versionCode"));
                r.addProperty("versionName", s(latest, "versionName"));
                r.add("download", dl);
                r.addProperty("force", i(latest, "force"));
                r.addProperty("description", s(latest, "description"));
                return ok(r);
            }
            default:
                if (path.startsWith("player.plan.info/")) return planInfo(path.substring("player.plan.info/".length()), cookieUser(ex));
                return null;
        }
    }

    private JsonObject login(HttpExchange ex, JsonObject u, int newUser) {
        JsonObject user = loginUser(u, newUser);
        ex.getResponseHeaders().add("Set-Cookie", "xiaovo_token=" + s(user, "token") + "; Path=/");
        return ok(user);
    }

    private JsonObject newUser(String mobile, String password, String nick) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", nextId++);
        u.addProperty("name", mobile);
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("nickName", nick);
        u.addProperty("realName", "");
        u.addProperty("image", host + "img/avatar-default.png");
        u.addProperty("level", 1);
        u.addProperty("levelName", "书生");
        JsonObject types = new JsonObject();
        types.addProperty("student", true);
        types.addProperty("teacher", false);
        types.addProperty("organization", false);
        u.add("types", types);
        users.add(u);
        return u;
    }

    private boolean checkCode(String mobile, String code) {
        return code != null && !code.isEmpty() && code.equals(smsCodes.get(mobile));
    }

    private void setNamed(JsonObject u, String key, String value, String name) {
        if (name != null && !name.isEmpty()) {
            u.addProperty(key + "Id", value);
            u.addProperty(key, name);
        } else {
            u.addProperty(key, value);
        }
    }

    private String regionName(int id) {
        for (JsonElement e : data.getAsJsonArray("regions"))
            if (i(e.getAsJsonObject(), "id") == id && id != 0) return s(e.getAsJsonObject(), "name");
        return null;
    }

    private String schoolName(String id) {
        for (JsonElement e : data.getAsJsonArray("schools"))
            if (id.equals(s(e.getAsJsonObject(), "schoolId"))) return s(e.getAsJsonObject(), "name");
        return null;
    }

    private JsonObject commentItem(JsonObject cm) {
        JsonObject author = user(i(cm, "userId"));
        JsonObject o = new JsonObject();
        o.addProperty("commentId", s(cm, "commentId"));
        o.addProperty("planId", s(cm, "planId"));
        o.addProperty("sectionName", s(plans.get(i(cm, "planId")), "name"));
        o.addProperty("className", s(planClass.get(i(cm, "planId")), "name"));
        o.addProperty("userId", s(cm, "userId"));
        o.addProperty("content", s(cm, "content"));
        o.addProperty("time", s(cm, "time"));
        o.addProperty("score", s(cm, "score"));
        o.addProperty("studentScore", s(cm, "score"));
        o.addProperty("userName", s(author, "nickName"));
        o.addProperty("userImage", s(author, "image"));
        return o;
    }

    private JsonObject planComment(int uid, int planId) {
        for (JsonObject cm : comments) if (i(cm, "userId") == uid && i(cm, "planId") == planId) return cm;
        return null;
    }

    private JsonObject note(int uid, String noteId) {
        for (JsonObject nt : notes) if (i(nt, "uid") == uid && s(nt, "id").equals(noteId)) return nt;
        return null;
    }

    private JsonObject saveNote(JsonObject nt, JsonObject p) {
        nt.addProperty("content", str(p, "content").isEmpty() ? "重点" : str(p, "content"));
        nt.addProperty("playTimeTmp", String.valueOf(i(p, "playTimeTmp")));
        nt.addProperty("videoStatus", str(p, "videoStatus"));
        nt.addProperty("lastUpdated", LocalDateTime.now().format(DATE_TIME));
        JsonObject r = new JsonObject();
        r.addProperty("noteId", s(nt, "id"));
        r.addProperty("playTimeFormat", clock(i(nt, "playTimeTmp")));
        r.addProperty("playTimeTmp", s(nt, "playTimeTmp"));
        r.addProperty("playTimeTmpHandle", s(nt, "playTimeTmp"));
        return r;
    }

    private JsonObject noteItem(JsonObject nt) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "planId", "courseId", "content", "playTimeTmp", "videoStatus", "createTime", "lastUpdated"})
            o.addProperty(k, s(nt, k));
        o.addProperty("userId", s(nt, "uid"));
        o.addProperty("status", s(nt, "videoStatus"));
        o.addProperty("playTimeTmpHandle", s(nt, "playTimeTmp"));
        o.addProperty("playTime", clock(i(nt, "playTimeTmp")));
        o.addProperty("playTimeFormat", clock(i(nt, "playTimeTmp")));
        o.addProperty("position", i(nt, "playTimeTmp"));
        return o;
    }

    private int countNotes(int uid, int courseId) {
        int n = 0;
        for (JsonObject nt : notes) if (i(nt, "uid") == uid && i(nt, "courseId") == courseId) n++;
        return n;
    }

    /** Seconds watched: the play logs the player posted for this user's lessons of the course. */
    private long learnedSeconds(int uid, int courseId) {
        long sum = 0;
        for (JsonObject log : playLogs)
            if (i(log, "uid") == uid && plans.containsKey(i(log, "planId")) && i(planCourse.get(i(log, "planId")), "courseId") == courseId)
                sum += i(log, "duration");
        return sum;
    }

    private boolean hasLessonToday(int uid) {
        for (JsonObject pl : plans.values()) {
            Integer cls = signedOf(uid).get(i(planCourse.get(i(pl, "planId")), "courseId"));
            if (cls != null && cls == i(planClass.get(i(pl, "planId")), "classId") && at(s(pl, "start")).toLocalDate().equals(LocalDate.now()))
                return true;
        }
        return false;
    }

    private JsonObject detail(JsonObject c, int uid) {
        int courseId = i(c, "courseId");
        JsonObject t = teacher(i(c, "teacherId"));
        Integer cls = signedOf(uid).get(courseId);
        JsonObject r = new JsonObject();
        r.addProperty("courseId", courseId);
        r.addProperty("courseName", s(c, "courseName"));
        r.addProperty("price", s(c, "price"));
        r.addProperty("feeType", free(c) ? "0" : "1");
        r.addProperty("isFree", free(c) ? "0" : "1");
        r.addProperty("isFav", favsOf(uid).contains(courseId) ? "1" : "0");
        r.addProperty("scope", avgScore(courseId));
        r.addProperty("avgScore", avgScore(courseId));
        r.addProperty("commentNum", String.valueOf(countComments(courseId)));
        r.addProperty("desc", s(c, "desc"));
        r.addProperty("imgurl", s(c, "img"));
        r.addProperty("userTotal", userTotal(c));
        r.addProperty("status", String.valueOf(courseStatus(c)));
        r.addProperty("decurl", "interface/course/intro?courseId=" + courseId);
        r.addProperty("shareUrl", host + "interface/course/intro/" + courseId); // the app appends "/?apptype=xiaowo"
        r.addProperty("shareContent", s(c, "courseName") + " - " + s(c, "desc"));
        String trySee = "0";
        JsonArray classList = new JsonArray();
        for (JsonElement ce : c.getAsJsonArray("classes")) {
            JsonObject cl = ce.getAsJsonObject(), o = new JsonObject();
            o.addProperty("classId", i(cl, "classId"));
            o.addProperty("name", s(cl, "name"));
            o.addProperty("isSign", cls != null && cls == i(cl, "classId") ? "1" : "0");
            o.addProperty("courseType", i(c, "courseType"));
            o.addProperty("userName", s(t, "name"));
            o.addProperty("address", s(cl, "address"));
            o.addProperty("desc", s(cl, "desc"));
            o.addProperty("checkSign", "1");
            JsonArray planList = new JsonArray();
            for (JsonElement pe : cl.getAsJsonArray("plans")) {
                JsonObject pl = pe.getAsJsonObject(), po = new JsonObject();
                LocalDateTime start = at(s(pl, "start"));
                if ("1".equals(s(pl, "trySee"))) trySee = "1";
                po.addProperty("planId", s(pl, "planId"));
                po.addProperty("name", s(pl, "name"));
                po.addProperty("videoId", i(pl, "planId"));
                po.addProperty("trySee", s(pl, "trySee"));
                po.addProperty("startTime", start.format(DATE_TIME));
                po.addProperty("endTime", start.plusMinutes(i(pl, "minutes")).format(DATE_TIME));
                po.addProperty("isStudy", studied(uid, i(pl, "planId")) ? "1" : "0");
                po.addProperty("status", planStatus(pl));
                po.addProperty("duration", clock(i(pl, "minutes") * 60));
                po.addProperty("totalTime", String.valueOf(i(pl, "minutes") * 60));
                po.addProperty("desc", s(pl, "desc"));
                po.addProperty("hideVideo", 0);
                JsonArray downUrls = new JsonArray();
                if (planStatus(pl) == 3) {
                    for (String[] def : new String[][]{{"hd", "高清"}, {"sd", "标清"}}) {
                        JsonObject d = new JsonObject();
                        d.addProperty("clear", def[1]);
                        d.addProperty("url", hlsUrl(i(pl, "planId"), def[0]));
                        downUrls.add(d);
                    }
                }
                po.add("downUrl", downUrls);
                planList.add(po);
            }
            o.add("section", planList);
            classList.add(o);
        }
        r.addProperty("trySee", trySee);
        r.add("class", classList);
        JsonObject rec = new JsonObject();
        rec.addProperty("planId", ""); // the app reads recodeText.planId unchecked: empty until the pupil has played a lesson
        r.add("recodeText", rec);
        for (int n = playLogs.size() - 1; n >= 0; n--) {
            JsonObject log = playLogs.get(n);
            JsonObject pl = plans.get(i(log, "planId"));
            if (i(log, "uid") == uid && pl != null && planCourse.get(i(pl, "planId")) == c) {
                rec.addProperty("planId", s(pl, "planId"));
                rec.addProperty("name", s(pl, "name"));
                rec.addProperty("planName", s(pl, "name"));
                rec.addProperty("playTime", String.valueOf(i(log, "duration")));
                break;
            }
        }
        return r;
    }

    private boolean studied(int uid, int planId) {
        for (JsonObject log : playLogs) if (i(log, "uid") == uid && i(log, "planId") == planId) return true;
        return false;
    }

    private JsonObject planInfo(String planId, int uid) {
        JsonObject pl = plans.get(parseInt(planId));
        JsonObject r = new JsonObject();
        if (pl == null) {
            JsonObject e = new JsonObject();
            e.addProperty("code", "-410");
            e.addProperty("msg", "课节不存在");
            r.addProperty("code", -410);
            r.add("error", e);
            return r;
        }
        JsonObject c = planCourse.get(i(pl, "planId"));
        JsonObject plan = new JsonObject();
        plan.addProperty("planId", s(pl, "planId"));
        plan.addProperty("classId", i(planClass.get(i(pl, "planId")), "classId"));
        plan.addProperty("courseId", i(c, "courseId"));
        plan.addProperty("teacherId", i(c, "teacherId"));
        plan.addProperty("status", planStatus(pl));
        plan.addProperty("startTime", at(s(pl, "start")).format(DATE_TIME));
        r.add("plan", plan);
        JsonObject section = new JsonObject();
        section.addProperty("name", s(pl, "name"));
        section.addProperty("desc", s(pl, "desc"));
        r.add("section", section);
        JsonObject course = new JsonObject();
        course.addProperty("courseId", i(c, "courseId"));
        course.addProperty("title", s(c, "courseName"));
        r.add("course", course);
        if (!canWatch(uid, pl)) {
            JsonObject e = new JsonObject();
            e.addProperty("code", "-411");
            e.addProperty("msg", "请先报名课程");
            r.addProperty("code", -411);
            r.add("error", e);
            return r;
        }
        r.addProperty("code", 0);
        r.addProperty("playmode", i(c, "courseType") == 1 && planStatus(pl) == 2 ? "live" : "hls"); // PlayVideoActivity: not hls = live
        r.addProperty("default_clear", "高清");
        r.addProperty("logUrl", host + "player.plan.log");
        JsonObject hls = new JsonObject();
        hls.addProperty("url", host + "hls/");
        JsonArray detail = new JsonArray(), streams = new JsonArray();
        String[][] defs = {{"hd", "高清"}, {"sd", "标清"}};
        for (String[] d : defs) {
            JsonObject o = new JsonObject();
            o.addProperty("name", d[1]);
            o.addProperty("stream", i(pl, "planId") + "/" + d[0] + ".m3u8");
            o.addProperty("keyName", "token");
            o.addProperty("keyValue", md5(pl.get("planId") + d[0]).substring(0, 12));
            detail.add(o);
            JsonObject st = new JsonObject();
            st.addProperty("name", d[1]);
            st.addProperty("url", hlsUrl(i(pl, "planId"), d[0]));
            streams.add(st);
        }
        hls.add("detail", detail);
        r.add("hls", hls);
        r.add("stream", streams);
        return r;
    }

    private JsonObject homeList(String condition, int uid) {
        String[] parts = condition == null ? new String[0] : condition.split(",");
        int addressId = parts.length > 0 ? parseInt(parts[0]) : 0;
        Set<Integer> interests = new LinkedHashSet<>();
        for (int n = 1; n < parts.length; n++) if (parseInt(parts[n]) != 0) interests.add(parseInt(parts[n]));
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject c : courses())
            if ((i(c, "addressId") == 0 || addressId == 0 || i(c, "addressId") == addressId)
                    && (interests.isEmpty() || interests.contains(i(c, "gradeId")) || interests.contains(i(c, "stageId")) || interests.contains(i(c, "subjectId"))))
                matched.add(c);
        JsonObject r = new JsonObject();
        r.add("banners", data.get("banners"));
        r.add("specials", data.get("specials"));
        JsonArray types = new JsonArray();
        for (JsonElement st : data.getAsJsonArray("interest"))
            for (JsonElement g : st.getAsJsonObject().getAsJsonArray("data")) {
                boolean any = false;
                for (JsonObject c : courses()) any |= i(c, "gradeId") == i(g.getAsJsonObject(), "id");
                if (!any) continue;
                JsonObject t = new JsonObject();
                t.addProperty("id", s(st.getAsJsonObject(), "id") + "," + s(g.getAsJsonObject(), "id"));
                t.addProperty("name", s(g.getAsJsonObject(), "name"));
                t.addProperty("img", host + "img/type-" + s(g.getAsJsonObject(), "id") + ".png");
                types.add(t);
            }
        r.add("types", types);
        List<JsonObject> byUsers = new ArrayList<>(matched);
        byUsers.sort(Comparator.comparingInt(this::userTotal).reversed());
        JsonArray select = new JsonArray();
        for (JsonObject c : byUsers.subList(0, Math.min(2, byUsers.size()))) select.add(courseItem(c, uid));
        r.add("selectCourses", select);
        JsonArray lives = new JsonArray();
        for (int n = 0; n <= 6; n++) {
            LocalDate d = LocalDate.now().plusDays(n);
            JsonArray list = new JsonArray();
            for (JsonObject pl : plans.values())
                if (i(planCourse.get(i(pl, "planId")), "courseType") == 1 && at(s(pl, "start")).toLocalDate().equals(d))
                    list.add(lessonItem(pl, uid, false));
            if (list.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("time", d.format(DateTimeFormatter.ofPattern("MM-dd")));
            o.add("list", list);
            lives.add(o);
        }
        r.add("lives", lives);
        JsonArray recommends = new JsonArray();
        for (JsonElement st : data.getAsJsonArray("interest")) {
            JsonArray list = new JsonArray();
            for (JsonObject c : matched) if (i(c, "stageId") == i(st.getAsJsonObject(), "id")) list.add(courseItem(c, uid));
            if (list.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("name", s(st.getAsJsonObject(), "name") + "精选");
            o.addProperty("url", host + "page/news");
            o.add("list", list);
            recommends.add(o);
        }
        r.add("recommends", recommends);
        JsonArray teachers = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("teachers")) {
            JsonObject t = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("teacherId", i(t, "teacherId"));
            o.addProperty("teacherName", s(t, "name"));
            o.addProperty("teahcerImg", s(t, "thumbMed"));
            o.addProperty("years", s(t, "years"));
            o.addProperty("subject_name", s(t, "subject"));
            o.addProperty("avg_score", teacherScore(i(t, "teacherId")));
            teachers.add(o);
        }
        r.add("teachers", teachers);
        return r;
    }

    private JsonObject appHome(int uid) {
        JsonObject r = new JsonObject();
        JsonArray ad = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banners")) {
            JsonObject o = new JsonObject();
            o.addProperty("url", s(e.getAsJsonObject(), "url"));
            o.addProperty("imgurl", s(e.getAsJsonObject(), "imgurl"));
            o.addProperty("name", "");
            ad.add(o);
        }
        r.add("ad", ad);
        JsonArray special = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("specials")) {
            JsonObject sp = e.getAsJsonObject(), o = new JsonObject();
            o.addProperty("specialId", s(sp, "specialId"));
            o.addProperty("spcialName", s(sp, "specialName"));
            o.addProperty("specialImg", s(sp, "specialImg"));
            o.addProperty("specialUrl", s(sp, "specialUlr"));
            special.add(o);
        }
        r.add("special", special);
        JsonArray hotTypes = new JsonArray(), groups = new JsonArray();
        for (JsonElement st : data.getAsJsonArray("interest")) {
            JsonObject t = new JsonObject();
            t.addProperty("id", s(st.getAsJsonObject(), "id"));
            t.addProperty("name", s(st.getAsJsonObject(), "name"));
            hotTypes.add(t);
            JsonArray list = new JsonArray();
            for (JsonObject c : courses()) if (i(c, "stageId") == i(st.getAsJsonObject(), "id")) list.add(courseItem(c, uid));
            if (list.size() == 0) continue;
            JsonObject g = new JsonObject();
            g.addProperty("id", s(st.getAsJsonObject(), "id"));
            g.addProperty("name", s(st.getAsJsonObject(), "name"));
            g.addProperty("pId", "0");
            g.add("list", list);
            groups.add(g);
        }
        r.add("secondIds", hotTypes);
        r.add("thirdIds", groups);
        r.add("recommends", groups);
        JsonArray liveList = new JsonArray();
        JsonObject today = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject pl : plans.values())
            if (i(planCourse.get(i(pl, "planId")), "courseType") == 1 && at(s(pl, "start")).toLocalDate().equals(LocalDate.now()))
                list.add(lessonItem(pl, uid, false));
        today.addProperty("time", LocalDate.now().format(DATE));
        today.add("list", list);
        liveList.add(today);
        r.add("liveList", liveList);
        return r;
    }

    private String teacherScore(int teacherId) {
        double sum = 0;
        int n = 0;
        for (JsonObject cm : comments)
            if (i(course(i(cm, "courseId")), "teacherId") == teacherId) { sum += Double.parseDouble(s(cm, "score")); n++; }
        return n == 0 ? "0" : String.valueOf(Math.round(sum / n * 10) / 10.0);
    }

    private JsonObject teacherDetail(JsonObject p, int uid) {
        JsonObject t = teacher(i(p, "teacherId"));
        if (t == null) return err(3001, "老师不存在");
        List<JsonObject> mine = new ArrayList<>();
        int minutes = 0, users = 0;
        JsonArray tryPlans = new JsonArray();
        for (JsonObject c : courses())
            if (i(c, "teacherId") == i(t, "teacherId")) {
                mine.add(c);
                users += userTotal(c);
                for (JsonObject pl : plansOf(c)) {
                    minutes += i(pl, "minutes");
                    if ("1".equals(s(pl, "trySee"))) {
                        JsonObject o = lessonItem(pl, uid, false);
                        o.addProperty("thumbMed", s(c, "img"));
                        tryPlans.add(o);
                    }
                }
            }
        int page = Math.max(1, i(p, "page")), length = i(p, "length") > 0 ? i(p, "length") : 20;
        List<JsonObject> part = page(mine, page, length);
        if (page > 1 && part.isEmpty()) return err(3002, "没有更多数据");
        JsonObject info = new JsonObject();
        for (String k : new String[]{"name", "thumbMed", "years", "subject", "title", "college", "address", "taughtGrade", "desc"})
            info.addProperty(k, s(t, k));
        info.addProperty("teacherId", i(t, "teacherId"));
        info.addProperty("userTotal", users);
        info.addProperty("courseCount", mine.size());
        info.addProperty("courseTotalTime", String.valueOf(minutes / 60));
        info.addProperty("isFav", teacherFavs.contains(uid + ":" + i(t, "teacherId")) ? 1 : 0);
        info.addProperty("score", Double.parseDouble(teacherScore(i(t, "teacherId"))));
        JsonArray list = new JsonArray();
        for (JsonObject c : part) {
            JsonObject o = courseItem(c, uid);
            o.addProperty("price", Double.parseDouble(s(c, "price")));
            list.add(o);
        }
        JsonObject course = new JsonObject();
        course.add("list", list);
        JsonObject r = new JsonObject();
        r.add("info", info);
        r.add("course", course);
        r.add("plan", tryPlans);
        return ok(r);
    }

    private JsonObject filter(JsonObject p, int uid) {
        String[] cond = (str(p, "condition") + ",,").split(",", -1);
        String[] sort = (str(p, "sort") + ",").split(",", -1);
        int stage = parseInt(cond[0]), grade = parseInt(cond[1]), subject = parseInt(cond[2]);
        int price = parseInt(sort[0]), order = parseInt(sort[1]), type = i(p, "type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : courses())
            if ((stage == 0 || i(c, "stageId") == stage) && (grade == 0 || i(c, "gradeId") == grade)
                    && (subject == 0 || i(c, "subjectId") == subject) && (type == 0 || i(c, "courseType") == type)
                    && (price != 1000 || free(c)) && (price != 2000 || !free(c))) list.add(c);
        Comparator<JsonObject> cmp = order == 4000 ? Comparator.comparingInt((JsonObject c) -> i(c, "courseId")).reversed()
                : order == 5000 ? Comparator.comparingInt((JsonObject c) -> i(c, "courseId"))
                : order == 6000 ? Comparator.comparingInt(this::userTotal)
                : Comparator.comparingInt(this::userTotal).reversed();
        list.sort(cmp);
        int page = Math.max(1, i(p, "page")), length = i(p, "length") > 0 ? i(p, "length") : 20;
        JsonArray course = new JsonArray(), cate = new JsonArray(), attr = new JsonArray();
        for (JsonObject c : page(list, page, length)) {
            JsonObject o = courseItem(c, uid);
            o.addProperty("price", Double.parseDouble(s(c, "price")));
            course.add(o);
        }
        for (JsonElement st : data.getAsJsonArray("interest")) {
            if (i(st.getAsJsonObject(), "id") != stage) continue;
            for (JsonElement g : st.getAsJsonObject().getAsJsonArray("data")) {
                JsonObject go = new JsonObject();
                go.addProperty("id", i(g.getAsJsonObject(), "id"));
                go.addProperty("name", s(g.getAsJsonObject(), "name"));
                cate.add(go);
                if (i(g.getAsJsonObject(), "id") != grade) continue;
                for (JsonElement sb : g.getAsJsonObject().getAsJsonArray("data")) {
                    JsonObject so = new JsonObject();
                    so.addProperty("id", i(sb.getAsJsonObject(), "id"));
                    so.addProperty("name", s(sb.getAsJsonObject(), "name"));
                    attr.add(so);
                }
            }
        }
        JsonObject d = new JsonObject();
        d.add("course", course);
        d.add("cate", cate);
        d.add("attr", attr);
        JsonObject r = new JsonObject();
        r.addProperty("page", page);
        r.addProperty("total", list.size());
        r.addProperty("totalPage", pages(list.size(), length));
        r.add("data", d);
        return r;
    }

    private JsonObject memberCore(int uid) {
        JsonArray userInfo = new JsonArray(), memberList = new JsonArray();
        Map<String, JsonArray> levels = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            LocalDateTime end = memberships.get(uid + ":" + i(m, "memberId"));
            boolean active = end != null && end.isAfter(LocalDateTime.now());
            if (active) {
                JsonObject o = new JsonObject();
                o.addProperty("memberId", s(m, "memberId"));
                o.addProperty("memberName", s(m, "memberName"));
                o.addProperty("endTime", end.format(DATE));
                o.addProperty("remainder", daysLeft(end));
                userInfo.add(o);
            }
            if (!levels.containsKey(s(m, "level"))) levels.put(s(m, "level"), new JsonArray());
            JsonObject o = new JsonObject();
            o.addProperty("memberId", s(m, "memberId"));
            o.addProperty("memberName", s(m, "memberName"));
            o.addProperty("descript", s(m, "descript"));
            o.addProperty("memberStatus", active ? 1 : 0);
            levels.get(s(m, "level")).add(o);
        }
        for (Map.Entry<String, JsonArray> l : levels.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("day", l.getKey());
            o.add("list", l.getValue());
            memberList.add(o);
        }
        if (memberList.size() == 0) return err(3002, "暂无会员服务");
        JsonObject r = new JsonObject();
        r.add("userInfo", userInfo);
        r.add("memberList", memberList);
        return ok(r);
    }

    private JsonObject member(int memberId) {
        for (JsonElement e : data.getAsJsonArray("members"))
            if (i(e.getAsJsonObject(), "memberId") == memberId) return e.getAsJsonObject();
        return null;
    }

    private JsonObject memberCourses(JsonObject p, int uid) {
        JsonObject m = member(i(p, "memberId"));
        if (m == null) return err(3001, "会员不存在");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : m.getAsJsonArray("courseIds")) if (course(id.getAsInt()) != null) list.add(course(id.getAsInt()));
        int page = Math.max(1, i(p, "page")), length = i(p, "length") > 0 ? i(p, "length") : 20;
        JsonObject r = pageResult(list, page, length, uid, "totalPage");
        r.addProperty("page", page);
        LocalDateTime end = memberships.get(uid + ":" + i(m, "memberId"));
        JsonObject info = new JsonObject();
        info.addProperty("memberId", i(m, "memberId"));
        info.addProperty("memberName", s(m, "memberName"));
        info.addProperty("descript", s(m, "descript"));
        info.addProperty("objectType", i(m, "objectType"));
        info.addProperty("endTime", end == null ? "0" : end.format(DATE));
        info.addProperty("remainder", end == null ? 0 : daysLeft(end));
        info.add("days", m.get("days"));
        r.add("memberInfo", info);
        return ok(r);
    }

    /** What an order is for: a membership (objectType 11, ext = days) or a course class (ext = classId). */
    private JsonObject orderObject(int objectType, int objectId, int ext) {
        JsonObject r = new JsonObject();
        if (objectType == 11) {
            JsonObject m = member(objectId);
            if (m == null) return null;
            for (JsonElement d : m.getAsJsonArray("days"))
                if (i(d.getAsJsonObject(), "memberDay") == ext) {
                    r.addProperty("title", s(m, "memberName"));
                    r.addProperty("price", s(d.getAsJsonObject(), "price"));
                    r.addProperty("time", String.valueOf(ext));
                    r.addProperty("memberName", s(m, "memberName"));
                    r.addProperty("memberDays", String.valueOf(ext));
                    return r;
                }
            return null;
        }
        JsonObject c = course(objectId);
        JsonObject cl = c == null ? null : classOf(c, ext);
        if (cl == null || free(c)) return null;
        JsonObject next = nextPlan(c);
        int done = 0;
        for (JsonElement pe : cl.getAsJsonArray("plans")) if (planStatus(pe.getAsJsonObject()) == 3) done++;
        r.addProperty("title", s(c, "courseName"));
        r.addProperty("price", s(c, "price"));
        r.addProperty("thumbMed", s(c, "img"));
        r.addProperty("courseType", i(c, "courseType"));
        r.addProperty("status", courseStatus(c) == 3 ? 3 : courseStatus(c) == 2 ? 2 : 1);
        r.addProperty("className", s(cl, "name"));
        r.addProperty("planNum", String.valueOf(cl.getAsJsonArray("plans").size()));
        r.addProperty("finishPla", String.valueOf(done));
        r.addProperty("notFinishPlan", String.valueOf(cl.getAsJsonArray("plans").size() - done));
        r.addProperty("planName", next == null ? "" : s(next, "name"));
        r.addProperty("planTime", next == null ? "" : at(s(next, "start")).format(DATE_TIME));
        r.addProperty("orgName", s(teacher(i(c, "teacherId")), "name"));
        r.addProperty("teacherName", s(teacher(i(c, "teacherId")), "name"));
        r.addProperty("disPirce", 0);
        return r;
    }

    private JsonObject addOrder(JsonObject p, int uid) {
        JsonObject u = user(uid);
        if (u == null) return err(1002, "请先登录");
        int type = i(p, "objectType"), objectId = i(p, "objectId"), ext = i(p, "ext");
        JsonObject what = orderObject(type, objectId, ext);
        if (what == null) return err(3001, "商品不存在");
        if (type != 11 && signedOf(uid).containsKey(objectId)) return err(2014, "您已报名该课程");
        double price = Double.parseDouble(s(what, "price"));
        if (!str(p, "code").isEmpty()) {
            JsonObject coupon = null;
            for (JsonElement e : data.getAsJsonArray("coupons"))
                if (str(p, "code").equalsIgnoreCase(s(e.getAsJsonObject(), "code")) && str(p, "codeId").equals(s(e.getAsJsonObject(), "codeId")))
                    coupon = e.getAsJsonObject();
            if (coupon == null) return err(2019, "优惠码无效");
            price = Math.max(0, price - coupon.get("disPirce").getAsDouble());
        }
        int id = nextId++;
        LocalDateTime now = LocalDateTime.now();
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("orderId", String.valueOf(id));
        o.addProperty("orderSn", "XW" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + id);
        o.addProperty("orderNumber", s(o, "orderSn"));
        o.addProperty("outTradeId", "T" + md5(s(o, "orderSn")).substring(0, 20));
        o.addProperty("orderOutTradeId", s(o, "outTradeId"));
        o.addProperty("orderStatus", "initial");
        o.addProperty("price", price);
        o.addProperty("priceOld", Double.parseDouble(s(what, "price")));
        o.addProperty("objectType", type);
        o.addProperty("objectId", objectId);
        o.addProperty("ext", ext);
        o.addProperty("createTime", now.format(DATE_TIME));
        o.addProperty("orderTime", now.format(DATE_TIME));
        o.addProperty("couponCode", str(p, "code"));
        o.addProperty("payType", "1");
        if (type == 11) {
            o.addProperty("memberName", s(what, "memberName"));
            o.addProperty("memberDays", s(what, "memberDays"));
            o.addProperty("memberPrice", s(what, "price"));
            o.addProperty("courseTitle", s(what, "title"));
        } else {
            JsonObject c = course(objectId);
            o.addProperty("courseId", String.valueOf(objectId));
            o.addProperty("courseTitle", s(c, "courseName"));
            o.addProperty("courseType", i(c, "courseType"));
            o.addProperty("className", s(what, "className"));
            o.addProperty("imgUrl", s(c, "img"));
            o.addProperty("teacherName", s(what, "teacherName"));
            o.addProperty("startTime", s(what, "planTime"));
            o.addProperty("address", s(classOf(c, ext), "address"));
        }
        orders.add(o);
        if (price == 0) markPaid(s(o, "orderId")); // nothing to pay: the order is settled at once
        return ok(o);
    }

    // ------------------------------------------------------------------ files

    private void serveFile(HttpExchange ex, String path) throws IOException {
        // media/ is the video host (ApiHttpClient.mediaHost): the download service joins it, "/" and a segment's path.
        path = path.replaceFirst("^media/+", "");
        String[] seg = path.split("/");
        String query = ex.getRequestURI().getRawQuery();
        if (path.equals("interface.org.woprotocol")) {
            html(ex, "用户协议", data.getAsJsonObject("pages").get("woprotocol").getAsString());
        } else if (path.startsWith("interface/course/intro") && (query != null || seg.length == 4)) {
            JsonObject c = course(parseInt(seg.length == 4 ? seg[3] : param(query, "courseId")));
            if (c == null) notFound(ex, path);
            else html(ex, s(c, "courseName"), s(c, "intro") + "<p>" + s(c, "desc") + "</p><p>主讲：" + s(teacher(i(c, "teacherId")), "name") + "</p>");
        } else if (seg.length == 2 && seg[0].equals("page") && data.getAsJsonObject("pages").has(seg[1])) {
            html(ex, seg[1], data.getAsJsonObject("pages").get(seg[1]).getAsString());
        } else if (seg.length == 3 && seg[0].equals("hls") && plans.containsKey(parseInt(seg[1]))) {
            if (seg[2].endsWith(".m3u8")) {
                String def = seg[2].substring(0, seg[2].length() - 5);
                // Every plan and definition gets the same playlist of two two-second segments,
                // whatever the lesson's minutes. A real lesson stream runs for the length of the
                // recording.
                String m3u8 = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n"
                        + "#EXTINF:2.0,\n/hls/" + seg[1] + "/" + def + "-0.ts\n#EXTINF:2.0,\n/hls/" + seg[1] + "/" + def + "-1.ts\n#EXT-X-ENDLIST\n";
                send(ex, 200, "application/vnd.apple.mpegurl", m3u8.getBytes(StandardCharsets.UTF_8));
            } else if (seg[2].matches("\\w+-[01]\\.ts")) {
                send(ex, 200, "video/mp2t", tsSegment(seg[1] + seg[2]));
            } else notFound(ex, path);
        } else if (seg.length == 3 && seg[0].equals("files") && course(parseInt(seg[1])) != null) {
            String name = URLDecoder.decode(seg[2], "UTF-8");
            for (JsonElement f : course(parseInt(seg[1])).getAsJsonArray("files"))
                if (name.equals(s(f.getAsJsonObject(), "attachName"))) {
                    send(ex, 200, "application/octet-stream", s(f.getAsJsonObject(), "text").getBytes(StandardCharsets.UTF_8));
                    return;
                }
            notFound(ex, path);
        } else if (seg[0].equals("img")) {
            send(ex, 200, "image/png", uploads.containsKey(path) ? uploads.get(path) : PNG);
        } else if (seg.length == 2 && seg[0].equals("download") && seg[1].matches("xiaovo-.+\\.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk(seg[1].substring(7, seg[1].length() - 4)));
        } else {
            notFound(ex, path);
        }
    }

    private void html(HttpExchange ex, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void notFound(HttpExchange ex, String path) throws IOException {
        send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    /** A short MPEG-TS segment: a PAT packet and padding packets, 188 bytes each. */
    private static byte[] tsSegment(String seed) {
        // The segment is a valid transport stream that carries no audio or video, so a player has
        // nothing to show, unlike a recorded lesson. Segments of different plans and definitions
        // differ only in the seed copied into the second packet's payload.
        byte[] ts = new byte[188 * 8];
        for (int n = 0; n < 8; n++) {
            int o = n * 188;
            java.util.Arrays.fill(ts, o, o + 188, (byte) 0xFF);
            ts[o] = 0x47;
            ts[o + 1] = (byte) (n == 0 ? 0x40 : 0x1F);
            ts[o + 2] = (byte) (n == 0 ? 0x00 : 0xFF);
            ts[o + 3] = (byte) (0x10 | (n & 0x0F));
        }
        byte[] id = seed.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(id, 0, ts, 188 + 4, Math.min(id.length, 184));
        return ts;
    }

    private static byte[] apk(String versionName) throws IOException {
        // The download is a zip with a single manifest entry holding the version name. Android
        // cannot install it, unlike the signed update package the app would get from the backend.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
        zip.write(("Manifest-Version: 1.0\nVersion-Name: " + versionName + "\n").getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ helpers

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "ok");
        o.addProperty("errMsg", "");
        if (result != null) o.add("result", result);
        return o;
    }

    private static JsonObject err(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", msg);
        o.addProperty("errMsg", msg);
        return o;
    }

    private JsonObject pageResult(List<JsonObject> list, int page, int length, int uid, String totalKey) {
        JsonArray d = new JsonArray();
        for (JsonObject c : page(list, page, length)) d.add(courseItem(c, uid));
        JsonObject r = new JsonObject();
        r.addProperty("page", String.valueOf(page));
        r.addProperty("total", list.size());
        r.addProperty(totalKey, pages(list.size(), length));
        r.add("data", d);
        return r;
    }

    private static <T> List<T> page(List<T> list, int page, int length) {
        int from = Math.min(list.size(), (page - 1) * length);
        return list.subList(from, Math.min(list.size(), from + length));
    }

    private static int pages(int total, int length) {
        return Math.max(1, (total + length - 1) / length);
    }

    static String mobile(String m) {
        m = m == null ? "" : m.trim();
        return m.startsWith("+86") ? m.substring(3) : m;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String k) {
        String v = s(o, k);
        return v == null ? "" : v;
    }

    static int i(JsonObject o, String k) {
        return parseInt(s(o, k));
    }

    static int parseInt(String v) {
        try {
            return v == null || v.trim().isEmpty() ? 0 : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String num(String v) {
        try {
            return String.valueOf(Double.parseDouble(v));
        } catch (NumberFormatException e) {
            return "5.0";
        }
    }

    private static LocalDate day(String d) {
        String[] p = d.split("-");
        return LocalDate.of(parseInt(p[0]), parseInt(p[1]), parseInt(p[2]));
    }

    /** The app writes the day as it formats it (DayBean); the reply uses the same form, e.g. 2024-3-5 or 2024-03-05. */
    private static boolean unpadded(String d) {
        String[] p = d.split("-");
        return p.length == 3 && (p[1].length() == 1 || p[2].length() == 1);
    }

    private static String clock(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static String param(String query, String name) throws IOException {
        for (String kv : query.split("&")) {
            String[] p = kv.split("=", 2);
            if (p[0].equals(name) && p.length == 2) return URLDecoder.decode(p[1], "UTF-8");
        }
        return null;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
