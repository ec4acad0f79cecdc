/*
 * Builds request URLs and sends requests through one shared static AsyncHttpClient. Relative paths
 * get protocol plus API host from hostConfig, unless the xiaovo.host property replaces that base.
 * setHttpClient must have run before get, post or postToUrl.
 */
package com.teldeto.xiaovo.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.teldeto.xiaovo.AppContext;

import org.apache.http.HttpEntity;

/**
 * 接口请求客户端：相对路径（interface/course/detail、interface.search.courseSearch）拼到接口主机上。
 * 主机默认是正式环境，setHostConfig 可切换；系统属性 xiaovo.host（如 http://127.0.0.1:8080/）在运行时
 * 设置后，接口和课表主机都指向它。
 */
public class ApiHttpClient {

    public static final String HOST_PROPERTY = "xiaovo.host";
    /** 系统属性 xiaovo.ws：设置后 WebSocket 指向它 */
    public static final String WEB_SOCKET_PROPERTY = "xiaovo.ws";

    /**
     * Read by get, post and postToUrl; null until setHttpClient runs.
     */
    public static AsyncHttpClient client;

    /** 文件主机、上传地址、HLS 主机、协议、接口主机、WebSocket 地址、自定义 */
    private static String[] hostConfig = {"https://f.courses.example/", "https://upload.learning.example/upload",
            "https://hls.learning.example/", "https://", "www.learning.example", "ws://message.learning.example/msg/ws", ""};

    /** AppContext 先后传入异步和同步客户端：应用的请求用异步的，不在主线程上发 */
    public static void setHttpClient(AsyncHttpClient c) {
        // Once a client is set, a later SyncHttpClient (a subclass) is ignored. If the sync client
        // came first, a later async one replaces it.
        if (client != null && c instanceof SyncHttpClient) return;
        client = c;
    }

    public static void setHostConfig(String[] hostInfo) {
        // Stored as given. buildUrl reads entries 3 and 4, and getWebSocketUrl reads entry 5, so
        // the array needs at least six entries.
        hostConfig = hostInfo;
    }

    /** 设置了 xiaovo.host 时返回它（以 / 结尾），否则返回 defaultBase */
    public static String atHost(String defaultBase) {
        String host = System.getProperty(HOST_PROPERTY);
        // An empty property counts as unset.
        if (host == null || host.length() == 0) return defaultBase;
        return host.endsWith("/") ? host : host + "/";
    }

    public static String getWebSocketUrl() {
        return System.getProperty(WEB_SOCKET_PROPERTY, hostConfig[5]);
    }

    /** 视频分片主机：设置了 xiaovo.host 时是它的 media/ 路径（下载服务在主机后再加 "/" 和分片路径），否则返回 defaultHost */
    public static String mediaHost(String defaultHost) {
        // With no override, atHost returns defaultHost, which is returned unchanged. With an
        // override "h/", the result is "h/media/".
        return atHost(defaultHost).equals(defaultHost) ? defaultHost : atHost(defaultHost) + "media/";
    }

    public static String buildUrl(String partUrl) {
        return atHost(hostConfig[3] + hostConfig[4] + "/") + partUrl;
    }

    public static String getAbsoluteApiUrl(String partUrl) {
        // Full http or https URLs pass through unchanged; anything else is prefixed by buildUrl.
        return partUrl.startsWith("http:") || partUrl.startsWith("https:") ? partUrl : buildUrl(partUrl);
    }

    public static void get(String partUrl, AsyncHttpResponseHandler handler) {
        client.get(AppContext.getInstance2(), buildUrl(partUrl), handler);
    }

    public static void post(String partUrl, HttpEntity entity, String contentType, AsyncHttpResponseHandler handler) {
        client.post(AppContext.getInstance2(), buildUrl(partUrl), entity, contentType, handler);
    }

    public static void postToUrl(String url, HttpEntity entity, String contentType, AsyncHttpResponseHandler handler) {
        client.post(AppContext.getInstance2(), url, entity, contentType, handler);
    }
}
