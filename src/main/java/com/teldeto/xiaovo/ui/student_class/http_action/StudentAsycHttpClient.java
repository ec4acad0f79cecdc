/*
 * Holds one static AsyncHttpClient for class-table requests and posts to URLs built from a
 * relative path. Before each post, it takes over the cookie store of ApiHttpClient's client, so
 * the request carries the same cookies. buildUrl logs each URL it produces.
 */
package com.teldeto.xiaovo.ui.student_class.http_action;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.util.TLog;

import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;

public class StudentAsycHttpClient {

    /**
     * Public and static, so StudentClassActivity can cancel pending requests on it before sending
     * a new one.
     */
    public static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, HttpEntity params, String contentType,
                            AsyncHttpResponseHandler responseHandler) {
        // 与接口请求共用应用的 Cookie 存储，课表请求带上登录状态
        client.setCookieStore((CookieStore) ApiHttpClient.client.getHttpContext().getAttribute(ClientContext.COOKIE_STORE));
        client.post(AppContext.getInstance2().getApplicationContext(), buildUrl(url), params,
                contentType, responseHandler);
    }


    public static String buildUrl(String relativePath) {
        // The format only appends relativePath to whatever ApiHttpClient.atHost returns for the
        // portal base address.
        String url = String.format(ApiHttpClient.atHost("https://www.school-portal.example/") + "%s", relativePath);
        TLog.log("BASE_CLIENT", "request:" + url);
        return url;
    }

}
