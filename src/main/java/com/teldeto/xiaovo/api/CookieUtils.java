package com.teldeto.xiaovo.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

public class CookieUtils {

    /**
     * 初始化Cookies
     */
    public static void initCookieStore(AsyncHttpClient mAsyncHttpClient,Context context){
        /*Cookies*/
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        mAsyncHttpClient.setCookieStore(myCookieStore);
    }

    /**
     * 清除Cookies
     */
    public static void clearCookies(Context context){
        // A fresh PersistentCookieStore reads the same persisted storage that initCookieStore
        // attached, so clearing it here also clears the cookies the client sends.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        myCookieStore.clear();
    }

}
