/*
 * Holds the low-level transport for the package. Parameter requests are serialized into a JSON
 * object with header and body members, and openConnection sends them through HttpURLConnection;
 * the request threads call it directly. Entity posts go through post, which checks connectivity,
 * lazily builds the static Apache HttpClient shared with PostRunnable, and hands the request to a
 * fresh thread. ping runs the system ping command and reports reachability as a string.
 */
package com.unicom.xiaowo.inner.ipflow.http;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

import com.unicom.xiaowo.inner.ipflow.config.ServerConfig;
import com.unicom.xiaowo.inner.ipflow.interfaces.ProvinceCallback;
import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;
import com.unicom.xiaowo.inner.ipflow.tools.DeviceUtils;

public class NetworkClient {

    /**
     * This client is shared by every NetworkClient instance and is read directly by PostRunnable.
     * It stays null until the first post made while a network is available, and it also stays null
     * if createHttpClient fails.
     */
    public static HttpClient httpClient;

    public InputStream openStream(String url, RequestParams header, RequestParams body, String method, String cookie, int connectionTimeout)
            throws IOException {
        String params = buildRequestJson(header, body);
        return openConnection(url, params, method, cookie, connectionTimeout);
    }

    /**
     * For example, a header with a=1 and a body with b=2 give
     * {"header":{"a":"1"},"body":{"b":"2"}}. A null RequestParams yields a null member, which
     * org.json drops, so when both are null the result is "{}".
     */
    public static String buildRequestJson(RequestParams header, RequestParams body) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("header", toJsonObject(header));
            jsonObject.put("body", toJsonObject(body));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Copies the entries by index from 0 to size()-1. If a put throws, that entry is skipped and
     * the rest are still copied, and a repeated key keeps the last value.
     */
    public static JSONObject toJsonObject(RequestParams params) {
        if (params == null) {
            return null;
        } else {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < params.size(); i++) {
                try {
                    jsonObject.put(params.getKey(i), params.getValue(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonObject;
        }
    }

    /**
     * Builds a thread-safe pooled client that speaks HTTP/1.1 with UTF-8 content. Plain sockets
     * are registered on port 80 and the default SSL factory on 443, and the url only selects which
     * timeout set is used. Any exception is logged and null is returned.
     */
    private static HttpClient createHttpClient(String url) {
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            // 设置超时时间
            if (url.contains("one_key_reg") || url.contains("sms_code_login") || url.contains("get_sms_code")) {
                // Paths containing any of the three listed fragments get 1 s to obtain a pooled
                // connection, 2 s to connect and 3 s per read. All other paths get 5 s, 10 s and
                // 10 s.
                ConnManagerParams.setTimeout(params, 1000);
                HttpConnectionParams.setConnectionTimeout(params, 2 * 1000);//connection time out
                HttpConnectionParams.setSoTimeout(params, 3 * 1000);//data socket time out
            } else {
                ConnManagerParams.setTimeout(params, 5 * 1000);
                HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);//time out
                HttpConnectionParams.setSoTimeout(params, 10 * 1000);//time out
            }

            SchemeRegistry schemeRegistry = new SchemeRegistry();

            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sf, 443));

            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            WoLogger.error("error msg:" + (e != null ? e.getMessage() : ""));
        }
        return null;
    }

    /**
     * With no network info, onFailure with code 1 runs directly on the calling thread, not on the
     * handler's looper. Otherwise this method builds the URL and leaves execution to a new
     * PostRunnable thread.
     */
    public void post(Context context, String path, String token, HttpEntity entity, ResultHandler handler) {
        if (DeviceUtils.getNetworkInfo(context) == null) {
            handler.onFailure(1, null, "\u7f51\u7edc\u5f02\u5e38", new Throwable("\u7f51\u7edc\u5f02\u5e38"));
            return;
        }
        // This check is not synchronized. Whichever path arrives first fixes the timeouts for
        // every later post, because the client is built only once.
        if (httpClient == null) {
            httpClient = createHttpClient(path);
        }
        // For example, a path of "login" becomes <base>user/uac/user/login, so the base has to end
        // with a slash.
        String url = (ServerConfig.server() != null ? ServerConfig.server() : "https://open.store.example/") + "user/uac/user/" + path;
        HttpPost post = new HttpPost(url);
        new Thread(new PostRunnable(this, post, entity, handler)).start();
    }


    /**
     * Returns the response stream, or null for a non-GET call whose status is not 200. GET sends
     * no body and keeps the connection's default timeouts, so params may be null there. Every
     * other method is sent as a body write with fixed 30 s connect and read limits.
     */
    public InputStream openConnection(String address, String params, String method, String cookie, int connectionTimeout) throws IOException {
        HttpURLConnection conn = null;
        InputStream is = null;
        //GET
        if ("GET".equals(method)) {
            URL url = new URL(address);
            WoLogger.debug("request url: " + address);
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            is = conn.getInputStream();
        }
        //POST
        else {
            WoLogger.debug("request url: " + address);
            WoLogger.debug("request params: " + params);
            URL url = new URL(address);
            conn = (HttpURLConnection) url.openConnection();
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "text/json;charset=utf-8");
            // The declared length and the written bytes both come from getBytes() with the default
            // charset, so the two always agree.
            conn.setRequestProperty("Content-Length", Integer.toString(params.getBytes().length));
            conn.setUseCaches(false);
            OutputStream os = conn.getOutputStream();
            os = new DataOutputStream(os);
            os.write(params.getBytes());
            os.flush();
            os.close();
            // For any other status, the stream stays null and no exception is thrown here, so
            // callers receive null.
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
            }
        }
        return is == null ? null : is;
    }


    /**
     * Runs one ping with a 5-second deadline and reports "0" when the command exits with status 0,
     * otherwise "1". A failure to start the command or an interrupt also yields "1". The output is
     * read fully before waitFor so the process cannot stall on a full pipe.
     */
    public static void ping(String url, ProvinceCallback callback) {
        try {
            Process p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "5", url});
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            int status = p.waitFor();
            if (status == 0) {
                callback.onResult("0");
            } else {
                callback.onResult("1");
            }
        } catch (IOException e) {
            callback.onResult("1");
        } catch (InterruptedException e) {
            callback.onResult("1");
        }
    }
}
