/*
 * Delivers request results on the Looper passed to the constructor. A message with what 1 calls
 * onSuccess and what 2 calls onFailure; both read arg0 as the status code and arg2 as the response
 * string, and both pass null headers.
 */
package com.unicom.xiaowo.inner.ipflow.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class ResultHandler extends Handler {

    public ResultHandler(Looper mLooper) {
        super(mLooper);
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // A message with any other what, or whose obj is not a JSONObject, is dropped. A
                // missing arg0 reads as 0 and a missing arg2 as an empty string.
                if (msg.obj instanceof JSONObject) {
                    JSONObject jsonData = (JSONObject) msg.obj;
                    onSuccess(jsonData.optInt("arg0"), null, jsonData.optString("arg2"));
                }
                break;
            case 2:
                if (msg.obj instanceof JSONObject) {
                    JSONObject jsonData = (JSONObject) msg.obj;
                    onFailure(jsonData.optInt("arg0"), null, jsonData.optString("arg2"), null);
                }
                break;
        }

    }
}
