package com.teldeto.xiaovo.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

public class CookieUtils {

    private static PersistentCookieStore sCookieStore;

    /**
     * 初始化Cookies
     */
    public static void initCookieStore(AsyncHttpClient mAsyncHttpClient,Context context){
        /*Cookies*/
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        mAsyncHttpClient.setCookieStore(myCookieStore);
        sCookieStore = myCookieStore;
    }

    /**
     * 清除Cookies
     */
    public static void clearCookies(Context context){
        // Clear the store that initCookieStore attached to the client, so both its in-memory
        // cookies and the persisted storage are cleared.
        PersistentCookieStore myCookieStore = sCookieStore != null ? sCookieStore : new PersistentCookieStore(context);
        myCookieStore.clear();
    }

}
