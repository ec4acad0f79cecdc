/*
 * Runs the free-flow SDK the way AppStart starts it, against a gateway server started for each
 * test and named through a system property. startApp sets the phone's subscriber id and operator,
 * creates AppStart, and pumps the main looper until AppContext.sdkResultCode leaves -1 or about
 * ten seconds pass. The tests then read that code, the events the gateway logged, the order
 * dialog's WebView, or ProxyManager's timer. Setup and teardown save and restore the server
 * property and reset the result code, so one test's outcome does not leak into the next.
 */
package com.unicom.xiaowo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldeto.xiaovo.AppContext;
import com.teldeto.xiaovo.ui.AppStart;
import com.unicom.xiaowo.inner.ipflow.config.ServerConfig;
import com.unicom.xiaowo.inner.ipflow.proxy.ProxyManager;
import com.unicom.xiaowo.inner.ui.WebViewDialog;
import com.unicom.xiaowo.inner.ui.WebViewLogic;
import com.unicom.xiaowo.stub.WoGatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The free-flow SDK's jobs as the app runs them (AppStart's IpFlow.start, IpFlow.show, refresh) against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IpFlowTest {

    /**
     * Subscriber id for the SIM in the tests that expect the SDK to go past the SIM check, as
     * opposed to the start test that gives 1002.
     */
    private static final String UNICOM_IMSI = "460011234567890";
    private WoGatewayServer gateway;

    private String previousServer;

    @Before
    public void startGateway() throws Exception {
        gateway = WoGatewayServer.start("YOUR_APP_SECRET"); // the app secret AppStart gives IpFlow.start
        // setProperty returns the previous value, kept so teardown can put it back.
        previousServer = System.setProperty(ServerConfig.SERVER_PROPERTY, gateway.url());
        // The SDK reads the subscriber id, which needs this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // -1 means no result yet, and startApp waits for it to change.
        AppContext.sdkResultCode = -1;
    }

    @After
    public void stopGateway() {
        System.setProperty(ServerConfig.SERVER_PROPERTY, previousServer);
        gateway.stop();
    }

    private AppStart startApp(String imsi) throws Exception {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId(imsi);
        // The operator code is the first five digits of the subscriber id, so the two stay
        // consistent.
        shadowOf(tm).setSimOperator(imsi.substring(0, 5));
        AppStart activity = Robolectric.buildActivity(AppStart.class).create().get();
        // Up to 200 rounds of idling plus a 50 ms sleep, about 10 s, give the SDK's background
        // work time to post its result. A test still at -1 then fails on its assertion.
        for (int i = 0; i < 200 && AppContext.sdkResultCode == -1; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    @Test
    public void startWithoutUnicomSimGives1002() throws Exception {
        startApp("460001234567890");
        assertEquals(1002, AppContext.sdkResultCode);
    }

    @Test
    public void startWithUnicomSimFindsNoPackageOrdered() throws Exception {
        startApp(UNICOM_IMSI);
        assertEquals(1004, AppContext.sdkResultCode); // not ordered, and a package can be ordered in the province
    }

    @Test
    public void startWithTheGatewayDownGives1003() throws Exception {
        // Stopping the gateway before the start makes its calls fail.
        gateway.stop();
        startApp(UNICOM_IMSI);
        assertEquals(1003, AppContext.sdkResultCode); // no phone number, at once rather than at the 120 s timeout
    }

    @Test
    public void startReportsItsLogEvents() throws Exception {
        startApp(UNICOM_IMSI);
        // Each log event goes out on its own thread: they may arrive in any order.
        for (int i = 0; i < 100 && !(gateway.events().contains("woflow0021") && gateway.events().contains("woflow0023")); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The message lists whatever events did arrive.
        assertTrue(gateway.events().toString(), gateway.events().contains("woflow0021") && gateway.events().contains("woflow0023"));
    }

    @Test
    public void showOpensTheOrderPage() throws Exception {
        AppStart activity = startApp(UNICOM_IMSI);
        IpFlow.getInstance().show(activity);
        // Idling lets the dialog that show opened appear.
        shadowOf(getMainLooper()).idle();
        WebViewDialog dialog = (WebViewDialog) ShadowDialog.getLatestDialog();
        // The dialog's WebView is read from its private field by reflection.
        WebView webView = ReflectionHelpers.getField(dialog, "webView");
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(gateway.url() + "ShieldServer/") && url.contains("/order.html?"));
        assertTrue(shadowOf(webView).getJavascriptInterface("xiaowo") instanceof WebViewLogic);
        // The page stays on its host: another site's page, which could call the bridge, is not loaded.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // false lets the WebView load pages on the gateway host, and true keeps it from loading
        // the outside page.
        assertFalse(client.shouldOverrideUrlLoading(webView, gateway.url() + "ShieldServer/next.html"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://outside.example/page"));
        // The page's close call comes on the bridge's own thread.
        Thread bridge = new Thread(() -> ((WebViewLogic) shadowOf(webView).getJavascriptInterface("xiaowo")).closePage(0));
        bridge.start();
        // join makes sure closePage has run before the looper is idled to process what it posted.
        bridge.join();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refreshStartsAndStopsTheTokenTimer() {
        // Argument 0 sets ProxyManager's static timer and 1 clears it; the static field is read by
        // reflection.
        IpFlow.getInstance().refresh(RuntimeEnvironment.getApplication(), 0);
        assertNotNull(ReflectionHelpers.getStaticField(ProxyManager.class, "timer"));
        IpFlow.getInstance().refresh(RuntimeEnvironment.getApplication(), 1);
        assertNull(ReflectionHelpers.getStaticField(ProxyManager.class, "timer"));
    }
}
