/*
 * Application subclass that sets up process-wide services at startup: handling of push
 * notification clicks, shared async and sync HTTP clients with a persistent cookie store, and the
 * image loader with its display presets. It also listens for connectivity broadcasts and, after
 * each change, restarts the IpFlow SDK with a one-second debounce, recording the SDK's result code
 * in sdkResultCode. Config access is passed to AppConfig, and cache sizing and clearing walk the
 * internal files and cache directories plus the external cache directory. Static helpers compare
 * stored version codes with the current one to detect first runs.
 */
package com.teldeto.xiaovo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.unicom.xiaowo.IpFlow;
import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;
import com.teldeto.xiaovo.api.ApiHttpClient;
import com.teldeto.xiaovo.base.BaseApplication;
import com.teldeto.xiaovo.cache.DataCleanManager;
import com.teldeto.xiaovo.util.CommonUtil;
import com.teldeto.xiaovo.util.FileUtil;
import com.teldeto.xiaovo.util.MethodsCompat;
import com.teldeto.xiaovo.util.TDevice;
import com.teldeto.xiaovo.util.TLog;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.io.File;
import java.util.Properties;

public class AppContext extends BaseApplication {

    /**
     * Set in onCreate, so getInstance2 returns null until the Application has been created.
     */
    private static AppContext instance;
    /**
     * Stays -1 until the SDK reports a result through the callback in reconnectTask.
     */
    public static int sdkResultCode = -1;

    /**
     * Display presets built in initImageLoader. Each one shows its own placeholder drawable while
     * loading and on failure, and caches in memory and on disk.
     */
    public DisplayImageOptions cycleAvatarOptions;
    public DisplayImageOptions roundAvatarOptions;
    public DisplayImageOptions courseOptions;
    public DisplayImageOptions moreTypeOptions;
    public DisplayImageOptions bannerOptions;

    public static AppContext getInstance2() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls so that any code they reach can already use getInstance2.
        instance = this;
        initHttpClients();
        initImageLoader();

