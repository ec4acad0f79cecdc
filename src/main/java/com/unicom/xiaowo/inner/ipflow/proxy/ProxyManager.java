/*
 * Keeps registered WebViews carrying a freshly signed Dnion(...) tag in their user agent. When the
 * stored auth and proxy state allow it, it also routes WebView traffic through the configured
 * host:port by reflecting into platform internals chosen by SDK level. A Timer started by
 * configure or startTimer runs RefreshTask at once and then every 299 seconds. That task calls
 * checkTokenExpiry, which either requests a new token through FlowService with TokenCallback or
 * goes straight to refreshAllUserAgents, which posts a message per WebView to the shared handler
 * instead of touching the WebView itself. All state is static, so the handler and ConfigStore must
 * be set through startTimer with a non-null context before the timer or retry paths run.
 */
package com.unicom.xiaowo.inner.ipflow.proxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.WebView;

import com.unicom.xiaowo.inner.core.IpFlowController;
import com.unicom.xiaowo.inner.ipflow.crypto.RequestSigner;
import com.unicom.xiaowo.inner.ipflow.interfaces.SdkResult;
import com.unicom.xiaowo.inner.ipflow.log.support.ConfigStore;
import com.unicom.xiaowo.inner.ipflow.log.support.WoLogger;
import com.unicom.xiaowo.inner.ipflow.parse.FlowService;
import com.unicom.xiaowo.inner.ipflow.parse.ResponseParser;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProxyManager {
    /**
     * Receives the refresh messages (what 2, obj WebView) and the retry runnables; configure only
     * adopts a handler when none is set, but startTimer overwrites it on every call.
     */
    private static Handler handler;
    /**
     * Gate for checkTokenExpiry: until setSdkInited(true) is called, each timer tick only resets
     * retryCount.
     */
    private static boolean sdkInited = false;
    /**
     * The timer and task are created and cleared as a pair; refreshAllUserAgents treats either one
     * being null as stopped and abandons its loop.
     */
    private static Timer timer = null;
    private static TimerTask timerTask = null;
    /**
     * Context kept from startTimer and later passed to FlowService.checkUser.
     */
    private static Context context;
    private static long lastTime = 0;
    /**
     * Package-visible so RefreshTask and TokenCallback can use it; it is created lazily once in
     * startTimer and never replaced.
     */
    static ConfigStore config;
    /**
     * Counts delayed retries since the last timer tick: RefreshTask resets it to 0, and
     * scheduleRetry stops posting once it reaches 3.
     */
    static int retryCount = 0;
    /**
     * Maps the class name of each WebView's Context to that WebView, so two WebViews whose
     * contexts share a class occupy one slot and the later one replaces the earlier.
     */
    private static HashMap webViews = new HashMap();

    /**
     * Reads a field declared on the instance's own runtime class, bypassing access checks; a field
     * that lives only in a superclass throws NoSuchFieldException.
     */
    private static Object getFieldValue(Object instance, String fieldName)
            throws IllegalAccessException, NoSuchFieldException {
        Field field = instance.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(instance);
    }

    /**
     * Calls a public method reflectively: when instance is a Class the method is looked up on that
     * class, so static methods can be called, and otherwise on the instance's runtime class. A
     * null parameterTypes selects the no-argument overload and ignores args.
     */
    private static Object invokeMethod(Object instance, String methodName,
                                       Object[] args, Class... parameterTypes) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        if (instance instanceof Class) {
            Method method;
            if (parameterTypes != null) {
                method = ((Class) instance).getMethod(methodName,
                        parameterTypes);
                return method.invoke(instance, args);
            } else {
                method = ((Class) instance).getMethod(methodName);
                return method.invoke(instance);
            }
        } else {
            if (parameterTypes != null) {
                Method method = instance.getClass().getMethod(methodName,
                        parameterTypes);
                return method.invoke(instance, args);
            } else {
                Method method = instance.getClass().getMethod(methodName);
                return method.invoke(instance);
            }
        }
    }

    /**
     * The lazy group stops at the first ')', so "UA Dnion(abc) x" yields "abc" and a tag
     * containing ')' is cut at that character; with no match the result is null.
     */
    private static String parseDnionTag(String s) {
        String rtn = null;
        // 正则表达式规则
        String regex = "Dnion+\\((.+?)(?=\\))";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);
        if (m.find()) {
            rtn = m.group(1);
        }
        return rtn;
    }

    /**
     * Entry point for an immediate refresh that skips the 15-day token check the timer ticks
     * perform.
     */
    public static void runRefresh() {
        WoLogger.debug("do refresh task.");
        refreshAllUserAgents();
    }

    /**
     * i == 0 starts or restarts the periodic refresh and any other value stops it.
     */
    public static void configure(Context c, int i, Handler handlerIn) {
        if (handler == null) {
            handler = handlerIn;
        }
        if (i == 0) {
            startTimer(handlerIn, c);
        } else {
            stopTimer();
        }
    }

    public static void startTimer(Handler h, Context c) {
        // Cancelling first means repeated calls restart the schedule rather than stack timers, so
        // the null check below always passes.
        stopTimer();
        if (timer == null && timerTask == null) {
            context = c;
            createTimer();

            // Config is only created when a context is given; without one, ticks do nothing
            // because RefreshTask checks config for null.
            if (c != null) {
                if (config == null) {
                    config = new ConfigStore(c);
                }
            }
            WoLogger.debug("start timer.");
            // 每299秒执行一次刷新任务
            long period = 1 * 299 * 1000;
            timer.schedule(timerTask, 0, period);
        }
        handler = h;
    }

    /**
     * addOrdel 0 stores the WebView under its context's class name, and any other value removes
     * that key.
     */
    private static void updateWebViewRegistry(WebView wv, int addOrdel) {
        String key;
        key = wv.getContext().getClass().getName();
        WoLogger.debug("key=" + key);
        if (addOrdel == 0) {
            webViews.put(key, wv);
        } else {
            webViews.remove(key);
        }
    }

    /**
     * Rewrites the user agent so it holds at most one Dnion tag, and applies the configured proxy
     * first when requested.
     */
    public static void applyUserAgent(WebView webView, ConfigStore config,
                                      boolean setProxy) {
        if (webView != null) {
            if (setProxy && config != null) {
                // The proxy is applied only when auth status and proxy state are both 0, and the
                // address must split into exactly two parts on ':', so a value without a port or
                // an IPv6 literal skips the proxy without notice.
                if (config.getAuthStatus() == 0 && config.getProxyState() == 0) {
                    String[] str = config.getProxyAddress().split(":");
                    if (str != null && str.length == 2) {
                        ProxyManager.setProxy(webView.getContext(), str[0],
                                str[1]);
                    }
                }
            }
            String uuid = RequestSigner.randomDigits();
            String ua = webView.getSettings().getUserAgentString();
            String dnionTag = ProxyManager.parseDnionTag(ua);
            String uaNew = "";
            // With auth status 0 or 1016, a tag is built from the stored credentials and a random
            // uuid, and the WebView is registered for timer refreshes; otherwise uaNew stays
            // empty, which strips an existing tag.
            if (config != null
                    && (config.getAuthStatus() == 0 || config.getAuthStatus() == 1016)) {
                uaNew = " Dnion(" + RequestSigner.buildRequest(
                        config.getAppKey(), config.getUserId(), config.getToken(), 2,
                        ResponseParser.parsePid(config.getPidData()), uuid).toString() + ")";
                WoLogger.info("refresh ok");
                ProxyManager.updateWebViewRegistry(webView, 0);
            }
            // An existing tag is replaced in place, so repeated calls never stack tags: "UA
            // Dnion(old)" becomes "UA Dnion(new)", or just "UA" when no new tag was built.
            if (!TextUtils.isEmpty(dnionTag)) {
                uaNew = ua.replace(" Dnion(" + dnionTag + ")", uaNew);
            } else {
                uaNew = ua + uaNew;
            }
            webView.getSettings().setUserAgentString(uaNew);
        }
    }

    /**
     * Posts a RetryRunnable after 3 s, at most three times between timer ticks; ret, error and msg
     * are not used here, and the handler must already be set.
     */
    static void scheduleRetry(SdkResult ret, int error, String msg) {
        if (retryCount < 3) {
            retryCount++;
            handler.postDelayed(new RetryRunnable(), 3 * 1000);
        }
    }

    public static void setSdkInited(boolean b) {
        sdkInited = b;
    }

    /**
     * Clears the proxy by sending an empty host with port "0" through the same SDK-level dispatch.
     */
    public static boolean resetProxy(Context context) {
        return setProxy(context, "", "0");
    }

    /**
     * Up to level 13 it sets the legacy request queue's proxy host, from 14 to 18 it sends a
     * static WebViewCore message, and from 19 it fakes a proxy-change broadcast. Each path first
     * builds a throwaway WebView from ctx and uses its application context. On the first two paths
     * a non-numeric port throws NumberFormatException out of this method; on the third it is
     * parsed inside the try and caught.
     */
    public static boolean setProxy(Context ctx, String host, String port) {
        if (Build.VERSION.SDK_INT <= 13) {
            return setProxyApi13(new WebView(ctx).getContext()
                    .getApplicationContext(), host, Integer.valueOf(port).intValue());
        } else if (Build.VERSION.SDK_INT <= 18) {
            return setProxyWebViewCore(new WebView(ctx).getContext()
                    .getApplicationContext(), host, Integer.valueOf(port).intValue());
        } else {
            return setProxyApi19(new WebView(ctx).getContext()
                    .getApplicationContext(), host, port,
                    "android.app.Application");
        }
    }

    /**
     * Writes an http HttpHost for host:port into the mProxyHost field of the queue from
     * getRequestQueue. It returns false when the queue is null or any reflection step throws,
     * while the success log below runs in every case.
     */
    private static boolean setProxyApi13(Context appContext, String host,
                                         int port) {

        boolean retVal = true;
        WoLogger.debug("Setting proxy with <= 3.2 API.");

        try {
            Class proxyPropertiesClass = Class
                    .forName("org.apache.http.HttpHost");
            Constructor proxyPropertiesConstructor = proxyPropertiesClass
                    .getConstructor(new Class[]{String.class, int.class,
                            String.class});

            Object proxyProperties = proxyPropertiesConstructor
                    .newInstance(new Object[]{host, port, "http"});

            Object requestQueueObject = getRequestQueue(appContext);
            if (requestQueueObject != null) {
                // Create Proxy config object and set it into request Q
                Field f = requestQueueObject.getClass().getDeclaredField(
                        "mProxyHost");
                f.setAccessible(true);
                f.set(requestQueueObject, proxyProperties);
            } else {
                retVal = false;
            }
        } catch (Exception e) {
            WoLogger.error("Setting proxy with <= 3.2 API fail."
                    + "e.msg:" + (e != null ? e.getMessage() : ""));
            e.printStackTrace();
            retVal = false;
        }
        WoLogger.debug("Setting proxy with <= 3.2 API successful!");
        return retVal;
    }

    /**
     * Clears the JVM-wide proxy properties, then walks every receiver registered in the app's
     * LoadedApk. For each one whose class name contains ProxyChangeListener, it calls onReceive
     * directly with a synthetic PROXY_CHANGE intent carrying the new proxy. It returns true once
     * the walk ends, even if no listener matched, and false after any caught reflection failure.
     */
    @SuppressLint("NewApi")
    private static boolean setProxyApi19(Context applicationContext,
                                         String host, String port, String appClassName) {
        WoLogger.debug("Setting proxy with >= 4.4 API.");
        System.setProperty("http.proxyHost", "");
        System.setProperty("http.proxyPort", "");
        System.setProperty("https.proxyHost", "");
        System.setProperty("https.proxyPort", "");
        System.setProperty("socksProxyHost", "");
        System.setProperty("socksProxyPort", "");

        try {
            // 获取已加载的 APK 对象
            Class applicationClass = Class.forName(appClassName);

            Field mLoadedApkField = applicationClass.getField("mLoadedApk");
            mLoadedApkField.setAccessible(true);

            Object mloadedApk = mLoadedApkField.get(applicationContext);

            Class loadedApkClass = Class.forName("android.app.LoadedApk");
            Field mReceiversField = loadedApkClass
                    .getDeclaredField("mReceivers");
            mReceiversField.setAccessible(true);

            ArrayMap receivers = (ArrayMap) mReceiversField.get(mloadedApk);

            // mReceivers maps each registering context to its own receiver map, so the nested
            // loops visit every registered receiver.
            for (Object receiverMap : receivers.values()) {
                for (Object receiver : ((ArrayMap) receiverMap).keySet()) {
                    // 获取已注册的监听者
                    Class clazz = receiver.getClass();
                    // 动态创建系统广播
                    if (clazz.getName().contains("ProxyChangeListener")) {

                        Method onReceiveMethod = clazz.getDeclaredMethod(
                                "onReceive", Context.class, Intent.class);
                        Intent intent = new Intent(
                                "android.intent.action.PROXY_CHANGE");
                        String exclusionKey;
                        String proxyPropertiesClassName;
                        // Level 19 uses the older extra key and the ProxyProperties class, and
                        // later levels use the PROXY_INFO extra with ProxyInfo; both take (host,
                        // port, exclusion list), and the list is null here.
                        if (android.os.Build.VERSION.SDK_INT <= 19) {
                            exclusionKey = "proxy";
                            proxyPropertiesClassName = "android.net.ProxyProperties";
                        } else {
                            exclusionKey = "android.intent.extra.PROXY_INFO";
                            proxyPropertiesClassName = "android.net.ProxyInfo";
                        }

                        Class properties = Class
                                .forName(proxyPropertiesClassName);
                        Constructor constructor = properties
                                .getConstructor(String.class, int.class,
                                        String.class);
                        // 修改构造函数的访问标志
                        constructor.setAccessible(true);
                        WoLogger.debug(host.replace(".", "") + port);
                        Object obj = constructor.newInstance(host,
                                Integer.valueOf(port), null);
                        intent.putExtra(exclusionKey, (Parcelable) obj);
                        WoLogger.debug("Setting proxy with >= 4.4 API successful!");
                        onReceiveMethod.invoke(receiver,
                                applicationContext, intent);
                    }
                }
            }

            WoLogger.debug("Setting proxy with >= 4.4 API end!");
            return true;
        } catch (ClassNotFoundException e) {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            String str = writer.toString();

            WoLogger.info(e.getMessage());
            WoLogger.info(str);
        } catch (NoSuchFieldException e) {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            String str = writer.toString();

            WoLogger.info(e.getMessage());
            WoLogger.info(str);
        } catch (IllegalAccessException e) {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            String str = writer.toString();

            WoLogger.info(e.getMessage());
            WoLogger.info(str);
        } catch (IllegalArgumentException e) {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            String str = writer.toString();

            WoLogger.info(e.getMessage());
            WoLogger.info(str);
        } catch (NoSuchMethodException e) {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
            String str = writer.toString();

            WoLogger.info(e.getMessage());
            WoLogger.info(str);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Calls the static Network.getInstance(Context) and returns its mRequestQueue field, or null
     * when getInstance returns null; Class.forName throws rather than returning null, so the class
     * check always passes.
     */
    private static Object getRequestQueue(Context ctx) throws ClassNotFoundException,
            IllegalAccessException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {

        Object ret = null;
        Class networkClass = Class.forName("android.webkit.Network");
        if (networkClass != null) {
            Object networkObj = invokeMethod(networkClass, "getInstance",
                    new Object[]{ctx}, Context.class);
            if (networkObj != null) {
                ret = getFieldValue(networkObj, "mRequestQueue");
            }
        }

        return ret;
    }

    /**
     * Builds ProxyProperties(host, port, "") and passes it with message code 193 to the private
     * static WebViewCore.sendStaticMessage; any exception gives false.
     */
    private static boolean setProxyWebViewCore(Context context, String host,
                                               int port) {

        boolean retVal = true;

        WoLogger.debug("Setting proxy with > 3.2 and <= 4.3.1 API.");

        try {
            // 获取代理相关类型
            Class webViewCoreClass = Class.forName("android.webkit.WebViewCore");
            Class proxyPropertiesClass = Class.forName("android.net.ProxyProperties");

            // 获取代理相关属性的方法
            Method sendStaticMessageMethod = webViewCoreClass
                    .getDeclaredMethod("sendStaticMessage", new Class[]{
                            int.class, Object.class});
            // 获取构造函数
            Constructor proxyPropertiesConstructor = proxyPropertiesClass
                    .getConstructor(new Class[]{String.class, int.class,
                            String.class});

            sendStaticMessageMethod.setAccessible(true);
            proxyPropertiesConstructor.setAccessible(true);

            // 创建ProxyProperties实例
            Object proxyPropertiesInstance = proxyPropertiesConstructor
                    .newInstance(new Object[]{host, port, ""});

            // 代理属性
            sendStaticMessageMethod.invoke(null, new Object[]{193,
                    proxyPropertiesInstance});

            WoLogger.debug("Setting proxy with > 3.2 and <= 4.3.1 API successful.");
        } catch (Exception e) {
            e.printStackTrace();
            WoLogger.debug("Setting proxy with > 3.2 and <= 4.3.1 API fail.");
            retVal = false;
        }
        return retVal;
    }

    /**
     * Restarts the proxy through IpFlowController, then queues one what=2 message per registered
     * WebView so the handler's thread applies the update. The loop exits as soon as the timer is
     * stopped, which can leave later WebViews unrefreshed.
     */
    static void refreshAllUserAgents() {
        WoLogger.debug("set t auth in timer.");
        IpFlowController.getInstance().startProxy(true, true);
        Iterator it = webViews.keySet().iterator();
        while (it.hasNext()) {
            if (timer == null || timerTask == null) {
                WoLogger.debug("timer is stoped.");
                break;
            }
            String s = (String) it.next();
            WebView webView = (WebView) webViews.get(s);
            if (webView != null) {
                WoLogger.debug("set v ua in timer.");
                Message msg = new Message();
                msg.what = 2;
                msg.obj = webView;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Creating both together keeps the both-set or both-null pairing that startTimer and
     * refreshAllUserAgents rely on.
     */
    private static void createTimer() {
        timer = new Timer();
        timerTask = new RefreshTask();
    }

    /**
     * Runs on each tick. It requests a new token only after 15 days since the last request, and
     * only while auth status is 0 or 1016 and proxy state is 0; otherwise it refreshes the
     * WebViews directly, and after a fetch TokenCallback does the refresh.
     */
    static void checkTokenExpiry() {
        if (!sdkInited) {
            WoLogger.debug("sdk not init.");
            return;
        }
        WoLogger.debug("check token.");

        long lastReqTime = config.getLastReqTime();

        // 15天有效期
        long k = 15 * 24 * 60 * 60 * 1000;
        // A lastReqTime later than now gives a negative difference, so no token request is made.
        long dvalue = System.currentTimeMillis() - lastReqTime;
        if (dvalue >= k && (config.getAuthStatus() == 0 || config.getAuthStatus() == 1016)
                && config.getProxyState() == 0) {   // 过期了，更新
            WoLogger.debug("need update token.");
            TokenCallback reqCallback = new TokenCallback();
            FlowService.checkUser(context, config.getUserId(), config.getUserKey(), reqCallback);
        } else {
            WoLogger.debug("use token.");
            ProxyManager.refreshAllUserAgents();
        }
    }

    /**
     * Cancels and clears the timer and the task independently, swallowing cancel errors, so it
     * works when either or both are already null.
     */
    private static void stopTimer() {
        if (timer != null) {
            WoLogger.debug("stop timer.");
            try {
                timer.cancel();
            } catch (Exception e) {
                WoLogger.debug("Cancel timer error.");
            }
            timer = null;
        }
        if (timerTask != null) {
            WoLogger.debug("stop task.");
            try {
                timerTask.cancel();
            } catch (Exception e) {
                WoLogger.debug("Cancel task error.");
            }
            timerTask = null;
        }
    }
}
