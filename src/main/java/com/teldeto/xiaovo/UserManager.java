/*
 * Tracks the signed-in user: an in-memory uid and logged-in flag, mirrored by "user.*" entries in
 * the config that AppContext keeps. The one shared instance rebuilds the flag from config when it
 * is first created. login writes the user's fields, a token timestamp and the API client's
 * cookies, and updateUser merges changed fields. readUser turns the stored strings back into a
 * User, while clearUser and logout remove them. Passwords are encrypted by CyptoUtil before
 * storing and decrypted on read with the same key string, so both sides must stay in step.
 */
package com.teldeto.xiaovo;

import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.api.remote.GN100Api;
import com.teldeto.xiaovo.bean.User;
import com.teldeto.xiaovo.util.CyptoUtil;
import com.teldeto.xiaovo.util.StringUtil;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.json.JSONObject;

import java.util.Properties;

public class UserManager {
    private static final String TAG = UserManager.class.getCanonicalName();
    /**
     * uid and loggedIn change together only in restoreSession, login and clearUser; updateUser
     * never touches them, so getUid and isLoggedIn do not re-read config.
     */
    private int uid;
    private boolean loggedIn;
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static UserManager instance;


    private UserManager() {
        // Because the session is restored here, the first getInstance call reads config, so
        // AppContext.getInstance2() must already work at that point.
        restoreSession();
    }

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private void restoreSession() {
        User user = readUser();
        // A stored user counts only when "user.id" parses to a positive number; a missing or
        // unparsable id gives 0 through toInt's default, and clearUser then wipes any leftover
        // user entries.
        if (user != null && user.uid > 0) {
            this.loggedIn = true;
            this.uid = user.uid;
        } else {
            clearUser();
        }
    }

    public void login(final User user) {
        uid = user.uid;
        loggedIn = true;
        // The anonymous Properties subclass fills itself in its initializer, then mergeConfig
        // stores it. Text fields are written only when non-empty, so an empty field keeps whatever
        // value was stored before, while id, type, teacherStatus and cookie are always written.
        AppContext.getInstance2().mergeConfig(new Properties() {{
            setProperty("user.id", String.valueOf(user.uid));
            if (!TextUtils.isEmpty(user.name))
                setProperty("user.name", user.name);
            if (!TextUtils.isEmpty(user.large))
                setProperty("user.large", user.large);
            if (!TextUtils.isEmpty(user.medium))
                setProperty("user.medium", user.medium);
            if (!TextUtils.isEmpty(user.small))
                setProperty("user.small", user.small);
            if (!TextUtils.isEmpty(user.mobile))
                setProperty("user.mobile", user.mobile);
            if (!TextUtils.isEmpty(user.username))
                setProperty("user.username", user.username);
            if (!TextUtils.isEmpty(user.password))
                setProperty("user.password", CyptoUtil.encrypt("YOUR_CRYPTO_KEY", user.password));
            if (!TextUtils.isEmpty(user.token)) {
                setProperty("user.token", user.token);
                // The token time is stored as epoch milliseconds in a string and is only refreshed
                // when a token comes with the user.
                setProperty("user.token.time", System.currentTimeMillis() + "");
            }
            setProperty("user.type", String.valueOf(user.type));
            setProperty("user.teacherStatus", String.valueOf(user.teacherStatus));
            // This captures the cookies the HTTP client holds at this moment; cookies the server
            // sets later are not saved here.
            setProperty("cookie", sessionCookie());
        }});
    }

    /** 登录后接口 Cookie 存储里的会话 Cookie（name=value;…），网页带上它保持登录 */
    private static String sessionCookie() {
        // With cookies A=1 and B=2 the result is "A=1;B=2;" with a trailing semicolon; with no
        // store or no cookies it is an empty string.
        StringBuilder cookie = new StringBuilder();
        CookieStore store = (CookieStore) ApiHttpClient.client.getHttpContext().getAttribute(ClientContext.COOKIE_STORE);
        if (store != null) {
            for (Cookie c : store.getCookies()) {
                cookie.append(c.getName()).append('=').append(c.getValue()).append(';');
            }
        }
        return cookie.toString();
    }

    public void updateUser(final User user) {
        // Unlike login, this never writes id, mobile, token time or cookie, but it does write
        // country and countryNumber. type is stored only for 0, 1 or 2 and teacherStatus only for
        // 0 or 1, so any other value leaves the stored one in place.
        AppContext.getInstance2().mergeConfig(new Properties() {{
            if (!TextUtils.isEmpty(user.name))
                setProperty("user.name", user.name);
            if (!TextUtils.isEmpty(user.large))
                setProperty("user.large", user.large);
            if (!TextUtils.isEmpty(user.medium))
                setProperty("user.medium", user.medium);
            if (!TextUtils.isEmpty(user.small))
                setProperty("user.small", user.small);
            if (user.type == 0 || user.type == 1 || user.type == 2)
                setProperty("user.type", String.valueOf(user.type));
            if (user.teacherStatus == 0 || user.teacherStatus == 1)
                setProperty("user.teacherStatus", String.valueOf(user.teacherStatus));
            if (!TextUtils.isEmpty(user.username))
                setProperty("user.username", user.username);
            if (!TextUtils.isEmpty(user.password))
                setProperty("user.password", CyptoUtil.encrypt("YOUR_CRYPTO_KEY", user.password));
            if (!TextUtils.isEmpty(user.token))
                setProperty("user.token", user.token);
            if (!TextUtils.isEmpty(user.country))
                setProperty("user.country", user.country);
            if (!TextUtils.isEmpty(user.countryNumber))
                setProperty("user.countryNumber", user.countryNumber);
        }});
    }

