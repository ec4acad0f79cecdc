/*
 * Executes a prepared HttpPost on the static shared HttpClient and turns every outcome into a JSON
 * message for the ResultHandler. A 200 response is read as a UTF-8 string and sent as message 1
 * with arg0 set to 0. Any other status is sent as message 1 with arg0 set to 1 and an empty
 * string. Exceptions become message 2.
 */
package com.unicom.xiaowo.inner.ipflow.http;

import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;

class PostRunnable implements Runnable {

    final HttpPost post;
    final HttpEntity entity;
    final ResultHandler handler;
    final NetworkClient owner;

    PostRunnable(NetworkClient owner, final HttpPost post, final HttpEntity entity, final ResultHandler handler) {
        this.owner = owner;
        this.post = post;
        this.entity = entity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // 设置协议请求头
            post.addHeader("client_id", "YOUR_CLIENT_ID");
            post.addHeader("client_secret", "YOUR_CLIENT_SECRET");
            post.addHeader("sdk_version", "4.0.0");
            post.addHeader("Content-Type", "application/json");

            post.setEntity(entity);
            // If the shared client was never built, this call throws, and the catch below reports
            // the failure as message 2.
            HttpResponse response = NetworkClient.httpClient.execute(post);
            if (response.getStatusLine().getStatusCode() == 200) {

                String resStr = EntityUtils.toString(response.getEntity(), "UTF-8");
                WoLogger.debug(resStr);

                JSONObject jsonData = new JSONObject();
                jsonData.put("arg0", 0);
                jsonData.put("arg2", resStr);

                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = jsonData;
                handler.sendMessage(msg);
            } else {
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    try {
                        // Consuming the body releases the connection back to the pooled manager;
                        // any IOException raised while doing so is ignored.
                        resEntity.consumeContent();
                    } catch (IOException ignored) {
                    }
                }
                JSONObject jsonData = new JSONObject();
                jsonData.put("arg0", 1);
                jsonData.put("arg2", "");

                Message msg = Message.obtain();
                // A non-200 status still uses message 1, so ResultHandler calls onSuccess with
                // status code 1 and an empty string; receivers have to check the code.
                msg.what = 1;
                msg.obj = jsonData;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("arg0", 1);
                jsonData.put("arg2", e != null ? e.getMessage() : "");
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = jsonData;
                handler.sendMessage(msg);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // This log line runs even when building the failure JSON threw.
            WoLogger.error("errorMsg:" + e.getMessage());
        }
    }
}
