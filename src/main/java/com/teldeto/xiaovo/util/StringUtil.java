/*
 * Static string helpers: null-safe checks, pattern validators, tolerant int parsing, duration
 * formatting, query splitting and Gson parsing. Every validator returns false on null, and toInt
 * and fromJson return a default or null instead of throwing.
 */
package com.teldeto.xiaovo.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

    public static final Pattern URL_PATTERN = Pattern.compile("https?://[^\\s\"'<>]+");
    /**
     * Needs a 1, then a digit from 3 to 9, then nine more digits, eleven digits in all.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PHONE_PATTERN = Pattern.compile("^\\d{7,15}$");
    private static final Pattern CHINESE_PATTERN = Pattern.compile("[\\u4e00-\\u9fa5]");
    /**
     * Also allows the middle dot ·, and the length rule counts characters, from 2 to 20.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("^[\\u4e00-\\u9fa5a-zA-Z·]{2,20}$");

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isUrl(String s) {
        return s != null && URL_PATTERN.matcher(s).matches();
    }

    /**
     * 中国大陆手机号：1 开头的 11 位数字
     */
    public static boolean isMobileNumber(String s) {
        return s != null && MOBILE_PATTERN.matcher(s).matches();
    }

    /**
     * 电话号码：7 到 15 位数字（不带国家区号）
     */
    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE_PATTERN.matcher(s).matches();
    }

    public static boolean containsChinese(String s) {
        return s != null && CHINESE_PATTERN.matcher(s).find();
    }

    /**
     * 姓名：2 到 20 个汉字或字母
     */
    public static boolean isValidName(String s) {
        return s != null && NAME_PATTERN.matcher(s).matches();
    }

    public static int toInt(String s, int defValue) {
        try {
            // A null, blank, non-numeric or out-of-int-range value throws inside the try and gives
            // defValue.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static int toInt(Object o) {
        // Parses any object through toString, so Long 42 gives 42 and unparsable text gives 0.
        return o == null ? 0 : toInt(o.toString(), 0);
    }

    /**
     * 毫秒转成 mm:ss，满一小时时为 HH:mm:ss
     */
    public static String formatTime(long ms) {
        long totalSeconds = ms / 1000;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            // Minutes wrap at 60 only in this branch: 3,725,000 ms gives 01:02:05, while 125,000
            // ms gives 02:05. Sub-second parts are dropped.
            return String.format(Locale.US, "%02d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * 解析链接 ? 之后的参数
     */
    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> map = new HashMap<>();
        int index = url.indexOf('?');
        // A URL without '?' gives an empty map.
        if (index < 0) return map;
        for (String pair : url.substring(index + 1).split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or an empty name are skipped, values are not decoded, and a
            // repeated name keeps its last value, so ?a=1&b&a=2 gives {a=2}.
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /**
     * JSON 转对象，JSON 有误时返回 null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Any parse exception becomes null, so callers must check for null, as
        // UseCouponCodeActivity does.
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * parseJson and jsonToObject both delegate to fromJson and behave the same way.
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T jsonToObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }
}