    public String getCountryNumber() {
        String countryNumber = AppContext.getInstance2().getConfig("user.countryNumber");
        // Falls back to "+86" when no country number has been stored or it is empty.
        return TextUtils.isEmpty(countryNumber) ? "+86" : countryNumber;
    }

    public User readUser() {
        User user = new User();
        // Every value is stored as a string; numeric fields go through StringUtil.toInt with a
        // default, which is 0 here and 1 for levelColor.
        user.uid = StringUtil.toInt(AppContext.getInstance2().getConfig("user.id"), 0);
        user.mobile = AppContext.getInstance2().getConfig("user.mobile");
        user.countryNumber = AppContext.getInstance2().getConfig("user.countryNumber");
        user.name = AppContext.getInstance2().getConfig("user.name");
        user.realName = AppContext.getInstance2().getConfig("user.realName");
        // studentName comes from "UserInfo.nickName", a key outside the user.* set that clearUser
        // removes.
        user.studentName = AppContext.getInstance2().getConfig("UserInfo.nickName");
        user.large = AppContext.getInstance2().getConfig("user.large");
        user.medium = AppContext.getInstance2().getConfig("user.medium");
        user.small = AppContext.getInstance2().getConfig("user.small");
        user.type = StringUtil.toInt((Object) AppContext.getInstance2().getConfig("user.type"));
        user.teacherStatus = StringUtil.toInt((Object) AppContext.getInstance2().getConfig("user.teacherStatus"));
        user.username = AppContext.getInstance2().getConfig("user.username");
        // Decrypts with the same key string that login and updateUser use to encrypt.
        user.password = CyptoUtil.decrypt("YOUR_CRYPTO_KEY", AppContext.getInstance2().getConfig("user.password"));
        user.token = AppContext.getInstance2().getConfig("user.token");
        user.day = StringUtil.toInt(AppContext.getInstance2().getConfig("user.day"), 0);
        user.ex = StringUtil.toInt(AppContext.getInstance2().getConfig("user.ex"), 0);
        user.nextEx = StringUtil.toInt(AppContext.getInstance2().getConfig("user.nextEx"), 0);
        user.extraEx = StringUtil.toInt(AppContext.getInstance2().getConfig("user.extraEx"), 0);
        user.level = StringUtil.toInt(AppContext.getInstance2().getConfig("user.level"), 0);
        user.levelName = AppContext.getInstance2().getConfig("user.levelName");
        user.levelColor = StringUtil.toInt(AppContext.getInstance2().getConfig("user.levelColor"), 1);
        user.nextLevelName = AppContext.getInstance2().getConfig("user.nextLevelName");
        // status is read from "user.levelStatus", and courses below from "user.course", not from
        // keys named after the fields.
        user.status = StringUtil.toInt(AppContext.getInstance2().getConfig("user.levelStatus"), 0);
        user.grow = StringUtil.toInt(AppContext.getInstance2().getConfig("user.grow"), 0);
        user.courses = StringUtil.toInt(AppContext.getInstance2().getConfig("user.course"), 0);
        user.finish = StringUtil.toInt(AppContext.getInstance2().getConfig("user.finish"), 0);
        user.learningTime = StringUtil.toInt(AppContext.getInstance2().getConfig("user.learningTime"), 0);
        user.videoTimes = StringUtil.toInt(AppContext.getInstance2().getConfig("user.videoTimes"), 0);
        user.students = StringUtil.toInt(AppContext.getInstance2().getConfig("user.students"), 0);
        user.teacherCourses = StringUtil.toInt(AppContext.getInstance2().getConfig("user.teacherCourses"), 0);
        user.teachingTime = AppContext.getInstance2().getConfig("user.teachingTime");
        user.score = AppContext.getInstance2().getConfig("user.score");
        return user;
    }

    public void clearUser() {
        uid = 0;
        loggedIn = false;
        // The list leaves out user.country, user.countryNumber, user.username, user.token.time and
        // UserInfo.nickName, so readUser still returns those after clearing.
        AppContext.getInstance2().removeConfig("user.id", "user.name", "user.realName", "user.mobile", "user.large", "user.medium",
                "user.small", "user.password", "user.token", "user.type", "user.teacherStatus",
                "user.day", "user.ex", "user.nextEx", "user.level", "user.levelName", "user.nextLevelName",
                "user.levelStatus", "user.grow", "user.course", "user.finish",
                "user.learningTime", "user.videoTimes", "user.students",
                "user.teacherCourses", "user.teachingTime", "user.score", "user.continueDay",
                "user.levelColor", "user.extraEx", "cookie");
    }

    public int getUid() {
        return uid;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void logout() {
        // The request runs asynchronously and both handlers are empty, so the result is ignored.
        // Local state is cleared and the broadcast sent right away, without waiting for a reply.
        GN100Api.logout(new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

            }
        });
        clearUser();
        // Receivers registered for this action are told about the logout after the config has
        // already been cleared.
        Intent intent = new Intent("com.gn100.action.LOGOUT");
        AppContext.getInstance2().sendBroadcast(intent);
    }
}
