/*
 * Runs an entity POST on its own thread by calling the owner's NetworkClient.post. If that call
 * throws, the failure is packed into a JSON object and sent to the handler as message 2, which
 * ResultHandler turns into onFailure.
 */
package com.unicom.xiaowo.inner.ipflow.http;

import android.content.Context;
import android.os.Message;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

class EntityPostThread extends Thread {

    final Context context;
    final String path;
    final String token;
    final HttpEntity entity;
    final ResultHandler handler;
    final HttpRequester owner;

    EntityPostThread(HttpRequester owner, final Context context, final String path, final String token, final HttpEntity entity, final ResultHandler handler) {
        this.owner = owner;
        this.context = context;
        this.path = path;
        this.token = token;
        this.entity = entity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            owner.client.post(context, path, token, entity, handler);
        } catch (Exception e) {
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("arg0", 1);
                // In onFailure, arg0 = 1 becomes the status code and arg2 becomes the response
                // string.
                jsonData.put("arg2", e != null ? e.getMessage() : "");
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = jsonData;
                handler.sendMessage(msg);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }
}