        registerNetworkReceiver();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // receiver is non-null once onCreate has run.
        if (receiver != null){
            unregisterReceiver(receiver);
        }
    }

    private MyReceiver receiver;

    private void registerNetworkReceiver() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        //注册 MyReceiver
        registerReceiver(receiver, filter);
    }

    /**
     * On each connectivity change that leaves an active network, any pending reconnectTask is
     * cancelled and a new one is queued one second later. A burst of broadcasts therefore leads to
     * a single SDK start. Nothing is done when there is no active network.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //判断网络是否可用
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null){
                if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                    handler.removeCallbacks(reconnectTask);
                    handler.postDelayed(reconnectTask, 1000);
                }else{
                    handler.removeCallbacks(reconnectTask);
                    handler.postDelayed(reconnectTask, 1000);
                }
            }
        }

    }

    /**
     * Created on the main thread by the Application, so reconnectTask runs on the main looper.
     */
    private Handler handler = new Handler();

    private Runnable reconnectTask = new Runnable(){
        @Override
        public void run() {
            try {
                // The boolean argument is true only when TDevice reports network type 1. The
                // callback stores the result code for later reads of sdkResultCode. Exceptions
                // thrown by start are printed and dropped.
                IpFlow.getInstance().start(AppContext.this, "YOUR_APP_ID", "YOUR_PARTNER_ID", "YOUR_APP_SECRET", TDevice.getNetworkType() == 1, new SdkResult() {
                    @Override
                    public void onResult(int i, String s) {
                        sdkResultCode = i;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 初始化网络请求
     */
    private void initHttpClients() {
        // Custom push actions are routed by their custom payload through
        // CommonUtil.handleMessageUrl.
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                CommonUtil.handleMessageUrl(context, msg.custom.toString());
                TLog.info("AppContext", "跳转 body :" + msg.custom.toString());
            }
        });

        // HttpClient keeps a request's connection in the execution context while it runs: each request gets its own
        // over the client's (which holds the cookie store), or two requests at once use each other's connection.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient() {
            @Override
            protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                           String contentType, ResponseHandlerInterface responseHandler, Context context) {
                return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
            }
        };
        // Uses a 5000 ms timeout. Both clients share one persistent cookie store, so a session
        // cookie set through either client is sent by both and is kept across restarts.
        asyncHttpClient.setTimeout(5000);
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        asyncHttpClient.setCookieStore(myCookieStore);
        ApiHttpClient.setHttpClient(asyncHttpClient);

        SyncHttpClient syncHttpClient = new SyncHttpClient();
        syncHttpClient.setTimeout(5000);
        syncHttpClient.setCookieStore(myCookieStore);
        ApiHttpClient.setHttpClient(syncHttpClient);

        // Turns off TLog output for the rest of the process.
        TLog.logEnabled = false;
    }

    private void initImageLoader() {
        // defaultOptions applies to any display call that passes no options of its own.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        cycleAvatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_cycle_avatar_icon)
                .showImageOnFail(R.drawable.default_cycle_avatar_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();

        roundAvatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_round_avatar_icon)
                .showImageOnFail(R.drawable.default_round_avatar_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();

        courseOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_course_icon)
                .showImageOnFail(R.drawable.default_course_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();

        moreTypeOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.more_type_bg)
                .showImageOnFail(R.drawable.more_type_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();

        bannerOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_banner_icon)
                .showImageOnFail(R.drawable.default_banner_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();


        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // Sets three loader threads and caps the memory cache at 2 * 1024 * 1024 = 2 MB, evicting
        // the least-used entries. Disk files go under imageloader/Cache, named by the MD5 of the
        // URI, with a size setting of 50 * 1024 * 1024 = 50 MB. LIFO order loads the most recently
        // requested images first. Connect and read timeouts are 5 s and 30 s. Only one decoded
        // size per URI is kept in memory.
        config.threadPoolSize(3)
                .threadPriority(3)
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))// You can pass your own memory cache
                // implementation/你可以通过自己的内存缓存实现
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(getApplicationContext(), "imageloader/Cache"))) //自定义硬盘空间
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .imageDownloader(new BaseImageDownloader(getApplicationContext(), 5 * 1000, 30 * 1000))//自定义连接上和接收数据的超时时间
                .writeDebugLogs();
        // Must run before any ImageLoader display call.
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Each config call reads the whole config file through AppConfig, and each change also
     * rewrites the whole file.
     */
    public  void setConfig(String key , String value) {
        AppConfig.getInstance(this).setProperty(key, value);
    }

    public  String getConfig(String key) {
        return AppConfig.getInstance(this).getProperty(key);
    }

    public  void removeConfig(String... key) {
        AppConfig.getInstance(this).removeProperties(key);
    }

    public  void mergeConfig(Properties properties) {
        AppConfig.getInstance(this).mergeProperties(properties);
    }

    /**
     * 获取App缓存大小
     */
    public long getCacheSize(){
        // Total bytes in the files directory, the cache directory and, from API 8 (FROYO) on, the
        // external cache directory.
        long cacheSize = 0;
        cacheSize += FileUtil.getDirectorySize(getFilesDir());
        cacheSize += FileUtil.getDirectorySize(getCacheDir());
        if (isSdkAtLeast(Build.VERSION_CODES.FROYO)){
            cacheSize += FileUtil.getDirectorySize(MethodsCompat.externalCacheDir(this));
        }
        return cacheSize;
    }

    /**
     * 清除App缓存
     */
    public void clearCache(){
        // Clears the same three locations that getCacheSize counts, including the files directory.
        DataCleanManager.clearFiles(this);
        DataCleanManager.clearCache(this);
        if (isSdkAtLeast(Build.VERSION_CODES.FROYO)){
            DataCleanManager.clearDirectory(MethodsCompat.externalCacheDir(this));
        }
    }

    /**
     * 检查当前系统版本
     */
    public static boolean isSdkAtLeast(int sdkVersion){
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    /**
     * 是否第一次安装;
     */
    public static boolean isFirstInstall(){
        // The stored first_install value defaults to -1, so with nothing stored, any version code
        // of 0 or more counts as a first install. This method only reads the value and does not
        // update it.
        int rid = AppContext.getIntPref("first_install" , -1);
        return rid < TDevice.getVersionCode();
    }

    /**
     * 新版本是否第一次播放视频
     */
    public static boolean checkFirstPlayVideo(){
        // Example: with 3 stored and current version 4, this returns true and stores 4. The next
        // call compares 4 < 4 and returns false, so it returns true at most once per version code.
        int rid = AppContext.getIntPref("first_playvideo" , -1);
        int currentNotifyCode = TDevice.getVersionCode();
        boolean flag = rid < currentNotifyCode;
        AppContext.putIntPref("first_playvideo" , currentNotifyCode);
        return flag;
    }
}
