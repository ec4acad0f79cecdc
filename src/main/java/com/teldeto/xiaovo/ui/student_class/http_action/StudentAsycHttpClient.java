package com.teldeto.xiaovo.ui.student_class.http_action;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.util.TLog;

import org.apache.http.HttpEntity;

public class StudentAsycHttpClient {

    /**
     * One client shared by all callers, so cancelRequests on it affects every request made with
     * the same context.
     */
    public static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, HttpEntity params, String contentType,
                            AsyncHttpResponseHandler responseHandler) {
        client.post(AppContext.getInstance2().getApplicationContext(), buildUrl(url), params,
                contentType, responseHandler);
    }


    /**
     * Prefixes the relative path with the fixed base address and logs the full request URL.
     */
    public static String buildUrl(String relativePath) {
        String url = String.format("https://www.school-portal.example/%s", relativePath);
        TLog.log("BASE_CLIENT", "request:" + url);
        return url;
    }

}
